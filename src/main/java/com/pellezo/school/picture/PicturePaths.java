/*
 * Fixed storage directory paths for the app, computed once when the interface is initialized. Most
 * are absolute under the external storage directory, while dbDir and jsonCacheDir start with a
 * separator and carry no storage root. Each ends with a separator, so a file name can be appended
 * directly.
 */
package com.pellezo.school.picture;

import android.os.Environment;

import java.io.File;

public interface PicturePaths {
	static final String appDataDir = "Android" + File.separator + "data"
			+ File.separator + "com.pellezo.school" + File.separator+"files";
	/**
	 * With "/" as separator this is the external storage directory followed by
	 * "/Android/data/com.pellezo.school/files/pic/".
	 */
	static final String picDir = Environment.getExternalStorageDirectory()
			+ File.separator + appDataDir + File.separator + "pic"
			+ File.separator;
	static final String picCacheDir = Environment.getExternalStorageDirectory()
			+ File.separator + appDataDir + File.separator + "pic_cache"
			+ File.separator;
	static final String dbDir = File.separator + appDataDir + File.separator
	        + "db" + File.separator;
	static final String jsonCacheDir = File.separator + appDataDir + File.separator
            + "json_cache" + File.separator;
	static final String audioDir = Environment.getExternalStorageDirectory()
            + File.separator + appDataDir + File.separator + "audio"
            + File.separator;
	static final String ocrDbDir = Environment.getExternalStorageDirectory()
            + File.separator + appDataDir + File.separator + "ocrdb"
            + File.separator;
	static final String qrPicDir = Environment.getExternalStorageDirectory()
            + File.separator + appDataDir + File.separator + "qrpic"
            + File.separator;
    static final String itemPicDir = Environment.getExternalStorageDirectory()
            + File.separator + appDataDir + File.separator + "itempic"
            + File.separator;
}
