package com.ixnovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gf.p.Py;
import com.gf.p.utils.SPUtil;
import com.gf.p.view.EnFloatingView;
import com.gf.p.view.FloatingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** Tool recommendations and the mod list, filled by the main app's replies. */
@RunWith(RobolectricTestRunner.class)
public class ToolAndModTest extends PluginHost {

    /**
     * Puts the same code under both "code" and "appId", so the entry is found whichever key the
     * parsing code reads.
     */
    private static JSONObject item(String code, String name, String url) {
        JSONObject item = new JSONObject();
        item.put("code", code);
        item.put("appId", code);
        item.put("name", name);
        item.put("downloadUrl", url);
        return item;
    }

    /**
     * Polls at most 100 times, 30 ms apart (about 3 s of sleep), and runs idle() each round so
     * main-looper work can post its results. It returns silently on timeout, so the assertion that
     * follows is what reports the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            idle();
        }
    }

    @Test
    public void theToolListFillsTheGrid_anItemAsksForItsDetail_downloadIsHandedToTheMainApp() throws Exception {
        // Writes a real 20×20 PNG so the icon loader gets a decodable file at a file: URI instead
        // of a network address.
        File icon = File.createTempFile("icon", ".png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JSONObject tool = item("t1", "截图工具", "http://localhost/t1.apk");
        tool.put("icon", icon.toURI().toString());
        start(replies("toolModList", reply("toolList", new JSONArray().fluentAdd(tool))));
        EnFloatingView ball = FloatingView.mEnFloatingView;
        ball.toolTv.performClick();
        idle();
        // Tapping the tool tab must send the list request with the argument 1 before the grid can
        // fill.
        assertTrue(mainApp.requests.contains("toolModList&&1"));
        assertNotNull(find("截图工具"));
        ImageView iconView = ball.pluginToolListView.findViewById(R.id.plugintool_icon);
        waitFor(() -> iconView.getDrawable() instanceof BitmapDrawable);
        assertTrue("the icon is loaded, rounded and shown", iconView.getDrawable() instanceof BitmapDrawable);

        click("截图工具");
        click("继续");
        // Tapping the item and confirming sends two requests in this order, the usage report and
        // then the detail request, so they are checked as the second-to-last and last entries.
        assertEquals("reportModUse**{\"functionNo\":3,\"subFunctionType\":1}", mainApp.requests.get(mainApp.requests.size() - 2));
        assertEquals("toolBmAppDetail&&t1", mainApp.requests.get(mainApp.requests.size() - 1));

        click("下载");
        // The fields are joined with &&: code, name, icon URI and download URL, then two fields
        // that this item lacks, which appear as the text "null".
        assertEquals("toolDownload&&t1&&截图工具&&" + icon.toURI() + "&&http://localhost/t1.apk&&null&&null",
                mainApp.requests.get(mainApp.requests.size() - 1));
        assertNotNull("the main app's toolListAppDownload reply shows the progress", find("40%"));
    }

    @Test
    public void aToolListThatDoesNotParseShowsTheErrorToRetry() throws Exception {
        // The reply is broken JSON, so parsing fails and the error text must show instead of an
        // empty grid.
        start(replies("toolModList", reply("toolList", "[{\"name\":}]")));
        FloatingView.mEnFloatingView.toolTv.performClick();
        idle();
        assertNotNull(find("网络异常，未能获取工具列表"));
    }

    @Test
    public void theModListFills_aReadyModIsLoaded_anotherIsDownloadedAfterConfirming() throws Exception {
        start();
        File ready = File.createTempFile("ready", ".apk");
        // Seeding "url###path" marks m2 as already downloaded, so tapping it loads the APK, as the
        // log check below confirms, instead of offering a download.
        SPUtil.putString("m2", "file:///m2.apk###" + ready.getPath());
        File source = File.createTempFile("mod", ".apk");
        // 20000 zero bytes give a length that is checked after the copy, which proves the whole
        // file arrived and not just part of it.
        Files.write(source.toPath(), new byte[20000]);
        EnFloatingView ball = FloatingView.mEnFloatingView;
        ball.pluginListView.setVisibility(View.VISIBLE);
        activity.plugin.netDataCallBack("modList", new JSONObject().fluentPut("status", 1).fluentPut("content",
                new JSONArray().fluentAdd(item("m1", "无限金币", source.toURI().toString())).fluentAdd(item("m2", "无敌", "file:///m2.apk"))).toJSONString());
        idle();
        assertNotNull(find("无限金币"));

        click("无敌");
        assertTrue(ShadowLog.getLogsForTag(Py.TAG).stream().anyMatch(log -> log.msg.equals("loadNewapk: m2")));

        ball.pluginListView.setVisibility(View.VISIBLE);
        click("无限金币");
        click("下载");
        File apk = new File(activity.getExternalCacheDir(), "app_debug_m1.apk");
        // The download finishes off the main thread, and writing SPUtil "m1" is its last visible
        // effect, so the test waits for that value.
        waitFor(() -> SPUtil.getString("m1").length() > 0);
        idle();
        // The stored value uses the same "source###localPath" format that was seeded for m2.
        assertEquals(source.toURI() + "###" + apk.getAbsolutePath(), SPUtil.getString("m1"));
        assertEquals(20000, apk.length());
        // Status 3 is the finished state, the same one that the 200 reply produces in the next
        // test.
        assertEquals(3, ball.pluginListView.entities.get(0).getStatus());
    }

    @Test
    public void theMainAppsDownloadRepliesUpdateTheModRow_aBlacklistEmptiesTheList() throws Exception {
        // With a blacklist flag of true, the later one-item modList ends as an empty list with the
        // "no MOD" message.
        start(replies("modblacklist", reply("modblacklist", "{\"content\":{\"flag\":true}}")));
        activity.plugin.netDataCallBack("modList", "{\"status\":1,\"content\":[{\"code\":\"m1\",\"name\":\"无限金币\"}]}");
        idle();
        EnFloatingView ball = FloatingView.mEnFloatingView;
        assertEquals("该游戏暂无可用的MOD插件!", ((android.widget.TextView) ball.pluginListView.getErrInfo()).getText().toString());
        assertEquals(0, ball.pluginListView.entities.size());

        // Restarts without the blacklist reply and then reads FloatingView.mEnFloatingView again,
        // rather than reusing the reference from the first run.
        start();
        ball = FloatingView.mEnFloatingView;
        activity.plugin.netDataCallBack("modList", "{\"status\":1,\"content\":[{\"code\":\"m1\",\"name\":\"无限金币\"}]}");
        // "code##progress##path": a progress of 1 moves row m1 to status 5.
        activity.plugin.netDataCallBack("modListAppDownload", "m1##1##x");
        idle();
        assertEquals(5, ball.pluginListView.entities.get(0).getStatus());
        // Progress 200 marks the row as finished (status 3). Because this list entry has no
        // downloadUrl, the stored value becomes "null###/sdcard/m1.apk".
        activity.plugin.netDataCallBack("modListAppDownload", "m1##200##/sdcard/m1.apk");
        idle();
        assertEquals(3, ball.pluginListView.entities.get(0).getStatus());
        assertEquals("null###/sdcard/m1.apk", SPUtil.getString("m1"));
    }
}
