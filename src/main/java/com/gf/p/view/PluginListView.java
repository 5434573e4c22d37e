/*
 * Builds a plugin-choice screen entirely in code: a title bar with a back icon and a title, and
 * below it an error panel with a retry button, a loading panel, a ListView and a bottom layout
 * that all fill the same area and are switched by visibility. Callers fill the shared `entities`
 * list from memory, from `AppUtis.DATACACHE`, or by asking `IGetMod` for the list and passing the
 * JSON reply to refreshView. setAdapter must run before any path that calls notifyDataSetChanged.
 * Choosing a ready entry hands its code to `Py.SO_CLASS` by reflection, and choosing an
 * undownloaded one starts a download whose result can come back through notWorkApkDownload.
 */
package com.gf.p.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gf.p.ModMoreAdapter;
import com.gf.p.Py;
import com.gf.p.utils.AppUtis;
import com.gf.p.utils.DialogUtils;
import com.gf.p.utils.NetWorkUtils;
import com.gf.p.utils.SPUtil;
import com.imuxuan.floatingview.utils.SystemUtils;
import com.fennonor.aidl.AppInfo;
import com.fennonor.aidl.ModPluginDataEntity;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PluginListView extends FrameLayout{
    Activity activity;
    private Context context;
    /**
     * The adapter is built over this same list instance, so it is always cleared and refilled in
     * place and never reassigned.
     */
    public List<ModPluginDataEntity> entities;
    private  ModMoreAdapter adapter;
    private ImageView list_back;
    private TextView list_title;
    private LinearLayout errLayout;
    private TextView errInfo,btn_restart;
    private RelativeLayout loadLayout;
    private ListView choice_list;
    private IGetMod iGetMod;
    private String TAG="janus_plugin";
    /**
     * Holds only the latest retry countdown; countTime replaces it without cancelling an earlier
     * one, and only this one is cancelled on detach.
     */
    private CountDownTimer timer;
    /**
     * Set true only by volleyListGet when it asks for a fresh list, and cleared when the countdown
     * ends, so a failure starts the retry countdown only once per request.
     */
    private boolean isExist;
    private LinearLayout bottomLayout;

    /**
     * These getters expose the child views built in converView, because refreshView,
     * setErrShowType and volleyListGet take the views as parameters instead of reading the fields.
     */
    public ImageView getList_back() {
        return list_back;
    }

    public TextView getList_title() {
        return list_title;
    }

    public LinearLayout getErrLayout() {
        return errLayout;
    }

    public TextView getErrInfo() {
        return errInfo;
    }

    public TextView getBtn_restart() {
        return btn_restart;
    }

    public RelativeLayout getLoadLayout() {
        return loadLayout;
    }

    public ListView getChoice_list() {
        return choice_list;
    }
     public LinearLayout getBottomLayout()
     {
         return bottomLayout;
     }

    public PluginListView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public PluginListView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PluginListView(@NonNull Context context,  @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PluginListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }
    /**
     * Creates the list before converView and before any adapter can be attached, so setAdapter
     * never wraps a null list.
     */
    private void initView(Context context)
    {
        this.context=context;
        entities=new ArrayList<>();
        converView(context);
    }

    @SuppressLint("ResourceType")
    private void converView(Context mContext)
    {
        RelativeLayout rootView=new RelativeLayout(mContext);

        RelativeLayout.LayoutParams rootViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(rootViewParams);

        RelativeLayout title_layout=new RelativeLayout(mContext);
        // The fixed id lets the error, loading, list and bottom panels anchor below the title bar
        // with the BELOW rule.
        title_layout.setId(1);
        title_layout.setBackgroundColor(0xff323232);
        RelativeLayout.LayoutParams title_layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, SystemUtils.dp2px(mContext,40));
        title_layout.setLayoutParams(title_layoutParams);
        list_back=new ImageView(mContext);
        list_back.setPadding(SystemUtils.dp2px(mContext,10),SystemUtils.dp2px(mContext,10),SystemUtils.dp2px(mContext,10),SystemUtils.dp2px(mContext,10));


        RelativeLayout.LayoutParams list_backParams = new RelativeLayout.LayoutParams(
                SystemUtils.dp2px(mContext,50), SystemUtils.dp2px(mContext,45));
        list_back.setLayoutParams(list_backParams);
        title_layout.addView(list_back);

        list_title=new TextView(mContext);
        list_title.setTextColor(Color.WHITE);
        list_title.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams list_titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        list_titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        list_title.setLayoutParams(list_titleParams);
        title_layout.addView(list_title);

        // The four panels added below all use MATCH_PARENT and sit below the title, so they
        // overlap, and later children draw over earlier ones; visibility decides what the user
        // sees.
        rootView.addView(title_layout);

        errLayout=new LinearLayout(mContext);
        errLayout.setBackgroundColor(Color.WHITE);
        errLayout.setGravity(Gravity.CENTER);
        errLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams errLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        errLayoutParams.addRule(RelativeLayout.BELOW, title_layout.getId());
        errLayout.setLayoutParams(errLayoutParams);



        errInfo=new TextView(mContext);
        errInfo.setTextColor(0xff505050);
        errInfo.setTextSize(12);

        LinearLayout.LayoutParams errInfoParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        errInfo.setLayoutParams(errInfoParams);
        errLayout.addView(errInfo);

        btn_restart=new TextView(mContext);
        btn_restart.setGravity(Gravity.CENTER);
        btn_restart.setPadding(SystemUtils.dp2px(mContext,5),0,SystemUtils.dp2px(mContext,5),0);
        LinearLayout.LayoutParams btn_restartParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, SystemUtils.dp2px(mContext,23));
        btn_restartParams.setMargins(SystemUtils.dp2px(mContext,5),0,SystemUtils.dp2px(mContext,5),0);
        btn_restart.setLayoutParams(btn_restartParams);
        errLayout.addView(btn_restart);

        rootView.addView(errLayout);

        loadLayout=new RelativeLayout(mContext);
        loadLayout.setBackgroundColor(Color.WHITE);
        loadLayout.setGravity(Gravity.CENTER);
        // Only the loading panel starts hidden, so until a caller sets visibilities the list and
        // the bottom layout are drawn over the error panel.
        loadLayout.setVisibility(GONE);
        RelativeLayout.LayoutParams loadLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        loadLayoutParams.addRule(RelativeLayout.BELOW, title_layout.getId());
        loadLayout.setLayoutParams(loadLayoutParams);

        rootView.addView(loadLayout);


        choice_list=new ListView(mContext);

        choice_list.setBackgroundColor(Color.WHITE);
        choice_list.setDivider(null);
        RelativeLayout.LayoutParams choice_listParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        choice_listParams.addRule(RelativeLayout.BELOW, title_layout.getId());
        choice_list.setLayoutParams(choice_listParams);

        rootView.addView(choice_list);

        bottomLayout=new LinearLayout(mContext);

        RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        bottomLayoutParams.addRule(RelativeLayout.BELOW, title_layout.getId());
        bottomLayout.setLayoutParams(bottomLayoutParams);

        rootView.addView(bottomLayout);

        addView(rootView);

    }
    /**
     * Captures the current iGetMod when the adapter is built, so setIGetMod has to come first or
     * the adapter holds null.
     */
    public void setAdapter(Context mContext,ListView choices)
    {
        adapter=new ModMoreAdapter(entities,mContext,iGetMod);
        choices.setAdapter(adapter);
        choices.setOnItemClickListener((parent, view, position, id) -> {
            // Position indexes entities directly, which holds only while the list has no header
            // views. Status 3 entries are launched, status 0 entries are downloaded, and any other
            // status ignores the click.
            ModPluginDataEntity entity=entities.get(position);
            if(entity.getStatus()==3)
            {
                adapter.setIndexSelect(position);
                sendChagePlug(entity.getCode());
                FloatingView.get().getView().close();
            }else if(entity.getStatus()==0)
            {
                // With the network switch on, a confirmation dialog runs first, and connectivity
                // is checked again only after the user confirms.
                if(NetWorkUtils.isNetOpen())
                {
                    DialogUtils.dialogTwo(mContext, entity.getName(), aBoolean -> {
                        if (NetWorkUtils.isNetworkAvailable(mContext))
                            adapter.dowload(entity.getCode(),entity.getDownloadUrl());
                        else {
                            Toast.makeText(mContext,"请检查网络",Toast.LENGTH_SHORT).show();
                        }
                    });

                }
                else {
                    if(iGetMod!=null)
                    {
                        try{
                            File file=adapter.getDiskCacheDir("app_debug_"+entity.getCode()+".apk");
                            // Without network the request goes to iGetMod as one string, for
                            // example code "a1" and URL "u" give "a1##u##<cache
                            // dir>/app_debug_a1.apk". Any exception here, including from the
                            // cache-dir lookup, shows the offline toast.
                            iGetMod.netNoOpenhttDownload(entity.getCode()+"##"+entity.getDownloadUrl()+"##"+file.getAbsolutePath());
                        }
                        catch (Exception e)
                        {
                            Toast.makeText(mContext,"当前为断网启动，无法下载",Toast.LENGTH_SHORT).show();
                        }

                    }else {
                        Toast.makeText(mContext,"当前为断网启动，无法下载",Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(adapter!=null)
            adapter.onDetroy();
        if(timer!=null)
            timer.cancel();
    }

    /**
     * Always hides loading and list, shows the error panel and switches the title to the
     * management text. Status 0 uses a network-failure default when msg is empty, 2 shows msg
     * verbatim, 1 and 3 show the no-plugins text without a button. Any other status switches
     * panels but leaves the old text.
     */
    public void setErrShowType(int status, String msg, RelativeLayout mLoading,LinearLayout mErrLayout,ListView mListView,TextView  errTextInfo,TextView mbtn,TextView title) {
        setTitle(false,title);
        mLoading.setVisibility(GONE);
        mListView.setVisibility(GONE);
        mErrLayout.setVisibility(VISIBLE);
        switch (status) {
            case 0:
                if(TextUtils.isEmpty(msg))
                    errTextInfo.setText("网络异常，未能获取MOD插件列表");
                else
                    errTextInfo.setText(msg);
                mbtn.setText("重新获取");
                mbtn.setVisibility(VISIBLE);
                // The countdown runs only for the request that volleyListGet started.
                if(isExist)
                    countTime(mbtn);
                break;
            case 1:
                errTextInfo.setText("该游戏暂无可用的MOD插件!");
                mbtn.setVisibility(GONE);
                break;
            case 2:
                errTextInfo.setText(msg);
                mbtn.setText("重新获取");
                mbtn.setVisibility(VISIBLE);
                if(isExist)
                    countTime(mbtn);
                break;
            case 3:
                System.out.println("运行此处");
                errTextInfo.setText("该游戏暂无可用的MOD插件!");
                mbtn.setVisibility(GONE);
                break;

        }
    }

    public void setIGetMod(IGetMod iGetMod) {
        this.iGetMod = iGetMod;
    }
    /**
     * Empty input gives status 0. Text without both braces is shown raw as status 2. JSON is
     * parsed into AppInfo, and any exception, such as a parse failure, also falls back to status
     * 0.
     */
    public void refreshView(String reslutData, boolean isShow, RelativeLayout mLoading, LinearLayout mErrLayout, ListView mListView, TextView errTextInfo, TextView mbtn, TextView title) {

        try {
            if (TextUtils.isEmpty(reslutData)) {
                mainThred(0, "", mLoading, mErrLayout, mListView, errTextInfo, mbtn,title);
                return;
            }
            if (reslutData.contains("{") && reslutData.contains("}")) {


                AppInfo tabInfo = JSON.parseObject(reslutData, AppInfo.class);
                if (tabInfo.getStatus() == 1) {
                    if (tabInfo.getContent() != null && tabInfo.getContent() != null) {
                        List<ModPluginDataEntity> modPluginDataEntities = tabInfo.getContent();
                        // When isShow is set and a list view is given, the no-plugins state is
                        // shown even though content arrived.
                        if (isShow && mListView != null) {
                            setErrShowType(3, "", mLoading, mErrLayout, mListView, errTextInfo, mbtn,title);
                        } else {
                            if (modPluginDataEntities.size() != 0) {
                                // isAppexist filters and marks the list before it is cached, so
                                // the cached copy already has sysflag 10 entries removed and
                                // finished downloads marked.
                                isAppexist(modPluginDataEntities);
                                AppUtis.DATACACHE.put("list", modPluginDataEntities);
                                entities.clear();
                                entities.addAll(modPluginDataEntities);
                                adapter.notifyDataSetChanged();
                                setTitle(true,title);
                                mListView.setVisibility(VISIBLE);
                                mErrLayout.setVisibility(GONE);
                            } else
                                mainThred(1, "", mLoading, mErrLayout, mListView, errTextInfo, mbtn,title);
                        }

                    } else {

                        mainThred(1, "", mLoading, mErrLayout, mListView, errTextInfo, mbtn,title);

                    }

                } else {

                    // A server status other than 1 shows the server message, or a default when it
                    // is empty, with a retry button.
                    mainThred(2, TextUtils.isEmpty(tabInfo.getMsg()) ? "未能获取MOD插件列表" : tabInfo.getMsg(), mLoading, mErrLayout, mListView, errTextInfo, mbtn,title);

                }

            } else {
                mainThred(2, reslutData, mLoading, mErrLayout, mListView, errTextInfo, mbtn,title);
            }
        } catch (Exception e) {

            e.printStackTrace();
            mainThred(0, "", mLoading, mErrLayout, mListView, errTextInfo, mbtn,title);
        }
    }
    public void setActivity(Activity mActivity)
    {
        this.activity=mActivity;
    }
    /**
     * Tries three sources in order: entities already in memory, then the cached "list", then a
     * fresh request. Only the last needs iGetMod to be non-null. It shows the loading panel and
     * leaves the reply to refreshView.
     */
    public void volleyListGet( RelativeLayout mLoading,LinearLayout mErrLayout,ListView listView,TextView title)
    {

        if(entities.size()!=0)
        {
            setTitle(true,title);
            mLoading.setVisibility(GONE);
            mErrLayout.setVisibility(GONE);
            listView.setVisibility(VISIBLE);
            return;
        }
        // The cache value is cast without a check, so anything other than a list of entities
        // stored under "list" fails here.
        List<ModPluginDataEntity> mlist=(List<ModPluginDataEntity>) AppUtis.DATACACHE.get("list");
        if(mlist!=null&&mlist.size()!=0)
        {
            entities.clear();
            entities.addAll(mlist);
            adapter.notifyDataSetChanged();
            setTitle(true,title);
            mLoading.setVisibility(GONE);
            mErrLayout.setVisibility(GONE);
            listView.setVisibility(VISIBLE);
        }
        else {
            setTitle(true,title);
            mLoading.setVisibility(VISIBLE);
            mErrLayout.setVisibility(GONE);
            listView.setVisibility(GONE);
            isExist=true;
            iGetMod.getModList();

        }

    }

    /**
     * Only forwards to setErrShowType on the calling thread, so callers must already be on the UI
     * thread.
     */
    private void mainThred(int status, String msg1, RelativeLayout mLoading,LinearLayout mErrLayout,ListView mListView,TextView  errTextInfo,TextView mbtn,TextView title) {
            setErrShowType(status, msg1, mLoading, mErrLayout, mListView, errTextInfo, mbtn,title);
    }
    private void setTitle(boolean status,TextView title)
    {
        if(status)
            title.setText("选择MOD插件");
        else
            title.setText("MOD插件管理");
    }
    private void countTime(TextView mbtn)
    {

        // Counts down 6000 ms in 1000 ms ticks. The label uses integer division, so 5999 ms left
        // shows "5s", and the button stays disabled until onFinish.
        timer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 每秒回调一次方法
                if(mbtn!=null)
                {
                    mbtn.setEnabled(false);
                    mbtn.setText(millisUntilFinished / 1000 + "s后请重试");
                }
            }
            @Override
            public void onFinish() {
                if(mbtn!=null)
                {
                    // isExist is cleared only when a button was given, which re-arms the countdown
                    // for the next volleyListGet request.
                    isExist=false;
                    mbtn.setEnabled(true);
                    mbtn.setText("重新获取");
                }

            }
        };
        timer.start();
    }
    private void isAppexist(List<ModPluginDataEntity> modPluginDataEntities)
    {
        // After removing an entry, i is decremented so the element shifted into slot i is not
        // skipped. For example, with [A(sysflag 10), B], A is removed, i goes to -1, and the next
        // pass checks B at 0.
        for(int i=0;i<modPluginDataEntities.size();i++)
        {
            ModPluginDataEntity entity=modPluginDataEntities.get(i);
            if(entity.getSysflag()==10)
            {
                modPluginDataEntities.remove(i);
                i--;
            }
            else {
                // The stored value has the form "url###path", as written by notWorkApkDownload,
                // and values that do not split into exactly two parts are skipped.
                String ps=SPUtil.getString(entity.getCode());
                if(!TextUtils.isEmpty(ps)&&ps.contains("###"))
                {
                    String[]strings=ps.split("###");
                    if(strings.length!=2)
                    {
                        continue;
                    }
                    String url=strings[0];
                    String path=strings[1];
                    File file=new File(path);
                    // Marks the entry ready only when the stored URL equals the current download
                    // URL and the file still exists. A file with an outdated URL is deleted
                    // together with its record. A missing file leaves the record in place.
                    if(url.equals(entity.getDownloadUrl())&&file.exists())
                    {
                        entity.setStatus(3);
                        entity.setProgress(100);
                    }
                    else {
                        if(file.exists())
                        {
                            file.delete();
                            SPUtil.remove(entity.getCode());
                        }

                    }

                }
            }


        }
    }
    public void sendChagePlug(String data)
    {
        // Hides this view before the call, so it stays hidden even when the reflective call fails.
        setVisibility(GONE);
        try {
            // getDeclaredMethod finds only methods declared on the runtime class of `Py.SO_CLASS`
            // itself, not inherited ones, and setAccessible lets a private `loadNewapk(String)` be
            // called. Exceptions are printed and swallowed.
            Method loadNewapk = Py.SO_CLASS.getClass().getDeclaredMethod("loadNewapk",String.class);
            loadNewapk.setAccessible(true);
            loadNewapk.invoke(Py.SO_CLASS,data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public boolean isPkgWhiteList( String pkg,List<String> mList)
    {
        // A null or empty list always gives false; otherwise membership is tested with equals.
        if(mList==null||mList.size()==0)
            return false;
        if(mList.contains(pkg))
            return true;
        else
            return false;

    }
    /**
     * Expects "code##result##path" with exactly three parts, so a path that contains "##" is
     * ignored. For example "a1##200##/x/app_debug_a1.apk" stores "<download
     * url>###/x/app_debug_a1.apk" under a1 and marks the entry ready.
     */
    public void notWorkApkDownload(String resultData)
    {
        if(adapter==null||TextUtils.isEmpty(resultData))
            return;
        if(!resultData.contains("##"))
            return;
        String[]results= resultData.split("##");
        if(results==null||results.length!=3)
            return;
        // There is no break, so every adapter item with a matching code is updated.
        for (int i=0;i<adapter.getCount();i++)
        {
            ModPluginDataEntity entity=adapter.getItem(i);
            if(entity.getCode().equals(results[0]))
            {
                if("200".equals(results[1]))
                {
                    SPUtil.putString(entity.getCode(),entity.getDownloadUrl()+"###"+results[2]);
                    entity.setStatus(3);
                    entity.setProgress(100);
                    adapter.notifyDataSetChanged();
                }else  if("1".equals(results[1]))
                {
                    entity.setStatus(5);
                    entity.setProgress(0);
                    adapter.notifyDataSetChanged();
                }
                else {
                    entity.setStatus(0);
                    entity.setProgress(0);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(context,"下载失败,请重试",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
