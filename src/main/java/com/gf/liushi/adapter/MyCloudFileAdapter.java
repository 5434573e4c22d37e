/*
 * Fills a list of cloud-save entries whose rows behave in one of three modes chosen by setType. In
 * normal mode a download button opens a confirmation dialog, and confirming asks ICloudMod to
 * download that entry by id. Selection mode uses checkboxes, with picks recorded in selectArray by
 * row position; getSelectIds reads those picks once and then clears them. Cover mode marks the
 * single row at selectIndex, and getCoveredItem returns it. A row whose archive URL equals
 * rencentFile shows a recent-download badge in every mode, and changing the mode resets all
 * selection state.
 */
package com.gf.liushi.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gf.liushi.utils.DialogUtils;
import com.gf.liushi.view.CloudrchiveLayoutA;
import com.gf.liushi.view.CommonDialogLayout;
import com.gf.liushi.view.EnFloatingView;
import com.gf.liushi.view.ICloudMod;
import com.gf.p.bean.MyCloudFileEntity;
import com.ixnovan.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyCloudFileAdapter extends BaseAdapter {

    private List<MyCloudFileEntity> data;
    private LayoutInflater inflater;
    /**
     * These mode values are compared against type throughout; any value other than 2 or 3 is
     * treated as normal mode.
     */
    public static int TYPE_NOMAL = 1;
    public static int TYPE_SELECTION = 2;
    public static int TYPE_COVER = 3;
    private int type = TYPE_NOMAL;
    private CloudrchiveLayoutA cloudrchiveLayoutA;
    /**
     * Only used in cover mode. setType resets it to 0, so the first row starts out marked.
     */
    private int selectIndex = 0;
    private ICloudMod iCloudMod;

    /**
     * Set by setlectAll and cleared when a row is unchecked. It decides whether the next
     * setlectAll call selects all rows or deselects them.
     */
    private boolean isSelectAll = false;//设置全选
    private CommonDialogLayout dialogLayout;
    /**
     * Keyed by row position, not entity id. Each value is the entity that sat at that position
     * when it was selected.
     */
    private Map<Integer, MyCloudFileEntity> selectArray = new HashMap<>();
    /**
     * Compared with each entity's cloud archive URL to decide which row shows the recent badge.
     */
    private String rencentFile;

    public void setiCloudMod(ICloudMod iCloudMod) {
        this.iCloudMod = iCloudMod;
    }

    public void setDialogLayout(CommonDialogLayout dialogLayout) {
        this.dialogLayout = dialogLayout;
    }

    /**
     * Without a dialogLayout, here or through setDialogLayout, download clicks return without
     * doing anything.
     */
    public MyCloudFileAdapter(CloudrchiveLayoutA cloudrchiveLayoutA, CommonDialogLayout dialogLayout) {
        this.cloudrchiveLayoutA = cloudrchiveLayoutA;
        this.dialogLayout = dialogLayout;
        inflater = LayoutInflater.from(cloudrchiveLayoutA.getContext());
    }

    public List<MyCloudFileEntity> getData() {
        return data;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the list after replacing the
     * data.
     */
    public void setData(List<MyCloudFileEntity> data) {
        this.data = data;
    }

    public void setRencentFile(String rencentFile) {
        this.rencentFile = rencentFile;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With null data the list shows no rows, so getView is only called while data is set.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        MyCloudFileEntity cloudFileEntity = data.get(position);
        // Views are inflated once and their children cached in a ViewHolder tag. Every field below
        // is therefore rebound on each call, because a recycled row may still hold another
        // position's state.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_my_cloud_file, null);
            viewHolder.cb_select_file = convertView.findViewById(R.id.cb_select_file);
            viewHolder.iv_cover_selection = convertView.findViewById(R.id.iv_cover_selection);
            viewHolder.tv_release_time = convertView.findViewById(R.id.tv_release_time);
            viewHolder.tv_file_down = convertView.findViewById(R.id.tv_file_down);
            viewHolder.tv_file_name = convertView.findViewById(R.id.tv_file_name);
            viewHolder.liner_edit_name = convertView.findViewById(R.id.liner_edit_name);
            viewHolder.et_app_name = convertView.findViewById(R.id.et_app_name);
            viewHolder.tv_confirm = convertView.findViewById(R.id.tv_confirm);
            viewHolder.tv_cancel = convertView.findViewById(R.id.tv_cancel);
            viewHolder.rl_cloud_file = convertView.findViewById(R.id.rl_cloud_file);
            viewHolder.tv_recent_down = convertView.findViewById(R.id.tv_recent_down);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Any exception from setting the checkbox drawable is swallowed, leaving the default
        // drawable.
        try {
            viewHolder.cb_select_file.setButtonDrawable(R.drawable.button_checkbox_style);
        } catch (Exception e) {
        }
        // The checkbox ignores direct taps; it is toggled only by the row click listener further
        // down.
        viewHolder.cb_select_file.setClickable(false);
        viewHolder.iv_cover_selection.setBackgroundResource(R.drawable.icon_cloud_file_selected);
        viewHolder.tv_file_down.setBackgroundResource(R.drawable.bm_selector_button_newblue);
        viewHolder.tv_file_name.setText(cloudFileEntity.getArchiveName());
        viewHolder.tv_release_time.setText(cloudFileEntity.getUploadDate());
        viewHolder.tv_recent_down.setBackgroundResource(R.drawable.shape_downed);
        setRencentShow(viewHolder.tv_recent_down, cloudFileEntity.getCloudArchiveUrl());
        viewHolder.tv_file_down.setOnClickListener(v -> {

            // Clicks less than 500 ms after the last accepted one are ignored. clickTime is
            // updated only after the dialog and permission checks pass. For example, with
            // clickTime at 1000, a click at 1300 is ignored and one at 1600 opens the dialog.
            if (System.currentTimeMillis() - clickTime > 500) {

                if (dialogLayout == null) {
                    return;
                }

                // Without background-start permission, a permission view is shown instead, and
                // clickTime stays unchanged.
                if (!EnFloatingView.canBackgroundStart) {
                    DialogUtils.showBackPermissionView(dialogLayout, cloudrchiveLayoutA, cloudrchiveLayoutA.getContext());
                    return;
                }

                clickTime = System.currentTimeMillis();
                dialogLayout.setTitle("存档下载提醒");
                dialogLayout.setCancel("取消");
                dialogLayout.setContent("下载云存档需退出游戏，且将会覆盖本地存档，" +
                        "重新启动游戏即可看到最新存档信息，" +
                        "是否确认退出游戏并同步下载？");
                dialogLayout.setHintText("为避免本地存档被覆盖，建议先上传本地存档至云端保存。");
                dialogLayout.setConfire("退出游戏并下载");
                // Index 2 (confirm) requests the download by id and then restores the list view.
                // Index 1 restores it without downloading, and other indices do nothing here.
                dialogLayout.setListener((view, index) -> {
                    if (index == 2) {
                        if (iCloudMod != null) {
                            iCloudMod.downMyCloudFile(cloudFileEntity.getId());
                        }
                        cloudrchiveLayoutA.setViewVisible();
                    } else if (index == 1) {
                        cloudrchiveLayoutA.setViewVisible();
                    }
                });

                // The dialog replaces the list; both listener branches above call setViewVisible
                // to bring the list back.
                dialogLayout.setVisibility(View.VISIBLE);
                cloudrchiveLayoutA.setVisibility(View.GONE);
            }

        });

        if (type == TYPE_SELECTION) {

            viewHolder.tv_file_down.setVisibility(View.GONE);
            viewHolder.cb_select_file.setVisibility(View.VISIBLE);
            viewHolder.iv_cover_selection.setVisibility(View.GONE);
            viewHolder.liner_edit_name.setVisibility(View.GONE);
            viewHolder.tv_file_name.setVisibility(View.VISIBLE);
            setRencentShow(viewHolder.tv_recent_down, cloudFileEntity.getCloudArchiveUrl());
            // The checked state comes from selectArray, because a recycled checkbox may still show
            // another row's state.
            if (selectArray.containsKey(position)) {//当前position是否被选中
                viewHolder.cb_select_file.setChecked(true);
            } else {
                viewHolder.cb_select_file.setChecked(false);
            }

        } else if (type == TYPE_COVER) {
            viewHolder.tv_file_down.setVisibility(View.GONE);
            viewHolder.cb_select_file.setVisibility(View.GONE);
            viewHolder.liner_edit_name.setVisibility(View.GONE);
            viewHolder.tv_file_name.setVisibility(View.VISIBLE);
            setRencentShow(viewHolder.tv_recent_down, cloudFileEntity.getCloudArchiveUrl());
            // Only the row at selectIndex shows the cover marker; every other row hides it.
            if (position == selectIndex) {
                viewHolder.iv_cover_selection.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_cover_selection.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tv_file_down.setVisibility(View.VISIBLE);
            viewHolder.cb_select_file.setVisibility(View.GONE);
            viewHolder.iv_cover_selection.setVisibility(View.GONE);
            viewHolder.liner_edit_name.setVisibility(View.GONE);
            viewHolder.tv_file_name.setVisibility(View.VISIBLE);
            setRencentShow(viewHolder.tv_recent_down, cloudFileEntity.getCloudArchiveUrl());
        }
        ViewHolder finalViewHolder = viewHolder;
        viewHolder.rl_cloud_file.setOnClickListener(v -> {
            if (type == TYPE_SELECTION) {
                // Unchecking clears isSelectAll, so the next setlectAll call selects everything
                // again. Checking never sets the flag, even when it completes the selection.
                if (finalViewHolder.cb_select_file.isChecked()) {
                    finalViewHolder.cb_select_file.setChecked(false);
                    isSelectAll = false;
                    selectArray.remove(position);
                } else {
                    finalViewHolder.cb_select_file.setChecked(true);
                    selectArray.put(position, cloudFileEntity);
                }
            } else if (type == TYPE_COVER) {
                setSelectIndex(position);
            } else {
                finalViewHolder.liner_edit_name.setVisibility(View.GONE);
                finalViewHolder.tv_file_name.setVisibility(View.VISIBLE);
                finalViewHolder.tv_file_down.setVisibility(View.VISIBLE);
                setRencentShow(finalViewHolder.tv_recent_down, cloudFileEntity.getCloudArchiveUrl());
            }
        });

        return convertView;
    }

    /**
     * Shared by every row, so the 500 ms window applies across the whole list rather than per
     * item.
     */
    private long clickTime;

    /**
     * Returns null outside cover mode, or when selectIndex is past the end of the data.
     */
    public MyCloudFileEntity getCoveredItem() {
        if (type == TYPE_COVER && getData().size() > selectIndex) {
            return getData().get(selectIndex);
        }
        return null;
    }

    /**
     * Does not refresh the list, so checkboxes already drawn keep showing as checked until the
     * next redraw.
     */
    public void cleanSelectItem() {
        isSelectAll = false;
        if (selectArray != null) {
            selectArray.clear();
        }
    }

    class ViewHolder {
        CheckBox cb_select_file;
        ImageView iv_cover_selection;
        TextView tv_release_time;
        TextView tv_file_down;
        TextView tv_file_name;
        RelativeLayout liner_edit_name;
        EditText et_app_name;
        TextView tv_confirm;
        TextView tv_cancel;
        RelativeLayout rl_cloud_file;
        TextView tv_recent_down;
    }

    public int getType() {
        return type;
    }

    /**
     * Switching modes drops the cover index, the select-all flag and all picks, then redraws every
     * row.
     */
    public void setType(int type) {
        this.type = type;
        selectIndex = 0;
        isSelectAll = false;
        selectArray.clear();
        notifyDataSetChanged();
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    private void setRencentShow(View view, String url) {
        if (isShowRecentFlag(url)) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private boolean isShowRecentFlag(String url) {
        // An empty or null rencentFile flags no row.
        return !TextUtils.isEmpty(rencentFile) && TextUtils.equals(url, rencentFile);
    }


    //获取选中的文件id
    public String getSelectIds() {
        // Returns an empty string when nothing is selected. Otherwise the ids follow the HashMap's
        // key iteration, which is not guaranteed to match row order. For example, picks at
        // positions 0 and 2 with ids 7 and 9 give "7,9" or "9,7".
        StringBuffer buffer = new StringBuffer();

        if (selectArray == null || selectArray.size() == 0) {
            return buffer.toString();
        }

        Set<Integer> integers = selectArray.keySet();
        for (int index : integers) {
            MyCloudFileEntity cloudFileEntity = selectArray.get(index);
            if (cloudFileEntity == null) continue;
            if (TextUtils.isEmpty(buffer)) {
                buffer.append(cloudFileEntity.getId());
            } else {
                buffer.append(",").append(cloudFileEntity.getId());
            }
        }
        // Reading the ids consumes the selection, but isSelectAll keeps its value and the list is
        // not redrawn.
        selectArray.clear();
        return buffer.toString();
    }


    //设置全选
    public void setlectAll() {
        // Toggles between adding every row and removing every row, choosing by isSelectAll rather
        // than by the map's contents. For example, with three rows picked one by one, the flag is
        // still false, so this call adds nothing, sets the flag to true and skips the redraw. The
        // list is redrawn only when the map actually changed.
        boolean isNeedRefresh = false;
        if (isSelectAll) {
            isSelectAll = false;

            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    if (selectArray.containsKey(i)) {//当前position是否被选中
                        selectArray.remove(i);
                        isNeedRefresh = true;
                    }
                }
            }
        } else {
            isSelectAll = true;

            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    if (!selectArray.containsKey(i)) {//当前position是否被选中
                        selectArray.put(i, data.get(i));
                        isNeedRefresh = true;
                    }
                }
            }
        }

        if (isNeedRefresh) {
            notifyDataSetChanged();
        }

    }

}
