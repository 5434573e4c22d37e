/*
 * Feeds a list of plugin entries into an AdapterView, one row each with an icon, a name and an
 * action button whose label and look follow the entry's numeric status. getView reuses recycled
 * rows through a ViewHolder kept in the row's tag and rebinds every field from the list. It also
 * loads the icon through a shared AsyncImageLoader and attaches a fresh click listener carrying
 * the entry and its position. Clicking the button on an entry that is not installed and has an
 * http download url builds an &&-joined request string and hands it to the IToolGetMod callback.
 */
package com.gf.p.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.gf.p.bmJiasu.DpiConvert;
import com.gf.p.utils.AsyncImageLoader;
import com.fennonor.aidl.ModPluginDataEntity;
import com.ixnovan.R;

import java.util.List;

public class ToolMoreAdapter extends BaseAdapter {

    /**
     * The caller's list is kept by reference, not copied, so getCount and getView read its current
     * contents. A null list gives a count of 0.
     */
    private List<ModPluginDataEntity> modPluginDataEntityList;
    private Context context;
    private IToolGetMod iGetMod;

    public ToolMoreAdapter(List<ModPluginDataEntity> modPluginDataEntityList, Context context, IToolGetMod iGetMod) {
        this.modPluginDataEntityList = modPluginDataEntityList;
        this.context = context;
        this.iGetMod = iGetMod;
        imageLoader = new AsyncImageLoader(context);
    }

    @Override
    public int getCount() {
        return modPluginDataEntityList != null ? modPluginDataEntityList.size() : 0;
    }

    @Override
    public ModPluginDataEntity getItem(int position) {
        // Unlike getCount, this has no null guard, and an out-of-range position throws from
        // List.get.
        return modPluginDataEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    private AsyncImageLoader imageLoader;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // A null convertView means no recycled row is available. The layout is then inflated once,
        // and its child views are cached in a ViewHolder stored as the row's tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = View.inflate(context, R.layout.adapter_item_plugintool, null);

            viewHolder.plugin_icon = convertView.findViewById(R.id.plugintool_icon);
            viewHolder.plugin_name = convertView.findViewById(R.id.plugintool_name);
            viewHolder.plugin_btn = convertView.findViewById(R.id.plugintool_btn);
            viewHolder.progressBar = convertView.findViewById(R.id.plugintool_progressButton_progressBar);
            viewHolder.plugin_layout = convertView.findViewById(R.id.plugintool_adapter_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        final ModPluginDataEntity mModPluginDataEntity = modPluginDataEntityList.get(position);

        viewHolder.plugin_name.setText(mModPluginDataEntity.getName());

        int status = 0;
        // Any exception from getStatus leaves status at 0, so such an entry is shown as not yet
        // downloaded.
        try {
            status = mModPluginDataEntity.getStatus();
        } catch (Exception e) {
        }

        // Every case resets progress bar visibility, button background, text and color, because a
        // recycled row still carries the previous entry's look. A status outside 0 to 5 matches no
        // case and leaves that old look in place.
        switch (status) {
            case 0:
                //未下载
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.plugin_btn.setBackgroundResource(R.drawable.btn_bg_blue);
                viewHolder.plugin_btn.setText("下载");
                viewHolder.plugin_btn.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 1:

                //下载进度
                viewHolder.progressBar.setVisibility((View.VISIBLE));
                // The button turns transparent and shows the percent over the now visible progress
                // bar. For example, progress 42 gives the label 42%.
                viewHolder.progressBar.setProgress(mModPluginDataEntity.getProgress());
                viewHolder.progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.bm_shape_progress_drawable));

                viewHolder.plugin_btn.setBackgroundColor(Color.parseColor("#00000000"));
                viewHolder.plugin_btn.setText(mModPluginDataEntity.getProgress() + "%");
                viewHolder.plugin_btn.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 2:
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.plugin_btn.setBackgroundResource(R.drawable.btn_bg_blue);
                viewHolder.plugin_btn.setText("安装");
                viewHolder.plugin_btn.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 3:
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.plugin_btn.setBackgroundResource(R.drawable.btn_bg_blue);
                viewHolder.plugin_btn.setText("继续");
                viewHolder.plugin_btn.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 4:
                //完成
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.plugin_btn.setBackgroundResource(R.drawable.btn_bg_blue);
                viewHolder.plugin_btn.setText("已安装");
                viewHolder.plugin_btn.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 5:
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.plugin_btn.setBackgroundResource(R.drawable.btn_bg_blue);
                viewHolder.plugin_btn.setText("下载中");
                viewHolder.plugin_btn.setTextColor(Color.parseColor("#ffffff"));
                break;
        }

