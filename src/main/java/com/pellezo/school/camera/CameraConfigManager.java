/*
 * Chooses preview and picture sizes for a camera from the comma-separated "WxH" lists in its
 * parameters, then applies them. initFromCameraParameters must run first: it records the preview
 * format and screen resolution, picks the preview size closest to the screen, and picks a picture
 * size whose aspect ratio matches that preview size. setDesiredCameraParameters then writes those
 * sizes back to the camera, together with focus and flash settings. When no listed size qualifies,
 * each size falls back to the screen resolution rounded down to a multiple of eight.
 */
package com.pellezo.school.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.pellezo.school.util.Logger;

import java.util.regex.Pattern;

public class CameraConfigManager {
	
	private static final String TAG = CameraConfigManager.class.getSimpleName();
	private static final Pattern COMMA_PATTERN;
	
	static {
		COMMA_PATTERN = Pattern.compile(",");
	}

	private Context context;
	private int previewFormat;
	private String previewFormatName;
	private Point pictureSize;
	private Point previewSize;
	private Point screenResolution;
	private String sceneModeValues;
	private String focusModeValues;
	
	public CameraConfigManager(final Context context) {
		this.context = context;
	}

	/**
	 * 通过摄像头信息，获得预览大小和最适合的照片大小
	 * @param camera
	 */
	public final void initFromCameraParameters(final Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		this.previewFormat = parameters.getPreviewFormat();
		this.previewFormatName = parameters.get("preview-format");
		
		// The screen size is read in the current orientation, so width and height swap with
		// rotation; the preview search compares both orientations.
		Display display = ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay();
		this.screenResolution = new Point(display.getWidth(),
				display.getHeight());
		
		try {
			Point screen = this.screenResolution;
			String previewSizeValues = parameters
					.get("preview-size-values");
			// Falls back to the singular key when the plural list is absent; if both are null, the
			// preview size comes from the rounded screen size.
			if (previewSizeValues == null)
				previewSizeValues = parameters
						.get("preview-size-value");
			Point closestPreviewSize = null;
			if (previewSizeValues != null) {
				Logger.debugWithTag(TAG,
						"preview-size-values parameter: " + previewSizeValues);
				closestPreviewSize = findClosestPreviewSize(previewSizeValues, screen);
			}
			// fall back to the screen size rounded down to a multiple of 8
			previewSize = closestPreviewSize == null
					? new Point(screen.x >> 3 << 3, screen.y >> 3 << 3)
					: closestPreviewSize;
			Point preview = this.previewSize;
			Point screenForPicture = this.screenResolution;
			String pictureSizeValues = parameters
					.get("picture-size-values");
			if (pictureSizeValues == null)
				pictureSizeValues = parameters
						.get("picture-size-value");
			Point bestPictureSize = null;
			if (pictureSizeValues != null) {
				if (preview != null)
					bestPictureSize = findBestPictureSize(pictureSizeValues, preview);
				else
					bestPictureSize = findBestPictureSize(pictureSizeValues, screenForPicture);
			}
			// Example of the fallback: a 480x854 screen gives 480x848, because 854 >> 3 << 3
			// clears the low three bits.
			pictureSize = bestPictureSize == null
					? new Point(screenForPicture.x >> 3 << 3, screenForPicture.y >> 3 << 3)
					: bestPictureSize;
		} catch (Exception e) {
			// Any failure is only printed. Sizes not yet assigned stay null, and
			// setDesiredCameraParameters then ends up in its catch branch.
			e.printStackTrace();
		}
	}
	
