/*
 * Parses and formats dates in the China locale with a new SimpleDateFormat on every call, so no
 * formatter instance is shared between calls.
 */
package com.gf.p.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * 解析 yyyy-MM-dd HH:mm 格式的时间，格式不对时返回 null
     */
    public static Date getDateByTimeYYYY_MM_DD_HH_MM(String time) {
        try {
            // parse reads from the start of the text and ignores anything after a valid time
            // rather than rejecting it.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 按 pattern 格式化时间，date 为 null 时返回空串
     */
    public static String getDateFormat(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
