package com.gf.p;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the host's plug-in manager, which the host hands to Py.onCreate. The real one
 * applies the speed commands (jiasuinit…, jia_add##x, jia_sub##x, jia_stop, jia_start) and loads
 * mods inside the game process; here they are logged. "game_finish" ends the game: the host
 * activity finishes.
 */
public class PluginManagerImpl {
    private final Activity activity;

    public PluginManagerImpl(Activity activity) {
        this.activity = activity;
    }

    public void loadNewapk(String code) {
        Log.i(Py.TAG, "loadNewapk: " + code);
        if ("game_finish".equals(code)) {
            activity.finish();
        }
    }
}
