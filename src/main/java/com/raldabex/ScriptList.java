/*
 * Names a recorded script and holds its touches in list order. The list is stored as given, not
 * copied, and may be null.
 */
package com.raldabex;

import java.util.List;

/**
 * 一个录制脚本：名称和按键集合
 */
public class ScriptList {
    private String name;
    private List<ScriptInfo> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ScriptInfo> getList() {
        return list;
    }

    public void setList(List<ScriptInfo> list) {
        this.list = list;
    }
}
