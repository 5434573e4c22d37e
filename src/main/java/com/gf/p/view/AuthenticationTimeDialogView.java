/*
 * Builds a slim 32dp strip in code that shows a seconds countdown and an underlined link asking
 * for real-name authentication. startCount registers with
 * TimeCountDownUtils.setMinTopDialogCountLisenter; each tick rewrites the label, and a time of -1
 * calls finish. The link sends "gotoauthentication" through the bound IMainAppService with the
 * listener from setResultListener. A send that does not throw sets gotoBm, which stops finish from
 * reporting "game_finish" to the service. bindService and setResultListener must both be called
 * before the link or finish can reach the service.
 */
package com.gf.p.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gf.p.Py;
import com.gf.p.bmJiasu.DpiConvert;
import com.gf.p.utils.TimeCountDownUtils;
import com.fennonor.aidl.IMainAppService;
import com.fennonor.aidl.IResultListener;
import com.ixnovan.R;

public class AuthenticationTimeDialogView extends FrameLayout {

    /**
     * Public, and also set by bindService; while it or resultListener is null, no getNetData call
     * is made.
     */
    public IMainAppService mainAppService;
    private IResultListener.Stub resultListener;
    private TextView title;
    /**
     * True after a "gotoauthentication" request returned without an exception; finish then skips
     * its own service request.
     */
    private boolean gotoBm = false;

    public AuthenticationTimeDialogView(Context context) {
        super(context);
        createView();
    }

    public void setResultListener(IResultListener.Stub resultListener) {
        this.resultListener = resultListener;
    }

    private void createView() {
        LinearLayout layout = new LinearLayout(getContext());
        // The outer bar is 32dp high and the inner one 28dp with 2dp side margins, centred
        // vertically, so a thin band of the outer background shows around the inner one.
        FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DpiConvert.dp2px(getContext(), 32));
        layout.setBackground(getContext().getDrawable(R.drawable.shape_auth_bm_min_bg));
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(rootLayoutParams);

        LinearLayout linelayout = new LinearLayout(getContext());
        FrameLayout.LayoutParams linelayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DpiConvert.dp2px(getContext(), 28));
        linelayoutParams.leftMargin = DpiConvert.dp2px(getContext(), 2);
        linelayoutParams.rightMargin = DpiConvert.dp2px(getContext(), 2);
        linelayout.setBackground(getContext().getDrawable(R.drawable.shape_auth_min_line));
        linelayout.setGravity(Gravity.CENTER_VERTICAL);
        linelayout.setOrientation(LinearLayout.HORIZONTAL);
        linelayout.setLayoutParams(linelayoutParams);
        layout.addView(linelayout);

        title = new TextView(getContext());
        LinearLayout.LayoutParams titlelayoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        title.setLayoutParams(titlelayoutParams);
        // Starting text only; each countdown tick replaces the number, so 37 gives "37s后将退出游戏，请".
        title.setText("50s后将退出游戏，请");
        title.setCompoundDrawablePadding(DpiConvert.dp2px(getContext(), 2));
        title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_auth_bm_min_hint, 0, 0, 0);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setPadding(DpiConvert.dp2px(getContext(), 28), 0, 0, 0);
        title.setTextColor(Color.parseColor("#D4D4D4"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        linelayout.addView(title);

        TextView goAuth = new TextView(getContext());
        LinearLayout.LayoutParams goAuthlayoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        goAuth.setLayoutParams(goAuthlayoutParams);
        goAuth.setText("立即实名认证>>");
        goAuth.setGravity(Gravity.CENTER_VERTICAL);
        // ORs the underline flag into the existing paint flags so any flags already set stay set.
        goAuth.getPaint().setFlags(goAuth.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        goAuth.setPadding(0, 0, DpiConvert.dp2px(getContext(), 28), 0);
        goAuth.setTextColor(Color.parseColor("#FFFFFF"));
        goAuth.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        goAuth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainAppService != null && resultListener != null) {
                    try {
                        Log.i("lxy", "intentAuthTime: " + resultListener);
                        mainAppService.getNetData("gotoauthentication", resultListener);
                        gotoBm = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        linelayout.addView(goAuth);
        addView(layout);
    }

    /**
     * Registers the tick callback. Any value other than -1 is written into the title; -1 calls
     * finish.
     */
    public void startCount() {
        Log.w("lxy", "time--statrCount");
        TimeCountDownUtils.setMinTopDialogCountLisenter(time -> {
            if (time == -1) {
                finish();
            } else {
                if (title != null) {
                    title.setText(time + "s后将退出游戏，请");
                }
            }
        });
    }

    /**
     * Sends "game_finish" through the service unless gotoBm is set or the service or listener is
     * missing. It then calls Py.sendChagePlug("game_finish"), posted through the title to run 500
     * ms later when the title exists, so it follows the service request.
     */
    private void finish() {
        if (mainAppService != null && resultListener != null && !gotoBm) {
            try {
                Log.i("lxy", "auth_finish: " + resultListener);
                mainAppService.getNetData("game_finish", resultListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (title != null) {
            title.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Py.sendChagePlug("game_finish");
                }
            }, 500);

        } else {
            Py.sendChagePlug("game_finish");
        }
    }

    public void bindService(IMainAppService mainAppService) {
        this.mainAppService = mainAppService;
    }
}
