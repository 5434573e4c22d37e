/*
 * Turns a view into a drag handle for a window-hosted parent view. Touch moves shift the window's
 * layout params through the WindowManager, a short tap becomes a click, and a FloatingMagnetView
 * parent snaps to an edge on release. Per-gesture state lives in instance fields, so each instance
 * should serve one handle, while the drag switch is static and shared by all of them.
 */
package com.gf.p.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.imuxuan.floatingview.FloatingMagnetView;

public class DraggableUtils {
    private final String TAG = "Worse.Tan";

    private float mLastTouchX;
    private float mLastTouchY;
    private float initialTouchX;
    private float initialTouchY;

    float widgetInitialX = 0;
    float widgetDX = 0;
    float widgetInitialY = 0;
    float widgetDY = 0;

    /***
     * 是否可移动
     */
    public static boolean isDragEnabled = true;

    /**
     * Set it to true from outside to keep a release from counting as a click; each press and each
     * actual window move resets it to false.
     */
    public boolean goneFlag = false;




    public void makeDraggable(
            final View touchView,
            final View parentView,
            final WindowManager windowManager,
            final WindowManager.LayoutParams windowParams,
            final DraggableListener mDraggableListener
    ) {
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (isDragEnabled) {
                    switch (event.getActionMasked()) {
                        // Raw screen coordinates do not change as the window moves, so later
                        // deltas measure finger travel rather than position within the view.
                        case MotionEvent.ACTION_DOWN:
                            goneFlag = false;

                            widgetDX = touchView.getX() - event.getRawX();
                            widgetDY = touchView.getY() - event.getRawY();

                            widgetInitialX = touchView.getX();
                            widgetInitialY = touchView.getY();

                            initialTouchX = event.getRawX();
                            initialTouchY = event.getRawY();

                            // Last position, used on ACTION_MOVE to get the movement since the
                            // window last moved.
                            mLastTouchX = event.getRawX();
                            mLastTouchY = event.getRawY();
                            break;
                        case MotionEvent.ACTION_UP:
                            // The tap test uses total travel since the press: pressing at (200,
                            // 300) and releasing at (206, 295) gives 6 and -5, both under 10, so a
                            // click fires.
                            int Xdiff1 = (int) (event.getRawX() - initialTouchX);
                            int Ydiff1 = (int) (event.getRawY() - initialTouchY);

                            if (Math.abs(Xdiff1) < 10 && Math.abs(Ydiff1) < 10&&!goneFlag) {
                                //点击事件
                                v.performClick();
                            }
                            if (parentView instanceof FloatingMagnetView) {
                                ((FloatingMagnetView)parentView).moveToEdge();
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            int Xdiff = (int) (event.getRawX() - mLastTouchX);
                            int Ydiff = (int) (event.getRawY() - mLastTouchY);
                            // The window moves once the finger is 10 px or more from the last
                            // position on either axis; smaller steps add up until then.
                            if (Math.abs(Xdiff) >= 10 || Math.abs(Ydiff) >= 10) {
                                mLastTouchX = event.getRawX();
                                mLastTouchY = event.getRawY();
                                // Without a window manager, params or parent, the move is still
                                // tracked but nothing is laid out or reported.
                                if (windowManager != null && windowParams != null && parentView != null) {
                                    windowParams.x += Xdiff;
                                    windowParams.y += Ydiff;
                                    windowManager.updateViewLayout(parentView, windowParams);
                                    if (mDraggableListener != null) {
                                        mDraggableListener.onPositionChanged(v);
                                    }
                                    goneFlag = false;
                                }
                            }
                            break;
                        // Other actions such as cancel are not consumed; returning true for the
                        // rest keeps the gesture's later events coming to this listener.
                        default:
                            return false;
                    }
                    return true;
                }
                return false;
            }
        });
    }


    public interface DraggableListener {
        void onPositionChanged(View view);
    }
}
