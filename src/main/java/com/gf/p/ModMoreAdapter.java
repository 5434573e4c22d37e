/*
 * Shows MOD plugins as rows of icon, name and status button, and downloads a plugin apk on a
 * background thread. dowload finds the entry by code, marks it downloading, then streams the file
 * into the cache directory while posting progress to the main thread. Each post changes the entry
 * and calls notifyDataSetChanged, so getView redraws from the entry's status and progress. On
 * success the code is mapped to address and path in SPUtil and the entry becomes status 3; on
 * failure the file is removed and the entry reset.
 */
package com.gf.p;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fennonor.aidl.ModPluginDataEntity;
import com.gf.p.bmJiasu.DpiConvert;
import com.gf.p.utils.AsyncImageLoader;
import com.gf.p.utils.SPUtil;
import com.gf.p.view.IGetMod;
import com.ixnovan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * MOD 插件列表 adapter，行和工具推荐一样：图标、名称、状态按钮。
 * status 0 未下载，1 下载中（显示进度），3 已下载可加载，5 主应用下载中。
 */
public class ModMoreAdapter extends BaseAdapter {
    private List<ModPluginDataEntity> entities;
    private Context context;
    private AsyncImageLoader imageLoader;
    /**
     * Lets download threads hand every entry change and redraw to the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Row position marked by setIndexSelect; -1 matches no row, so no downloaded plugin reads as
     * in use.
     */
    private int indexSelect = -1;
    /**
     * Written on the main thread and read by download threads, hence volatile. It is never reset,
     * so a download started after onDetroy stops at its first chunk.
     */
    private volatile boolean destroyed = false;

    public ModMoreAdapter(List<ModPluginDataEntity> entities, Context context, IGetMod iGetMod) {
        this.entities = entities;
        this.context = context;
        imageLoader = new AsyncImageLoader(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty so the list view shows no rows instead of failing.
        return entities != null ? entities.size() : 0;
    }

    @Override
    public ModPluginDataEntity getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a reused view keeps the previous entry's icon, colours and text, so
        // every field below is set again on each call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_item_plugintool, null);
        }
        ModPluginDataEntity entity = entities.get(position);
        ImageView icon = convertView.findViewById(R.id.plugintool_icon);
        TextView btn = convertView.findViewById(R.id.plugintool_btn);
        ProgressBar progressBar = convertView.findViewById(R.id.plugintool_progressButton_progressBar);
        ((TextView) convertView.findViewById(R.id.plugintool_name)).setText(entity.getName());

        // AsyncImageLoader compares this tag before setting a late bitmap, so a recycled row does
        // not get the image of the entry it showed before.
        icon.setTag(entity.getIcon());
        icon.setImageResource(R.drawable.bm_icon_bg_f4f4f4);
        if (!TextUtils.isEmpty(entity.getIcon())) {
            // A cache hit returns the bitmap at once; a miss returns null and the loader sets the
            // image later. The radius is 5 dp, e.g. 15 px at density 3.
            Bitmap bitmap = imageLoader.loadImage(icon, entity.getIcon(), DpiConvert.dp2px(context, 5));
            if (bitmap != null) icon.setImageBitmap(bitmap);
        }

        progressBar.setVisibility(entity.getStatus() == 1 ? View.VISIBLE : View.GONE);
        // Reset for every row because case 1 clears the background on a view that may be reused.
        btn.setBackgroundResource(R.drawable.btn_bg_blue);
        btn.setTextColor(Color.WHITE);
        switch (entity.getStatus()) {
            case 1:
                progressBar.setProgress(entity.getProgress());
                btn.setBackgroundColor(Color.TRANSPARENT);
                btn.setText(entity.getProgress() + "%");
                break;
            case 3:
                btn.setText(position == indexSelect ? "使用中" : "使用");
                break;
            case 5:
                btn.setText("下载中");
                break;
            // Status 0 and any value not handled above show the download label.
            default:
                btn.setText("下载");
                break;
        }
        return convertView;
    }

    /**
     * 标记当前加载的插件
     */
    public void setIndexSelect(int indexSelect) {
        this.indexSelect = indexSelect;
        // Redraws every row so the row marked before loses its in-use label.
        notifyDataSetChanged();
    }

    public File getDiskCacheDir(String fileName) {
        File dir = context.getExternalCacheDir();
        // Falls back to the internal cache when getExternalCacheDir returns null because external
        // storage is unavailable.
        return new File(dir != null ? dir : context.getCacheDir(), fileName);
    }

    /**
     * 下载插件 apk 并显示进度；完成后按 isAppexist 读取的格式记录：code → url###path，状态 3
     */
    public void dowload(String code, String url) {
        ModPluginDataEntity entity = null;
        // No break, so with duplicate codes the last match is downloaded. A null code makes equals
        // throw.
        for (ModPluginDataEntity e : entities) {
            if (code.equals(e.getCode())) entity = e;
        }
        // An unknown code does nothing and shows the user nothing.
        if (entity == null) return;
        ModPluginDataEntity target = entity;
        // Set before the thread starts so the row shows 0% at once.
        target.setStatus(1);
        target.setProgress(0);
        notifyDataSetChanged();
        // The name depends only on code, so downloading the same plugin again overwrites the
        // earlier file.
        File file = getDiskCacheDir("app_debug_" + code + ".apk");
        new Thread(() -> {
            try {
                URLConnection connection = new URL(url).openConnection();
                // -1 when the server sends no length; progress then stays 0 until the download
                // ends.
                long total = connection.getContentLengthLong();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        if (destroyed) throw new IOException("download stopped");
                        out.write(buffer, 0, len);
                        done += len;
                        // Multiplying before dividing keeps precision in long arithmetic: 4096 of
                        // 8192 bytes gives 4096*100/8192 = 50.
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        handler.post(() -> {
                            target.setProgress(progress);
                            notifyDataSetChanged();
                        });
                    }
                }
                // Written only after both streams are closed, so a stored path points to a file
                // that was fully received; address and path are joined with ###.
                SPUtil.putString(code, url + "###" + file.getAbsolutePath());
                handler.post(() -> {
                    target.setStatus(3);
                    target.setProgress(100);
                    notifyDataSetChanged();
                });
            } catch (Exception e) {
                // Any exception, including a failed connection or the stop flag, removes the
                // partial file, returns the row to status 0 and shows a toast.
                file.delete();
                handler.post(() -> {
                    target.setStatus(0);
                    target.setProgress(0);
                    notifyDataSetChanged();
                    Toast.makeText(context, "下载失败,请重试", Toast.LENGTH_SHORT).show();
                });
            }
        }).start();
    }

    /**
     * 停止正在进行的下载
     */
    public void onDetroy() {
        // Only sets the flag: a download blocked in read stops after that read returns, and its
        // failure toast is still posted.
        destroyed = true;
    }
}
