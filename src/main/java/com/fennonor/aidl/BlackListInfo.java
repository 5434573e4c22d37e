/*
 * Wraps a blacklist reply as a nested Content holding one flag. An unset content is null and an
 * unset flag reads false.
 */
package com.fennonor.aidl;

/**
 * 黑名单结果，content.flag 为 true 时隐藏对应功能
 */
public class BlackListInfo {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private boolean flag;

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }
    }
}
