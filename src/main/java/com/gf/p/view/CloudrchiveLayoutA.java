/*
 * Shows a panel of cloud save archives with two tabs: the user's own archives and archives shared
 * by other players. Requests go out through the ICloudMod callback, and the results come back
 * through setMyCloudData and setPlayerCloudData. Those methods cache each list but change
 * visibility only for the tab that isMyCloudFilePage marks as open. The upload button reads the
 * adapter's mode (normal, cover or selection) to choose between uploading, showing a choice
 * dialog, or confirming a cover. While a dialog or progress bar is shown this panel is hidden, and
 * setViewVisible brings it back unless isHint is set. setiCloudMod, setDialogLayout,
 * setProgressBarDialog and setPluginView must be called before the buttons are used, because the
 * listeners use those objects without null checks.
 */
package com.gf.p.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gf.p.adapter.MyCloudFileAdapter;
import com.gf.p.adapter.ShareCloudFileAdapter;
import com.gf.p.bean.CloudArchiveShareVosBean;
import com.gf.p.bean.MyCloudFileEntity;
import com.ixnovan.R;

import java.util.List;

public class CloudrchiveLayoutA extends FrameLayout{
    private ImageView cloudarchiveLayoutBack;
    private RelativeLayout cloudarchiveLayoutTitleRlt;
    private RelativeLayout cloudarchiveLayoutRoot;
    private TextView cloudarchiveLayoutTitle;
    private TextView cloudarchiveLayoutContent;
    private TextView cloudArchiveScreenshot;
    private TextView cloudarchiveLayoutHttp;
    private TextView cloudarchive_layout_edit;
    private EnFloatingView pluginView;
    private Context context;
    private ListView lv_my_cloud_file;
    private LoadMoreListView lv_player_cloud_file;
    private RelativeLayout rl_my_file;
    private RelativeLayout rl_share_file;
    private LinearLayout ll_select;
    private TextView tv_delete_file;
    private TextView tv_selete_all;
    private TextView tv_my_file;
    private TextView tv_my_file_sum;
    private TextView tv_share_file;
    private TextView tv_share_sum;
    private CommonDialogLayout dialogLayout;
    private ProgressBarDialog progressBarDialog;
    private MyCloudFileAdapter fileAdapter;
    private ShareCloudFileAdapter shareCloudFileAdapter;
    /**
     * Last list received for the own-files tab; switching back to that tab shows it again without
     * a new request.
     */
    private List<MyCloudFileEntity> myCloudFileEntities;
    /**
     * Accumulated shared list: page 1 replaces it and later pages are appended to the same list
     * object.
     */
    private List<CloudArchiveShareVosBean> cloudArchiveShareVosBeans;
    private View view_my_file;
    private View view_share;
    private TextView tv_empty;
    private ICloudMod iCloudMod;
    /**
     * Passed to both adapters on every data update so the recently downloaded file can be marked.
     */
    private String  rencentDownFile;
    private InputMethodManager imm;
    private Activity mContext;

    /**
     * When true, setViewVisible leaves the panel hidden after a dialog closes; the back button
     * sets it.
     */
    private boolean isHint = false;
    /**
     * Decides which tab an incoming result may redraw and whether initEditState restores the
     * upload button.
     */
    private boolean isMyCloudFilePage = true;
    /**
     * Shared-list page number: load-more raises it before each request, and it is reset to 1 only
     * when the shared tab is opened with an empty cache.
     */
    private int page = 1;
    /**
     * mContext is assigned before initView so the input method service is looked up from the
     * activity, not the plain context.
     */
    public CloudrchiveLayoutA(Context context,Activity mContext) {
        super(context);
        this.mContext = mContext;
        initView(context);
    }

    /**
     * Both adapters exist once construction has finished, so the null checks matter only if this
     * runs during initView.
     */
    public void setiCloudMod(ICloudMod iCloudMod) {
        this.iCloudMod = iCloudMod;
        if (fileAdapter != null){
            fileAdapter.setiCloudMod(iCloudMod);
        }

        if (shareCloudFileAdapter != null){
            shareCloudFileAdapter.setiCloudMod(iCloudMod);
        }
    }