	/**
	 * 获得最佳的图像大小
	 * @param values
	 * @param screenResolution
	 * @return
	 */
	private static Point findBestPictureSize(CharSequence values, Point screenResolution) {
		// The reference ratio is normalised to at least 1 but each candidate's ratio is not, so
		// landscape entries (width over height) come closest.
		float screenAspectRatio = screenResolution.x / (float) screenResolution.y;
		if (screenAspectRatio < 1.0F) {
			screenAspectRatio = 1.0F / screenAspectRatio;
		}
		int bestX = 0;
		int bestY = 0;
		float diff = (float) Integer.MAX_VALUE;
		for (String previewSize : COMMA_PATTERN.split(values)) {
			previewSize = previewSize.trim();
			int dimPosition = previewSize.indexOf('x');
			if (dimPosition < 0) {
				Logger.infoWithTag(TAG, "Bad picture-size: " + previewSize);
			} else {
				try {
					int newX = Integer.parseInt(previewSize.substring(0, dimPosition));
					int newY = Integer.parseInt(previewSize.substring(dimPosition + 1));
					float newRatio = newX / (float) newY;
					float newDiff = Math.abs(newRatio - screenAspectRatio);
					// An exact ratio match with an area above 518400 ends the search at once;
					// entries with an area at or below 518400 are never chosen. Example: against
					// an 800x480 preview, "1280x768" has ratio 1.667, difference 0 and area
					// 983040, so it wins immediately.
					if ((newDiff == 0.0F) && (newX * newY > 518400)) {
						bestX = newX;
						bestY = newY;
						break;
					} else {
						// Otherwise an entry replaces the current best when its ratio is closer;
						// when the difference ties exactly, the smaller area is kept.
						if (newDiff < diff) {
							if (bestX * bestY > 0 && newX * newY > 518400) {
								diff = newDiff; bestX = newX; bestY = newY;
							} else if (bestX * bestY <= 0 && newX * newY > 518400) {
								diff = newDiff; bestX = newX; bestY = newY;
							}
						} else if ((newDiff == diff) && (newX * newY < bestX * bestY) && (newX * newY > 518400)) {
							diff = newDiff; bestX = newX; bestY = newY;	
						}
					}
				} catch (NumberFormatException e) {
					Logger.infoWithTag(TAG, "Bad picture-size: " + previewSize);
				}
			} 
		} 
		if ((bestX > 0) && (bestY > 0))
			return new Point(bestX, bestY);
		return null;
	}
	
	/**
	 * 获得最接近的预览界面大小
	 * @param values
	 * @param screenResolution
	 * @return
	 */
	private static Point findClosestPreviewSize(CharSequence values,
			Point screenResolution) {
		int bestX = 0;
		int bestY = 0;
		int diff = Integer.MAX_VALUE;
		for (String previewSize : COMMA_PATTERN.split(values)) {
			previewSize = previewSize.trim();
			int dimPosition = previewSize.indexOf('x');
			if (dimPosition < 0) {
				continue;
			}
			try {
				int newX = Integer.parseInt(previewSize.substring(0, dimPosition));
				int newY = Integer.parseInt(previewSize.substring(dimPosition + 1));
				// Each entry is put into landscape form, then scored against the screen both as-is
				// and rotated, keeping the smaller sum of width and height differences.
				if (newX < newY) {
					int temp = newX;
					newX = newY;
					newY = temp;
				}
				// Example: for a 480x800 screen, "800x480" scores 640 directly but 0 rotated, so
				// it is taken and the loop stops; "640x480" would score 160.
				int newDiff = Math.abs(newX - screenResolution.x) + Math.abs(newY - screenResolution.y);
				int minDiff = Math.abs(newX - screenResolution.y) + Math.abs(newY - screenResolution.x);
				if (minDiff < newDiff) {
					newDiff = minDiff;
				}
				if (newDiff == 0) {
					bestX = newX; bestY = newY;
					break;
				}
				if (newDiff < diff) {
					diff = newDiff;
					bestX = newX;
					bestY = newY;
				}
			} catch (NumberFormatException e) {
				// skip malformed entries
			}
		}
		if ((bestX > 0) && (bestY > 0)) {
			return new Point(bestX, bestY);
		} else {
			return null;
		}
	}

	/**
	 * 设置照相机参数
	 * @param camera
	 */
	public final void setDesiredCameraParameters(final Camera camera) {
		try {
			Camera.Parameters parameters = camera.getParameters();
			// previewSize and pictureSize come from initFromCameraParameters; if either is null,
			// this line throws and the catch below applies only the picture format.
			parameters.setPreviewSize(this.previewSize.x, this.previewSize.y);
			parameters.setPictureFormat(256);
			parameters.setPictureSize(this.pictureSize.x, this.pictureSize.y);
			
			parameters.setFocusMode("auto");
			sceneModeValues = parameters.get("scene-mode-values");
			focusModeValues = parameters.get("focus-mode-values");
			// Macro replaces auto whenever the advertised focus modes contain the substring
			// "macro".
			if ((focusModeValues != null) && (focusModeValues.contains("macro"))) {
				parameters.setFocusMode("macro");
			}

			// One device model on SDK level 3 gets flash-value 1 and all others get 2; flash-mode
			// is then set to off.
			if ((Build.MODEL.contains("Behold II")) && (Build.VERSION.SDK_INT == 3)) {
				parameters.set("flash-value", 1);
			} else {
				parameters.set("flash-value", 2);
			}
			parameters.set("flash-mode", "off");
			
			camera.setParameters(parameters);
		} catch (final Exception e) {
			// Fresh parameters are fetched here, so none of the partial settings from the try
			// block are applied.
			Camera.Parameters parameters = camera.getParameters();
			parameters.setPictureFormat(256);
			camera.setParameters(parameters);
		}
	}

}
