/*
 * Lazily created singleton that floats a centered AuthenticationDialogView as an application
 * window of the current activity and remembers what it shows. show, showNonage and authing set
 * showDialog and showType (0, 1 or 2) and keep the countdown switch, content and reward.
 * callActivityResume builds and adds a fresh view each time and replays that saved state on it.
 * callActivityPause removes the view, and each display call is ignored until a resume has created
 * one.
 */
package com.gf.p.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.gf.p.utils.TimeCountDownUtils;
import com.fennonor.aidl.IMainAppService;
import com.fennonor.aidl.IResultListener;

public class FloatAuthenticationUtils {
    /**
     * DCL 单例模式获取对象
     */
    private static volatile FloatAuthenticationUtils mInstance;
    public static AuthenticationDialogView mDialogView;
    public WindowManager mWindowManager;
    private boolean showDialog = false;//是否显示默认认证弹框

    /**
     * strCountdownSwitch, strContent and rewardNum hold the arguments of the last show or authing
     * call so a resume can redraw the same dialog; the switch starts as "off".
     */
    private String strCountdownSwitch = "off";
    private String strContent;
    private String rewardNum;
    private int showType = 0;//0:默认;1:未成年;2:判定中


    private FloatAuthenticationUtils() {
    }

    public static FloatAuthenticationUtils get() {
        if (mInstance == null) {
            synchronized (FloatAuthenticationUtils.class) {
                if (mInstance == null) {
                    mInstance = new FloatAuthenticationUtils();
                }
            }
        }
        return mInstance;
    }

    public AuthenticationDialogView getView() {
        return mDialogView;
    }

    private FrameLayout.LayoutParams getParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    private WindowManager.LayoutParams geWindowParams(Context context) {
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wmParams.format = PixelFormat.RGBA_8888;
        // The window never takes key focus, outside touches pass to the windows behind it, and the
        // size wraps the centered view.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wmParams.gravity = Gravity.CENTER;
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        wmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return wmParams;
    }

    public void callActivityResume(Context context, Activity activity, IResultListener.Stub mListener, String bmPackageName) {
        // Assigned before geWindowParams, which reads the display through it.
        mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams mWindowParams = geWindowParams(context);
        mDialogView = new AuthenticationDialogView(context);
        mDialogView.setResultListener(mListener);
        mDialogView.setLayoutParams(getParams());
        mWindowManager.addView(mDialogView, mWindowParams);
        // Replays the saved state. Case 0 reuses the switch, reward and content kept by show(),
        // and like show() starts the countdown only when its switch is "on"; cases 1 and 2 go
        // through the same methods callers use.
        if (showDialog){
            switch (showType){
                case 0:
                    /*---------默认弹框需要  开始---------*/
                    mDialogView.setVisibility(View.VISIBLE);
                    if ("on".equals(strCountdownSwitch)){
                        mDialogView.startCount();
                    }
                    mDialogView.showCountTimeText(strCountdownSwitch);
                    mDialogView.showReward(rewardNum);
                    mDialogView.setContent(strContent);
                    /*---------默认弹框需要  结束---------*/
                    break;
                case 1:
                    showNonage();
                    break;
                case 2:
                    authing(strCountdownSwitch);
                    break;
            }
        }else {
            mDialogView.setVisibility(View.GONE);
        }
    }

    public void callActivityPause() {
        if (mWindowManager != null && mDialogView != null)
            mWindowManager.removeView(mDialogView);
    }

    /**
     * Acts only once a view exists. Showing resets showType to 0 and, when countdownSwitch is
     * "on", calls TimeCountDownUtils.countTime with countdownTime and false before starting the
     * view's countdown; the resume replay does not repeat that countTime call. Hiding clears only
     * showDialog, so showType and the saved texts stay for the next show.
     */
    public void show(boolean isShow, String content, String countdownSwitch, int countdownTime, String reward){
        if (mWindowManager != null && mDialogView != null){
            if (isShow){
                Log.w("lxy","count:::::运行了-----"+countdownTime);
                showType = 0;
                showDialog = true;
                mDialogView.setVisibility(View.VISIBLE);
                if ("on".equals(countdownSwitch)){
                    Log.w("lxy","count:::::"+"------"+countdownTime);
                    TimeCountDownUtils.countTime(countdownTime,false);
                    mDialogView.startCount();
                }
                strCountdownSwitch = countdownSwitch;
                this.strContent = content;
                rewardNum = reward;
                mDialogView.showCountTimeText(countdownSwitch);
                mDialogView.showReward(rewardNum);
                mDialogView.setContent(content);
            }else{
                showDialog = false;
                mDialogView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Records the under-age state as showType 1 so a resume replays it; the call is ignored while
     * no view exists.
     */
    public void showNonage(){
        if (mWindowManager != null && mDialogView != null){
            showDialog = true;
            showType = 1;
            mDialogView.setVisibility(View.VISIBLE);
            mDialogView.showNonage();
        }
    }

    /**
     * The switch is stored before the view check, so it is kept even when there is no view, and it
     * is also the value a state 0 replay passes to the view.
     */
    public void authing(String countdownSwitch){
        strCountdownSwitch = countdownSwitch;
        if (mWindowManager != null && mDialogView != null){
            showDialog = true;
            showType = 2;
            mDialogView.setVisibility(View.VISIBLE);
            mDialogView.showAuthing(countdownSwitch);
        }
    }

    /**
     * Forwards the service only to the current view; a view created by a later resume does not
     * receive it from here.
     */
    public void bindService(IMainAppService service){
        if (mDialogView != null){
            mDialogView.bindService(service);
        }
    }

}
