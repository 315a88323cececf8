/*
 * Shows a picture passed by path, lets the user rotate it in 90-degree steps, then saves it as a
 * new JPEG and returns that path. onCreate decodes a scaled bitmap and applies the rotation angle
 * read from the file. The bitmap field is shared: rotateImage replaces it and the finish button
 * compresses it. On finish, a ChatActivity caller on a 2G network with a file over 50 KB gets a
 * yes/no dialog; otherwise the path is returned with result code 1105.
 */
package com.pellezo.school.picture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.util.ImageFileUtil;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.NetworkUtil;
import com.pellezo.school.util.TimeFormatter;
import com.pellezo.school.view.AlertDialogBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class ImagePreview extends BaseActivity implements View.OnClickListener {
	private ImageView imageView;

	File imageFile;
	String filePath;
	private Button rotateButton;
	private Button finishButton;
	Bitmap bitmap;
	/**
	 * Empty unless the starting intent carries a from extra; the only value checked is
	 * ChatActivity.
	 */
	private String fromSource = "";

	String savedFileName;
	/**
	 * 文件流输出
	 */
	FileOutputStream outputStream;
	/**
	 * 文件流输入
	 */
	FileInputStream inputStream;

	long fileSize = 0;// 文件大小

	String fileSizeText;// 文件大小

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.debug("onCreate called");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagepreview);
		Intent intent = getIntent();
		String imageUri = intent.getStringExtra("imageUri");
		if(intent.hasExtra("from"))
		{
			fromSource = intent.getStringExtra("from");
		}
		Logger.debug("imageUri=" + imageUri);
		if (imageUri.startsWith("file://")) {
			imageUri = imageUri.substring("file://".length());
		}
		imageFile = new File(imageUri);
		filePath = imageUri;
		int degree = ImageFileUtil.readImageDegree(imageUri);
		imageView = (ImageView) findViewById(R.id.picImageViewH);
		
		try {
			// Passes 720*720 as the size limit; a failure is only printed and leaves bitmap null,
			// in which case the view gets null and rotation is skipped.
			bitmap = ImageFileUtil.decodeScaledFile(filePath, 720 * 720);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// rotateImage both corrects the orientation and shows the result, so only the else branch
		// needs to show the bitmap directly.
		if (degree != 0 && bitmap != null) {
			rotateImage(degree);

		} else {
			imageView.setImageBitmap(bitmap);


		}
		Logger.debugWithTag("test", "mImageFile=" + imageFile.getAbsolutePath());
		Logger.debugWithTag("test", "mFile_path=" + filePath);

		rotateButton = (Button) findViewById(R.id.btnRotate);
		rotateButton.setOnClickListener(this);

		finishButton = (Button) findViewById(R.id.btnFinish);
		finishButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRotate:
			rotateImage(90);
			break;
		case R.id.btnFinish:
			try
			{
				//保存图片到文件
				savedFileName = TimeFormatter
						.currentTimestamp() + ".jpg";
				// The name is a timestamp plus .jpg in the image directory, so the source file is
				// left as it was.
				filePath = ImageFileUtil.getImageDirPath() + savedFileName;
				outputStream = new FileOutputStream(filePath);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
				outputStream.close();


				imageFile = new File(filePath);
				inputStream = new FileInputStream(imageFile);
				// available() on a freshly opened file stream serves as the file's byte length for
				// the size check.
				fileSize = inputStream.available();
				fileSizeText = formatSize(fileSize);
				Logger.debugWithTag("test", "strSize=" + fileSizeText);


				// 50*1024 is 51200 bytes; e.g. a 60 KB picture sent from chat over 2G asks first.
				if(!TextUtils.isEmpty(fromSource)
						&& fromSource.equals("ChatActivity")
						&&  NetworkUtil.is2GNetwork(this.getApplicationContext())
						&&fileSize>50*1024)
				{
					// The listeners get this activity and decide what happens next; this branch
					// sets no result and does not finish.
					new AlertDialogBuilder(this).setTitle(getString(R.string.prompt)).setMessage(getString(R.string.sendpicstr))
							.setNegativeButton(getString(R.string.no), new ConfirmPathListener(this))
							.setPositiveButton(getString(R.string.yes), new SaveBitmapListener(this)).show();


				}
				else
				{
					Intent intentBack = new Intent();
					intentBack.putExtra("filepath", filePath);
					// The caller matches result code 1105 and reads the new file's path from the
					// filepath extra.
					this.setResult(1105, intentBack);

					finish();
				}
				
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				// Runs after both branches and after failures, so both streams are closed whatever
				// happened.
				closeStreams();
			}
			break;
		}
	}

	/**
	 * 旋转图片
	 * 
	 * @param angle
	 */
	private void rotateImage(int angle) {
		// Called from onCreate with the stored angle and from the button with 90; each call
		// rotates the current bitmap further, so turns add up.
		if (bitmap == null) {
			return;
		}
		Matrix matrix = new Matrix();
		matrix.setRotate(angle);
		try{
			// The field then points to a new bitmap; if memory runs out, the field and the view
			// keep the previous image.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
			Logger.debug("mPreviewImg.getWidth()=" + bitmap.getWidth()
					+ "mPreviewImg.getHeight()=" + bitmap.getHeight());
			imageView.setImageBitmap(bitmap);
		}catch(OutOfMemoryError e){
			Logger.debug(e.getMessage());
		}
	}

	/**
	 * Each stream is closed in its own try, so a failure on one still lets the other close.
	 */
	private void closeStreams() {
		try {
			if (outputStream != null) {
				outputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (inputStream != null) {
				inputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the pixels of whichever bitmap the field last held and clears the reference.
		if (bitmap != null) {
			bitmap.recycle();// 回收bitmap空间
			bitmap = null;
		}

	}

	/**
	 * Picks the unit by comparing against 1024, 1048576 and 1073741824, then divides by that
	 * bound's predecessor and prints two decimals. E.g. 512 gives 512.00B, 1536 gives 1.50K and
	 * 51200 gives 50.00K.
	 */
	public static String formatSize(Long ac)
	{
		String size = "";

		DecimalFormat decimalFormat = new DecimalFormat("#.00"); // 构造方法的字符格式这里如果小数不足2位,会以0补足.
		double doubleValue ;
		if (ac < 1024l)
		{
			//B
			size =  decimalFormat.format((double) ac)
					+ "B";
		}
		else if (ac < 1048576l)
		{
			//KB
			
			doubleValue = (double) ac / 1024;
			size = decimalFormat.format(doubleValue) + "K";
		}
		else if (ac < 1073741824l)
		{
			//M
			
			doubleValue = (double) ac / 1048576;
			size = decimalFormat.format(doubleValue) + "M";
		}
		else
		{
			//G
			
			doubleValue = (double) ac / 1073741824;
			size = decimalFormat.format(doubleValue) + "G";
		}
		return size;
	}
}
