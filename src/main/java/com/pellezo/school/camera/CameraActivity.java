/*
 * Full-screen landscape camera screen that previews through a SurfaceView, focuses on a tap or
 * before a shot, captures a JPEG, shows it for confirmation and uploads it. The camera is opened
 * and configured in surfaceCreated and released in onStop. Taking a picture hands the data to
 * SavePictureListener, which saves the file, writes its path back into imagePath and swaps the
 * preview for previewLayout. The focusing and shootPending flags are shared with code outside this
 * class, so the shoot button either starts autofocus or, once a shot is pending, captures at once.
 * The finish button stores imagePath in preferences and starts a background thread;
 * uploadCardImage reads that preference back and reports the outcome to handler.
 */
package com.pellezo.school.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pellezo.net.ApiClient;
import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.model.response.UploadCardResponse;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.UiUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义照明片界面
 */
public class CameraActivity extends BaseActivity implements
		SurfaceHolder.Callback, View.OnClickListener {
	private SurfaceHolder surfaceHolder;
	private SurfaceView surfaceView;
	/**
	 * Set true here whenever autoFocus is started, and reset to false here only when starting it
	 * throws; while it is true, shoot clicks and touch focus are ignored.
	 */
	public boolean focusing = false;
	/**
	 * Public so code outside this class can set it; when it is true, the next shoot click calls
	 * capture() directly, and capture() clears it.
	 */
	public boolean shootPending = false;
	private CameraConfigManager configurator;
	private AutoFocusListener autoFocusCallback;
	private ShutterListener shutterCallback = new ShutterListener(this);
	private RawPictureListener pictureCallback = new RawPictureListener(this);
	private SavePictureListener saveCallback = new SavePictureListener(this);
	/**
	 * Millisecond timestamp read and rewritten by checkClickInterval.
	 */
	private long lastClickTime = 0; // 上一次点击的时间
	RelativeLayout previewLayout;
	/**
	 * Package-private so SavePictureListener can stop the preview; it is null before
	 * surfaceCreated, after onStop and after a failed setup.
	 */
	Camera camera;
	Handler handler;
	/**
	 * Absolute path of the last saved shot, set by SavePictureListener; null until a picture has
	 * been saved.
	 */
	String imagePath; // 保存的图片路径
	/**
	 * Decoded shot shown for confirmation, kept so onDestroy can recycle it.
	 */
	Bitmap bitmap;
	/**
	 * Created on the first finish click and reused on later clicks.
	 */
	ProgressDialog progressDialog;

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
		// requestWindowFeature has to run before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.camera);

		surfaceView = (SurfaceView) findViewById(R.id.mSurfaceView);
		previewLayout = (RelativeLayout) findViewById(R.id.previewLayout);

		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		// Push-buffer surfaces were needed for camera preview on old Android versions; newer
		// versions set this type automatically.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		findViewById(R.id.cancel_layout).setOnClickListener(this);
		findViewById(R.id.shoot_layout).setOnClickListener(this);
		findViewById(R.id.dicm_layout).setOnClickListener(this);
		findViewById(R.id.finish_layout).setOnClickListener(this);
		findViewById(R.id.reshoot_layout).setOnClickListener(this);

		// Taps on the preview surface trigger touch focus, while the preview and control overlays
		// get listeners that consume every touch.
		surfaceView.setOnTouchListener(new FocusTouchListener(this));
		previewLayout.setOnTouchListener(new PreviewTouchListener(this));
		findViewById(R.id.operateLayout).setOnTouchListener(
				new OperateTouchListener(this));

		handler = new CameraHandler(this);
		configurator = new CameraConfigManager(getApplicationContext());
		// The autofocus listener receives the same handler that upload results are sent to.
		autoFocusCallback = new AutoFocusListener(handler);

	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// A click that comes within one second of the previous click, on any of the five buttons,
		// is dropped.
		if (checkClickInterval()) {
			Intent intent;
			switch (v.getId()) {
			case R.id.cancel_layout:
				finish();
				break;
			case R.id.shoot_layout:
				try {
					// While autofocus is running, a shoot click does nothing; a pending shot skips
					// a new focus pass and fires the shutter immediately.
					if (!focusing) {
						if(shootPending){
							capture();
							return;
						}
						// The shoot path passes true here, unlike focusOnTouch, which passes
						// false.
						autoFocusCallback.setFocusStarting(true);
						focusing = true;
						camera.autoFocus(autoFocusCallback);
					}
				} catch (Exception e) {
					// camera may be null or autoFocus may throw; resetting the flag keeps later
					// shoot clicks from being ignored.
					focusing = false;
				}
				break;
			case R.id.dicm_layout: // 前往照发片
				intent = new Intent(this, DicmActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.finish_layout: // 点击完成处理
				// The path travels through preferences because uploadCardImage reads it back from
				// there; commit is called before the upload thread starts.
				PrefsUtil.putString(userId, "card_image", imagePath);
				PrefsUtil.commit();
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(this);
					progressDialog.setTitle(R.string.tip_waiting);
					progressDialog.setMessage(JwApplication.getInstance().getResources().getString(R.string.uploading));
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setCancelable(false);
				}
				// Shown only if it is not already visible and the activity is not finishing,
				// because showing a dialog on a finishing activity can fail.
				if (progressDialog != null && !progressDialog.isShowing()
						&& !isFinishing())
					progressDialog.show();
				Thread upload = new CameraTaskThread(this);
				upload.start();
				break;
			case R.id.reshoot_layout: // 点击重拍，重新开始预览
				previewLayout.setVisibility(View.GONE);
				// Restarts the preview that SavePictureListener stopped after saving.
				camera.startPreview();
				break;
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/* (non-Javadoc)
	 * @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder)
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Any failure to open the camera or attach the surface lands in the outer catch, which
			// closes the screen.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			if (camera != null) {
				try {
					configurator.initFromCameraParameters(camera);
					configurator.setDesiredCameraParameters(camera);
					camera.startPreview();
				} catch (Exception e) {
					// When configuration or preview fails, the camera is released before finishing
					// so the device camera is not left held.
					camera.release();
					camera = null;
					setResult(Activity.RESULT_CANCELED);
					finish();
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			finish();
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int, int, int)
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/* (non-Javadoc)
	 * @see android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder)
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// stopPreview and release sit in separate try blocks, so a failing stopPreview still lets
		// the camera be released; only surfaceCreated opens the camera again.
		if (camera != null)
			try {
				camera.stopPreview();
			} catch (Exception e) {
				e.printStackTrace();
			}
		try {
			if (camera != null) {
				camera.release();
				camera = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 执行拍摄
	 */
	final void capture() {
		// Android calls the shutter, raw and JPEG callbacks in that order, and only the JPEG one,
		// saveCallback, does any work; shootPending is cleared even when there is no camera.
		if (camera != null)
			camera.takePicture(shutterCallback, pictureCallback, saveCallback);
		shootPending = false;
	}

	/**
	 * 显示拍摄得到的图片
	 * @param path
	 */
	void showPicture(String path) {
		// A sample size of 1 decodes at full resolution.
		int sampleSize = 1;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = sampleSize;
		bitmap = BitmapFactory.decodeFile(path, opts);
		((ImageView) findViewById(R.id.showimage)).setImageBitmap(bitmap);
	}

	/**
	 * 触控对焦
	 * @param x
	 * @param y
	 */
	@SuppressLint("NewApi")
	public final synchronized void focusOnTouch(float x, float y) {
		try {
			// Ignored while a focus is already in progress or when there is no camera.
			if (!focusing && camera != null) {//现在是不是在 对焦状态
				Camera.Parameters parameters = camera.getParameters();
				Point screenResolution = UiUtil.getScreenSize(this);
				int focusLength = 2000;
				
				// Maps screen pixels to the camera's -1000..1000 area space. On a 1920x1080
				// screen, a tap at (480, 1080) gives centerX = 480/1920*2000-1000 = -500 and
				// centerY = 1000, so the box spans x from -580 to -420 and y from 950 to 1000.
				int centerX = (int) (x / screenResolution.x * focusLength) - 1000;
				int centerY = (int) (y / screenResolution.y * focusLength) - 1000;
				// Before API level 14 there is no focus-area API, so the centre point is written
				// as a raw parameter string.
				if(Build.VERSION.SDK_INT < 14){
					parameters.set("touch-focus", String.valueOf(centerX) + "," + String.valueOf(centerY)); 
				}else{
					// A 160 by 100 box centred on the touch, clipped to -1000..1000, with weight 1.
					Rect areaRec = new Rect(Math.max(centerX - 80, -1000), Math.max(centerY - 50, -1000),
							Math.min(centerX + 80, 1000), Math.min(centerY + 50, 1000));
					Camera.Area focusArea = new Camera.Area(areaRec,1);
					List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
					focusAreas.add(focusArea);
					parameters.setFocusAreas(focusAreas);
				}
				// The focus area has to be applied before autoFocus starts; until setParameters
				// runs, the camera keeps its previous area.
				camera.setParameters(parameters);
				autoFocusCallback.setFocusStarting(false);
				camera.autoFocus(autoFocusCallback);
				focusing = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			focusing = false; //不在 对焦状态
		}
	}

	/**
	 * 拍摄时间间隔不小于一秒
	 * @return
	 */
	private boolean checkClickInterval() {
		boolean b = true;
		try {
			// lastClickTime is updated on rejected clicks too, so steady tapping stays blocked.
			// With clicks at 0, 800 and 1600 ms, only the first passes, because each gap is
			// measured from the tap before it.
			if (System.currentTimeMillis() - lastClickTime > 1 * 1000) {
				lastClickTime = System.currentTimeMillis();
			} else {
				lastClickTime = System.currentTimeMillis();
				b = false;
			}
		} catch (Exception e) {

		}
		return b;
	}

	/**
	 * 上传保存的图片，并把结果发给handler
	 */
	void uploadCardImage() {
		// Reads the path stored by the finish click; if there is no path or no file on disk,
		// nothing is sent to handler.
		String path = PrefsUtil.getString(userId, "card_image", "");
		if (!TextUtils.isEmpty(path) && new File(path).exists()) {
			try {
				UploadCardResponse response = ApiClient.uploadCardImage(userId,
						new File(path), new UploadCardResponse());
				// Status 0 sends 10012; any other status forwards the server message as the obj of
				// 10014; a null response or an exception sends 10013.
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
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycling frees the shot's native pixel memory, and the isRecycled check avoids
		// recycling it twice.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
