/*
 * Panel that lists saved recorded key scripts from ScriptUtils. It switches between play mode and
 * a manage mode with select-all and delete. The right button's own label is the manage state:
 * manage becomes select all, and select all and cancel select all then alternate. showListView
 * builds the adapter, and the back, delete and manage clicks all use it, so showListView must run
 * before any of them. setPluginView must run before showListView, which reads pluginView.activity.
 */
package com.gf.p.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gf.p.ScriptAdapter;
import com.ixnovan.R;
import com.raldabex.ScriptList;
import com.raldabex.ScriptUtils;

import java.util.List;

public class ScriptsLayout extends FrameLayout {
    private EnFloatingView pluginView;
    ScriptAdapter adapter;
    private Context context;
    private ImageView scriptBack;
    private TextView scriptTitle;
    private TextView scriptHint;
    private TextView scriptRecording;
    private TextView scriptDel;
    private TextView scriptRight;
    private TextView emptyTextView;
    public RelativeLayout scriptRoot;
    public ListView scriptListView;
    /**
     * Loaded by showListView and passed to the adapter. Delete edits this same list in place and
     * reloads it from storage.
     */
    List<ScriptList> scriptInfos;
    public UpdateDialog updateLayout ;


    public ScriptsLayout(Context context) {
        super(context);
        initView(context);
    }

    public ScriptsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScriptsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setPluginView(EnFloatingView pluginView) {
        this.pluginView = pluginView;
    }

    private void initView(Context context){
        this.context = context;
        // Inflating with this as root attaches the layout, so the later lookups on view and on
        // this search the same children.
        View view = View.inflate(context, R.layout.script_layout,this);
        scriptRoot = view.findViewById(R.id.script_layout_root);
        updateLayout = view.findViewById(R.id.script_layout_update);
        RelativeLayout rlTitle = view.findViewById(R.id.script_layout_title_rlt);

        getResources().getDrawable(R.drawable.script_layout_play);
        scriptBack = findViewById(R.id.script_layout_back);
        scriptBack.setImageResource(R.drawable.icon_back);
        // In manage mode, back leaves manage mode and keeps the panel open. Otherwise it closes
        // the floating view and resets the right button label.
        scriptBack.setOnClickListener(v -> {
            if (adapter.isManager) {
                showManageView();
                return;
            }
            pluginView.close();
            scriptRight.setText(context.getResources().getString(R.string.manage));
        });
        scriptTitle = findViewById(R.id.script_layout_title);
        scriptTitle.setText("按键录制");
        scriptHint = findViewById(R.id.script_layout_hint);
        scriptHint.setText("选择要播放的文件");
        scriptListView = findViewById(R.id.script_layout_list);

        scriptRecording = findViewById(R.id.script_layout_play_once);
        scriptRecording.setBackgroundResource(R.drawable.bg_blue_button);
        scriptRecording.setText("录制新的按键");
        emptyTextView = findViewById(R.id.script_layout_empity);
        emptyTextView.setText("暂无录制文件可播放，请先录制按键");
        scriptDel = findViewById(R.id.script_layout_del);
        scriptDel.setBackgroundResource(R.drawable.bg_blue_button);
        scriptDel.setText("删除");
        scriptDel.setOnClickListener(v -> {
            // Only the counts are compared. If every script is checked, storage is wiped, and
            // after 500 ms the floating view reopens, manage mode is reset and this panel is
            // hidden. With no scripts and nothing checked, 0 equals 0, so this branch is taken.
            if(scriptInfos != null && scriptInfos.size() == adapter.checkedList.size()){
                ScriptUtils.delScriptAll(context);
            Toast.makeText(context,"正在删除", Toast.LENGTH_LONG).show();
            scriptDel.postDelayed(() -> {
                Log.w("ScriptsLayout", "scriptDel.setOnClickListener");
                pluginView.open();
                showManageView();
                setVisibility(GONE);
                Toast.makeText(context,"删除成功", Toast.LENGTH_LONG).show();
            }, 500);
        }else{
            // Otherwise the checked items are removed from scriptInfos, storage is wiped, and the
            // remainder is saved. The wipe must come first so storage ends up holding exactly the
            // remaining list.
            for (int i = 0;i<adapter.checkedList.size();i++) {
                ScriptList scriptList = adapter.checkedList.get(i);
                if(scriptInfos!=null && scriptInfos.contains(scriptList)){
                    scriptInfos.remove(scriptList);
                }
            }
            ScriptUtils.delScriptAll(context);
            ScriptUtils.saveScript(context, scriptInfos);
            Toast.makeText(context,"正在删除", Toast.LENGTH_LONG).show();

            scriptDel.postDelayed(() -> {
                Toast.makeText(context,"删除成功", Toast.LENGTH_LONG).show();
                // After 500 ms the same list instance is refilled from storage, and the adapter is
                // notified of the change.
                scriptInfos.clear();
                scriptInfos.addAll(ScriptUtils.getScript(context));
                adapter.notifyDataSetChanged();
            }, 500);
        }
    });
    scriptRight = findViewById(R.id.script_layout_right);
    scriptRight.setText(context.getResources().getString(R.string.manage));

    scriptRight.setOnClickListener(v -> {
        // Entering manage mode turns on the adapter's delete view, shows the delete button and
        // hides the record button. The later branches only toggle selection.
        if (scriptRight.getText().equals(context.getResources().getString(R.string.manage))) {
        scriptRight.setText(context.getResources().getString(R.string.selectall));
        adapter.setShowDel(true);
        adapter.notifyDataSetChanged();
        scriptTitle.setText("文件管理");
        scriptDel.setVisibility(View.VISIBLE);
        scriptRecording.setVisibility(View.GONE);
    }
                else if(scriptRight.getText().equals(context.getResources().getString(R.string.selectall))){
        scriptRight.setText(context.getResources().getString(R.string.cancelSelectall));
        adapter.selectAll();
    }else if(scriptRight.getText().equals(context.getResources().getString(R.string.cancelSelectall))){
        scriptRight.setText(context.getResources().getString(R.string.selectall));
        adapter.unSelectAll();
    }
});

}

/**
 * Resets the adapter's manage flag and restores the play-mode title, label and buttons.
 */
private void  showManageView(){
        adapter.isManager = false;
        adapter.notifyDataSetChanged();
        scriptRight.setText(context.getResources().getString(R.string.manage));
        scriptTitle.setText("按键录制");
        scriptDel.setVisibility(View.GONE);
        scriptRecording.setVisibility(View.VISIBLE);
        }

/**
 * Exposes the record button so the owner can attach its click action.
 */
public TextView getScriptRecording() {
        return scriptRecording;
    }


    public void  showListView(){
        // Reloads from storage on every call and builds a new adapter, so earlier check marks are
        // dropped. A null or empty result shows the empty text and hides the manage button, but an
        // adapter is still built.
        scriptInfos = ScriptUtils.getScript(context);
        if(scriptInfos == null || scriptInfos.size() == 0){
        emptyTextView.setVisibility(View.VISIBLE);
        scriptListView.setVisibility(View.GONE);
        scriptRight.setVisibility(View.GONE);
    }else{

        scriptRight.setVisibility(View.VISIBLE);
        emptyTextView.setVisibility(View.GONE);
        scriptListView.setVisibility(View.VISIBLE);
    }
         adapter = new ScriptAdapter(scriptInfos,context,pluginView.activity,scriptRoot,updateLayout,pluginView,scriptListView,emptyTextView,scriptRight);
        scriptListView.setAdapter(adapter);
    }


}
