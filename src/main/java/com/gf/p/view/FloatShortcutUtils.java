/*
 * Lazily created singleton that floats a ShortcutDialogView as an application window of the
 * current activity. callActivityResume makes and adds a new view each time and restores the
 * visibility recorded in showDialog; callActivityPause removes the view. Once a view exists, show
 * updates both the flag and the view, and bindService passes a service to that view.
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

import com.fennonor.aidl.IMainAppService;
import com.fennonor.aidl.IResultListener;

public class FloatShortcutUtils {
    /**
     * DCL 单例模式获取对象
     */
    private static volatile FloatShortcutUtils mInstance;
    public static ShortcutDialogView mDialogView;
    public WindowManager mWindowManager;

    /**
     * Last visibility requested through show; callActivityResume restores it on the new view.
     */
    public boolean showDialog = false;


    private FloatShortcutUtils() {
    }

    public static FloatShortcutUtils get() {
        if (mInstance == null) {
            synchronized (FloatShortcutUtils.class) {
                if (mInstance == null) {
                    mInstance = new FloatShortcutUtils();
                }
            }
        }
        return mInstance;
    }

    public ShortcutDialogView getView() {
        return mDialogView;
    }

    /**
     * The view's own params ask for top-center, while the window params from geWindowParams use
     * CENTER.
     */
    private FrameLayout.LayoutParams getParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        return params;
    }

    /**
     * The window never takes key focus and passes outside touches through; its size wraps the
     * view.
     */
    private WindowManager.LayoutParams geWindowParams(Context context) {
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wmParams.gravity = Gravity.CENTER;
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        wmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return wmParams;
    }

    public void callActivityResume(Context context, Activity activity, IResultListener.Stub mListener, String bmPackageName) {
        // Set before geWindowParams because that method reads the display through it.
        mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams mWindowParams = geWindowParams(context);
        mDialogView = new ShortcutDialogView(context);
        mDialogView.setResultListener(mListener);
        mDialogView.setLayoutParams(getParams());
        mWindowManager.addView(mDialogView, mWindowParams);
        if (showDialog){
            mDialogView.setVisibility(View.VISIBLE);
        }else {
            mDialogView.setVisibility(View.GONE);
        }
    }

    public void callActivityPause() {
        if (mWindowManager != null && mDialogView != null)
            mWindowManager.removeView(mDialogView);
    }

    /**
     * Does nothing, not even updating showDialog, until a resume has created the view and the
     * window manager.
     */
    public void show(boolean isShow){
        Log.w("lxy_shortcutAdd","shortcutAdd "+mWindowManager+" , "+mDialogView +" , "+isShow);
        if (mWindowManager != null && mDialogView != null){
            if (isShow){
                showDialog = true;
                mDialogView.setVisibility(View.VISIBLE);
            }else{
                showDialog = false;
                mDialogView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reaches only the current view; a later resume builds a new view that does not get this
     * service.
     */
    public void bindService(IMainAppService service){
        if (mDialogView != null){
            mDialogView.bindService(service);
        }
    }

}
