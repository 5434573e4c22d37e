/*
 * Builds, in code, a tool-list panel: a title bar with a back button, and below it an error panel,
 * a loading panel, a four-column grid and a bottom layout, all stacked on top of each other. A
 * caller asks for data through volleyListGet, which calls getToolModList on the IToolGetMod
 * callback. The reply text then goes to refreshView, which either refills the shared entities list
 * behind the grid adapter or routes to setErrShowType for the error and empty states. The
 * state-changing methods act on the views passed in, which callers can get from the getters.
 * setToolGetMod, setDialogLayout and setAdapter must run before data arrives or an item is
 * clicked. Download progress strings received in notWorkToolApkDownload update each matching
 * entity's status and progress.
 */
package com.gf.p.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.imuxuan.floatingview.utils.SystemUtils;
import com.fennonor.aidl.ModPluginDataEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件工具列表视图
 */
public class PluginToolListView extends FrameLayout {
    private String TAG = "janus_plugin";
    //退出按钮
    private ImageView list_back;
    public ImageView getList_back() {
        return list_back;
    }

    //标题
    private TextView list_title;
    public TextView getList_title() {
        return list_title;
    }

    //错误提示文字
    private LinearLayout errLayout;
    public LinearLayout getErrLayout() {
        return errLayout;
    }

    private TextView errInfo;
    public TextView getErrInfo() {
        return errInfo;
    }

    //重新加载按钮
    private TextView btn_restart;
    public TextView getBtn_restart() {
        return btn_restart;
    }

    //加载动画
    private RelativeLayout loadLayout;
    public RelativeLayout getLoadLayout() {
        return loadLayout;
    }

    //主体视图
    private GridView choice_list;
    public GridView getChoice_list() {
        return choice_list;
    }

    private LinearLayout bottomLayout;
    public LinearLayout getBottomLayout() {
        return bottomLayout;
    }


    //数据实体
    public List<ModPluginDataEntity> entities;
    private ToolMoreAdapter adapter;
    /**
     * Holds the countdown most recently started by countTime, so onDetachedFromWindow can cancel
     * it.
     */
    private CountDownTimer timer;

    private CommonDialogLayout dialogLayout;
    private Context context;
    private boolean isExist;
    Activity activity;



    public PluginToolListView(Context context) {
        super(context);
        initView(context);
    }

