/*
 * Landscape screen that gets a picture through the inherited PictureActivity flow instead of the
 * live camera, previews it and uploads it. onCreate creates a target file and calls startGetPic
 * with request code 1001. The result comes back in onPictureResult, which compresses the picture,
 * keeps its path in photoPath and shows it. The finish button stores photoPath in preferences,
 * shows a progress dialog and starts DicmUploadThread; uploadCardImage reads the stored path back
 * and reports to handler. The reshoot button returns to CameraActivity.
 */
package com.pellezo.school.camera;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pellezo.net.ApiClient;
import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.model.response.UploadCardResponse;
import com.pellezo.school.picture.PictureActivity;
import com.pellezo.school.util.ImageFileUtil;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.NetworkUtil;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.ToastUtil;

import java.io.File;

/**
 * 处理照类片界面
 */
public class DicmActivity extends PictureActivity implements View.OnClickListener {

	/**
	 * Decoded preview of the picked picture, recycled in onDestroy.
	 */
	private Bitmap photoBitmap;
	/**
	 * Null until onPictureResult has handled a picture, so a finish click before then passes null
	 * to preferences.
	 */
	private String photoPath;// 保存的路径
	ProgressDialog progressDialog;
	Handler handler;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.dicmlayout);
		// If no target file can be created, no picture is requested and the screen shows only its
		// buttons.
		File photoFile = ImageFileUtil.createImageFile(getApplicationContext());
		if (photoFile != null) {
			startGetPic(photoFile, 1001, 1001, 1);
		}
		findViewById(R.id.finish_layout).setOnClickListener(this);
		findViewById(R.id.reshoot_layout).setOnClickListener(this);
		handler = new DicmHandler(this);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (photoBitmap != null && !photoBitmap.isRecycled()) {
			photoBitmap.recycle();
			photoBitmap = null;
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finish_layout: // 完成处理
			// Stored under the same key that CameraActivity uses, so both screens upload through
			// the same preference.
			PrefsUtil.putString(userId, "card_image", photoPath);
			PrefsUtil.commit();
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(DicmActivity.this);
				progressDialog.setTitle(R.string.tip_waiting);
				progressDialog.setMessage(JwApplication.getInstance().getResources().getString(R.string.uploading));
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(false);
			}
			// Shown only when it is not already showing and the activity is not finishing; the
			// user cannot dismiss it.
			if (progressDialog != null && !progressDialog.isShowing()
					&& !isFinishing())
				progressDialog.show();
			Thread upload = new DicmUploadThread(this);
			upload.start();
			break;
		case R.id.reshoot_layout: // 重拍使用
			// Reshoot replaces this screen with the live camera instead of stacking on top of it.
			Intent i = new Intent(this, CameraActivity.class);
			startActivity(i);
			finish();
			break;
		}

	}

	/**
	 * 上传保存的图片，并把结果发给handler
	 */
	void uploadCardImage() {
		// Same result codes as CameraActivity: 10012 on success, 10014 with the server message,
		// 10013 on a null response, an exception or a missing file.
		String path = PrefsUtil.getString(userId, "card_image", "");
		// The file check runs before the network call, so a stored path that points to a deleted
		// file fails without contacting the server.
		if (!TextUtils.isEmpty(path) && new File(path).exists()) {
			try {
				UploadCardResponse response = ApiClient.uploadCardImage(userId,
						new File(path), new UploadCardResponse());
				if (response != null && response.getStatus() == 0) {
					handler.sendEmptyMessage(10012);
				} else if (response != null) {
					Message message = handler.obtainMessage(10014);
					message.obj = response.getMessage();
					message.sendToTarget();
				} else {
					handler.sendEmptyMessage(10013);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(10013);
			}
		} else {
			handler.sendEmptyMessage(10013);
		}
	}

	/* (non-Javadoc)
	 * @see com.pellezo.school.picture.PictureActivity#onPictureResult(int, java.lang.Object)
	 */
	@Override
	public final void onPictureResult(int requestCode, Object obj) {
		// Only request code 1001, the one used in onCreate, is handled.
		switch (requestCode) {
		case 1001:
			// A null result sends the user to the live camera screen instead.
			if (obj == null) {
				Intent i = new Intent(this, CameraActivity.class);
				startActivity(i);
				finish();
				break;
			}
			// Without a network connection the picture is neither compressed nor shown; only a
			// toast appears, and photoPath keeps its previous value.
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				Logger.debug("PHOTO_PICKED_WITH_DATA");
				try {
					File photoFile = null;
					if (obj != null)
						photoFile = ImageFileUtil.compressImage(DicmActivity.this,
								(File) obj, 1024, 1024);
					// If compressImage returns null, nothing is shown and photoPath is unchanged.
					if (photoFile != null) {
						photoPath = photoFile.getAbsolutePath();
						// A sample size of 1 decodes the compressed file at full size.
						int sampleSize = 1;
						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inSampleSize = sampleSize;
						photoBitmap = BitmapFactory.decodeFile(photoPath, opts);
						((ImageView) findViewById(R.id.showimage))
								.setImageBitmap(photoBitmap);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.showToast(getApplicationContext(),
						getString(R.string.tip_network_error));
			}
			break;
		}
	}
}
