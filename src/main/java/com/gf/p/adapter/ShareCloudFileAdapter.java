/*
 * Renders cloud saves shared by other players. Each row shows a title, an asynchronously loaded
 * avatar, nickname, share date, description, a heat badge and a recent-download badge. The
 * download button opens the same confirmation dialog as the user's own saves. Confirming reports
 * the action and then downloads the shared save by this app's package name and the entry's id.
 * `setDialogLayout` must be called before download taps have any effect, because the constructor
 * leaves the dialog null.
 */
package com.gf.p.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gf.p.bean.CloudArchiveShareVosBean;
import com.gf.p.bmJiasu.DpiConvert;
import com.gf.p.utils.AsyncImageLoader;
import com.gf.p.view.CloudrchiveLayoutA;
import com.gf.p.view.CommonDialogLayout;
import com.gf.p.view.ICloudMod;
import com.imuxuan.floatingview.utils.SystemUtils;
import com.ixnovan.R;

import java.util.List;

/**
 * 分享云存档适配器adapter
 */
public class ShareCloudFileAdapter extends BaseAdapter {

    /**
     * May be null; `getCount` then returns 0, so `getView` is only reached with non-null data.
     */
    private List<CloudArchiveShareVosBean> data;

    private LayoutInflater inflater;

    private CommonDialogLayout dialogLayout;
    private ICloudMod iCloudMod;

    private CloudrchiveLayoutA cloudrchiveLayoutA;

    /**
     * Built once from the archive layout's context and shared by every row's avatar load.
     */
    private AsyncImageLoader imageLoader;
    private Context context;


    /**
     * Matched against each entry's new cloud archive path, not a url field.
     */
    private String rencentFile;
    /**
     * Time of the last accepted download tap in this adapter; taps within 500 ms of it are
     * ignored.
     */
    private long clickTime;

    public ShareCloudFileAdapter(CloudrchiveLayoutA cloudrchiveLayoutA) {
        this.context = cloudrchiveLayoutA.getContext();
        this.cloudrchiveLayoutA = cloudrchiveLayoutA;
        imageLoader = new AsyncImageLoader(context);
        inflater = LayoutInflater.from(context);
    }

    public List<CloudArchiveShareVosBean> getData() {
        return data;
    }

    public void setData(List<CloudArchiveShareVosBean> data) {
        // No refresh here; callers must call `notifyDataSetChanged` afterwards.
        this.data = data;
    }

    public void setiCloudMod(ICloudMod iCloudMod) {
        this.iCloudMod = iCloudMod;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        final CloudArchiveShareVosBean bean = data.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_cloud_file, null);
            viewHolder.tv_file_name = convertView.findViewById(R.id.tv_file_name);
            viewHolder.iv_account_head = convertView.findViewById(R.id.iv_account_head);
            viewHolder.tv_account_name = convertView.findViewById(R.id.tv_account_name);
            viewHolder.tv_release_time = convertView.findViewById(R.id.tv_release_time);
            viewHolder.tv_file_content = convertView.findViewById(R.id.tv_file_content);
            viewHolder.tv_file_down = convertView.findViewById(R.id.tv_file_down);
            viewHolder.tv_recent_down = convertView.findViewById(R.id.tv_recent_down);
            viewHolder.tv_cloud_file_hot = convertView.findViewById(R.id.tv_cloud_file_hot);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //设置下载框的参数
        convertView.setBackgroundResource(R.drawable.bm_archive_bg_white);
        viewHolder.tv_file_name.setText(bean.getTitle());
        // A recycled row drops the previous entry's avatar; a background load lands only while the
        // tag is still this entry's url.
        viewHolder.iv_account_head.setTag(bean.getAvatar());
        viewHolder.iv_account_head.setImageDrawable(null);
        if (!TextUtils.isEmpty(bean.getAvatar())) {
            // A bitmap returned directly is shown at once. A null return leaves the avatar
            // cleared, with a radius argument of 0.
            Bitmap bitmap = imageLoader.loadImage(viewHolder.iv_account_head, bean.getAvatar(), 0);
            if (bitmap != null) {
                viewHolder.iv_account_head.setImageBitmap(bitmap);
            }
        }
        viewHolder.tv_account_name.setText(bean.getNickname());
        viewHolder.tv_release_time.setText(bean.getShareDate());
        viewHolder.tv_file_content.setText(bean.getDescription());

