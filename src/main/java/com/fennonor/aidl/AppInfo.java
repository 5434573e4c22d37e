/*
 * Holds a MOD plugin list result: a status code, a message and the list of entries, read and
 * written through plain getters and setters that check nothing.
 */
package com.fennonor.aidl;

import java.util.List;

/**
 * MOD 插件列表结果，status 为 1 时 content 有效
 */
public class AppInfo {
    private int status;
    private String msg;
    /**
     * Stays null unless set, so read it only after checking status.
     */
    private List<ModPluginDataEntity> content;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ModPluginDataEntity> getContent() {
        return content;
    }

    public void setContent(List<ModPluginDataEntity> content) {
        this.content = content;
    }
}
