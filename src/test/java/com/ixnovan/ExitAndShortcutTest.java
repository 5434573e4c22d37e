/*
 * Drives the floating ball's menu through two flows. The exit entry sends "game_finish" to the
 * main app, and the activity only finishes after the main looper's clock moves on. The
 * desktop-icon entry sends "shortcutAdd", the shortcut dialog then appears, and both of its
 * buttons hide it again; one of them also opens the app's system details screen. Each test starts
 * from the shipped reply file through PluginHost.start.
 */
package com.ixnovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.gf.p.view.FloatShortcutUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Leaving the game, and the desktop-shortcut prompt. */
@RunWith(RobolectricTestRunner.class)
public class ExitAndShortcutTest extends PluginHost {

    @Test
    public void exitTellsTheMainAppThenThePluginManagerEndsTheGame() throws Exception {
        start();
        touchBall(0, 0, 0);
        click("退出游戏");
        // The request list keeps every request in order, so its last entry is the one this tap
        // caused.
        assertEquals("game_finish", mainApp.requests.get(mainApp.requests.size() - 1));
        // The finish is delayed: straight after the tap the activity still runs, and only moving
        // the main looper on by 500 ms lets the posted step end it.
        assertFalse(activity.isFinishing());
        idleFor(500);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theMainAppsReplyShowsTheShortcutDialog_gotItHidesIt_permissionOpensAppDetails() throws Exception {
        start();
        touchBall(0, 0, 0);
        click("桌面图标");
        assertEquals("shortcutAdd", mainApp.requests.get(mainApp.requests.size() - 1));
        // The dialog is already visible here because the reply to "shortcutAdd" was delivered and
        // handled while click idled the looper.
        assertEquals(View.VISIBLE, FloatShortcutUtils.mDialogView.getVisibility());
        click("知道了");
        assertEquals(View.GONE, FloatShortcutUtils.mDialogView.getVisibility());

        click("桌面图标");
        click("开启权限");
        // The button goes through the activity, so its shadow records the started intent; the
        // intent's data must name the package carried by BIND.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + BIND.getPackage(), settings.getDataString());
        assertEquals(View.GONE, FloatShortcutUtils.mDialogView.getVisibility());
    }
}