        viewHolder.tv_file_down.setBackgroundResource(R.drawable.bm_selector_button_newblue);
        viewHolder.tv_recent_down.setBackgroundResource(R.drawable.shape_downed);
        // An empty or null recent file never matches.
        if (!TextUtils.isEmpty(rencentFile) && TextUtils.equals(rencentFile, bean.getNewCloudArchivePath())) {
            viewHolder.tv_recent_down.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_recent_down.setVisibility(View.GONE);
        }
        // The badge shows only for positive heat, as the number followed by the Celsius sign, e.g.
        // heat 36 gives "36℃". The icon sits on the left with 2 dp padding.
        if(bean.getArchiveHeat() > 0){
            viewHolder.tv_cloud_file_hot.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_file_temperature,0,0,0);
            viewHolder.tv_cloud_file_hot.setCompoundDrawablePadding(SystemUtils.dp2px(context,2));
            viewHolder.tv_cloud_file_hot.setText(bean.getArchiveHeat()+"\u2103");
            viewHolder.tv_cloud_file_hot.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tv_cloud_file_hot.setVisibility(View.GONE);
        }
        // Rebound on each bind so the lambda captures this row's bean. The debounce and
        // null-dialog checks match the user's own save list.
        viewHolder.tv_file_down.setOnClickListener(v -> {
            if (System.currentTimeMillis() - clickTime > 500) {
                if (dialogLayout == null) {
                    return;
                }
                clickTime = System.currentTimeMillis();
                dialogLayout.setTitle("存档下载提醒");
                dialogLayout.setCancel("取消");

                dialogLayout.setContent("下载云存档需退出游戏，且将会覆盖本地存档，重新启动游戏即可看到最新存档信息，是否确认退出游戏并同步下载？");
                dialogLayout.setHintText("为避免本地存档被覆盖，建议先上传本地存档至云端保存。");
                dialogLayout.setConfire("退出游戏并下载");
                // On confirm, `cloudReport` runs before the download request, and both are skipped
                // if `iCloudMod` is unset. Cancel only restores the archive layout.
                dialogLayout.setListener((dialog, type) -> {
                    if (type == CommonDialogLayout.RIGHT_VIEW) {
                        if (iCloudMod != null) {
                            iCloudMod.cloudReport();
                            iCloudMod.downPlayerCloudFile(context.getPackageName(), bean.getId());
                        }
                        cloudrchiveLayoutA.setViewVisible();
                    } else if (type == CommonDialogLayout.LEFT_VIEW) {
                        cloudrchiveLayoutA.setViewVisible();
                    }
                });
                // The archive layout stays hidden until a dialog button calls `setViewVisible`.
                dialogLayout.setVisibility(View.VISIBLE);
                cloudrchiveLayoutA.setVisibility(View.GONE);
            }
        });
        return convertView;
    }

    public void setDialogLayout(CommonDialogLayout dialogLayout) {
        this.dialogLayout = dialogLayout;
    }

    /**
     * Redraws so the recent badge moves to the matching row.
     */
    public void setRencentFile(String rencentFile) {
        this.rencentFile = rencentFile;
        notifyDataSetChanged();
    }

    /**
     * Tags the view with the url first so the loader can match it, and shows the default resource
     * until a bitmap with a 5 dp radius is available.
     */
    private void showCircle(Context context, ImageView iv, String url, int id) {
        iv.setTag(url);
        iv.setImageResource(id);//首先显示默认图片
        if (!TextUtils.isEmpty(url)) {
            Bitmap bitmap = imageLoader.loadImage(iv, url, DpiConvert.dp2px(context, 5));
            if (bitmap != null) {
                iv.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Caches the row's child views so recycled rows skip the `findViewById` lookups.
     */
    class ViewHolder {
        TextView tv_file_name;
        ImageView iv_account_head;
        TextView tv_account_name;
        TextView tv_release_time, tv_file_content;
        TextView tv_file_down;
        TextView tv_recent_down;
        TextView tv_cloud_file_hot;
    }
}
