/*
 * Holds one MOD plugin or recommended tool as a plain bean of name, icon, ids, download address
 * and a mutable download state. ModMoreAdapter reads these fields and rewrites status and progress
 * while a download runs.
 */
package com.fennonor.aidl;

/**
 * MOD 插件或推荐工具的一项
 */
public class ModPluginDataEntity {
    private String name;
    /**
     * Download state read by ModMoreAdapter: 1 downloading, 3 downloaded and usable, 5 main app
     * downloading. 0 or any value not listed shows the download button.
     */
    private int status;
    /**
     * Percentage from 0 to 100, shown only while status is 1 and computed from bytes received over
     * the content length.
     */
    private int progress;
    /**
     * Key that ModMoreAdapter.dowload matches to find this entry; it is also the stored preference
     * key and part of the cached apk file name.
     */
    private String code;
    private String downloadUrl;
    private int sysflag;
    private String icon;
    private String appId;
    private String remark;
    private String packageName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getSysflag() {
        return sysflag;
    }

    public void setSysflag(int sysflag) {
        this.sysflag = sysflag;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
