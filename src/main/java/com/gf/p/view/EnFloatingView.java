package com.gf.p.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gf.p.Py;
import com.gf.p.bean.CloudArchiveShareVosBean;
import com.gf.p.bean.MyCloudFileEntity;
import com.gf.p.bmJiasu.CreateFloatView;
import com.gf.p.utils.DateUtils;
import com.gf.p.utils.NetWorkUtils;
import com.gf.p.utils.SPUtil;
import com.gf.p.utils.TimeCountDownFiveUtils;
import com.gf.p.utils.TimeCountDownUtils;
import com.imuxuan.floatingview.FloatingMagnetView;
import com.imuxuan.floatingview.MagnetViewListener;
import com.imuxuan.floatingview.utils.SystemUtils;
import com.fennonor.aidl.BlackListInfo;
import com.fennonor.aidl.IMainAppService;
import com.fennonor.aidl.IResultListener;
import com.ixnovan.R;
import com.raldabex.OPStates;
import com.raldabex.ScriptUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EnFloatingView extends FloatingMagnetView implements View.OnClickListener, IGetMod, IJiasuMod, IToolGetMod, ICloudMod {

    private String TAG = "janus_plugin";
    public ImageView back;
    public TextView cloudTv;
    public CloudrchiveLayoutA cloudrchiveLayoutA;
    public CommonDialogLayout dialogLayout;
    private TextView errTextInfo;
    private RelativeLayout floating_root;
    public LinearLayout homeMenu;
    private LinearLayout mErrLayout;
    private ImageView mIcon;
    private ListView mListView;
    private RelativeLayout mLoading;
    private TextView mbtn;
    public TextView playTv;
    public PluginListView pluginListView;
    public PluginToolListView pluginToolListView;
    public ProgressBarDialog progressBarDialog;
    private LinearLayout recording;
    public ImageView recordingImg;
    private TextView recordingTv;
    private View redPoint;
    private RelativeLayout rlSpeed;
    public ScriptsLayout scriptLayout;
    private TextView scriptsRecording;
    public CommonDialogLayout speedDialogLayout;
    private View speedTag;
    private TextView title;
    public View jiasuLayout;
    public TextView jiasuTv;
    public TextView toolTv;
    public TextView shortcutTv;
    private CreateFloatView createFloatView;

    private boolean cloudMsgRun = false;//云存档消息是否已处理

    private int maxSpeed = 0;
    private boolean isShowSpeedTag = false;
    private TextView mToolBtn;
    private LinearLayout mToolErrLayout;
    private GridView mToolListView;
    private TextView toolErrTextInfo;
    public ImageView toolBack;
    private View jiasuBack;
    private View jiasuClose;
    private TextView toolTitle;
    private RelativeLayout mToolLoading;
    private Handler handler = new Handler();
    private int viewWidth = 300;
    private int viewHight = 300;
    private boolean openFloatSpeed = true;
    TextView tv_finish;
    IResultListener.Stub mIResultListener;
    private String mXHookSpeedFileName;
    private Context context;
    private FloatingView floatingView;
    private MagnetViewListener mMagnetViewListener;


    public EnFloatingView(Context context, Activity activity, WindowManager windowManager, WindowManager.LayoutParams layoutParams, IResultListener.Stub resultListener, FloatingView floatingView, String bmPackageName) {
        super(context, null);
        setWindowManager(windowManager, layoutParams);
        this.context = context;
        this.activity = activity;
        mIResultListener = resultListener;
        this.floatingView = floatingView;
        bindService(bmPackageName);
        converView();
        initView(context);
        callActivityCreate();
    }

    @Override
    protected void floatClick() {
        switchState();
    }

    private void initSpeedFlag() {
        String speedKnowed = SPUtil.getString("isSpeedKnowed");
        if (!"1".equals(speedKnowed) && !isShowHideJiaSu) {
            isShowSpeedTag = true;
        } else {
            isShowSpeedTag = false;
        }
        if (isShowSpeedTag && !isShowHideJiaSu && openFloatSpeed) {
            speedTag.setVisibility(View.VISIBLE);
        } else {
            speedTag.setVisibility(View.GONE);
        }
    }

    private void initView(Context context) {
        mIcon.post(() -> {
            OPStates.statusBarHeight = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
        });
        recordingImg.setImageResource(R.drawable.script_recording);
        recordingTv.setOnClickListener(view -> {
            if (OPStates.states.size() > 0) {
                ScriptUtils.saveScript(context);
            }
            Toast.makeText(activity, "录制完毕，可在播放列表中查看", Toast.LENGTH_LONG).show();
            OPStates.isRecord = false;
            recording.setVisibility(View.GONE);
            WindowManager.LayoutParams params = getWindowParams();
            floatingView.mWindowManager.updateViewLayout(this, params);
            open();
        });
        recordingImg.setOnClickListener(view -> {
            if (OPStates.states.size() > 0) {
                ScriptUtils.saveScript(context);
            }
            Toast.makeText(activity, "录制完毕，可在播放列表中查看", Toast.LENGTH_LONG).show();
            OPStates.isRecord = false;
            recording.setVisibility(View.GONE);
            WindowManager.LayoutParams params = getWindowParams();
            floatingView.mWindowManager.updateViewLayout(this, params);
            open();
        });
        scriptLayout.setPluginView(this);
        cloudrchiveLayoutA.setPluginView(this);
        mErrLayout = pluginListView.getErrLayout();
        mToolErrLayout = pluginToolListView.getErrLayout();
        mLoading = pluginListView.getLoadLayout();
        mToolLoading = pluginToolListView.getLoadLayout();
        mListView = pluginListView.getChoice_list();
        mToolListView = pluginToolListView.getChoice_list();
        back = pluginListView.getList_back();
        toolBack = pluginToolListView.getList_back();
        title = pluginListView.getList_title();
        toolTitle = pluginToolListView.getList_title();
        errTextInfo = pluginListView.getErrInfo();
        toolErrTextInfo = pluginToolListView.getErrInfo();
        mbtn = pluginListView.getBtn_restart();
        mToolBtn = pluginToolListView.getBtn_restart();
        scriptsRecording = scriptLayout.getScriptRecording();
        shortcutTv.setOnClickListener(this);
        jiasuTv.setOnClickListener(this);
        scriptsRecording.setOnClickListener(this);
        playTv.setOnClickListener(this);
        toolTv.setOnClickListener(this);
        cloudTv.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        playTv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.script_play), null, null);

    }


    private void converView() {
        floating_root = new RelativeLayout(context);
        floating_root.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        recording = new LinearLayout(context);
        recording.setGravity(Gravity.RIGHT);
        recording.setPadding(0, SystemUtils.dp2px(context, 15), SystemUtils.dp2px(context, 60), SystemUtils.dp2px(context, 5));
        recording.setVisibility(View.GONE);
        RelativeLayout.LayoutParams recordingParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        recording.setLayoutParams(recordingParams);

        recordingImg = new ImageView(context);
        LinearLayout.LayoutParams recordingImgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        recordingImg.setLayoutParams(recordingImgParams);
        recording.addView(recordingImg);

        recordingTv = new TextView(context);
        LinearLayout.LayoutParams recordingTvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        recordingTvParams.setMargins(SystemUtils.dp2px(context, 5), 0, 0, 0);
        recordingTv.setLayoutParams(recordingTvParams);
        recordingTv.setGravity(Gravity.CENTER);
        recordingTv.setText("录制中");
        recordingTv.setTextColor(Color.WHITE);
        recording.addView(recordingTv);
        floating_root.addView(recording);

        homeMenu = new LinearLayout(context);
        LinearLayout.LayoutParams homeMenuParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, SystemUtils.dp2px(context, 45));
        homeMenu.setOrientation(LinearLayout.HORIZONTAL);
        homeMenu.setLayoutParams(homeMenuParams);
        homeMenu.setId(R.id.bm_joke_homenu);
        RelativeLayout rlIcon = new RelativeLayout(context);
        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, SystemUtils.dp2px(context, 45));
        rlIcon.setLayoutParams(ll);
        mIcon = new ImageView(context);
        LinearLayout.LayoutParams mIconParams = new LinearLayout.LayoutParams(SystemUtils.dp2px(context, 45), SystemUtils.dp2px(context, 45));
        mIcon.setLayoutParams(mIconParams);
        mIcon.setImageResource(R.drawable.xuanfu);
        speedTag = new View(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(SystemUtils.dp2px(context, 30), SystemUtils.dp2px(context, 18));
        layoutParams.setMargins(SystemUtils.dp2px(context, 37), 0, 0, 0);
        speedTag.setLayoutParams(layoutParams);
        speedTag.setBackgroundResource(R.drawable.icon_speed_tag);
        if (isShowSpeedTag && !isShowHideJiaSu && openFloatSpeed) {
            speedTag.setVisibility(View.VISIBLE);
        } else {
            speedTag.setVisibility(View.GONE);
        }

        rlIcon.addView(mIcon);
        rlIcon.addView(speedTag);
        homeMenu.addView(rlIcon);

        rlSpeed = new RelativeLayout(context);
        LinearLayout.LayoutParams speedLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, SystemUtils.dp2px(context, 45));
        rlSpeed.setLayoutParams(speedLP);
        jiasuTv = new TextView(context);
        jiasuTv.setGravity(Gravity.CENTER);
        jiasuTv.setPadding(0, SystemUtils.dp2px(context, 4), 0, SystemUtils.dp2px(context, 4));
        jiasuTv.setText("变速");
        jiasuTv.setTextSize(10);
        rlSpeed.setVisibility(View.GONE);
        LinearLayout.LayoutParams jiasuTvParams = new LinearLayout.LayoutParams(SystemUtils.dp2px(context, 38), LinearLayout.LayoutParams.MATCH_PARENT);
        jiasuTv.setLayoutParams(jiasuTvParams);
        jiasuTv.setId(137655138);
        rlSpeed.addView(jiasuTv);
        redPoint = new View(context);
        RelativeLayout.LayoutParams redPointParams = new RelativeLayout.LayoutParams(SystemUtils.dp2px(context, 6), SystemUtils.dp2px(context, 6));
        redPointParams.addRule(RelativeLayout.ALIGN_RIGHT, 137655138);
        redPointParams.setMargins(0, SystemUtils.dp2px(context, 4), 0, 0);
        redPoint.setLayoutParams(redPointParams);
        redPoint.setBackgroundResource(R.drawable.icon_red_point);
        rlSpeed.addView(redPoint);
        homeMenu.addView(rlSpeed);

        cloudTv = new TextView(context);
        cloudTv.setGravity(Gravity.CENTER);
        cloudTv.setPadding(0, SystemUtils.dp2px(context, 4), 0, SystemUtils.dp2px(context, 4));
        cloudTv.setText("云存档");
        cloudTv.setTextSize(10);
        cloudTv.setVisibility(View.GONE);
        LinearLayout.LayoutParams cloudTvParams = new LinearLayout.LayoutParams(SystemUtils.dp2px(context, 46), LinearLayout.LayoutParams.MATCH_PARENT);
        cloudTv.setLayoutParams(cloudTvParams);
        homeMenu.addView(cloudTv);

        playTv = new TextView(context);
        playTv.setGravity(Gravity.CENTER);
        playTv.setPadding(0, SystemUtils.dp2px(context, 4), 0, SystemUtils.dp2px(context, 4));
        playTv.setText("按键录制");
        playTv.setTextSize(10);
        playTv.setVisibility(View.GONE);
        LinearLayout.LayoutParams playTvParams = new LinearLayout.LayoutParams(SystemUtils.dp2px(context, 46), LinearLayout.LayoutParams.MATCH_PARENT);
        playTv.setLayoutParams(playTvParams);
        homeMenu.addView(playTv);

        toolTv = new TextView(context);
        toolTv.setGravity(Gravity.CENTER);
        toolTv.setPadding(0, SystemUtils.dp2px(context, 4), 0, SystemUtils.dp2px(context, 4));
        toolTv.setText("工具推荐");
        toolTv.setTextSize(10);
        toolTv.setVisibility(View.GONE);
        LinearLayout.LayoutParams toolTvTvParams = new LinearLayout.LayoutParams(SystemUtils.dp2px(context, 46), LinearLayout.LayoutParams.MATCH_PARENT);
        toolTv.setLayoutParams(toolTvTvParams);
        homeMenu.addView(toolTv);

        shortcutTv = new TextView(context);
        shortcutTv.setGravity(Gravity.CENTER);
        shortcutTv.setPadding(0, SystemUtils.dp2px(context, 4), 0, SystemUtils.dp2px(context, 4));
        shortcutTv.setText("桌面图标");
        shortcutTv.setTextSize(10);
        shortcutTv.setVisibility(View.GONE);
        LinearLayout.LayoutParams shortcutTvParams = new LinearLayout.LayoutParams(SystemUtils.dp2px(context, 44), LinearLayout.LayoutParams.MATCH_PARENT);
        shortcutTvParams.rightMargin = SystemUtils.dp2px(context, 4);
        shortcutTv.setLayoutParams(shortcutTvParams);
        homeMenu.addView(shortcutTv);

        floating_root.addView(homeMenu);

        tv_finish = new TextView(context);
        RelativeLayout.LayoutParams tvFinishParams = new RelativeLayout.LayoutParams(SystemUtils.dp2px(context, 52), SystemUtils.dp2px(context, 35));
        tvFinishParams.addRule(RelativeLayout.BELOW, homeMenu.getId());
        tvFinishParams.addRule(RelativeLayout.ALIGN_RIGHT, homeMenu.getId());
        tv_finish.setLayoutParams(tvFinishParams);
        tv_finish.setGravity(Gravity.CENTER);
        tv_finish.setBackgroundResource(R.drawable.shape_bg_finish);
        tv_finish.setTextColor(Color.parseColor("#ffffff"));
        tv_finish.setText("退出游戏");
        tv_finish.setVisibility(View.GONE);
        tv_finish.setTextSize(10);
        floating_root.addView(tv_finish);
        pluginListView = new PluginListView(context);
        pluginListView.setVisibility(View.GONE);
        LinearLayout.LayoutParams pluginListViewParams = new LinearLayout.LayoutParams(SystemUtils.dp2px(context, viewWidth), SystemUtils.dp2px(context, viewHight));

        pluginListView.setLayoutParams(pluginListViewParams);
        floating_root.addView(pluginListView);
        dialogLayout = new CommonDialogLayout(context);
        dialogLayout.setVisibility(View.GONE);
        floating_root.addView(dialogLayout);
        pluginToolListView = new PluginToolListView(context);
        pluginToolListView.setVisibility(View.GONE);
        LinearLayout.LayoutParams pluginToolListViewParams = new LinearLayout.LayoutParams(SystemUtils.dp2px(context, viewWidth), SystemUtils.dp2px(context, viewHight));
        pluginToolListView.setLayoutParams(pluginToolListViewParams);
        pluginToolListView.setDialogLayout(dialogLayout);
        floating_root.addView(pluginToolListView);
        createFloatView = new CreateFloatView(this);
        jiasuLayout = createFloatView.create(context, this, mWindowManager, mWindowParams);
        jiasuLayout.setVisibility(View.GONE);
        floating_root.addView(jiasuLayout);
        jiasuBack = createFloatView.backLinear;
        jiasuBack.setOnClickListener(this);
        jiasuClose = createFloatView.tvClose;
        if (jiasuClose != null) {
            jiasuClose.setOnClickListener(this);
        }
        scriptLayout = new ScriptsLayout(context);
        LinearLayout.LayoutParams scriptLayoutParams = new LinearLayout.LayoutParams(SystemUtils.dp2px(context, viewWidth), SystemUtils.dp2px(context, viewHight));
        scriptLayout.setLayoutParams(scriptLayoutParams);
        scriptLayout.setVisibility(View.GONE);
        floating_root.addView(scriptLayout);
        progressBarDialog = new ProgressBarDialog(context);
        progressBarDialog.setVisibility(View.GONE);
        floating_root.addView(progressBarDialog);
        cloudrchiveLayoutA = new CloudrchiveLayoutA(context, activity);
        LinearLayout.LayoutParams cloudrchiveParams = new LinearLayout.LayoutParams(SystemUtils.dp2px(context, viewWidth), SystemUtils.dp2px(context, viewHight));
        cloudrchiveLayoutA.setLayoutParams(cloudrchiveParams);
        cloudrchiveLayoutA.setDialogLayout(dialogLayout);
        cloudrchiveLayoutA.setProgressBarDialog(progressBarDialog);
        cloudrchiveLayoutA.setVisibility(View.GONE);
        floating_root.addView(cloudrchiveLayoutA);
        addView(floating_root);

    }

    private void addSpeedTipsDialog(String content) {
        if (!TextUtils.isEmpty(content)) {
            speedDialogLayout = new CommonDialogLayout(context);
            speedDialogLayout.setTitle("提示");
            speedDialogLayout.setContent(content);
            speedDialogLayout.setConfire("好的");
            speedDialogLayout.getBtnCancel().setVisibility(View.GONE);
            speedDialogLayout.getCb().setText("不再提醒");
            speedDialogLayout.getCb().setVisibility(VISIBLE);
            speedDialogLayout.setListener((dialog, type) -> {
                boolean isChecked = dialog.isChecked();
                if (isChecked) {
                    SPUtil.putString("speedNoTips", "1");
                }
                speedDialogLayout.setVisibility(View.GONE);
                showSpeedUi();
            });
            speedDialogLayout.setVisibility(View.GONE);
            floating_root.addView(speedDialogLayout);
        }
    }

    @Override
    protected void showHideDialog() {
        super.showHideDialog();
        dialogLayout.setTitle("温馨提示");
        dialogLayout.setCancel("取消");
        dialogLayout.setContent("隐藏悬浮球后游戏内将不再显示悬浮球，退出游戏重新进入可显示悬浮球。");
        dialogLayout.setHintText("");
        dialogLayout.setConfire("隐藏");
        dialogLayout.setListener((dialog, type) -> {
            if (type == CommonDialogLayout.RIGHT_VIEW) {
                confirm();
            } else if (type == CommonDialogLayout.LEFT_VIEW) {
                cancel();
            }
        });
        dialogLayout.setVisibility(View.VISIBLE);
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        mMagnetViewListener = magnetViewListener;
    }

    public void callActivityCreate() {
        getModBlackList();
        getJiasuBlackList();
        pluginListView.setIGetMod(this);
        cloudrchiveLayoutA.setiCloudMod(this);
        mIcon.setImageResource(R.drawable.xuanfu);
        LinearLayout listViewLLT = pluginListView.getBottomLayout();
        if (mListView == null) {
            mListView = new ListView(context);
            listViewLLT.addView(mListView);
        }
        mListView.setCacheColorHint(Color.TRANSPARENT);
        mbtn.setBackgroundResource(R.drawable.btn_bg_blue);
        back.setImageResource(R.drawable.icon_back);
        pluginListView.setAdapter(context, mListView);
        mbtn.setOnClickListener(view -> pluginListView.volleyListGet(mLoading, mErrLayout, mListView, title));
        try {
            ProgressBar pb = new ProgressBar(context);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl.addRule(RelativeLayout.END_OF);
            pb.setLayoutParams(rl);
            mLoading.addView(pb);
            mLoading.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        back.setOnClickListener(this);
        //工具界面
        pluginToolListView.setToolGetMod(this);
        LinearLayout toolLLView = pluginToolListView.getBottomLayout();
        if (mToolListView == null) {
            mToolListView = new GridView(context);
            toolLLView.addView(mToolListView);
        }
        mToolListView.setCacheColorHint(Color.TRANSPARENT);
        mToolBtn.setBackgroundResource(R.drawable.btn_bg_blue);
        toolBack.setImageResource(R.drawable.icon_back);
        pluginToolListView.setAdapter(context, mToolListView);
        mToolBtn.setOnClickListener(view -> pluginToolListView.volleyListGet(mToolLoading, mToolErrLayout, mToolListView, toolTitle));
        try {
            ProgressBar pb = new ProgressBar(context);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl.addRule(RelativeLayout.END_OF);
            pb.setLayoutParams(rl);
            mToolLoading.addView(pb);
            mToolLoading.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        toolBack.setOnClickListener(this);
        isShowClound();
    }

    @Override
    public void getModList() {
        if (mIMainAppService != null) {
            try {
                Log.i("IMainCallBackService", "getModList: " + mIResultListener);
                mIMainAppService.getNetData("modList", mIResultListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 请求后台mod列表下载并回调结果
     */
    @Override
    public void netNoOpenhttDownload(String modId) {
        if (mIMainAppService != null) {
            try {
                Log.i("IMainCallBackService", "netNoOpenhttDownload: " + mIResultListener);
                mIMainAppService.getNetData(modId, mIResultListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 上报mod列表下载或打开
     */
    @Override
    public void reportApkDownloadOrOpen(String modId) {
        if (mIMainAppService != null) {
            try {
                Log.i("IMainCallBackService", "reportApkDownloadOrOpen: " + mIResultListener);
                mIMainAppService.getNetData(modId, mIResultListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 拿到工具列表数据并展示
     */
    @Override
    public void getToolModList(int pageIndex) {
        if (mIMainAppService != null) {
            try {
                Log.i("IMainCallBackService", "getToolModList: " + mIResultListener);
                mIMainAppService.getNetData("toolModList&&" + pageIndex, mIResultListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 跳转到对应应用商店中详情
     *
     * @param appId 参数
     */
    @Override
    public void intentBmAppDetail(String appId) {
        if (mIMainAppService != null) {
            try {
                Log.i("IMainCallBackService", "intentBmAppDetail: " + mIResultListener);
                mIMainAppService.getNetData("toolBmAppDetail&&" + appId, mIResultListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 工具上报
     *
     */
    @Override
    public void toolReport() {
        reportModUse(3, 1, 0, 0, 0);
    }

    /***
     * 请求后台mod列表下载并回调结果
     *
     * @param downloadUrl 下载地址URL
     */
    @Override
    public void netNoToolOpenhttDownload(String downloadUrl) {
        if (mIMainAppService != null) {
            try {
                Log.i("IMainCallBackService", "netNoToolOpenhttDownload:" + mIResultListener);
                mIMainAppService.getNetData(downloadUrl, mIResultListener);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void JiaSuHttp(String postData) {
        if (mIMainAppService != null) {
            try {
                Log.i("IMainCallBackService", "JiaSuHttp: " + mIResultListener);
                mIMainAppService.getNetData(postData, mIResultListener);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void speedReport() {
        reportModUse(4, 1, 0, 0, 0);
    }

    @Override
    public void showSpeedTips() {
        if (speedDialogLayout != null) {
            showTips(true);
        }
    }

    public void getModBlackList() {
        if (mIMainAppService != null) {
            try {
                Log.i("IMainCallBackService", "getModBlackList: " + mIResultListener);
                mIMainAppService.getNetData("modblacklist", mIResultListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void getJiasuBlackList() {
        if (mIMainAppService != null) {
            try {
                mIMainAppService.getNetData("jiasublacklist", mIResultListener);
            } catch (Exception e) {

            }
        }
    }

    public void getSpeedTips() {
        if (mIMainAppService != null) {
            try {
                mIMainAppService.getNetData("getSpeedTips", mIResultListener);
            } catch (Exception e) {

            }
        }
    }

    public void isShowClound() {
        if (mIMainAppService != null) {
            try {
                Log.i("IMainCallBackService", "isShowClound: " + mIResultListener);
                mIMainAppService.getNetData("isShowClound", mIResultListener);
            } catch (Exception e) {
                Log.i("PluginModifierService", "isShowClound: " + e.toString());
                e.printStackTrace();
            }
        } else {
            Log.i("PluginModifierService", "isShowClound: mIMainAppService == null");
        }
    }

    public void getShowAuthentication() {
        if (mIMainAppService != null) {
            try {
                mIMainAppService.getNetData("authentication**" + activity.getPackageName(), mIResultListener);
            } catch (Exception e) {

            }
        }
    }

    /**
     * @param functionNo        1 录制；2 云存档；3 工具推荐；4 加速
     */
    public void reportModUse(int functionNo, int subFunctionType, int usageResult, int usageType, int singleUsageTime) {
        if (mIMainAppService != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("functionNo", functionNo);
                jsonObject.put("subFunctionType", subFunctionType);
                if (functionNo == 4) {
                    jsonObject.put("singleUsageTime", singleUsageTime);
                } else if (functionNo == 5) {
                    jsonObject.put("usageResult", usageResult);
                    jsonObject.put("usageType", usageType);
                }
                Log.i("IMainCallBackService", "reportModUse: " + mIResultListener);
                mIMainAppService.getNetData("reportModUse**" + jsonObject.toString(), mIResultListener);
            } catch (Exception e) {
                Log.i("PluginModifierService", "reportModUse: " + e.toString());
                e.printStackTrace();
            }
        } else {
            Log.i("PluginModifierService", "reportModUse: mIMainAppService == null");
        }
    }


    @Override
    public void uploadCloud(String packageName, String archiveId, String path) {
        if (mIMainAppService != null) {
            try {
                Log.i("IMainCallBackService", "uploadCloud---packageName:" + packageName + ",coverId:" + archiveId +",zipUrl:"+path);
                if (TextUtils.isEmpty(archiveId)||TextUtils.isEmpty(path)){
                    mIMainAppService.getNetData("cloud**" + packageName, mIResultListener);
                }else{
                    mIMainAppService.getNetData("cloud**" + packageName+"**" + archiveId+"**" + path, mIResultListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取我的云存档列表
     *
     * @param packageName 包名
     */
    @Override
    public void getMyCloudFile(String packageName) {
        if (mIMainAppService != null) {
            try {
                Log.i("IMainCallBackService", "getMyCloudFile: " + mIResultListener);
                mIMainAppService.getNetData("getMyCloudFile**" + packageName, mIResultListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取游戏玩家的云存档列表
     *
     * @param page 页数
     */
    @Override
    public void getPlayerCloudFile(int page) {
        if (mIMainAppService != null) {
            try {
                Log.i("IMainCallBackService", "getPlayerCloudFile: " + mIResultListener);
                mIMainAppService.getNetData("getPlayerCloudFile**" + page, mIResultListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取最近下载列表
     */
    @Override
    public void getRecentDownFile() {
        if (mIMainAppService != null) {
            try {
                Log.i("IMainCallBackService", "getRecentDownFile: " + mIResultListener);
                mIMainAppService.getNetData("getRecentDownFile", mIResultListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除我的云存档
     */
    @Override
    public void deleteCloudFile(String ids) {
        if (mIMainAppService != null) {
            try {
                Log.i("IMainCallBackService", "deleteCloudFile: " + ids + mIResultListener);
                mIMainAppService.getNetData("deleteCloudFile**" + ids, mIResultListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 下载我的云存档
     */
    @Override
    public void downMyCloudFile(long archiveId) {
        if (mIMainAppService != null) {
            try {
                Log.i("IMainCallBackService", "downMyCloudFile: " + archiveId + mIResultListener);
                mIMainAppService.getNetData("downMyCloudFile**" + archiveId, mIResultListener);
                finishGame(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void finishGame(int forcedFinish) {
        if (forcedFinish == 0) {
            if (mIMainAppService != null) {
                try {
                    Log.i("dev", "finish: " + mIResultListener);
                    mIMainAppService.getNetData("game_finish", mIResultListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (forcedFinish == 0) {
            if (tv_finish != null) {
                tv_finish.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Py.sendChagePlug("game_finish");
                    }
                }, 500);
            } else {
                Py.sendChagePlug("game_finish");
            }
        } else {
            Py.sendChagePlug("game_finish");
        }

    }

    /**
     * 下载游戏玩家的云存档
     */
    @Override
    public void downPlayerCloudFile(String packageName, long
            archiveId) {
        if (mIMainAppService != null) {
            try {
                Log.i("IMainCallBackService", "downPlayerCloudFile: " + archiveId + mIResultListener);
                mIMainAppService.getNetData("downPlayerCloudFile**" + packageName + "**" + archiveId, mIResultListener);
                finishGame(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 云存档上报
     *
     */
    @Override
    public void cloudReport() {
        reportModUse(2, 1, 0, 0, 0);
    }

    public void tdStatistics(String tag) {
        if (mIMainAppService != null) {
            try {
                Log.i("IMainCallBackService", "tdStatistics: " + mIResultListener);
                mIMainAppService.getNetData("TD**" + tag, mIResultListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getMyAppSwitch() {
        if (mIMainAppService != null) {
            try {
                mIMainAppService.getNetData("modFloatBallSpeed", mIResultListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 通知主应用进程启动成功
     */
    public void sendStartSuccess(String packageName) {
        if (mIMainAppService != null) {
            try {
                Log.i("IMainCallBackService", "sendStartSuccess: " + mIResultListener);
                mIMainAppService.sendStartSuccess(packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void setIconImage(int resId) {
        mIcon.setImageResource(resId);
    }

    public void switchState() {
        if (getState() == 0) {
            Log.w("dev", "switchState");
            if (isShowBmSpeedLayout) {
                mIcon.setVisibility(View.GONE);
                jiasuLayout.setVisibility(View.VISIBLE);
            } else {
                open();
            }
        } else {
            close();
        }

    }

    public void open() {
        homeMenu.setBackgroundResource(R.drawable.shape_bg_popup);
        mIcon.setImageResource(R.drawable.icon_xuanfu_on);
        mIcon.setVisibility(VISIBLE);
        toolTv.setTextColor(Color.argb(255, 250, 250, 250));
        toolTv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_bm_tool_), null, null);
        toolTv.setVisibility(View.GONE);
        shortcutTv.setTextColor(Color.argb(255, 250, 250, 250));
        shortcutTv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.bm_icon_shortcut), null, null);
        shortcutTv.setVisibility(View.VISIBLE);
        cloudTv.setTextColor(Color.argb(255, 250, 250, 250));
        cloudTv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_bm_cloud_), null, null);
        if (isHideClound) {
            cloudTv.setVisibility(View.GONE);
        } else {
            cloudTv.setVisibility(View.VISIBLE);
        }
        speedTag.setVisibility(View.GONE);
        if (isShowSpeedTag && openFloatSpeed) {
            redPoint.setVisibility(VISIBLE);
        } else {
            redPoint.setVisibility(View.GONE);
        }
        jiasuTv.setTextColor(Color.argb(255, 250, 250, 250));
        jiasuTv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_jiasu), null, null);
        if (!Py.isShowJiasu) {
            rlSpeed.setVisibility(View.GONE);
        } else if (isShowHideJiaSu) {
            rlSpeed.setVisibility(View.GONE);
        } else {
            rlSpeed.setVisibility(VISIBLE);
        }
        playTv.setTextColor(Color.argb(255, 250, 250, 250));
        if (OPStates.play) {
            playTv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.script_stop), null, null);
            playTv.setText("停止");
        } else {
            playTv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.script_record), null, null);
            playTv.setText("按键录制");
        }
        playTv.setVisibility(VISIBLE);
        tv_finish.setVisibility(VISIBLE);
        pluginListView.setVisibility(View.GONE);
        pluginToolListView.setVisibility(View.GONE);

        setState(1);
    }


    public void close() {
        pluginListView.setVisibility(View.GONE);
        pluginToolListView.setVisibility(View.GONE);
        scriptLayout.setVisibility(View.GONE);
        cloudrchiveLayoutA.setVisibility(View.GONE);
        jiasuLayout.setVisibility(View.GONE);
        if (isShowSpeedTag && !isShowHideJiaSu && openFloatSpeed) {
            speedTag.setVisibility(View.VISIBLE);
        }
        hideView(0);
        moveToEdge();
    }

    public void showScript() {
        pluginListView.setVisibility(View.GONE);
        pluginToolListView.setVisibility(View.GONE);
        scriptLayout.setVisibility(View.GONE);
        cloudrchiveLayoutA.setVisibility(View.GONE);
        jiasuLayout.setVisibility(View.GONE);
        speedTag.setVisibility(View.GONE);
        tv_finish.setVisibility(View.GONE);
        homeMenu.setBackgroundResource(R.drawable.shape_bg_popup_tr);
        mIcon.setVisibility(View.GONE);
        shortcutTv.setVisibility(View.GONE);
        rlSpeed.setVisibility(View.GONE);
        playTv.setVisibility(View.GONE);
        toolTv.setVisibility(View.GONE);
        cloudTv.setVisibility(View.GONE);

        setState(9);
    }

    public void hideView(int state) {
        tv_finish.setVisibility(View.GONE);
        homeMenu.setBackgroundResource(R.drawable.shape_bg_popup_tr);
        if (isShowBmSpeedLayout) {
            mIcon.setImageResource(R.drawable.xuanfu_jiasu);
        } else {
            mIcon.setImageResource(R.drawable.xuanfu);
        }
        if (state != 5) {
            mIcon.setVisibility(VISIBLE);
        }
        shortcutTv.setVisibility(View.GONE);
        rlSpeed.setVisibility(View.GONE);
        playTv.setVisibility(View.GONE);
        toolTv.setVisibility(View.GONE);
        cloudTv.setVisibility(View.GONE);

        setState(state);
    }

    @Override
    public void onClick(View v) {
        if (v == scriptsRecording) {
            if (OPStates.isRecord) {
                if (OPStates.states.size() > 0) {
                    ScriptUtils.saveScript(context);
                }
                OPStates.isRecord = false;
                recording.setVisibility(View.GONE);
                WindowManager.LayoutParams params = getWindowParams();
                floatingView.mWindowManager.updateViewLayout(this, params);
                Log.w("dev", "v == scriptsRecording");
                open();
            } else {
                OPStates.isRecord = true;
                setX(0);
                setY(0);
                recordingImg.setImageResource(R.drawable.script_recording);
                recordingTv.setText("录制中");
                recording.setVisibility(View.VISIBLE);
                WindowManager.LayoutParams params = getWindowParamsByWidth();
                floatingView.mWindowManager.updateViewLayout(this, params);
                showScript();

                ScriptUtils.record();
            }
            tdStatistics("录屏");
            reportModUse(1, 1, 0, 0, 0);
        } else if (v == playTv) {
            tdStatistics("录屏播放暂停");
            if (OPStates.play) {
                OPStates.play = false;
                playTv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.script_play), null, null);
                Toast.makeText(context, "已停止播放~", Toast.LENGTH_LONG).show();
                playTv.setText("播放");
            } else {
                scriptLayout.showListView();
                scriptLayout.setVisibility(View.VISIBLE);
                cloudrchiveLayoutA.setVisibility(View.GONE);
                pluginListView.setVisibility(View.GONE);
                pluginToolListView.setVisibility(View.GONE);
                jiasuLayout.setVisibility(View.GONE);
                hideView(4);
            }

        } else if (v == back || v == toolBack) {
            pluginListView.setVisibility(View.GONE);
            pluginToolListView.setVisibility(View.GONE);
            close();
        } else if (v == jiasuTv) {
            tdStatistics("加速");
            if (speedDialogLayout != null) {
                if (!showTips(false)) {
                    showSpeedUi();
                }
            } else {
                showSpeedUi();
            }
        } else if (v == jiasuBack) {
            isShowBmSpeedLayout = true;
            mIcon.setVisibility(VISIBLE);
            jiasuLayout.setVisibility(View.GONE);
            hideView(0);
        } else if (v == jiasuClose) {
            isShowBmSpeedLayout = false;
            mIcon.setVisibility(VISIBLE);
            jiasuLayout.setVisibility(View.GONE);
            hideView(0);
        } else if (v == toolTv) {
            tdStatistics("工具推荐");
            pluginListView.setVisibility(View.GONE);
            pluginToolListView.setVisibility(View.VISIBLE);
            scriptLayout.setVisibility(View.GONE);
            cloudrchiveLayoutA.setVisibility(View.GONE);
            if (!NetWorkUtils.isNetworkAvailable(getContext())) {
                if (pluginToolListView.entities != null && pluginToolListView.entities.size() != 0) {
                    //网络断开，列表中还有数据
                    pluginToolListView.volleyListGet(mToolLoading, mToolErrLayout, mToolListView, toolTitle);
                } else {
                    pluginToolListView.setErrShowType(0, "", mToolLoading, mToolErrLayout, mToolListView, toolErrTextInfo, mToolBtn, toolTitle);
                }
            } else {
                pluginToolListView.volleyListGet(mToolLoading, mToolErrLayout, mToolListView, toolTitle);
            }
            hideView(6);
        } else if (v == cloudTv) {
            tdStatistics("云存档");
            getRecentDownFile();
            if (isFirst) {
                isFirst = false;
                getMyCloudFile(packageName);
                getPlayerCloudFile(1);
            }
            pluginListView.setVisibility(View.GONE);
            pluginToolListView.setVisibility(View.GONE);
            scriptLayout.setVisibility(View.GONE);
            cloudrchiveLayoutA.setVisibility(View.VISIBLE);
            cloudrchiveLayoutA.setHint(false);
            hideView(7);
        } else if (v == tv_finish) {
            Log.i("dev", "finish()");
            finishGame(0);
        } else if (v == shortcutTv) {
            if (mIMainAppService != null && mIResultListener != null) {
                try {
                    Log.i("dev", "shortcutAdd: " + mIResultListener);
                    mIMainAppService.getNetData("shortcutAdd", mIResultListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private boolean showTips(boolean isShowAlways) {
        String speedNoTips = SPUtil.getString("speedNoTips");
        if (!isShowAlways && "1".equals(speedNoTips)) {
            return false;
        }
        mIcon.setVisibility(View.GONE);
        pluginListView.setVisibility(View.GONE);
        pluginToolListView.setVisibility(View.GONE);
        scriptLayout.setVisibility(View.GONE);
        cloudrchiveLayoutA.setVisibility(View.GONE);
        jiasuLayout.setVisibility(View.GONE);
        hideView(5);
        speedDialogLayout.setVisibility(View.VISIBLE);
        if (isShowAlways) {
            speedDialogLayout.getCb().setVisibility(View.GONE);
        } else {
            speedDialogLayout.getCb().setVisibility(View.VISIBLE);
        }
        return true;
    }

    private boolean isFirst = true;

    private void showSpeedUi() {
        if (!isJiasuInit) {
            if (!TextUtils.isEmpty(mXHookSpeedFileName)) {
                Py.sendChagePlug("jiasuinit##" + mXHookSpeedFileName);
            } else {
                Py.sendChagePlug("jiasuinit");
            }
            JiaSuHttp("jiasuinit");
            isJiasuInit = true;
        }
        if (isShowSpeedTag && !isShowHideJiaSu) {
            isShowSpeedTag = false;
            SPUtil.putString("isSpeedKnowed", "1");
        }
        mIcon.setVisibility(View.GONE);
        pluginListView.setVisibility(View.GONE);
        pluginToolListView.setVisibility(View.GONE);
        scriptLayout.setVisibility(View.GONE);
        cloudrchiveLayoutA.setVisibility(View.GONE);
        jiasuLayout.setVisibility(View.VISIBLE);
        hideView(5);
    }

    private boolean isHideClound;

    private boolean isShowBmSpeedLayout;
    private boolean isShowHideJiaSu;
    private boolean isShowHideChajian;
    private boolean isJiasuInit = false;

    private String appName = "";
    private String packageName;

    private String serviceInterFilter = "com.torvenix.motifier.plugin";

    private void bindService(String bmPackageName) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(serviceInterFilter);
            if (TextUtils.isEmpty(bmPackageName)) {
                if (context.getPackageCodePath().contains("com.zhangkongapp.joke.pellanix/shahe/")) {
                    intent.setPackage("com.zhangkongapp.joke.pellanix");
                } else if (context.getPackageCodePath().contains("cn.melberex.gamekiller/shahe/")) {
                    intent.setPackage("cn.melberex.gamekiller");
                } else if (context.getPackageCodePath().contains("cn.mc.sq/shahe/")) {
                    intent.setPackage("cn.mc.sq");
                } else if (context.getPackageCodePath().contains("com.torvenix.pellanix.forum/shahe/")) {
                    intent.setPackage("com.torvenix.pellanix.forum");
                } else if (context.getPackageCodePath().contains("com.torvenix.pellanix.help/shahe/")) {
                    intent.setPackage("com.torvenix.pellanix.help");
                } else if (context.getPackageCodePath().contains("com.torvenix.pellanix.mgame/shahe/")) {
                    intent.setPackage("com.torvenix.pellanix.mgame");
                } else {
                    intent.setPackage("com.zhangkongapp.joke.pellanix");
                }
            } else {
                Log.i(TAG, "bindService: bmPackageName " + bmPackageName);
                intent.setPackage(bmPackageName);
            }
            boolean b = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            Log.w("dev", "b:::" + b);
        }

    }

    private IMainAppService mIMainAppService;
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.w(TAG, "onServiceDisconnected");
            mIMainAppService = IMainAppService.Stub.asInterface(service);
            getModBlackList();
            getJiasuBlackList();
            getSpeedTips();
            isShowClound();
            getShowAuthentication();
            getMyAppSwitch();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.w(TAG, "onServiceDisconnected");

        }

        @Override
        public void onBindingDied(ComponentName name) {
            Log.w(TAG, "onBindingDied");
        }

        @Override
        public void onNullBinding(ComponentName name) {
            Log.w(TAG, "onNullBinding");
        }
    };

    public void netDataCallBack(String type, String data) {
        Log.i(TAG, "type:" + type + ",resultData:" + data);
        switch (type) {
            case "modList":
                handler.post(() -> {
                    System.out.println("运行到。。。" + data);
                    pluginListView.refreshView(data, isShowHideChajian, mLoading, mErrLayout, mListView, errTextInfo, mbtn, title);
                });

                break;

            case "modblacklist":
                handler.post(() -> {
                    System.out.println("运行到" + data);
                    String appName = getAppName(activity);
                    System.out.println("运行到" + appName + ":appName");

                    if (!TextUtils.isEmpty(data)) {
                        try {
                            BlackListInfo tabInfo = JSON.parseObject(data, BlackListInfo.class);
                            if (tabInfo != null) {
                                if (tabInfo.getContent() != null && tabInfo.getContent().isFlag()) {
                                    isShowHideChajian = true;
                                }
                            }

                        } catch (Exception e) {

                        }
                    }
                });
                break;
            case "jiasublacklist":
                handler.post(() -> {
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            BlackListInfo tabInfo = JSON.parseObject(data, BlackListInfo.class);
                            if (tabInfo != null && tabInfo.getContent() != null && tabInfo.getContent().isFlag()) {
                                isShowHideJiaSu = true;
                            } else {
                                initSpeedFlag();
                            }
                        } catch (Exception e) {

                        }
                    }
                });
                break;
            case "getSpeedTips":
                handler.post(() -> {

                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject object = new JSONObject(data);
                            String content = "";
                            if (object.has("tips")) {
                                content = object.getString("tips");
                            }

                            if (object.has("maxSpeedMultiple")) {
                                try {
                                    float maxSpeed = Float.parseFloat(object.getString("maxSpeedMultiple"));
                                    createFloatView.setMaxSpeed(maxSpeed);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (object.has("speedFileName")) {
                                mXHookSpeedFileName = object.getString("speedFileName");
                                Log.i("Sam.Lee", "speedFileName = " + mXHookSpeedFileName);
                            } else {
                                Log.i("Sam.Lee", "speedFileName not has");
                            }
                            if (speedDialogLayout == null && !TextUtils.isEmpty(content)) {
                                addSpeedTipsDialog(content);
                                if(createFloatView!=null){
                                    createFloatView.showTipsButton();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
                break;
            case "modListAppDownload":
                handler.post(() -> pluginListView.notWorkApkDownload(data));
                break;
            case "toolListAppDownload":
                handler.post(() -> pluginToolListView.notWorkToolApkDownload(data));
                break;
            case "toolList":
                handler.post(() -> {
                    System.out.println("运行到toolList。。。" + data);
                    pluginToolListView.refreshView(data, mToolLoading, mToolErrLayout, mToolListView, toolErrTextInfo, mToolBtn, toolTitle);
                });

                break;

            case "showCloud":
                handler.post(() -> {
                    if (cloudMsgRun){
                        cloudMsgRun = true;
                        return;
                    }
                    if (!TextUtils.isEmpty(data) && data.contains("##")) {
                        String[] str = data.split("##");
                        if (str != null && "1".equals(str[0])) {
                            appName = str[1];
                            isHideClound = true;
                        } else if (str != null && str.length == 3) {
                            appName = str[1];

                            if (str[2].length() > 5) {
                                DateUtils.getDateFormat(DateUtils.getDateByTimeYYYY_MM_DD_HH_MM(str[2]), "yyyy-MM-dd");
                            }

                        } else {
                            isHideClound = true;
                        }
                    } else {
                        isHideClound = true;
                    }
                    cloudMsgRun = true;
                });

                break;
            case "cloudresult":
                handler.post(() -> {
                    if (cloudrchiveLayoutA != null) {

                        cloudrchiveLayoutA.dismissDialog();
                    }
                    if ("1".equals(data)) {
                        if (cloudrchiveLayoutA != null) {
                            cloudrchiveLayoutA.uploadFileSuccess();
                        }
                        Toast.makeText(context, "云存档上传成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "云存档保存失败,请重新上传", Toast.LENGTH_SHORT).show();
                    }
                });

                break;
            case "getMyCloudFileList":
                handler.post(() -> cloudrchiveLayoutA.onListDataWrong(true));
                break;
            case "getPlayerCloudFileList":
                handler.post(() -> cloudrchiveLayoutA.onListDataWrong(false));
                break;
            case "getRecentDownFile":
                handler.post(() -> cloudrchiveLayoutA.setRencentDownFile(data));
                break;
            case "deleteCloudFileSuccess":
                handler.post(() -> cloudrchiveLayoutA.deleteCloudFileSuccess());
                break;
            case "deleteCloudFileFail":
                handler.post(() -> Toast.makeText(context, data, Toast.LENGTH_SHORT).show());
                break;
            case "authentication":
                handler.post(() -> {
                            System.out.println("dev____authentication。。。" + data);
                            if (!TextUtils.isEmpty(data)) {
                                try {
                                    JSONObject object = new JSONObject(data);
                                    System.out.println("dev____authentication。。。1");
                                    if (object.has("isNeedAntiAddiction")) {
                                        boolean isNeedAntiAddiction = object.getBoolean("isNeedAntiAddiction");
                                        System.out.println("dev____authentication。。。2");

                                        if (isNeedAntiAddiction) {
                                            System.out.println("dev____authentication。。。3");
                                            if (object.has("gameDownloadSwitch")) {
                                                String gameDownloadSwitch = object.getString("gameDownloadSwitch");
                                                Log.w("dev", "gameDownloadSwitch:" + gameDownloadSwitch);
                                                String content = "";
                                                String countdownSwitch = "off";
                                                int count = 0;
                                                int popupTime = 5;
                                                int commonRealNameStatus = 0;
                                                int commonAdultStatus = 0;
                                                int bmdCount = 0;
                                                if (object.has("content")) {
                                                    content = object.getString("content");
                                                }
                                                if (object.has("countdownSwitch")) {
                                                    countdownSwitch = object.getString("countdownSwitch");
                                                }
                                                if (object.has("countdown")) {
                                                    count = object.getInt("countdown");
                                                }
                                                if (object.has("popupTime")) {
                                                    popupTime = object.getInt("popupTime");
                                                }
                                                if (object.has("commonRealNameStatus")) {
                                                    commonRealNameStatus = object.getInt("commonRealNameStatus");
                                                }
                                                if (object.has("commonAdultStatus")) {
                                                    commonAdultStatus = object.getInt("commonAdultStatus");
                                                }
                                                if (object.has("bmdCount")) {
                                                    bmdCount = object.getInt("bmdCount");
                                                }

                                                if ("on".equals(gameDownloadSwitch)) {
                                                    System.out.println("dev____authentication。。。4");
                                                    if (commonRealNameStatus == 1 || commonRealNameStatus == 2) {
                                                        if (commonAdultStatus == 1) {
                                                            System.out.println("dev____authentication。。。5");
                                                            TimeCountDownUtils.cacel();
                                                            FloatAuthenticationUtils.get().show(false, null, null, 0, null);
                                                            FloatAuthenticationTimeUtils.get().show(false);
                                                            return;
                                                        } else if (commonAdultStatus == 2) {
                                                            System.out.println("dev____authentication。。。6");
                                                            TimeCountDownUtils.cacel();
                                                            FloatAuthenticationTimeUtils.get().show(false);
                                                            FloatAuthenticationUtils.get().bindService(mIMainAppService);
                                                            FloatAuthenticationUtils.get().showNonage();
                                                            return;
                                                        } else if (commonAdultStatus == 0) {
                                                            TimeCountDownUtils.cacel();
                                                            FloatAuthenticationTimeUtils.get().show(false);
                                                            FloatAuthenticationUtils.get().bindService(mIMainAppService);
                                                            FloatAuthenticationUtils.get().authing(content);
                                                            return;
                                                        }
                                                    }
                                                    if (TimeCountDownUtils.getCountDownTimer() == null) {
                                                        System.out.println("dev____authentication。。。7_popupTime:" + popupTime);
                                                        TimeCountDownFiveUtils.countTime(popupTime);
                                                        String finalContent = content;
                                                        String finalCountdownSwitch = countdownSwitch;
                                                        String finalBmdCount = bmdCount == 0 ? null : String.valueOf(bmdCount);
                                                        int finalCount = count;
                                                        TimeCountDownFiveUtils.setResultCallBack(integer -> {
                                                            if (integer == -1) {
                                                                Log.w("dev", "dev____start");
                                                                FloatAuthenticationUtils.get().bindService(mIMainAppService);
                                                                TimeCountDownFiveUtils.cacel();
                                                                FloatAuthenticationUtils.get().show(true, finalContent, finalCountdownSwitch, finalCount, finalBmdCount);
                                                            }
                                                        });
                                                    } else {

                                                        Log.w("dev", "CountDownTimerAddr1111:" + TimeCountDownUtils.getCountDownTimer().toString());
                                                        System.out.println("dev____authentication。。。8_count" + count);
                                                        TimeCountDownUtils.countTime(count, true);
                                                        String finalBmdCount = bmdCount == 0 ? null : String.valueOf(bmdCount);
                                                        FloatAuthenticationUtils.get().bindService(mIMainAppService);
                                                        if (FloatAuthenticationTimeUtils.get().showDialog) {
                                                            FloatAuthenticationTimeUtils.get().bindService(mIMainAppService);
                                                        } else {
                                                            Log.w("dev", "dev____start222");
                                                            FloatAuthenticationUtils.get().show(true, content, countdownSwitch, count, finalBmdCount);
                                                        }
                                                    }
                                                } else {
                                                    System.out.println("dev____authentication。。。9");
                                                    FloatAuthenticationUtils.get().show(false, null, null, 0, null);
                                                    FloatAuthenticationTimeUtils.get().show(false);
                                                    TimeCountDownUtils.cacel();

                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    System.out.println("dev____authentication****" + e);
                                }
                            }
                        }
                );

                break;
            case "modFloatBallSpeed":
                handler.post(() -> {
                    if ("off".equals(data)) {
                        openFloatSpeed = false;
                        speedTag.setVisibility(View.GONE);
                        redPoint.setVisibility(View.GONE);
                        jiasuTv.setVisibility(View.GONE);
                        shortcutTv.setVisibility(View.GONE);
                    }
                });
                break;
            case "shortcutAdd":
                handler.post(() -> {
                    Log.w("dev_shortcutAdd", "shortcutAdd");
                    FloatShortcutUtils.get().show(true);
                });
                break;
        }
    }

    public void onMyCloudFile(List<MyCloudFileEntity> list) {
        handler.post(() -> cloudrchiveLayoutA.setMyCloudData(list));
    }

    public void onPlayerCloudFile(List<CloudArchiveShareVosBean> list, int total) {
        handler.post(() -> cloudrchiveLayoutA.setPlayerCloudData(list, total));
    }

    private void sendMian() {
        if (mIMainAppService != null) {
            pluginListView.volleyListGet(mLoading, mErrLayout, mListView, title);
        }
    }

    /**
     * 解除绑定
     */
    public void unbind() {
        if (context != null) {
            context.unbindService(serviceConnection);
        }
    }

    public synchronized String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            String name = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageInfo.applicationInfo.packageName, PackageManager.GET_META_DATA)).toString();
            packageName = packageInfo.applicationInfo.packageName;
            return name;
        } catch (Exception e) {
            e.printStackTrace();
            return "a";
        }
    }


    private WindowManager.LayoutParams getWindowParams() {
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wmParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        DisplayMetrics dm = new DisplayMetrics();
        floatingView.mWindowManager.getDefaultDisplay().getMetrics(dm);
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return wmParams;
    }

    private WindowManager.LayoutParams getWindowParamsByWidth() {
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wmParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return wmParams;
    }

    /***
     * 拉起第一个已安装的应用商店
     */
    public static void openBm(Context mContext, String tdTitle) {
        String modifierPackageName1 = "com.zhangkongapp.joke.pellanix";
        String modifierPackageName2 = "cn.mc.sq";
        String modifierPackageName3 = "cn.melberex.gamekiller";
        String modifierPackageName4 = "com.torvenix.pellanix.mgame";
        String modifierPackageName5 = "com.torvenix.pellanix.forum";
        String modifierPackageName6 = "com.torvenix.pellanix.help";
        String modifierPackageName7 = "com.torvenix.pellanix.assistant";
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = mContext.getPackageManager().getApplicationInfo(modifierPackageName1, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (applicationInfo == null) {
            try {
                applicationInfo = mContext.getPackageManager().getApplicationInfo(modifierPackageName2, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        if (applicationInfo == null) {
            try {
                applicationInfo = mContext.getPackageManager().getApplicationInfo(modifierPackageName3, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        if (applicationInfo == null) {
            try {
                applicationInfo = mContext.getPackageManager().getApplicationInfo(modifierPackageName4, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        if (applicationInfo == null) {
            try {
                applicationInfo = mContext.getPackageManager().getApplicationInfo(modifierPackageName5, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        if (applicationInfo == null) {
            try {
                applicationInfo = mContext.getPackageManager().getApplicationInfo(modifierPackageName6, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        if (applicationInfo == null) {
            try {
                applicationInfo = mContext.getPackageManager().getApplicationInfo(modifierPackageName7, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        if (applicationInfo != null) {
            try {
                Intent intent = new Intent();
                ComponentName cn = new ComponentName(applicationInfo.packageName, "com.torvenix.pellanix.mvp.ui.activity.LoadingActivity");
                intent.setComponent(cn);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } catch (Exception e) {

            }
        }
    }
}
