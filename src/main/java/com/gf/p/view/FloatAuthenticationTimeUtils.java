/*
 * Lazily created singleton that floats a top-centered AuthenticationTimeDialogView as an
 * application window of the current activity. Each callActivityResume builds a new view, hands it
 * the result listener and adds it to the window manager, and callActivityPause removes it.
 * showDialog remembers the last request made through show, so a resume can restore visibility and
 * restart the countdown. show and bindService reach only the view made by the latest resume, which
 * is held in the static mDialogView.
 */
package com.gf.p.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.fennonor.aidl.IMainAppService;
import com.fennonor.aidl.IResultListener;

public class FloatAuthenticationTimeUtils {
    /**
     * DCL 单例模式获取对象
     */
    private static volatile FloatAuthenticationTimeUtils mInstance;
    /**
     * Static, and replaced by a new view on every resume; getView, show and bindService all act on
     * whichever view was created last.
     */
    public static AuthenticationTimeDialogView mDialogView;
    public WindowManager mWindowManager;

    /**
     * Last visibility asked for through show; callActivityResume reads it to restore the new view
     * and restart its countdown.
     */
    public boolean showDialog = false;


    private FloatAuthenticationTimeUtils() {
    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * volatile field lets other threads see the instance only after it is constructed.
     */
    public static FloatAuthenticationTimeUtils get() {
        if (mInstance == null) {
            synchronized (FloatAuthenticationTimeUtils.class) {
                if (mInstance == null) {
                    mInstance = new FloatAuthenticationTimeUtils();
                }
            }
        }
        return mInstance;
    }

    public AuthenticationTimeDialogView getView() {
        return mDialogView;
    }

    private FrameLayout.LayoutParams getParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        return params;
    }

    private WindowManager.LayoutParams geWindowParams(Context context) {
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wmParams.format = PixelFormat.RGBA_8888;
        // The window never takes key focus, and FLAG_NOT_TOUCH_MODAL passes touches outside the
        // view to the windows behind it.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wmParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        int y = 0;
        Configuration mConfiguration = context.getResources().getConfiguration(); // 获取设置的配置信息
        int ori = mConfiguration.orientation; // 获取屏幕方向
        // The offset is one tenth of whichever screen side is vertical in the current orientation.
        // Example: on a 1080 by 2340 screen, portrait gives 2340/10 = 234 px and landscape gives
        // 1080/10 = 108 px; any other orientation value leaves y at 0.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            y = Math.min(dm.widthPixels, dm.heightPixels);
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            y = Math.max(dm.widthPixels, dm.heightPixels);
        }
        wmParams.y = y / 10;
        wmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return wmParams;
    }

    public void callActivityResume(Context context, Activity activity, IResultListener.Stub mListener, String bmPackageName) {
        // Must be set before geWindowParams, which reads the display metrics through this field.
        mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams mWindowParams = geWindowParams(context);
        mDialogView = new AuthenticationTimeDialogView(context);
        mDialogView.setResultListener(mListener);
        mDialogView.setLayoutParams(getParams());
        mWindowManager.addView(mDialogView, mWindowParams);
        if (showDialog){
            mDialogView.setVisibility(View.VISIBLE);
            mDialogView.startCount();
        }else {
            mDialogView.setVisibility(View.GONE);
        }
    }

    /**
     * Only detaches the view; mDialogView keeps pointing at it until the next resume.
     */
    public void callActivityPause() {
        if (mWindowManager != null && mDialogView != null)
            mWindowManager.removeView(mDialogView);
    }

    public void show(boolean isShow){
        Log.w("lxy","isShow--"+isShow+":::"+mWindowManager+":::"+mDialogView);
        if (mWindowManager != null && mDialogView != null){
            if (isShow){
                showDialog = true;
                mDialogView.setVisibility(View.VISIBLE);
                mDialogView.startCount();
            }else{
                showDialog = false;
                mDialogView.setVisibility(View.GONE);
            }
        }
    }

    public void bindService(IMainAppService service){
        if (mDialogView != null){
            mDialogView.bindService(service);
        }
    }
}
