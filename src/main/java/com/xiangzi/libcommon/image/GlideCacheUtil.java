/*
 * Reports how big Glide's disk cache is, for display, and clears both of Glide's caches. The size
 * is summed from the files on disk and scaled by 1024 to a readable unit.
 */
package com.xiangzi.libcommon.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Size and clearing of Glide's image caches.
 */
public class GlideCacheUtil {
    private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return INSTANCE;
    }

    /** Size of Glide's disk cache folder, as "0B", "12.5KB", "3.2MB"... */
    public String getCacheSize(Context context) {
        long size = 0;
        // Only direct files of the folder are summed. A missing folder makes listFiles return
        // null, which gives size 0 and "0B".
        File[] files = new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is GB. For example, 1536 bytes
        // gives 1.5 and "KB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Bytes print as the exact count, such as "500B". Larger units get one decimal, such as
        // "1.5KB", and anything past GB stays in GB.
        return (unit == 0 ? String.valueOf(size) : new DecimalFormat("0.0").format(value)) + units[unit];
    }

    /** Clears the memory cache now and the disk cache off the main thread. */
    public void clearImageAllCache(Context context) {
        Glide glide = Glide.get(context);
        glide.clearMemory();
        // Glide clears memory only on the main thread and disk only off it, hence the split.
        new Thread(glide::clearDiskCache).start();
    }
}