    public CloudrchiveLayoutA(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }
    public CloudrchiveLayoutA(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // the attribute-set constructors have no activity
        Context imeContext = mContext != null ? mContext : context;
        imm = (InputMethodManager) imeContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Inflating with this as the root attaches the layout's views directly to this
        // FrameLayout.
        View view = View.inflate(context, R.layout.cloudarchive_layout,this);
        cloudarchiveLayoutRoot = view.findViewById(R.id.cloudarchive_layout_root);
        cloudarchiveLayoutTitleRlt = view.findViewById(R.id.cloudarchive_layout_title_rlt);
        cloudarchiveLayoutBack = view.findViewById(R.id.cloudarchive_layout_back);
        cloudarchiveLayoutTitle = view.findViewById(R.id.cloudarchive_layout_title);
        cloudarchiveLayoutContent = view.findViewById(R.id.cloudarchive_layout_content);
        cloudArchiveScreenshot = view.findViewById(R.id.tv_cloud_archive_screenshot);
        cloudarchiveLayoutHttp = view.findViewById(R.id.cloudarchive_layout_http);
        cloudarchive_layout_edit = view.findViewById(R.id.cloudarchive_layout_edit);
        lv_my_cloud_file = view.findViewById(R.id.lv_my_cloud_file);
        lv_player_cloud_file = view.findViewById(R.id.lv_player_cloud_file);
        rl_my_file = view.findViewById(R.id.rl_my_file);
        rl_share_file = view.findViewById(R.id.rl_share_file);
        ll_select = view.findViewById(R.id.ll_select);
        tv_delete_file = view.findViewById(R.id.tv_delete_file);
        tv_selete_all = view.findViewById(R.id.tv_selete_all);
        tv_my_file = view.findViewById(R.id.tv_my_file);
        tv_my_file_sum = view.findViewById(R.id.tv_my_file_sum);
        view_my_file = view.findViewById(R.id.view_my_file);
        tv_share_file = view.findViewById(R.id.tv_share_file);
        tv_share_sum = view.findViewById(R.id.tv_share_sum);
        view_share = view.findViewById(R.id.view_share);
        tv_empty = view.findViewById(R.id.tv_empty);
        // initData only registers listeners; they read fileAdapter when clicked, so creating the
        // adapters afterwards is enough.
        initData();
        initListView();
    }

    private void initListView() {
        // dialogLayout is still null here during construction; setDialogLayout passes the real one
        // on later.
        fileAdapter = new MyCloudFileAdapter(this,dialogLayout);
        shareCloudFileAdapter = new ShareCloudFileAdapter(this);
        lv_my_cloud_file.setAdapter(fileAdapter);
        lv_player_cloud_file.setAdapter(shareCloudFileAdapter);
        // Pre-increments page, so the first load-more asks for page 2; iCloudMod must be set
        // before the list can fire this.
        lv_player_cloud_file.setOnLoadMoreListener(() -> iCloudMod.getPlayerCloudFile(++page));
    }

    /**
     * Passing the dialog on to both adapters keeps them in step with this view, since they were
     * built before any dialog existed.
     */
    public void setDialogLayout(CommonDialogLayout dialogLayout) {
        this.dialogLayout = dialogLayout;
        if (fileAdapter != null){
            fileAdapter.setDialogLayout(dialogLayout);
        }

        if (shareCloudFileAdapter != null){
            shareCloudFileAdapter.setDialogLayout(dialogLayout);
        }
    }

    public void setProgressBarDialog(ProgressBarDialog progressBarDialog) {
        this.progressBarDialog = progressBarDialog;
    }

    public void setPluginView(EnFloatingView pluginView) {
        this.pluginView = pluginView;
    }

    /**
     * Clears selection or cover mode and restores the upload label before asking for the refreshed
     * own-files list.
     */
    public void uploadFileSuccess(){
        initEditState();
        iCloudMod.getMyCloudFile(context.getPackageName());
    }