    public PluginToolListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PluginToolListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PluginToolListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }
    /**
     * All four constructors route here. entities is created before converView so the list exists
     * before any adapter is built over it.
     */
    private void initView(Context context){
        this.context = context;
        entities = new ArrayList<>();
        converView(context);
    }

    public void setDialogLayout(CommonDialogLayout dialogLayout) {
        this.dialogLayout = dialogLayout;

    }

    /**
     * Builds the hierarchy. Children of a RelativeLayout are drawn in the order they are added, so
     * the grid and then bottomLayout, both filling the space below the title, sit over errLayout
     * and loadLayout. Which panel is seen depends only on the visibility each caller sets.
     */
    private void converView(Context context){
        RelativeLayout rootView = new RelativeLayout(context);
        RelativeLayout.LayoutParams rootViewParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(rootViewParams);

        RelativeLayout title_layout = new RelativeLayout(context);
        // This id is the anchor for every BELOW rule that follows. The other children get no id,
        // so it stays unique among its siblings.
        title_layout.setId(1);
        title_layout.setBackgroundColor(Color.parseColor("#323232"));
        RelativeLayout.LayoutParams title_layoutParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, SystemUtils.dp2px(context,40));
        title_layout.setLayoutParams(title_layoutParams);
        //
        list_back = new ImageView(context);
        list_back.setPadding(SystemUtils.dp2px(context, 10), SystemUtils.dp2px(context, 10), SystemUtils.dp2px(context, 10), SystemUtils.dp2px(context, 10));
        RelativeLayout.LayoutParams list_backParams = new RelativeLayout.LayoutParams(SystemUtils.dp2px(context, 50), SystemUtils.dp2px(context,45));
        list_back.setLayoutParams(list_backParams);
        title_layout.addView(list_back);
        //
        list_title = new TextView(context);
        list_title.setTextColor(Color.WHITE);
        list_title.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams list_titleParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title spans the full bar width with centered gravity. The text therefore stays
        // centered no matter how wide the back button is.
        list_titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        list_title.setLayoutParams(list_titleParams);
        list_title.setTextSize(16);
        title_layout.addView(list_title);
        rootView.addView(title_layout);
        //
        errLayout = new LinearLayout(context);
        errLayout.setBackgroundColor(Color.WHITE);
        errLayout.setGravity(Gravity.CENTER);
        errLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams errLayoutParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        errLayoutParams.addRule(RelativeLayout.BELOW, title_layout.getId());
        errLayout.setLayoutParams(errLayoutParams);
        //
        errInfo = new TextView(context);
        errInfo.setTextColor(Color.parseColor("#505050"));
        errInfo.setTextSize(12);
        LinearLayout.LayoutParams errInfoParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        errInfo.setLayoutParams(errInfoParams);
        errLayout.addView(errInfo);
        //
        btn_restart = new TextView(context);
        btn_restart.setGravity(Gravity.CENTER);
        btn_restart.setPadding(SystemUtils.dp2px(context, 5), 0, SystemUtils.dp2px(context, 5), 0);
        LinearLayout.LayoutParams btn_restartParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, SystemUtils.dp2px(context, 23));
        btn_restartParams.setMargins(SystemUtils.dp2px(context, 5), 0, SystemUtils.dp2px(context, 5), 0);
        btn_restart.setLayoutParams(btn_restartParams);
        errLayout.addView(btn_restart);
        rootView.addView(errLayout);
        //
        loadLayout = new RelativeLayout(context);
        loadLayout.setBackgroundColor(Color.WHITE);
        loadLayout.setGravity(Gravity.CENTER);
        // Only the loading panel starts hidden. The error panel and the grid start visible until a
        // state method toggles them.
        loadLayout.setVisibility(GONE);
        RelativeLayout.LayoutParams loadLayoutParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        loadLayoutParams.addRule(RelativeLayout.BELOW, title_layout.getId());
        loadLayout.setLayoutParams(loadLayoutParams);
        rootView.addView(loadLayout);
        //
        choice_list = new GridView(context);
        choice_list.setBackgroundColor(Color.WHITE);
        choice_list.setNumColumns(4);
        choice_list.setCacheColorHint(Color.TRANSPARENT);
        RelativeLayout.LayoutParams choice_listParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT);
        choice_listParams.addRule(RelativeLayout.BELOW, title_layout.getId());
        choice_list.setLayoutParams(choice_listParams);
        rootView.addView(choice_list);

        bottomLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT);
        bottomLayoutParams.addRule(RelativeLayout.BELOW, title_layout.getId());
        bottomLayout.setLayoutParams(bottomLayoutParams);
        rootView.addView(bottomLayout);
        addView(rootView);
    }

    /**
     * The adapter receives the value iToolGetMod holds at this moment, so setToolGetMod must come
     * first. The click handler reads the field at click time instead, and it needs dialogLayout to
     * be set before the first click.
     */
    public void setAdapter(final Context context,GridView listView) {
        adapter = new ToolMoreAdapter(entities, context,iToolGetMod);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(((parent, view, position, id) -> {
            // This view is hidden while the dialog is up. The listener shows it again only for
            // RIGHT_VIEW (continue) or LEFT_VIEW (cancel); any other value leaves it hidden.
            dialogLayout.setTitle("温馨提示");
            dialogLayout.setCancel("取消");
            dialogLayout.setContent("将跳转到八门神器，是否继续?");
            dialogLayout.setConfire("继续");
            // The dialog keeps one listener, so each click replaces the previous one. The entity
            // is therefore looked up by the position of the latest click.
            dialogLayout.setListener(((dialog, type) -> {
                if(type == CommonDialogLayout.RIGHT_VIEW){
                    ModPluginDataEntity pluginEntity = entities.get(position);
                     // With no callback set, Continue still restores this view but opens nothing.
                     // With a callback, toolReport is called before the detail page is requested.
                     if(iToolGetMod!=null){
                         iToolGetMod.toolReport();
                         iToolGetMod.intentBmAppDetail(pluginEntity.getAppId());
                    }
                    setVisibility(View.VISIBLE);
                }else if(type == CommonDialogLayout.LEFT_VIEW){
                    setVisibility(View.VISIBLE);
                }
            }));
            // The dialog is made visible before this panel is hidden, so one of the two is always
            // on screen.
            dialogLayout.setVisibility(View.VISIBLE);
            setVisibility(View.GONE);
        }));

    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops later ticks from writing to the retry button after this view has left
        // the window.
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }

    //列表加载、加载异常、加载为空
    public void setErrShowType(int showType,String msg, final RelativeLayout mLoading, LinearLayout mErrLayout, final GridView mListView, TextView errTextInfo, TextView mbtn, TextView title) {
        // The title is reset on every error path. The loading panel and the list are then hidden
        // and the error panel is shown, and only after that does showType pick the text. A value
        // other than 0 to 3 leaves the previous text and button state unchanged.
        setTitle(false, title);//设置标题

        mLoading.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        mErrLayout.setVisibility(View.VISIBLE);
        switch (showType) {
            case 0:
                // Type 0 with an empty msg shows the default network-error text, as it does when
                // refreshView passes "". Any non-empty msg replaces that text.
                if (TextUtils.isEmpty(msg)) {
                    errTextInfo.setText("网络异常，未能获取工具列表");
                } else {
                    errTextInfo.setText(msg);
                }
                mbtn.setText("重新获取");
                mbtn.setVisibility(View.VISIBLE);
                // The retry countdown starts only while isExist is true: a request went out since
                // the last countdown. onFinish sets it back to false.
                if (isExist)
                    countTime(mbtn);
                break;
            case 1:
                errTextInfo.setText("暂无可用的工具列表!");
                mbtn.setVisibility(View.GONE);
                break;
            case 3:
                System.out.println("运行此处");
                errTextInfo.setText("暂无可用的工具列表!");
                mbtn.setVisibility(View.GONE);
                break;
            case 2:
                // Type 2 shows msg verbatim, with no default text. refreshView uses it for reply
                // text that has no braces.
                errTextInfo.setText(msg);
                mbtn.setText("重新获取");
                mbtn.setVisibility(View.VISIBLE);
                if (isExist)
                    countTime(mbtn);
                break;
        }
    }

    /**
     * Callback used by the adapter, by the click handler and by volleyListGet. volleyListGet calls
     * it without a null check.
     */
    private IToolGetMod iToolGetMod;

    //setListener
    public void setToolGetMod(IToolGetMod iGetMod){
        this.iToolGetMod = iGetMod;
    }

    /**
     * 更新UI
     */
    public void refreshView(String reslutData, final RelativeLayout mLoading, LinearLayout mErrLayout, final GridView mListView, TextView errTextInfo, TextView mbtn, TextView title) {

        // Sorts the reply into three cases: empty text gives type 0, text without both '{' and '}'
        // gives type 2 shown as is, and anything else is parsed as a JSON array. For example, a
        // plain sentence returned by a server is shown unchanged under a retry button.
        try {
            if (TextUtils.isEmpty(reslutData)) {
                mainThred(0,"",mLoading, mErrLayout, mListView,errTextInfo,mbtn,title);
                return;
            } else if(!(reslutData.contains("{") && reslutData.contains("}"))) {
                mainThred(2,reslutData,mLoading, mErrLayout, mListView,errTextInfo,mbtn,title);
                return;
            }else {

                // A parse error throws into the catch below, which turns it into the type 0 error
                // state.
                List<ModPluginDataEntity> modPluginDataEntities = JSON.parseArray(reslutData,ModPluginDataEntity.class);
                Log.i("PluginModifierService", "modPluginDataEntities:" + modPluginDataEntities.size());
                // An empty parsed array shows the empty-list state and leaves the entities
                // currently held untouched.
                if (modPluginDataEntities.size() == 0) {
                    mainThred(1,"", mLoading, mErrLayout, mListView,errTextInfo,mbtn,title);
                    return;
                }
                Log.i("PluginModifierService", "entities.size():" + entities.size());
                // The contents are replaced rather than appended, so two successful replies never
                // duplicate rows. The notify call throws if setAdapter has not run, and that lands
                // in the catch.
                entities.clear();
                entities.addAll(modPluginDataEntities);
                adapter.notifyDataSetChanged();

            }
        }catch (Exception ex){
            // Any parse or adapter failure shows the network error with its retry button.
            ex.printStackTrace();
            mainThred(0,"",mLoading, mErrLayout, mListView,errTextInfo,mbtn,title);
            return;
        }
        // Each UI step has its own try block, so a failure stops only the steps after it. The
        // title is set first, then the list is shown, then the error panel is hidden.
        try {
            setTitle(true, title);
            mListView.setVisibility(View.VISIBLE);
        }catch (Exception ex){
            ex.printStackTrace();
            return;
        }
        try {
            mErrLayout.setVisibility(View.GONE);
        }catch (Exception ex){
            ex.printStackTrace();
            return;
        }
    }

    public void setActivity(Activity activity){
        this.activity = activity;
    }


    //region 查询列表，查询限制

    //获取工具推荐列表
    public void volleyListGet(RelativeLayout mLoading, LinearLayout mErrLayout, GridView listView,TextView title) {

        // If entities already hold rows, the list is only shown again and no request is sent.
        // Otherwise the loading panel is shown, isExist is armed for the retry countdown, and the
        // fetch is sent through the callback, which must already be set.
        if (entities.size() != 0) {
            //刷新列表
            setTitle(true, title);
            mLoading.setVisibility(View.GONE);
            mErrLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            //加载数据
            setTitle(true, title);
            mLoading.setVisibility(View.VISIBLE);
            mErrLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            isExist = true;
            iToolGetMod.getToolModList(1);
        }
    }

    /**
     * 主线查询
     */
    private void mainThred(final int showType, String msg, final RelativeLayout mLoading, final LinearLayout mErrLayout, final GridView listView, final TextView errTextInfo, final TextView mbtn, final TextView title) {
        // Calls setErrShowType directly on the current thread, so refreshView must be called on
        // the UI thread.
        setErrShowType(showType,msg, mLoading, mErrLayout, listView,errTextInfo,mbtn,title);
    }

    //region 标题名称，倒计时

    private void setTitle(boolean isSuccess, TextView title) {
        // Both branches set the same text, so isSuccess does not change the result.
        if (isSuccess) {
            title.setText("工具推荐");
        } else {
            title.setText("工具推荐");
        }
    }


    private void countTime(final TextView mbtn) {
        // Six-second countdown with one-second ticks. Integer division of the remaining
        // milliseconds gives whole seconds, so about 4500 ms left reads "4s后请重试". Each call
        // creates a new timer and stores it in the field.
        timer = new CountDownTimer(6000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mbtn != null) {
                    // The button stays disabled on every tick, so it cannot send a retry until
                    // onFinish enables it again.
                    mbtn.setEnabled(false);
                    mbtn.setText((millisUntilFinished / 1000) + "s后请重试");
                }
            }
            @Override
            public void onFinish() {
                if (mbtn != null) {
                    // Clearing the flag means a later error state does not start a new countdown
                    // until volleyListGet sends another request.
                    isExist = false;
                    mbtn.setEnabled(true);
                    mbtn.setText("重新获取");
                }
            }
        }.start();

    }

    /**
     * 冒泡游离APK下载监听
     * @param resultData
     */
    public void notWorkToolApkDownload(String resultData) {
        // Expects "appId##code##status##progress" with exactly four parts. Input with no adapter
        // yet, no "##", or another number of parts is ignored.
        Log.i("PluginModifierService", resultData);
        if (adapter == null)
            return;
        if (!TextUtils.isEmpty(resultData) && resultData.contains("##")) {
            String[] results = resultData.split("##");
            if (results != null && results.length == 4) {
                // The loop does not stop at the first hit, so every entity with that appId is
                // updated, with one notify call per match.
                for (int i=0; i< adapter.getCount(); i++) {
                    ModPluginDataEntity pluginEntity = adapter.getItem(i);
                    if (pluginEntity.getAppId().equals(results[0])) {
                        // Code "200" sets status 2 and progress 0. Any other code takes status and
                        // progress from parts three and four: "abc##500##1##40" gives status 1 and
                        // progress 40. If either part is not a number, the catch sets status 3 and
                        // progress 0.
                        if ("200".equals(results[1])) {
                            //是否下载完成
                            pluginEntity.setStatus(2);
                            pluginEntity.setProgress(0);
                            adapter.notifyDataSetChanged();
                        } else {
                            try {
                                pluginEntity.setStatus(Integer.parseInt(results[2]));
                                pluginEntity.setProgress(Integer.parseInt(results[3]));
                            } catch (Exception e) {
                                pluginEntity.setStatus(3);
                                pluginEntity.setProgress(0);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                }
            }
        }
    }
}
