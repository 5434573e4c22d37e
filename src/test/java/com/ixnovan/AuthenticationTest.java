/*
 * Robolectric tests of the real-name check. Each test starts the plugin with one authentication
 * reply built by data and advances the clock with idleFor. It then checks which of the two dialog
 * views shows and which requests reach mainApp.requests. The reply fields choose the branch:
 * real-name and adult status, whether a countdown runs, the popup delay and the reward count.
 */
package com.ixnovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.gf.p.view.FloatAuthenticationTimeUtils;
import com.gf.p.view.FloatAuthenticationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The real-name check, each branch of the main app's "authentication" reply. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest extends PluginHost {

    private void startWith(int realName, int adult, String countdownSwitch) throws Exception {
        // Starts the plugin so that its authentication request is answered with this data.
        start(replies("authentication", reply("authentication", data(realName, adult, countdownSwitch))));
    }

    /**
     * Only the three arguments vary. The countdown of 60, popup delay of 5 and reward of 100 are
     * fixed, and the tests' timings and the +100 text depend on them.
     */
    private static JSONObject data(int realName, int adult, String countdownSwitch) {
        JSONObject data = new JSONObject();
        data.put("isNeedAntiAddiction", true);
        data.put("gameDownloadSwitch", "on");
        data.put("commonRealNameStatus", realName);
        data.put("commonAdultStatus", adult);
        data.put("countdownSwitch", countdownSwitch);
        data.put("countdown", 60);
        data.put("popupTime", 5);
        data.put("bmdCount", 100);
        data.put("content", "请尽快完成实名认证");
        return data;
    }

    /** The dialog's title row: title, look icon, spacer, close icon. */
    private ViewGroup titleRow() {
        // The title text's parent is the row, so its icons are reached by child index.
        return (ViewGroup) find("实名提醒").getParent();
    }

    @Test
    public void anAdultSeesNothing() throws Exception {
        startWith(1, 1, "on");
        // Waits past the 5 s popup delay so a reminder that would appear late is also ruled out.
        idleFor(6000);
        assertEquals(View.GONE, FloatAuthenticationUtils.mDialogView.getVisibility());
        assertEquals(View.GONE, FloatAuthenticationTimeUtils.mDialogView.getVisibility());
    }

    @Test
    public void aMinorOutOfHoursIsToldAndTheButtonEndsTheGame() throws Exception {
        startWith(1, 2, "on");
        assertNotNull(find("非游戏服务时间提示"));
        click("退出游戏");
        // The last request is compared, so exiting must be the most recent call to the main app.
        assertEquals("game_finish", mainApp.requests.get(mainApp.requests.size() - 1));
        // The activity is checked only after 500 ms of idle time, so finishing may lag the
        // request.
        idleFor(500);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPendingCheckIsTold() throws Exception {
        startWith(1, 0, "on");
        assertNotNull(find("防沉迷提示"));
        assertNotNull(find("请尽快完成实名认证"));
    }

    @Test
    public void unverifiedAfterPopupTimeTheReminderShowsItsCountdownAndReward_itsButtonsAskTheMainApp() throws Exception {
        startWith(0, 0, "on");
        // Before the 5 s popup delay the reminder is absent; 4000 + 1500 ms crosses it.
        idleFor(4000);
        assertNull(find("实名提醒"));
        idleFor(1500);
        assertNotNull(find("实名提醒"));
        assertNotNull(find("+100"));
        // Matched by its ending because the number of seconds keeps changing.
        assertTrue(texts(FloatAuthenticationUtils.mDialogView).stream().anyMatch(t -> t.endsWith("s后将退出游戏")));

        click("立即认证");
        assertEquals("gotoauthentication", mainApp.requests.get(mainApp.requests.size() - 1));
        // Child 1 is the look icon, which asks the main app for instructions.
        click(titleRow().getChildAt(1));
        assertEquals("lookinstructions", mainApp.requests.get(mainApp.requests.size() - 1));
    }

    @Test
    public void closingDuringTheCountdownShowsTheBarAndTheCountdownsEndEndsTheGame() throws Exception {
        startWith(0, 0, "on");
        idleFor(5500);
        // Child 3 is the close icon; closing while a countdown runs hides the dialog and shows the
        // bar.
        click(titleRow().getChildAt(3));
        assertEquals(View.GONE, FloatAuthenticationUtils.mDialogView.getVisibility());
        assertEquals(View.VISIBLE, FloatAuthenticationTimeUtils.mDialogView.getVisibility());
        idleFor(2000);
        // The single digit in the pattern accepts 50 to 59 seconds, so small timing drift does not
        // fail the test.
        assertTrue(texts(FloatAuthenticationTimeUtils.mDialogView).get(0).matches("5\\ds后将退出游戏，请"));
        assertFalse(activity.isFinishing());

        // 60 more seconds lets the countdown run out, which must end the game.
        idleFor(60000);
        assertTrue(mainApp.requests.contains("game_finish"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRepeatedReplyRestartsTheCountdownWithoutLeavingTheOldOneRunning() throws Exception {
        startWith(0, 0, "on");
        idleFor(5500);
        // Three replies in a row, the middle one adult, must leave exactly one countdown: the one
        // started by the last reply.
        activity.plugin.netDataCallBack("authentication", data(0, 0, "on").toJSONString());
        activity.plugin.netDataCallBack("authentication", data(1, 1, "on").toJSONString());
        activity.plugin.netDataCallBack("authentication", data(0, 0, "on").toJSONString());
        idleFor(5500);
        assertNotNull(find("实名提醒"));
        // At about 68 s a countdown still running from the first popup, near 65 s, would already
        // have ended the game. The new one, begun after the last reply's popup delay near 10.5 s,
        // is expected to end near 70.5 s, which the next 4 s pass.
        idleFor(57000);
        assertFalse("only the new countdown ends the game", activity.isFinishing());
        idleFor(4000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingWithoutACountdownAsksToLeaveAndLeavingEndsTheGame() throws Exception {
        startWith(0, 0, "off");
        idleFor(5500);
        // With countdownSwitch off, no line carries the countdown text, and closing asks for
        // confirmation instead of showing the bar.
        assertTrue(texts(FloatAuthenticationUtils.mDialogView).stream().noneMatch(t -> t.endsWith("s后将退出游戏")));
        click(titleRow().getChildAt(3));
        click("退出游戏");
        assertTrue(mainApp.requests.contains("game_finish"));
        idleFor(500);
        assertTrue(activity.isFinishing());
    }
}