    /**
     * Handles a failed list request by dropping the cached list for that tab and hiding its count.
     */
    public void onListDataWrong(boolean isMyCloudFile){
        if (isMyCloudFile){
            if (myCloudFileEntities != null){
                myCloudFileEntities.clear();
            }
            tv_my_file_sum.setVisibility(GONE);
            // The edit button shows the cancel label in selection or cover mode; clicking it in
            // that state runs initEditState and leaves that mode.
            if (context.getString(R.string.bm_cancel).equals(cloudarchive_layout_edit.getText().toString())){
                cloudarchive_layout_edit.callOnClick();
            }
        }else{
            if (cloudArchiveShareVosBeans != null){
                cloudArchiveShareVosBeans.clear();
            }
            tv_share_sum.setVisibility(GONE);
        }
        // The empty text belongs to the tab that is open.
        if (isMyCloudFile == isMyCloudFilePage){
            tv_empty.setVisibility(VISIBLE);
        }
    }

    /**
     * Unlike the other setters this has no null checks, since both adapters are created in the
     * constructor.
     */
    public void setRencentDownFile(String rencentDownFile) {
        this.rencentDownFile = rencentDownFile;
        fileAdapter.setRencentFile(rencentDownFile);
        shareCloudFileAdapter.setRencentFile(rencentDownFile);
    }

    /**
     * Hides both lists and the empty text until the refetched own-files list arrives in
     * setMyCloudData, which restores visibility.
     */
    public void deleteCloudFileSuccess(){
        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
        lv_my_cloud_file.setVisibility(GONE);
        lv_player_cloud_file.setVisibility(GONE);
        tv_empty.setVisibility(GONE);
        iCloudMod.getMyCloudFile(context.getPackageName());
    }


