/*
 * Loads images by address: loadImage answers from a memory cache or queues a background download
 * and returns null. The worker decodes the stream, rounds the corners, caches the result and posts
 * it to the main thread. There it is set only if the ImageView's tag still equals the address. The
 * cache and thread pool are static, so all instances share them.
 */
package com.gf.p.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片：内存缓存命中时直接返回，否则后台下载、裁圆角、缓存，
 * 再设置给 tag 仍是该网址的 ImageView
 */
public class AsyncImageLoader {
    /**
     * Sized in bytes through sizeOf, so the 8 MB limit holds about eight 1024x256 ARGB_8888
     * bitmaps of 1 MB each.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /**
     * At most three downloads run at once; further requests wait in the pool's queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());
    public AsyncImageLoader(Context context) {
    }

    public Bitmap loadImage(ImageView imageView, String url, int radius) {
        Bitmap cached = cache.get(url);
        if (cached != null) {
            return cached;
        }
        // Misses are not merged: the same address asked for twice before it is cached is
        // downloaded twice.
        executor.execute(() -> {
            Bitmap bitmap;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // Network and decoding failures are dropped, leaving the view on its placeholder.
                return;
            }
            if (bitmap == null) {
                return;
            }
            Bitmap rounded = radius > 0 ? round(bitmap, radius) : bitmap;
            // The key holds no radius, so later hits return corners rounded by the first caller's
            // radius.
            cache.put(url, rounded);
            handler.post(() -> {
                // Skips a view since reused for another address, so recycled rows get no stale
                // image.
                if (url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(rounded);
                }
            });
        });
        return null;
    }

    private static Bitmap round(Bitmap source, int radius) {
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The shader paints the source only inside the rounded rectangle, so the corners stay
        // transparent in the ARGB_8888 copy.
        new Canvas(out).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return out;
    }
}
