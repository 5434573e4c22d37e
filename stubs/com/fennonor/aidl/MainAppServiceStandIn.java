// Stand-in for the main app's service (IMainAppService), a host program that is not rebuilt
// here. It records every request in order and answers the ones the plug-in waits on from a JSON
// reply file. A request's key is its text up to the first "**" or "&&"; the file maps a key to
// {"type": ..., "data": ...} for netDataCallBack (data may be text or JSON). "getMyCloudFile"
// and "getPlayerCloudFile" hold archive lists; the players' ones are served ten to a page with
// the list's size as the total, and deleteCloudFile takes the deleted ids out of mine. Requests
// the file has no reply for are only recorded.
package com.fennonor.aidl;

import android.os.Parcel;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gf.p.bean.CloudArchiveShareVosBean;
import com.gf.p.bean.MyCloudFileEntity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainAppServiceStandIn extends IMainAppService.Stub {
    public final List<String> requests = new ArrayList<>();
    private final JSONObject replies;

    public MainAppServiceStandIn(File replyFile) throws IOException {
        replies = JSON.parseObject(new String(Files.readAllBytes(replyFile.toPath()), StandardCharsets.UTF_8));
    }

    @Override
    public String onClickCallback(String str) {
        requests.add(str);
        return null;
    }

    @Override
    public void sendStartSuccess(String packageName) {
        requests.add("sendStartSuccess**" + packageName);
    }

    @Override
    public void getNetData(String request, IResultListener listener) throws RemoteException {
        requests.add(request);
        String[] parts = request.split("\\*\\*|&&");
        JSONArray mine = replies.getJSONArray("getMyCloudFile");
        switch (parts[0]) {
            case "getMyCloudFile":
                List<MyCloudFileEntity> myFiles = new ArrayList<>();
                for (int i = 0; mine != null && i < mine.size(); i++) {
                    myFiles.add(myCloudFile(mine.getJSONObject(i)));
                }
                listener.onMyCloudFile(myFiles);
                return;
            case "getPlayerCloudFile":
                JSONArray all = replies.getJSONArray("getPlayerCloudFile");
                int from = (Integer.parseInt(parts[1]) - 1) * 10;
                List<CloudArchiveShareVosBean> page = new ArrayList<>();
                for (int i = from; all != null && i < all.size() && i < from + 10; i++) {
                    page.add(playerCloudFile(all.getJSONObject(i)));
                }
                listener.onPlayerCloudFile(page, all == null ? 0 : all.size());
                return;
            case "deleteCloudFile":
                List<String> ids = Arrays.asList(parts[1].split(","));
                if (mine != null) mine.removeIf(o -> ids.contains(((JSONObject) o).getString("id")));
                break;
        }
        JSONObject reply = replies.getJSONObject(parts[0]);
        if (reply != null) {
            listener.netDataCallBack(reply.getString("type"), reply.getString("data"));
        }
    }

    private static MyCloudFileEntity myCloudFile(JSONObject o) {
        Parcel p = Parcel.obtain();
        p.writeLong(o.getLongValue("id"));
        p.writeString(o.getString("cloudArchiveUrl"));
        p.writeString(o.getString("lastModifiedTime"));
        p.writeString(o.getString("identification"));
        p.writeString(o.getString("uploadDate"));
        p.writeString(o.getString("archiveName"));
        p.writeInt(o.getIntValue("archiveNum"));
        p.setDataPosition(0);
        MyCloudFileEntity entity = MyCloudFileEntity.CREATOR.createFromParcel(p);
        p.recycle();
        return entity;
    }

    private static CloudArchiveShareVosBean playerCloudFile(JSONObject o) {
        Parcel p = Parcel.obtain();
        p.writeString(o.getString("avatar"));
        p.writeString(o.getString("newCloudArchivePath"));
        p.writeString(o.getString("description"));
        p.writeString(o.getString("nickname"));
        p.writeString(o.getString("title"));
        p.writeInt(o.getIntValue("userId"));
        p.writeInt(o.getIntValue("shareDays"));
        p.writeLong(o.getLongValue("id"));
        p.writeString(o.getString("shareDate"));
        p.writeInt(o.getIntValue("archiveHeat"));
        p.writeInt(o.getIntValue("downloadNum"));
        p.writeString(o.getString("archiveShareScreenshotsUrl"));
        p.setDataPosition(0);
        CloudArchiveShareVosBean bean = CloudArchiveShareVosBean.CREATOR.createFromParcel(p);
        p.recycle();
        return bean;
    }
}
