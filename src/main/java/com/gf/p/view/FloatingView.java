/*
 * Lazily created singleton that floats an EnFloatingView ball at the top-left of the current
 * activity's window, pushed down by a fifth of the screen height. callActivityResume stores the
 * context and activity, builds window params, creates a new ball and adds it; callActivityPause
 * removes the ball. The IFloatingView builder methods and show act on whichever ball the last
 * resume created, held in the static mEnFloatingView.
 */
package com.gf.p.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.imuxuan.floatingview.MagnetViewListener;
import com.fennonor.aidl.IResultListener;

/**
 * 悬浮按钮管理类
 */
public class FloatingView implements IFloatingView {
    /**
     * DCL 单例模式获取对象
     */
    private static volatile FloatingView mInstance;
    /**
     * Static handle to the ball created by the last resume; the builder methods and show act only
     * on it.
     */
    public static EnFloatingView mEnFloatingView;
    public WindowManager mWindowManager;
    Context context;
    Activity activity;

    public static String TAG = "janus_plugin";
    private FloatingView() {
    }

    public static FloatingView get() {
        if (mInstance == null) {
            synchronized (FloatingView.class) {
                if (mInstance == null) {
                    mInstance = new FloatingView();
                }
            }
        }
        return mInstance;
    }

    @Override
    public EnFloatingView getView() {
        return mEnFloatingView;
    }


    /**
     * Chaining setter: it applies to the current ball only when one exists and always returns
     * this, so a call made before any resume changes nothing.
     */
    @Override
    public FloatingView icon(int resId) {
        if (mEnFloatingView != null) mEnFloatingView.setIconImage(resId);
        return this;
    }


    @Override
    public FloatingView layoutParams(ViewGroup.LayoutParams params) {
        if (mEnFloatingView != null) mEnFloatingView.setLayoutParams(params);
        return this;
    }

    @Override
    public FloatingView listener(MagnetViewListener magnetViewListener) {
        if (mEnFloatingView != null)
            mEnFloatingView.setMagnetViewListener(magnetViewListener);
        return this;
    }

    private FrameLayout.LayoutParams getParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.START | Gravity.TOP;
        return params;
    }



    public void setActivity(Context context,Activity activity){

    }

    public void callActivityResume(Context context, Activity activity,IResultListener.Stub mListener,String packageName) {
        // context must be stored before geWindowParams, which reads its configuration to get the
        // orientation.
        this.context = context;
        this.activity = activity;
        mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams mWindowParams = geWindowParams();
        // The ball is handed the same window manager and params used to add it below, along with
        // this manager, the listener and packageName.
        mEnFloatingView = new EnFloatingView(context, activity, mWindowManager, mWindowParams,mListener,this,packageName);
        mEnFloatingView.setLayoutParams(getParams());
        mWindowManager.addView(mEnFloatingView, mWindowParams);
    }

    public void callActivityPause(Context context, Activity activity) {
        if (mWindowManager != null && mEnFloatingView != null)
            mWindowManager.removeView(mEnFloatingView);

    }
    /**
     * Keeps no flag, so the visibility set here is not replayed by a later callActivityResume.
     */
    public void show(boolean isShow){
        if (mWindowManager != null && mEnFloatingView != null){
            if (isShow) mEnFloatingView.setVisibility(View.VISIBLE);
            else mEnFloatingView.setVisibility(View.GONE);
        }

    }

    private WindowManager.LayoutParams geWindowParams() {
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // Anchored top-left, so wmParams.y acts as a downward offset from the top edge.
        wmParams.gravity = Gravity.START | Gravity.TOP;
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        int y = 0;
        Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        // y becomes one fifth of whichever side is vertical now. Example: a 1080 by 2340 screen
        // gives 468 px in portrait and 216 px in landscape; other orientation values leave 0.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            y = Math.min(dm.widthPixels, dm.heightPixels);
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            y = Math.max(dm.widthPixels, dm.heightPixels);
        }
        wmParams.y = y / 5;
        wmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return wmParams;
    }


}
