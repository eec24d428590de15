/*
 * Keeps downloaded images in memory and fetches missing ones in the background, one thread per
 * URL. getImg never blocks: it returns what is cached now, possibly null, and starts a download
 * that a later call picks up.
 */
package com.weltario.play.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Memory cache of images by URL (an eighth of the heap).
 */
public class NutsBitmapLruCache {
    private static NutsBitmapLruCache instance;
    /**
     * The budget is in bytes, since sizeOf counts each bitmap's byte count. With a 256 MB heap it
     * holds 32 MB, and the least recently used images are dropped beyond that.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final Set<String> loading = Collections.synchronizedSet(new HashSet<String>());

    public static synchronized NutsBitmapLruCache getInstance() {
        if (instance == null) {
            instance = new NutsBitmapLruCache();
        }
        return instance;
    }

    /**
     * The cached image of url, or null. An image not cached yet is loaded on a background thread,
     * so a later call finds it.
     */
    public Bitmap getImg(final String url) {
        Bitmap bitmap = cache.get(url);
        // loading.add returns false while a download for this url is running, so repeat calls
        // start no second thread.
        if (bitmap == null && loading.add(url)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        InputStream in = new URL(url).openStream();
                        try {
                            Bitmap loaded = BitmapFactory.decodeStream(in);
                            if (loaded != null) {
                                cache.put(url, loaded);
                            }
                        } finally {
                            in.close();
                        }
                    } catch (IOException e) {
                        Log.w("NutsBitmapLruCache", url + ": " + e);
                    } finally {
                        // Removed even after a failure or an undecodable image, so the next call
                        // retries.
                        loading.remove(url);
                    }
                }
            }).start();
        }
        return bitmap;
    }
}