        showCircle(context, viewHolder.plugin_icon, mModPluginDataEntity.getIcon(), R.drawable.bm_icon_bg_f4f4f4);


        // The position tag is written together with a new listener holding the same position, and
        // onClick compares the two before acting.
        viewHolder.plugin_btn.setTag(position);

        viewHolder.plugin_btn.setOnClickListener(new MyOnclickListener(mModPluginDataEntity, position));


        System.out.println("运行到^^^^:" + mModPluginDataEntity.getName());

        return convertView;
    }


    static class ViewHolder {
        ImageView plugin_icon;
        TextView plugin_name;
        TextView plugin_btn;
        ProgressBar progressBar;
        RelativeLayout plugin_layout;
    }

    /**
     * 设置圆角图片
     * @param context 上下文
     * @param iv image
     * @param url 网址
     */
    private void showCircle(Context context, ImageView iv, String url, int defalt) {
        // The url goes into the tag and the placeholder is shown first, so a recycled row never
        // keeps the previous entry's image. When loadImage returns null, the placeholder stays.
        iv.setTag(url);
        iv.setImageResource(defalt);
        if (!TextUtils.isEmpty(url)) {
            // 根据圆角弧度裁剪图片, 根据网址拿到缓存的bitmap对象
            Bitmap bitmap = imageLoader.loadImage(iv, url, DpiConvert.dp2px(context, 5));
            if (bitmap != null) {
                // 设置bitmap对象给imageView
                iv.setImageBitmap(bitmap);
            }
        }
    }

    private class MyOnclickListener implements View.OnClickListener {

        public ModPluginDataEntity entity;
        public int position;

        public MyOnclickListener(ModPluginDataEntity mModPluginDataEntity, int position) {
            this.entity = mModPluginDataEntity;
            this.position = position;

        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.plugintool_btn) {
                // Stops when the tag is missing or differs from the position this listener was
                // built with. The tag is always an Integer here, so toString parses back to it.
                if ((v.getTag() == null) || (Integer.valueOf(v.getTag().toString()) != position)) {
                    return;
                }
                //点击后如果是下载完成 状态就不需要在往下走了
                if (entity.getStatus() == 4) {
                    return;
                }
                // Only urls that are non-empty and contain http go on. Otherwise the click does
                // nothing and shows no message.
                if (!TextUtils.isEmpty(entity.getDownloadUrl()) && entity.getDownloadUrl().contains("http")) {
                    if (iGetMod != null) {
                        // Fields are joined by &&, e.g.
                        // toolDownload&&12&&Name&&iconUrl&&downloadUrl&&remark&&pkg. A null field
                        // is appended as the text null by string concatenation.
                        StringBuffer mDownloadText = new StringBuffer();
                        mDownloadText.append("toolDownload&&");
                        mDownloadText.append(entity.getAppId() + "&&");
                        mDownloadText.append(entity.getName() + "&&");
                        mDownloadText.append(entity.getIcon() + "&&");
                        mDownloadText.append(entity.getDownloadUrl() + "&&");
                        mDownloadText.append(entity.getRemark() + "&&");
                        mDownloadText.append(entity.getPackageName()); // 包名
                        // The toast is shown before the request is handed over, so it appears
                        // whatever the callback then does.
                        Toast.makeText(context, "已经添加至下载管理器中下载", Toast.LENGTH_SHORT).show();
                        //交给下载器下载
                        iGetMod.netNoToolOpenhttDownload(mDownloadText.toString());
                    } else {
                        Toast.makeText(context, "异常错误", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
