/*
 * Renders a user's own cloud saves in a list under one of three modes held in `type`. In normal
 * mode each row shows a download button that opens a confirmation dialog. In selection mode a row
 * tap toggles a checkbox, recorded by position in `selectArray`. In cover mode the single row at
 * `selectIndex` shows a marker. `setType` switches modes and resets all selection state, and
 * callers then read the outcome through `getCoveredItem` or `getSelectIds`. The download dialog
 * hides the archive layout while shown, and either dialog button restores it through
 * `setViewVisible`.
 */
package com.gf.p.adapter;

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

import com.gf.p.bean.MyCloudFileEntity;
import com.gf.p.view.CloudrchiveLayoutA;
import com.gf.p.view.CommonDialogLayout;
import com.gf.p.view.ICloudMod;
import com.ixnovan.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 我的云存档adapter
 */
public class MyCloudFileAdapter extends BaseAdapter {

    /**
     * May be null, in which case `getCount` reports 0, so `getView` can assume a non-null list.
     */
    private List<MyCloudFileEntity> data;

    private LayoutInflater inflater;
    /**
     * Mode values compared against `type`; any value other than SELECTION or COVER is drawn as
     * normal mode.
     */
    public static int TYPE_NOMAL = 1;
    public static int TYPE_SELECTION = 2;
    public static int TYPE_COVER = 3;
    private int type = TYPE_NOMAL;

    private CommonDialogLayout dialogLayout;
    private ICloudMod iCloudMod;

    private CloudrchiveLayoutA cloudrchiveLayoutA;

    /**
     * Row marked in cover mode; `setType` resets it to 0, so entering cover mode preselects the
     * first row.
     */
    private int selectIndex = 0;
    /**
     * Set and cleared by `setlectAll`, and also cleared when a single row is unchecked by a tap.
     */
    private boolean isSelectAll = false;
    /**
     * Keyed by list position, not entry id. Keys are left as they are when `setData` replaces the
     * list; only `setType`, `cleanSelectItem` and `getSelectIds` clear them.
     */
    private Map<Integer, MyCloudFileEntity> selectArray = new HashMap<>();

    /**
     * Compared by exact string match with each entry's cloud archive url to show the
     * recent-download badge.
     */
    private String rencentFile;
    /**
     * Time of the last accepted download tap, shared by every row for a 500 ms debounce.
     */
    private long clickTime;

    public MyCloudFileAdapter(CloudrchiveLayoutA cloudrchiveLayoutA, CommonDialogLayout dialogLayout) {
        this.cloudrchiveLayoutA = cloudrchiveLayoutA;
        this.dialogLayout = dialogLayout;
        inflater = LayoutInflater.from(cloudrchiveLayoutA.getContext());
    }

    public void setiCloudMod(ICloudMod iCloudMod) {
        this.iCloudMod = iCloudMod;
    }

    /**
     * Until a dialog is set here or in the constructor, taps on the download button do nothing.
     */
    public void setDialogLayout(CommonDialogLayout dialogLayout) {
        this.dialogLayout = dialogLayout;
    }

    public List<MyCloudFileEntity> getData() {
        return data;
    }

