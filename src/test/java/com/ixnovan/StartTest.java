/*
 * Checks what the start sets up and how the ball behaves. The start sends a fixed sequence of
 * requests to the main app and attaches four plug-in windows with only the ball visible, and
 * pausing the activity detaches them. Other tests drive the ball with touchBall: a tap toggles the
 * menu, a drag moves the window and snaps it to a side, and a long press opens the hide dialog.
 * Changed replies remove entries from the menu.
 */
package com.ixnovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.gf.p.view.EnFloatingView;
import com.gf.p.view.FloatAuthenticationTimeUtils;
import com.gf.p.view.FloatAuthenticationUtils;
import com.gf.p.view.FloatShortcutUtils;
import com.gf.p.view.FloatingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The start, the host's buttons, the floating ball, the main app's callbacks. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends PluginHost {

    @Test
    public void startAddsTheWindowsAndAsksTheMainApp_pauseTakesThemAway() throws Exception {
        start();
        // The exact order of startup requests; the authentication request carries the host's
        // package after "**".
        assertEquals(Arrays.asList("modblacklist", "jiasublacklist", "getSpeedTips", "isShowClound",
                "authentication**com.ixnovan", "modFloatBallSpeed"), mainApp.requests);
        View[] windows = {FloatingView.mEnFloatingView, FloatAuthenticationUtils.mDialogView,
                FloatAuthenticationTimeUtils.mDialogView, FloatShortcutUtils.mDialogView};
        for (View window : windows) assertTrue(window.isAttachedToWindow());
        assertEquals(View.VISIBLE, windows[0].getVisibility());
        // The three dialogs are attached from the start but stay GONE until something shows them.
        for (int i = 1; i < windows.length; i++) assertEquals(View.GONE, windows[i].getVisibility());

        // Pausing alone, without stopping or destroying, is enough to detach every window.
        controller.pause();
        idle();
        for (View window : windows) assertFalse(window.isAttachedToWindow());
    }

    @Test
    public void toastTestHidesTheBall_showBringsItBack_clickOpensANewActivity() throws Exception {
        start();
        click("toast test");
        assertEquals(View.GONE, FloatingView.mEnFloatingView.getVisibility());
        assertEquals("toast test", ShadowToast.getTextOfLatestToast());
        // show(true) on the activity's plugin brings the ball back from code.
        activity.plugin.show(true);
        assertEquals(View.VISIBLE, FloatingView.mEnFloatingView.getVisibility());

        click("new activity");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aTapOpensTheMenuAndAnotherClosesIt() throws Exception {
        start();
        assertNull(find("退出游戏"));
        touchBall(0, 0, 0);
        // The menu entries in layout order; texts() only lists visible views, so a closed menu
        // yields an empty list.
        assertEquals(Arrays.asList("变速", "云存档", "按键录制", "桌面图标", "退出游戏"), texts(FloatingView.mEnFloatingView));
        touchBall(0, 0, 0);
        assertTrue(texts(FloatingView.mEnFloatingView).isEmpty());
    }

    @Test
    public void theMainAppHidesCloudAndSpeedFromTheMenu() throws Exception {
        // Together these two replies take the cloud-save and speed entries out of the menu.
        start(replies("isShowClound", reply("showCloud", "1##游戏"),
                "jiasublacklist", reply("jiasublacklist", "{\"content\":{\"flag\":true}}")));
        touchBall(0, 0, 0);
        assertEquals(Arrays.asList("按键录制", "桌面图标", "退出游戏"), texts(FloatingView.mEnFloatingView));
    }

    @Test
    public void aDragMovesTheWindowAndItSnapsToTheNearestSide() throws Exception {
        start();
        EnFloatingView ball = FloatingView.mEnFloatingView;
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.getLayoutParams();
        int y = params.y;
        touchBall(250, 40, 0);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // 250 px right snaps the window to the right edge, so x becomes the screen width minus the
        // ball's width, while y moves by exactly the 40 px dragged.
        assertEquals(screenWidth - ball.getWidth(), params.x);
        assertEquals(y + 40, params.y);
        // A drag is not a tap, so the menu stays closed.
        assertTrue(texts(ball).isEmpty());

        touchBall(-250, 0, 0);
        // 250 px back to the left snaps the window to the left edge, x 0.
        assertEquals(0, params.x);
    }

    @Test
    public void theHideDialogHidesTheBallOnHideAndKeepsItOnCancel() throws Exception {
        start();
        // A 1000 ms hold is a long press; the "温馨提示" dialog appears inside the ball's own window.
        touchBall(0, 0, 1000);
        assertTrue(texts(FloatingView.mEnFloatingView).contains("温馨提示"));
        click("取消");
        assertEquals(View.VISIBLE, FloatingView.mEnFloatingView.getVisibility());
        // "取消" closes the dialog and keeps the ball shown.
        assertNull(find("温馨提示"));

        touchBall(0, 0, 1000);
        click("隐藏");
        assertEquals(View.GONE, FloatingView.mEnFloatingView.getVisibility());
    }
}
