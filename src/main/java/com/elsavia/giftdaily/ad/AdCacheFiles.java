/*
 * Maps an ad entry to a ".dat" file in the app cache directory, named by the hash code of the
 * entry's cache key (a hash of -42 gives "-42.dat").
 */
package com.elsavia.giftdaily.ad;

import android.content.Context;

import cn.bd.aide.lib.util.FileUtils;

import java.io.File;

public class AdCacheFiles {
    public static File cacheFileFor(Context context, AdInfo entry) {
        return new File(FileUtils.getCacheDir(context).getAbsolutePath() + File.separator + entry.cacheKey.hashCode() + ".dat");
    }
}
