/*
 * Picks where a new recording goes and returns its File, named by the current timestamp plus .mp3.
 * When external storage is mounted it uses PicturePaths.audioDir, creating it if missing;
 * otherwise it uses the app cache directory. Only directories are created here, never the file
 * itself.
 */
package com.pellezo.school.util;

import android.content.Context;
import android.os.Environment;

import com.pellezo.school.picture.PicturePaths;

import java.io.File;

public final class AudioFileHelper {
	
	/**
	 * 获取用于录音的mp3文件
	 * @param context
	 * @return
	 */
	public static File getAudioFile(Context context) {
		String fileName = TimeFormatter.currentTimestamp() + ".mp3";
		File targetFile;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			targetFile = new File(PicturePaths.audioDir);
			if (!targetFile.exists()){
				targetFile.mkdirs();
			}
		} else {
			File curDir = context.getCacheDir();
			targetFile = new File(curDir.getAbsolutePath());
		}
		File file = new File(targetFile, fileName);
		Logger.debug("context= " +context.toString()+ " fileName=" + file.getAbsolutePath());
		return file;
	}
	
}