    /**
     * The list is cached even when the shared tab is open, so opening the own-files tab later can
     * show it without a request.
     */
    public void setMyCloudData(List<MyCloudFileEntity> data){
        myCloudFileEntities = data;
        if (!isMyCloudFilePage) return;
        if (data != null && data.size() > 0){
            fileAdapter.setRencentFile(rencentDownFile);
            fileAdapter.setData(data);
            fileAdapter.notifyDataSetChanged();
            lv_my_cloud_file.setVisibility(VISIBLE);
            // For example, three archives give a count label of "3".
            tv_my_file_sum.setText(String.valueOf(data.size()));
            tv_my_file_sum.setVisibility(VISIBLE);
            tv_empty.setVisibility(GONE);
        }else{
            fileAdapter.setData(data);
            fileAdapter.notifyDataSetChanged();
            lv_my_cloud_file.setVisibility(GONE);
            tv_empty.setVisibility(VISIBLE);
            tv_my_file_sum.setVisibility(GONE);
            // An empty list leaves nothing to select or cover, so any edit or cover mode is
            // cancelled through the edit button's own handler.
            if (context.getString(R.string.bm_cancel).equals(cloudarchive_layout_edit.getText().toString())){
                cloudarchive_layout_edit.callOnClick();
            }
        }
    }
    /**
     * Page 1 replaces the cache and takes sum as the shared total; later pages are appended only
     * when both lists are non-null and the batch is not empty.
     */
    public void setPlayerCloudData(List<CloudArchiveShareVosBean> data,int sum){
        Log.i("setPlayerCloudData",String.valueOf(data)+",sum:"+sum);
        if (page == 1){
            this.cloudArchiveShareVosBeans = data;
            tv_share_sum.setText(String.valueOf(sum));
        } else if (cloudArchiveShareVosBeans != null && data != null && data.size() > 0){
            cloudArchiveShareVosBeans.addAll(data);
        }
        // The adapter is refreshed even when the own-files tab is open, so the shared list is
        // ready when that tab is opened.
        shareCloudFileAdapter.setRencentFile(rencentDownFile);
        shareCloudFileAdapter.setData(cloudArchiveShareVosBeans);
        shareCloudFileAdapter.notifyDataSetChanged();
        lv_player_cloud_file.setLoadCompleted();
        // A batch shorter than 10 means the end was reached: for example, page 2 returning 7 items
        // is appended and load-more stops.
        if (data == null || data.size() < 10){
            lv_player_cloud_file.setNoMore(true);
        }
        if (isMyCloudFilePage) return;
        // Visibility changes only for page 1, because later pages add rows to a list that is
        // already visible.
        if (page == 1){
            if (data != null && data.size() > 0){
                tv_empty.setVisibility(GONE);
                tv_share_sum.setVisibility(VISIBLE);
                lv_player_cloud_file.setVisibility(VISIBLE);
            }else{
                tv_share_sum.setVisibility(GONE);
                tv_empty.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Lets the host set or clear the flag that keeps setViewVisible from showing the panel.
     */
    public void setHint(boolean hint) {
        isHint = hint;
    }

    /**
     * Sets the fixed texts and colours and registers every click listener; it runs once from
     * initView.
     */
    private void initData() {
        cloudarchiveLayoutRoot.setBackgroundColor(Color.parseColor("#f3f4f5"));
        cloudarchiveLayoutBack.setImageResource(R.drawable.icon_back);
        // Closing through the back button also sets isHint, so a dialog callback that runs later
        // will not show the panel again.
        cloudarchiveLayoutBack.setOnClickListener(v -> {
            pluginView.close();
            initEditState();
            isHint = true;
        });
        cloudarchiveLayoutTitle.setText("云存档");
        tv_delete_file.setBackgroundResource(R.drawable.bm_button_blue);
        tv_selete_all.setBackgroundResource(R.drawable.bm_button_yellow);
        cloudarchiveLayoutHttp.setBackgroundResource(R.drawable.bg_blue_button);
        cloudarchiveLayoutHttp.setText("上传存档");
        // In normal mode the number of own archives picks the branch: none uploads at once, 1 to 4
        // offers a new upload or a cover, and 5 or more allows only a cover.
        cloudarchiveLayoutHttp.setOnClickListener(v -> {
            if (fileAdapter.getType() == MyCloudFileAdapter.TYPE_NOMAL){
                if (fileAdapter.getData() == null || fileAdapter.getData().size() == 0){
                    // Empty id and URL strings ask for a new archive, while a confirmed cover
                    // passes the chosen archive's id and URL.
                    iCloudMod.uploadCloud(context.getPackageName(),"","");
                    showDialog("上传中...");
                }else{
                    // For example, with 3 archives this dialog is shown; with 5 the cover-only
                    // dialog below is shown instead.
                    if (fileAdapter.getData().size() < 5){
                        dialogLayout.setTitle("温馨提示");
                        dialogLayout.setCancel("覆盖已有存档");
                        dialogLayout.setContent("您当前存档不足5个，您可选择新增一个存档或选择一个已有存档进行覆盖");
                        dialogLayout.setHintText("");
                        dialogLayout.setConfire("上传新存档");
                        // The listener value picks the action. Here RIGHT_VIEW uploads a new archive,
                        // and LEFT_VIEW switches the list into cover mode so an archive can be picked.
                        dialogLayout.setListener((dialog, type) -> {
                            if (type == CommonDialogLayout.RIGHT_VIEW){
                                iCloudMod.uploadCloud(context.getPackageName(),"","");
                                showDialog("上传中...");
                            }else if (type == CommonDialogLayout.LEFT_VIEW){
                                cloudarchiveLayoutHttp.setText("覆盖已有存档");
                                cloudarchive_layout_edit.setText(context.getString(R.string.bm_cancel));
                                fileAdapter.setType(MyCloudFileAdapter.TYPE_COVER);
                                setViewVisible();
                            }
                        });
                        // The dialog takes this panel's place; either choice that keeps the panel
                        // in use calls setViewVisible to bring it back.
                        dialogLayout.setVisibility(VISIBLE);
                        setVisibility(GONE);
                    }else{
                        dialogLayout.setTitle("温馨提示");
                        dialogLayout.setCancel(context.getString(R.string.bm_cancel));
                        dialogLayout.setContent("您在当前游戏已有5份云存档，您可选择已有存档进行覆盖");
                        dialogLayout.setHintText("");
                        dialogLayout.setConfire("选择存档覆盖");
                        // Here RIGHT_VIEW enters cover mode and LEFT_VIEW only shows the panel
                        // again without changing mode.
                        dialogLayout.setListener((dialog, type) -> {
                            if (type == CommonDialogLayout.RIGHT_VIEW){
                                cloudarchiveLayoutHttp.setText("覆盖已有存档");
                                cloudarchive_layout_edit.setText(context.getString(R.string.bm_cancel));
                                fileAdapter.setType(MyCloudFileAdapter.TYPE_COVER);
                                setViewVisible();
                            }else if (type == CommonDialogLayout.LEFT_VIEW){
                                setViewVisible();
                            }
                        });
                        dialogLayout.setVisibility(VISIBLE);
                        setVisibility(GONE);
                    }
                }
            }else if (fileAdapter.getType() == MyCloudFileAdapter.TYPE_COVER){
                MyCloudFileEntity entity = fileAdapter.getCoveredItem();
                if (entity != null){
                    dialogLayout.setTitle("覆盖存档确定");
                    dialogLayout.setContent(getCoverContent(entity.getArchiveName()));
                    dialogLayout.setCancel(context.getString(R.string.bm_cancel));
                    dialogLayout.setConfire("确认覆盖");
                    dialogLayout.setHintText("");
                    dialogLayout.setListener((dialog, type) -> {
                        if (type == CommonDialogLayout.RIGHT_VIEW){
                            iCloudMod.uploadCloud(context.getPackageName(),String.valueOf(entity.getId()),entity.getCloudArchiveUrl());
                            showDialog("上传中...");
                            // The adapter goes back to normal mode at once, and uploadFileSuccess
                            // later restores the button label through initEditState.
                            fileAdapter.setType(MyCloudFileAdapter.TYPE_NOMAL);
                        }else if (type == CommonDialogLayout.LEFT_VIEW){
                            setViewVisible();
                        }
                    });
                    dialogLayout.setVisibility(VISIBLE);
                    setVisibility(GONE);
                }
            }
        });
        tv_selete_all.setOnClickListener(v -> {
            if (fileAdapter != null){
                fileAdapter.setlectAll();
            }
        });
        // The adapter returns the selected ids as one string, and an empty string means nothing is
        // selected, which shows a toast instead of sending a request.
        tv_delete_file.setOnClickListener(v -> {
            if (fileAdapter != null){
                String selectIds = fileAdapter.getSelectIds();
                if (TextUtils.isEmpty(selectIds)){
                    Toast.makeText(getContext(), "请选择要删除的存档", Toast.LENGTH_SHORT).show();
                }else{
                    iCloudMod.deleteCloudFile(selectIds);
                }
            }
        });
        // The button's current label holds the mode: the edit label enters selection mode, and any
        // other label (cancel in selection or cover mode) resets through initEditState.
        cloudarchive_layout_edit.setOnClickListener(v -> {
            if (TextUtils.equals(context.getString(R.string.bm_edit),cloudarchive_layout_edit.getText())){
                // Selection mode needs at least one archive, so an empty or missing list only
                // shows a toast.
                if (fileAdapter.getData() == null || fileAdapter.getData().size() <= 0){
                    Toast.makeText(getContext(), "没有可删除的存档", Toast.LENGTH_SHORT).show();
                    return;
                }
                cloudarchive_layout_edit.setText(context.getString(R.string.bm_cancel));
                fileAdapter.setType(MyCloudFileAdapter.TYPE_SELECTION);
                cloudarchiveLayoutHttp.setVisibility(INVISIBLE);
                ll_select.setVisibility(VISIBLE);
            }else{
                initEditState();
            }
        });

        // The views are rebuilt only when switching from the shared tab; clicking the tab that is
        // already open changes nothing except the flag.
        rl_my_file.setOnClickListener(v -> {
            if (!isMyCloudFilePage){
                tv_my_file.setTextColor(Color.BLACK);
                tv_share_file.setTextColor(Color.parseColor("#909090"));
                view_my_file.setVisibility(VISIBLE);
                view_share.setVisibility(GONE);
                cloudarchive_layout_edit.setVisibility(VISIBLE);
                cloudarchive_layout_edit.setText(context.getString(R.string.bm_edit));
                fileAdapter.setType(MyCloudFileAdapter.TYPE_NOMAL);
                cloudarchiveLayoutHttp.setVisibility(VISIBLE);
                tv_empty.setVisibility(GONE);
                ll_select.setVisibility(GONE);
                lv_player_cloud_file.setVisibility(GONE);
                cloudarchiveLayoutContent.setVisibility(VISIBLE);
                cloudArchiveScreenshot.setVisibility(VISIBLE);
                // A cached non-empty list is shown again at once, while an empty or missing cache
                // triggers a new request whose result arrives in setMyCloudData.
                if (myCloudFileEntities != null && myCloudFileEntities.size() > 0){
                    fileAdapter.setData(myCloudFileEntities);
                    fileAdapter.notifyDataSetChanged();
                    lv_my_cloud_file.setVisibility(VISIBLE);
                }else{
                    lv_my_cloud_file.setVisibility(GONE);
                    iCloudMod.getMyCloudFile(context.getPackageName());
                }
            }
            isMyCloudFilePage = true;
            invalidate();
        });
        // Hides the edit, upload and selection controls, which apply only to the user's own
        // archives.
        rl_share_file.setOnClickListener(v -> {
            if (isMyCloudFilePage){
                tv_my_file.setTextColor(Color.parseColor("#909090"));
                tv_share_file.setTextColor(Color.BLACK);
                view_my_file.setVisibility(GONE);
                view_share.setVisibility(VISIBLE);
                cloudarchive_layout_edit.setVisibility(GONE);
                tv_empty.setVisibility(GONE);
                lv_my_cloud_file.setVisibility(GONE);
                cloudarchiveLayoutHttp.setVisibility(GONE);
                ll_select.setVisibility(GONE);
                cloudarchiveLayoutContent.setVisibility(GONE);
                cloudArchiveScreenshot.setVisibility(GONE);
                if (cloudArchiveShareVosBeans != null && cloudArchiveShareVosBeans.size() > 0){
                    shareCloudFileAdapter.setData(cloudArchiveShareVosBeans);
                    shareCloudFileAdapter.notifyDataSetChanged();
                    lv_player_cloud_file.setVisibility(VISIBLE);
                }else{
                    lv_player_cloud_file.setVisibility(GONE);
                    // An empty list is fetched again from the first page, whatever page load-more
                    // had reached.
                    page = 1;
                    iCloudMod.getPlayerCloudFile(page);
                }
            }
            isMyCloudFilePage = false;
            invalidate();
        });
    }

    /**
     * Every dialog callback uses this to return to the panel, so setting isHint keeps the panel
     * closed afterwards.
     */
    public void setViewVisible() {
        if (!isHint){
            setVisibility(VISIBLE);
        }
    }

    /**
     * Resets the adapter to normal mode, clears its selection and restores the edit label.
     */
    private void initEditState() {
        cloudarchive_layout_edit.setText(context.getString(R.string.bm_edit));
        fileAdapter.setType(MyCloudFileAdapter.TYPE_NOMAL);
        // The upload button stays hidden on the shared tab because that tab never shows it.
        if (isMyCloudFilePage){
            cloudarchiveLayoutHttp.setVisibility(VISIBLE);
            cloudarchiveLayoutHttp.setText("上传存档");
        }
        ll_select.setVisibility(GONE);
        fileAdapter.cleanSelectItem();
    }

    public TextView getCloudarchiveLayoutHttp() {
        return cloudarchiveLayoutHttp;
    }

    /**
     * Colours the last title.length() + 1 characters, which are the newline and the title; for a
     * two-character title that is the last three characters.
     */
    private SpannableString getCoverContent(String title) {
        SpannableString str = new SpannableString("新存档将覆盖该已有存档，覆盖后该云存档无法恢复，是否确认覆盖？\n"+title);
        // An empty title gets no span and returns only the fixed prompt.
        if (TextUtils.isEmpty(title)) return str;
        //给指定位置文字上色
        str.setSpan(new ForegroundColorSpan(Color.parseColor("#F67B29")), str
                .length() - title.length() - 1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//SPAN_EXCLUSIVE_EXCLUSIVE不包头不包尾
        return str;
    }

    /**
     * Without a progress bar dialog the call does nothing and the panel stays visible.
     */
    public void showDialog(String tipText) {
        if (progressBarDialog != null) {
            progressBarDialog.setTip(tipText);
            progressBarDialog.setVisibility(VISIBLE);
            setVisibility(GONE);
        }
    }

    /**
     * Shows the panel again without checking isHint, unlike setViewVisible; progressBarDialog must
     * already have been set.
     */
    public void dismissDialog() {
        progressBarDialog.setVisibility(GONE);
        setVisibility(VISIBLE);
    }
}
