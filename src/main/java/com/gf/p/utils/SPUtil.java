/*
 * Stores string values as one text file per key in a fixed folder on external storage, and long
 * values in the private SharedPreferences file "modshe". putString writes through getDiskCacheDir
 * and writeExternal, getString reads back through getContent, and remove deletes the file. Both
 * text paths use the platform default charset, so the written bytes decode the same way they were
 * encoded.
 */
package com.gf.p.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * putString, getString and remove work on text files named key.txt under SyvimexDownload on external
 * storage. Only the long helpers use SharedPreferences.
 */
public final class SPUtil {
    /**
     * Errors are caught and only printed, so a failed write is silent and a later getString
     * returns the old text or "".
     */
    public static void putString(String key, String value) {
        try {
            getDiskCacheDir(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getString(String key) {
        return getContent(key);
    }

    /**
     * When the file is absent this does nothing; the result of delete is not checked.
     */
    public static void remove(String key) {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SyvimexDownload/" + key + ".txt");//自定义文件路径
        if (file.exists()) {
            file.delete();
        }
    }



    /**
     * Creates the folder and an empty file when they are missing, then overwrites the whole file
     * with contents; the key goes into the path unchanged, so a key such as "a/b" points at b.txt
     * in a subfolder.
     */
    private static void getDiskCacheDir(String code,String contents) throws IOException {

        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SyvimexDownload/"+code+".txt");//自定义文件路径
        Log.w("lxy","getDiskCacheDir::"+file.exists());
        if (!file.exists()){
            File filepath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SyvimexDownload");//自定义文件路径
            if(!filepath.exists()){
                filepath.mkdirs();
                File file1 = new File(filepath, code + ".txt");
                file1.createNewFile();
                Log.w("lxy","getDiskCacheDir::::"+file1.exists());
                writeExternal(file.getAbsolutePath(),contents);
            }else{
                File file1 = new File(filepath, code + ".txt");
                file1.createNewFile();
                writeExternal(file.getAbsolutePath(),contents);
            }

        }else{
            writeExternal(file.getAbsolutePath(),contents);
        }

    }

    /**
     * 写外部文件
     */
    private static void writeExternal(String path, String data) throws IOException {
        // A FileOutputStream opened this way truncates the file, so each write replaces the
        // previous value rather than appending to it.
        try (FileOutputStream outputStream = new FileOutputStream(path)) {
            outputStream.write(data.getBytes());
            outputStream.flush();
        }
    }

    /**
     * 根据名字读取文件内容
     */
    private static String getContent(String code) {
        StringBuilder sb = new StringBuilder("");
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SyvimexDownload/" + code + ".txt";
        File file = new File(path);

        // A missing file yields an empty string, so callers cannot tell an absent key from stored
        // empty text.
        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(path)) {
                // The file is read in 100-byte chunks until read returns -1, then decoded at once,
                // so a character split across two chunks stays whole. A failed read returns "".
                int length = 100;
                byte[] buffer = new byte[length];
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                int len;
                while ((len = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, len);
                }
                sb.append(bytes.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    //写入Long数据
    public static void setLongSharePreference(Context context,String key,long values){
        // commit writes synchronously and returns whether it succeeded; that result is ignored.
        SharedPreferences mySharedPreferences = context.getSharedPreferences("modshe",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putLong(key, values);
        editor.commit();
    }

    //读取Long数据
    public static long getLongSharePreference(Context context,String key)
    {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("modshe",Context.MODE_PRIVATE);
        // Keys that were never set read as 0.
        return mySharedPreferences.getLong(key, 0);
    }
}
