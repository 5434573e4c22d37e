// Stand-in for the floating-view library's FloatingMagnetView (not served by any registry):
// only the members this project calls. A tap calls floatClick(), a long press showHideDialog(),
// a drag moves the view's window and a release after a drag snaps it to the nearest side.
package com.imuxuan.floatingview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class FloatingMagnetView extends FrameLayout {
    public Activity activity;
    protected WindowManager mWindowManager;
    protected WindowManager.LayoutParams mWindowParams;
    private int state;
    private float lastRawX, lastRawY;
    private boolean dragged, longPressed;
    private final Runnable longPress = () -> {
        longPressed = true;
        showHideDialog();
    };

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWindowManager(WindowManager windowManager, WindowManager.LayoutParams params) {
        mWindowManager = windowManager;
        mWindowParams = params;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    protected void floatClick() {
    }

    protected void showHideDialog() {
    }

    /** The hide dialog's confirm: the ball goes away until the game is entered again. */
    protected void confirm() {
        setVisibility(GONE);
    }

    /** The hide dialog's cancel: the ball stays. */
    protected void cancel() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                dragged = false;
                longPressed = false;
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - lastRawX);
                int dy = (int) (event.getRawY() - lastRawY);
                if (!dragged && Math.abs(dx) < ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && Math.abs(dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    return true;
                }
                dragged = true;
                removeCallbacks(longPress);
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                mWindowParams.x += dx;
                mWindowParams.y += dy;
                mWindowManager.updateViewLayout(this, mWindowParams);
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPress);
                if (dragged) {
                    moveToEdge();
                } else if (!longPressed) {
                    floatClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                return true;
        }
        return false;
    }

    /** Moves the window to the left or right side of the screen, whichever is nearer. */
    public void moveToEdge() {
        if (mWindowManager == null || mWindowParams == null || !isAttachedToWindow()) {
            return;
        }
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The stub jumps straight to x 0 or to the screen width minus the view width and moves a
        // WindowManager window, whereas the library's FloatingMagnetView animates its own position
        // toward the nearer edge.
        mWindowParams.x = mWindowParams.x + getWidth() / 2 < screenWidth / 2 ? 0 : screenWidth - getWidth();
        mWindowManager.updateViewLayout(this, mWindowParams);
    }
}
