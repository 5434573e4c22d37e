/*
 * Robolectric tests of the cloud archive panel opened from the floating ball. They drive the UI by
 * clicks and scrolling and feed replies through activity.plugin.netDataCallBack. They check the
 * exact request strings in mainApp.requests, which join a command and its arguments with **.
 * Replies not given to start come from its defaults, and replies overrides them per test, which is
 * why rows, counts and names appear without being set here.
 */
package com.ixnovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gf.p.adapter.ShareCloudFileAdapter;
import com.gf.p.view.CloudrchiveLayoutA;
import com.gf.p.view.FloatingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

/** Cloud archives listed, uploaded, deleted and downloaded. */
@RunWith(RobolectricTestRunner.class)
public class CloudTest extends PluginHost {

    private void openCloud() {
        // Every test opens the panel through the floating ball's menu.
        touchBall(0, 0, 0);
        click("云存档");
    }

    /**
     * Builds count archives with ids 1 to count and names and addresses derived from the id;
     * archives(5) ends with id 5 and cloud/5.zip.
     */
    private static JSONArray archives(int count) {
        JSONArray list = new JSONArray();
        for (int i = 1; i <= count; i++) {
            JSONObject archive = new JSONObject();
            archive.put("id", i);
            archive.put("archiveName", "存档" + i);
            archive.put("cloudArchiveUrl", "cloud/" + i + ".zip");
            list.add(archive);
        }
        return list;
    }

    /**
     * getChildAt counts visible children, so position equals the data index only while the list is
     * scrolled to the top.
     */
    private View row(int id, int position) {
        return ((ListView) FloatingView.mEnFloatingView.findViewById(id)).getChildAt(position);
    }

    @Test
    public void cloudListsMineAndThePlayersAndLoadsMorePagesAtTheEnd() throws Exception {
        start();
        openCloud();
        // Opening asks at once for recent downloads, this package's archives and page 1 of the
        // players' shares.
        assertTrue(mainApp.requests.containsAll(Arrays.asList("getRecentDownFile", "getMyCloudFile**com.ixnovan", "getPlayerCloudFile**1")));
        assertNotNull(find("2"));
        // The recent-download mark is hidden on the first row and shown on the second, as the
        // default replies make it.
        assertEquals(View.GONE, row(R.id.lv_my_cloud_file, 0).findViewById(R.id.tv_recent_down).getVisibility());
        assertEquals(View.VISIBLE, row(R.id.lv_my_cloud_file, 1).findViewById(R.id.tv_recent_down).getVisibility());

        click("玩家分享");
        assertNotNull(find("12"));
        ListView players = FloatingView.mEnFloatingView.findViewById(R.id.lv_player_cloud_file);
        assertEquals(10, players.getAdapter().getCount());
        // A page holds 10 rows; selecting the last one reaches the end and requests page 2.
        players.setSelection(9);
        idle();
        assertTrue(mainApp.requests.contains("getPlayerCloudFile**2"));
        // Page 2 adds 2 rows for 12 in all; the test expects no page 3 after this shorter page.
        assertEquals(12, players.getAdapter().getCount());
        players.setSelection(11);
        idle();
        assertFalse(mainApp.requests.contains("getPlayerCloudFile**3"));

        // An empty reply empties the player list; showing the tab again must restart from page 1
        // and fill 10 rows.
        activity.plugin.netDataCallBack("getPlayerCloudFileList", "");
        idle();
        click("我的存档");
        click("玩家分享");
        assertEquals("a list emptied by a failure starts again", "getPlayerCloudFile**1", mainApp.requests.get(mainApp.requests.size() - 1));
        assertTrue(players.isShown());
        assertEquals(10, players.getAdapter().getCount());
    }

    @Test
    public void aRecycledSharedRowShowsOnlyItsOwnAvatar() throws Exception {
        // Writes a real 20x20 PNG so the image loader can decode it from a file URI.
        File avatar = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The first share has the avatar and the second has none, so swapping them puts an entry
        // without an avatar in the row that showed one.
        start(replies("getPlayerCloudFile", new JSONArray().fluentAdd(new JSONObject().fluentPut("avatar", avatar.toURI().toString()))
                .fluentAdd(new JSONObject().fluentPut("title", "无头像"))));
        openCloud();
        click("玩家分享");
        ImageView head = row(R.id.lv_player_cloud_file, 0).findViewById(R.id.iv_account_head);
        // The avatar loads on a background thread, so the test polls up to 100 times 30 ms, about
        // 3 s, draining the main looper each time.
        for (int i = 0; i < 100 && head.getDrawable() == null; i++) {
            Thread.sleep(30);
            idle();
        }
        assertNotNull("the avatar is loaded and shown", head.getDrawable());

        ShareCloudFileAdapter adapter = (ShareCloudFileAdapter) ((ListView) FloatingView.mEnFloatingView.findViewById(R.id.lv_player_cloud_file)).getAdapter();
        // Swapping and redrawing reuses the same row view, as checked below, for the entry without
        // an avatar.
        Collections.swap(adapter.getData(), 0, 1);
        adapter.notifyDataSetChanged();
        idle();
        assertEquals(head, row(R.id.lv_player_cloud_file, 0).findViewById(R.id.iv_account_head));
        // The reused view must drop the old image instead of keeping it.
        assertNull(head.getDrawable());
    }