    /**
     * Does not refresh the list; callers must call `notifyDataSetChanged` afterwards.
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
        final ViewHolder viewHolder;
        // No null check, because the list only asks for rows when `getCount` is positive, which
        // requires non-null data.
        final MyCloudFileEntity cloudFileEntity = data.get(position);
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
            // The holder is kept on the row so a recycled row skips the `findViewById` lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // If setting the drawable throws, the checkbox simply keeps its default look.
        try {
            viewHolder.cb_select_file.setButtonDrawable(R.drawable.bm_button_checkbox_style);
        } catch (Exception ignored) {

        }

        // The checkbox does not take taps itself, so taps reach the row listener, which owns the
        // checked state and `selectArray`.
        viewHolder.cb_select_file.setClickable(false);
        viewHolder.iv_cover_selection.setBackgroundResource(R.drawable.icon_cloud_file_selected);
        viewHolder.tv_file_down.setBackgroundResource(R.drawable.bm_selector_button_newblue);
        viewHolder.tv_file_name.setText(cloudFileEntity.getArchiveName());
        viewHolder.tv_release_time.setText(cloudFileEntity.getUploadDate());

        viewHolder.tv_recent_down.setBackgroundResource(R.drawable.shape_downed);
        setRencentShow(viewHolder.tv_recent_down, cloudFileEntity.getCloudArchiveUrl());
        // Set again on every bind so the lambda captures this row's entry. Example: a tap accepted
        // at t=1000 ms blocks one at 1400 but not one at 1501. `clickTime` only moves when a
        // dialog exists.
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
                // RIGHT_VIEW (confirm) downloads by the entry's id when `iCloudMod` is set. Both
                // RIGHT_VIEW and LEFT_VIEW restore the archive layout, and any other value changes
                // nothing.
                dialogLayout.setListener((dialog, type) -> {
                    if (type == CommonDialogLayout.RIGHT_VIEW) {
                        if (iCloudMod != null) {
                            iCloudMod.downMyCloudFile(cloudFileEntity.getId());
                        }
                        cloudrchiveLayoutA.setViewVisible();
                    } else if (type == CommonDialogLayout.LEFT_VIEW) {
                        cloudrchiveLayoutA.setViewVisible();
                    }
                });
                dialogLayout.setVisibility(View.VISIBLE);
                cloudrchiveLayoutA.setVisibility(View.GONE);
            }
        });
        // Each branch sets every mode-dependent view explicitly, because a recycled row may have
        // been drawn in a different mode.
        if (type == TYPE_SELECTION) {
            viewHolder.tv_file_down.setVisibility(View.GONE);
            viewHolder.cb_select_file.setVisibility(View.VISIBLE);
            viewHolder.iv_cover_selection.setVisibility(View.GONE);
            viewHolder.liner_edit_name.setVisibility(View.GONE);
            viewHolder.tv_file_name.setVisibility(View.VISIBLE);
            setRencentShow(viewHolder.tv_recent_down, cloudFileEntity.getCloudArchiveUrl());
            // The checked state is rebuilt from `selectArray`, since a recycled checkbox keeps
            // whatever state it had before.
            if (selectArray.containsKey(position)) {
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
            // Only the row whose position equals `selectIndex` shows the marker; every other row
            // hides it.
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

        // In selection mode the checkbox and `selectArray` are updated directly with no refresh.
        // In cover mode `setSelectIndex` redraws the list to move the marker. In normal mode the
        // name view and download button are shown and the edit field is hidden.
        viewHolder.rl_cloud_file.setOnClickListener(v -> {
            if (type == TYPE_SELECTION) {
                if (viewHolder.cb_select_file.isChecked()) {
                    viewHolder.cb_select_file.setChecked(false);
                    isSelectAll = false;
                    selectArray.remove(position);
                } else {
                    viewHolder.cb_select_file.setChecked(true);
                    selectArray.put(position, cloudFileEntity);
                }
            } else if (type == TYPE_COVER) {
                setSelectIndex(position);
            } else {
                viewHolder.liner_edit_name.setVisibility(View.GONE);
                viewHolder.tv_file_name.setVisibility(View.VISIBLE);
                viewHolder.tv_file_down.setVisibility(View.VISIBLE);
                setRencentShow(viewHolder.tv_recent_down, cloudFileEntity.getCloudArchiveUrl());
            }

        });
        return convertView;
    }

    /**
     * Returns null outside cover mode or when `selectIndex` is beyond the list. In cover mode
     * `getData()` must be non-null here.
     */
    public MyCloudFileEntity getCoveredItem() {
        if (type == TYPE_COVER && getData().size() > selectIndex) {
            return getData().get(selectIndex);
        }
        return null;
    }

    /**
     * Does not refresh; checkboxes reflect the cleared set on the next bind.
     */
    public void cleanSelectItem() {
        isSelectAll = false;
        if (selectArray != null) {
            selectArray.clear();
        }
    }

    /**
     * Caches the row's child views. `et_app_name`, `tv_confirm` and `tv_cancel` are looked up in
     * `getView`.
     */
    class ViewHolder {
        CheckBox cb_select_file;

        //覆盖显示选中标签
        ImageView iv_cover_selection;
        RelativeLayout liner_edit_name;
        TextView tv_file_name;
        TextView tv_release_time;
        TextView tv_file_down;
        TextView tv_recent_down;
        EditText et_app_name;
        TextView tv_confirm;
        TextView tv_cancel;

        RelativeLayout rl_cloud_file;
    }

    public int getType() {
        return type;
    }

    /**
     * Switching mode drops any selection and marker state, then redraws every row.
     */
    public void setType(int type) {
        this.type = type;
        selectIndex = 0;
        isSelectAll = false;
        selectArray.clear();
        notifyDataSetChanged();
    }

    /**
     * Redraws so the marker moves from the old row to the new one.
     */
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

    /**
     * A null or empty recent file never matches. A null url cannot match a non-empty recent file
     * either.
     */
    private boolean isShowRecentFlag(String url) {
        return !TextUtils.isEmpty(rencentFile) && TextUtils.equals(url, rencentFile);
    }


    /**
     * Joins the ids of selected entries with commas, skipping null entries, in `HashMap` key
     * order. Example: positions 0 and 2 holding ids 7 and 9 give "7,9" or "9,7". An empty
     * selection returns "". The selection is cleared afterwards, but `isSelectAll` is left
     * unchanged and the list is not refreshed.
     */
    public String getSelectIds() {
        StringBuffer buffer = new StringBuffer();
        if (selectArray == null || selectArray.size() == 0) {
            return buffer.toString();
        }
        Set<Integer> keys = selectArray.keySet();
        for (int key : keys) {
            MyCloudFileEntity cloudFileEntity = selectArray.get(key);
            if (cloudFileEntity == null) {
                continue;
            }
            if (TextUtils.isEmpty(buffer)) {
                buffer.append(cloudFileEntity.getId());
            } else {
                buffer.append(",");
                buffer.append(cloudFileEntity.getId());
            }
        }
        selectArray.clear();
        return buffer.toString();
    }

    /**
     * Toggles on `isSelectAll`, not on the actual set. Example: with 3 rows and only row 0
     * selected, the first call adds rows 1 and 2. The list redraws only if some position was added
     * or removed.
     */
    public void setlectAll() {
        boolean isNeedRefresh = false;
        if (isSelectAll) {
            isSelectAll = false;
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    if (selectArray.containsKey(i)) {
                        selectArray.remove(i);
                        isNeedRefresh = true;
                    }
                }
            }
        } else {
            isSelectAll = true;
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    if (!selectArray.containsKey(i)) {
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
