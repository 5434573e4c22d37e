/*
 * Checks the speed panel opened from the ball's "变速" entry. The plug-in's commands are read back
 * from the Robolectric log: every message under Py.TAG that begins with "loadNewapk: " is one
 * command, e.g. "jia_add##2.0". A speed step sends a pair: the bare command, then the command with
 * the new value after "##". The tips show first when the main app's reply asks for them, and a
 * maxSpeedMultiple in that reply caps the speed.
 */
package com.ixnovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.gf.p.Py;
import com.gf.p.view.FloatingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Game speed, its tips, steps, bounds and the commands it sends. */
@RunWith(RobolectricTestRunner.class)
public class SpeedTest extends PluginHost {

    /** What reached the plug-in manager. */
    private static List<String> commands() {
        List<String> commands = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Py.TAG)) {
            // Keeps only the text after the prefix, in the order it was logged.
            if (item.msg.startsWith("loadNewapk: ")) commands.add(item.msg.substring("loadNewapk: ".length()));
        }
        return commands;
    }

    private void openSpeed() {
        touchBall(0, 0, 0);
        click("变速");
    }

    @Test
    public void tipsFirstThenStepsWithinHalfAndTheMaximum() throws Exception {
        start();
        openSpeed();
        assertNotNull(find("变速可能导致部分游戏异常，请谨慎使用"));
        click("好的");
        // Accepting the tips starts the speed-up: "jiasuinit" goes both to the plug-in manager and
        // to the main app.
        assertEquals(Arrays.asList("jiasuinit"), commands());
        assertTrue(mainApp.requests.contains("jiasuinit"));
        assertNotNull(find("1.0"));

        click("减速");
        // From 1.0 one slowdown reaches 0.5; the second stays at the floor of 0.5 but still sends
        // its pair, as the expected list shows.
        click("减速");
        assertNotNull(find("0.5"));
        click("加速");
        assertNotNull(find("1.0"));
        // Above 1.0 each step adds 1.0, so four taps reach 5.0 and the last two find it at the
        // maximum.
        for (int i = 0; i < 6; i++) click("加速");
        assertNotNull(find("5.0"));
        List<String> commands = commands();
        assertEquals(Arrays.asList("jia_sub", "jia_sub##0.5", "jia_sub", "jia_sub##0.5", "jia_add", "jia_add##1.0"), commands.subList(1, 7));
        assertEquals("jia_add##5.0", commands.get(commands.size() - 1));
        // The count is 15: the init command, two pairs for the slowdowns, one pair for the step
        // back to 1.0, and four pairs for 2.0 to 5.0; the two taps at 5.0 add nothing.
        assertEquals("at the maximum 加速 sends nothing", 1 + 4 + 2 + 4 * 2, commands.size());
    }

    @Test
    public void noMoreRemindersIsRemembered_tipsShowItAgain() throws Exception {
        start();
        openSpeed();
        click("不再提醒");
        click("好的");
        click("关闭");
        openSpeed();
        // After "不再提醒" has been ticked, the next opening goes straight to the panel.
        assertNull(find("不再提醒"));
        assertNotNull(find("加速"));

        click("提示");
        // The panel's "提示" shows the warning again, this time without the checkbox.
        assertNotNull(find("变速可能导致部分游戏异常，请谨慎使用"));
        assertNull(find("不再提醒"));
    }

    @Test
    public void theMainAppsMaximumBoundsSpeedingUpAndNoTipsGoStraightToThePanel() throws Exception {
        // A reply with maxSpeedMultiple 3 and a speedFileName: init then carries the file name
        // after "##", five speed-ups from 1.0 stop at 3.0, and the panel shows no "提示" entry.
        start(replies("getSpeedTips", reply("getSpeedTips", "{\"maxSpeedMultiple\":\"3\",\"speedFileName\":\"speed.so\"}")));
        openSpeed();
        assertEquals(Arrays.asList("jiasuinit##speed.so"), commands());
        for (int i = 0; i < 5; i++) click("加速");
        assertNotNull(find("3.0"));
        assertNull(find("提示"));
    }

    @Test
    public void pauseAndStartSendTheirCommandsAndResumingReportsUse() throws Exception {
        // With no getSpeedTips reply the panel opens at once, with no tips.
        start(replies("getSpeedTips", null));
        openSpeed();
        click("加速");
        click("暂停");
        assertNotNull(find("开始"));
        click("开始");
        assertNotNull(find("暂停"));
        List<String> commands = commands();
        assertEquals(Arrays.asList("jia_stop", "jia_start"), commands.subList(commands.size() - 2, commands.size()));
        // Resuming also reports the use to the main app: "reportModUse**" followed by JSON, with
        // functionNo 4.
        assertEquals("reportModUse**{\"functionNo\":4,\"subFunctionType\":1,\"singleUsageTime\":0}",
                mainApp.requests.get(mainApp.requests.size() - 1));

        click("更多倍速");
        // "更多倍速" lists preset multiples, and picking one sends that value at once, e.g.
        // "jia_add##2.5".
        click("2.5X");
        assertNotNull(find("2.5"));
        assertEquals("jia_add##2.5", commands().get(commands().size() - 1));
    }

    @Test
    public void theToggleDoesWhatItShows_alsoAfterTheGameResumes() throws Exception {
        start(replies("getSpeedTips", null));
        openSpeed();
        click("开始");
        assertNotNull(find("暂停"));
        assertEquals("jia_start", commands().get(commands().size() - 1));
        assertEquals("reportModUse**{\"functionNo\":4,\"subFunctionType\":1,\"singleUsageTime\":0}",
                mainApp.requests.get(mainApp.requests.size() - 1));

        // Pausing detaches the windows and resuming brings them back; the toggle must still do
        // what its label says afterwards.
        controller.pause().resume();
        idle();
        openSpeed();
        click("暂停");
        assertNotNull(find("开始"));
        assertEquals("jia_stop", commands().get(commands().size() - 1));
    }

    @Test
    public void stepsSendAPointWhateverTheLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // German formatting uses a decimal comma; commands and the label must still use a point,
        // e.g. "jia_add##2.0".
        Locale.setDefault(Locale.GERMANY);
        try {
            start(replies("getSpeedTips", null));
            openSpeed();
            click("加速");
            click("减速");
            assertEquals(Arrays.asList("jia_add##2.0", "jia_sub", "jia_sub##1.0"), commands().subList(commands().size() - 3, commands().size()));
            assertNotNull(find("1.0"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void slowlyDraggingAButtonMovesThePanel() throws Exception {
        start(replies("getSpeedTips", null));
        openSpeed();
        // The text view's parent is the button that takes the touch.
        View button = (View) find("加速").getParent();
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) FloatingView.mEnFloatingView.getLayoutParams();
        int x = window.x;
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int step = 1; step <= 10; step++) {
            button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, 4 * step, 0, 0));
        }
        // Ten moves of 4 px reach 40 px from the down, while the expected 36 is nine of those
        // moves.
        assertEquals("steps of 4 px add up", x + 36, window.x);
    }

    @Test
    public void backKeepsTheSpeedIconAndTheBallReopensThePanel_closeEndsIt() throws Exception {
        start(replies("getSpeedTips", null));
        openSpeed();
        click("返回");
        // "返回" only hides the panel, and the next ball tap shows it again instead of the menu.
        assertEquals(View.GONE, FloatingView.mEnFloatingView.jiasuLayout.getVisibility());
        touchBall(0, 0, 0);
        assertEquals(View.VISIBLE, FloatingView.mEnFloatingView.jiasuLayout.getVisibility());

        click("关闭");
        touchBall(0, 0, 0);
        // "关闭" ends the speed panel, so the ball opens the menu again.
        assertFalse(FloatingView.mEnFloatingView.jiasuLayout.isShown());
        assertNotNull(find("退出游戏"));
    }
}
