// Stand-in for AndroidX core's ContextCompat (not served from Maven Central): the one method
// this project calls.
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {
    public static Drawable getDrawable(Context context, int id) {
        // The stub always calls Context.getDrawable. AndroidX's ContextCompat reads through
        // Resources below API 21.
        return context.getDrawable(id);
    }
}
