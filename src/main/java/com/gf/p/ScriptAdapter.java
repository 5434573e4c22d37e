/*
 * Binds a list of recorded scripts to rows that either play a script (once or in a loop) and
 * rename it, or, in manager mode, show a checkbox for bulk selection. The host passes in the
 * shared script list, the floating panel and the views to toggle; the adapter mutates that list in
 * place when a rename reloads it. Selection lives in checkedList, which selectAll and unSelectAll
 * reset wholesale and each row's checkbox toggles per item. Every data refresh goes through the
 * overridden notifyDataSetChanged, which also swaps between the list and an empty-state label.
 */
package com.gf.p;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gf.p.utils.AsyncImageLoader;
import com.gf.p.view.EnFloatingView;
import com.gf.p.view.UpdateDialog;
import com.ixnovan.R;
import com.raldabex.OPStates;
import com.raldabex.ScriptList;
import com.raldabex.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScriptAdapter extends BaseAdapter {
    private List<ScriptList> scriptInfos;
    private Context context;
    private Activity activity;
    private View scriptRoot;
    private UpdateDialog updateLayout;
    public boolean isManager;

    /**
     * Never read or written after construction.
     */
    private Map<Integer, View> selectViews = new HashMap<>();
    private TextView emptytv;
    private AsyncImageLoader imageLoader;
    private EnFloatingView pluginView;
    private ListView listView;
    private TextView scriptRight;
    /**
     * Holds the selected script entries; the checkbox state in each row is derived from membership
     * here, so rows reflect it only after a redraw.
     */
    public List<ScriptList> checkedList = new ArrayList<>();

    public ScriptAdapter(List<ScriptList> scriptInfos, Context context, Activity activity, View scriptRoot,
                         UpdateDialog updateLayout, EnFloatingView pluginView, ListView listView, TextView emptytv, TextView scriptRight) {
        this.scriptInfos = scriptInfos;
        this.context = context;
        this.activity = activity;
        this.scriptRoot = scriptRoot;
        this.updateLayout = updateLayout;
        this.pluginView = pluginView;
        this.listView = listView;
        this.emptytv = emptytv;
        this.scriptRight = scriptRight;
        imageLoader = new AsyncImageLoader(context);
    }

    /**
     * Takes effect on the next redraw, since getView reads the flag each time a row is bound.
     */
    public void setShowDel(boolean isManager) {
        this.isManager = isManager;
    }

    public void unSelectAll() {
        checkedList.clear();
        notifyDataSetChanged();
    }

    public void selectAll() {
        checkedList.clear();
        // Replaces the selection with every current script, so repeated calls leave no duplicates.
        checkedList.addAll(scriptInfos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return scriptInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return scriptInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they shift when scripts are removed or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a fresh row is inflated and its child views cached in a ViewHolder
        // tag, otherwise the cached holder is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_item_script, null);
            holder.root = convertView.findViewById(R.id.script_item_root);
            holder.name = convertView.findViewById(R.id.script_item_name);

            holder.palyButton = convertView.findViewById(R.id.script_item_play);
            holder.playOnceButton = convertView.findViewById(R.id.script_item_play_once);
            holder.selectCheckbox = convertView.findViewById(R.id.script_item_select_checkbox);
            holder.update=convertView.findViewById(R.id.script_item_update);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ScriptList entity = scriptInfos.get(position);
        // Both branches set every control explicitly because a recycled row may still carry the
        // other mode's visibility.
        if (isManager) {
            holder.selectCheckbox.setVisibility(View.VISIBLE);
            holder.palyButton.setVisibility(View.GONE);
            holder.playOnceButton.setVisibility(View.GONE);
            holder.update.setVisibility(View.GONE);
        } else {
            holder.selectCheckbox.setVisibility(View.GONE);
            holder.palyButton.setVisibility(View.VISIBLE);
            holder.playOnceButton.setVisibility(View.VISIBLE);
            holder.update.setVisibility(View.VISIBLE);
        }

        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, and a minus sign means the
        // state must be absent: an unchecked box matches the first entry, and a checked, unfocused
        // box falls to the second.
        drawable.addState(new int[]{-android.R.attr.state_checked}, context.getResources().getDrawable(R.drawable.script_item_select));  //选择
        drawable.addState(new int[]{-android.R.attr.state_focused}, context.getResources().getDrawable(R.drawable.script_item_selected));  //选中
        drawable.addState(new int[]{-android.R.attr.state_empty}, context.getResources().getDrawable(R.drawable.script_item_select));  //选择
        holder.selectCheckbox.setButtonDrawable(drawable);
        // Re-applied on every bind so a recycled row does not keep the check mark of the script it
        // showed before.
        holder.selectCheckbox.setChecked(checkedList.contains(scriptInfos.get(position)));
        // The listener captures this bind's position and only flips list membership; the checkbox
        // toggles its own visual state on click, so no redraw is needed.
        holder.selectCheckbox.setOnClickListener(v -> {
            boolean checked = checkedList.contains(scriptInfos.get(position));
            if (checked) {
                checkedList.remove(scriptInfos.get(position));
            } else {
                checkedList.add(scriptInfos.get(position));
            }
        });

        if (TextUtils.isEmpty(entity.getName())) {
            // Unnamed scripts get a label numbered from one, so the script at position 0 shows a
            // label ending in 1.
            holder.name.setText("按键录制" + (position + 1));
        } else {
            holder.name.setText(entity.getName());
        }

        //播放
        holder.playOnceButton.setText("播放");
        holder.playOnceButton.setBackgroundResource(R.drawable.bg_blue_button);
        holder.playOnceButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.script_icon_play, 0, 0, 0);
        holder.playOnceButton.setOnClickListener((v) -> {
            // The play flag and the saved position are set before starting playback, which reads
            // the selected script from storage.
            OPStates.play = true;
            ScriptUtils.saveSelectScript(context, position);
            boolean result = ScriptUtils.playOnce(pluginView.activity);
            // A false result leaves the floating panel untouched and only shows a message that
            // nothing was recorded.
            if (result) {
                // Switches the floating panel's play control to its stop icon and text, then
                // closes the panel so playback is not covered.
                pluginView.playTv.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.script_stop), null, null);
                pluginView.playTv.setText("停止");
                pluginView.close();
                Toast.makeText(context, "已开始播放~", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "未录制按键操作~", Toast.LENGTH_LONG).show();
            }

        });

        //循环播放
        holder.palyButton.setText("循环播放");
        holder.palyButton.setBackgroundResource(R.drawable.bg_blue_button);
        holder.palyButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.script_icon_all_play, 0, 0, 0);
        holder.palyButton.setOnClickListener((v) -> {
            OPStates.play = true;
            ScriptUtils.saveSelectScript(context, position);
            // Same flow as single playback, but starts looping playback through ScriptUtils.play.
            boolean result = ScriptUtils.play(pluginView.activity);
            if (result) {
                pluginView.playTv.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.script_stop), null, null);
                pluginView.playTv.setText("停止");
                pluginView.close();
                Toast.makeText(context, "已开始循环播放~", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "未录制按键操作~", Toast.LENGTH_LONG).show();
            }

        });

        //更新

        holder.update.setImageResource(R.drawable.script_update);
        holder.update.setOnClickListener((v)->{
            // Opens the rename dialog in place of the script list; the first callback receives the
            // typed name, the second handles cancel.
            updateLayout.setUpdateDialog(activity, true, "请输入文件名", "确定", "取消", (name) -> {
                Toast.makeText(context, "正在修改",Toast.LENGTH_LONG).show();
                // Saves the new name for the script at this position.
                ScriptUtils.updateScriptInfo(context,position,name);
                // Waits 500 ms, then replaces the contents of the shared list with a fresh read
                // from ScriptUtils.getScript and redraws, keeping the caller's list reference.
                holder.update.postDelayed(()->{
                    Toast.makeText(context, "修改成功",Toast.LENGTH_LONG).show();
                    scriptInfos.clear();
                    scriptInfos.addAll(ScriptUtils.getScript(context));
                    notifyDataSetChanged();
                },500);

                // The dialog is hidden and the list restored immediately, before the delayed
                // reload runs.
                updateLayout.setVisibility(View.GONE);
                scriptRoot.setVisibility(View.VISIBLE);
            }, (cancel) -> {
                updateLayout.setVisibility(View.GONE);
                scriptRoot.setVisibility(View.VISIBLE);

            });
            // Shown only after both callbacks are registered; the script list is hidden while the
            // dialog is up.
            updateLayout.setVisibility(View.VISIBLE);
            scriptRoot.setVisibility(View.GONE);
        });

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    static class ViewHolder {
        TextView name;
        UpdateDialog updateLayout;
        TextView palyButton;
        TextView playOnceButton;
        CheckBox selectCheckbox;
        ImageView update;
        RelativeLayout root;
    }

    @Override
    public void notifyDataSetChanged() {
        // The base call redraws the rows first; then the empty label, the list and the right-hand
        // view are swapped depending on whether any script remains.
        super.notifyDataSetChanged();
        // With zero scripts, only the empty label shows, and scriptRight is hidden along with the
        // list.
        if (scriptInfos == null || scriptInfos.size() == 0) {
            emptytv.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            scriptRight.setVisibility(View.GONE);
        } else {
            scriptRight.setVisibility(View.VISIBLE);
            emptytv.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }
}
