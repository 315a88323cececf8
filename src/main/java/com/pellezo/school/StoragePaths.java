package com.pellezo.school;

import java.io.File;

public final class StoragePaths {
    /**
     * Ends with a separator, so names append directly: cacheDir is
     * Android/data/com.pellezo.school/files/cache.
     */
    public static final String appFilesDir = "Android" + File.separator
            + "data" + File.separator + "com.pellezo.school"
            + File.separator + "files" + File.separator;
    public static final String cacheDir = appFilesDir + "cache";
}