    @Test
    public void withNoArchiveUploadGoesStraightOnAndShowsUploadingUntilTheResult() throws Exception {
        // With no archives, upload needs no choice. The null reply to cloud leaves it pending
        // until cloudresult arrives.
        start(replies("getMyCloudFile", new JSONArray(), "cloud", null));
        openCloud();
        click("上传存档");
        assertEquals("cloud**com.ixnovan", mainApp.requests.get(mainApp.requests.size() - 1));
        assertNotNull(find("上传中..."));

        // cloudresult 1 reports success: the uploading text goes, a toast shows and the list is
        // requested again.
        activity.plugin.netDataCallBack("cloudresult", "1");
        idle();
        assertNull(find("上传中..."));
        assertEquals("云存档上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals("getMyCloudFile**com.ixnovan", mainApp.requests.get(mainApp.requests.size() - 1));

        mainApp.requests.clear();
        // A layout made through the XML constructor, with the floating view as its handler, must
        // send the same refresh request.
        CloudrchiveLayoutA inflated = new CloudrchiveLayoutA(activity, (AttributeSet) null);
        inflated.setiCloudMod(FloatingView.mEnFloatingView);
        inflated.uploadFileSuccess();
        assertEquals("a layout made from XML refreshes too", Collections.singletonList("getMyCloudFile**com.ixnovan"), mainApp.requests);
    }

    @Test
    public void withFewerThanFiveTheUserUploadsNewOrCoversAPickedOne() throws Exception {
        start();
        openCloud();
        click("上传存档");
        click("上传新存档");
        assertTrue(mainApp.requests.contains("cloud**com.ixnovan"));

        click("上传存档");
        click("覆盖已有存档");
        // Tapping row 1 in cover mode marks it; the cover request then carries that archive's id 2
        // and its address.
        click(row(R.id.lv_my_cloud_file, 1));
        assertEquals(View.VISIBLE, row(R.id.lv_my_cloud_file, 1).findViewById(R.id.iv_cover_selection).getVisibility());
        click("覆盖已有存档");
        click("确认覆盖");
        assertTrue(mainApp.requests.contains("cloud**com.ixnovan**2**cloud/2.zip"));
        assertEquals("云存档上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withFiveArchivesOnlyCoveringIsOffered() throws Exception {
        // With five archives the upload dialog offers only covering.
        start(replies("getMyCloudFile", archives(5)));
        openCloud();
        click("上传存档");
        assertNotNull(find("您在当前游戏已有5份云存档，您可选择已有存档进行覆盖"));
        assertNull(find("上传新存档"));
        click("选择存档覆盖");
        assertNotNull(find("覆盖已有存档"));
    }

    @Test
    public void deleteSendsTheSelectedIdsAndRefreshes_refusesNothingSelectedAndAnEmptyList() throws Exception {
        start();
        openCloud();
        click("编辑");
        // With nothing picked, delete only shows a toast.
        click("删除");
        assertEquals("请选择要删除的存档", ShadowToast.getTextOfLatestToast());

        // Picking row 0 deletes id 1; its row disappears and the other remains.
        click(row(R.id.lv_my_cloud_file, 0));
        click("删除");
        assertTrue(mainApp.requests.contains("deleteCloudFile**1"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(find("主线存档"));
        assertNotNull(find("支线存档"));

        // Select-all picks the remaining archive, id 2, and deleting it leaves the empty state.
        click("全选");
        click("删除");
        assertTrue(mainApp.requests.contains("deleteCloudFile**2"));
        assertNotNull(find("暂无存档"));
        click("编辑");
        // On an empty list, edit refuses with a toast and does not enter edit mode, so no
        // select-all appears.
        assertEquals("the deleted rows are gone", "没有可删除的存档", ShadowToast.getTextOfLatestToast());
        assertNull(find("全选"));
    }

    @Test
    public void downloadingMyArchiveAsksTheMainAppAndEndsTheGame() throws Exception {
        start();
        openCloud();
        click("下载");
        // Confirming sends the archive id and finishes the activity.
        click("退出游戏并下载");
        assertTrue(mainApp.requests.contains("downMyCloudFile**1"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadingAPlayersArchiveReportsItAsksTheMainAppAndEndsTheGame() throws Exception {
        start();
        openCloud();
        click("玩家分享");
        click("下载");
        // The first click only opens the confirm dialog; the game is not ended yet.
        assertFalse(activity.isFinishing());
        click("退出游戏并下载");
        int download = mainApp.requests.indexOf("downPlayerCloudFile**com.ixnovan**101");
        // The use report must come right before the download request, so it is sent first.
        assertEquals("reportModUse**{\"functionNo\":2,\"subFunctionType\":1}", mainApp.requests.get(download - 1));
        assertTrue(activity.isFinishing());
    }
}
