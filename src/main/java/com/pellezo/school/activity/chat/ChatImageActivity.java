/*
 * Shows one chat picture on its own screen, launched through the static start method with a type
 * and a path. The "receive" type loads the path through ImageLoader behind a progress dialog,
 * "send" decodes a local file directly, and any other type shows nothing. The screen closes
 * through f with a fade, through back with popup_exit, or on any activity result. onDestroy
 * releases the attacher, dialog, GIF thread, helper and handler.
 */
package com.pellezo.school.activity.chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.school.ImageOptions;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.util.ImageFileUtil;
import com.pellezo.school.util.ToastUtil;

public class ChatImageActivity extends BaseActivity implements com.ant.liao.a_2,
uk.co.senab.photoview.h{
	private GifPlayerThread gifPlayerThread = new GifPlayerThread(this);
	Handler handler = new RedrawHandler(this);
	ImageView picImageView;
	uk.co.senab.photoview.b_2 photoViewAttacher;
	private String[] options;
	ProgressDialog progressDialog;
	com.ant.liao.b_2 liaoHelper;

	private String type;
	String path;

	public static void start(final Activity activity, final String type, final String path){
		final Intent in = new Intent(activity, ChatImageActivity.class);
		// With FLAG_ACTIVITY_CLEAR_TOP, if this screen is already in the task, the activities
		// above it are closed rather than a second copy being stacked on top.
		in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		in.putExtra("type", type);
		in.putExtra("path", path);
		activity.startActivity(in);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned result closes the viewer, whatever its codes.
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.popup_exit);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatimage);
		Bundle bundle = new Bundle();
		
		bundle = this.getIntent().getExtras();
		type=bundle.getString("type");
		path=bundle.getString("path");
		
		picImageView = (ImageView) findViewById(R.id.picImageView);
		photoViewAttacher = new uk.co.senab.photoview.b_2(picImageView);
		photoViewAttacher.a(this);
		options=new String[]{getString(R.string.savetomobile),getString(R.string.cancel)};
		if ("receive".equals(type)) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.loaddataing));
			progressDialog.setIndeterminate(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			
			// The image is requested twice, first by its path and then by the URI from
			// ImageFileUtil.toUri; only the second request carries ChatImageLoadListener, so only
			// that load is reported to it.
			ImageLoader.getInstance().displayImage(path, picImageView, ImageOptions.chatPicOptions);
			String uri = ImageFileUtil.toUri(path);
			ImageLoader.getInstance().displayImage(uri, picImageView, ImageOptions.chatPicOptions,		                
			new ChatImageLoadListener(this));
			
		} else if ("send".equals(type)) {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			// A file that cannot be decoded leaves the view empty and shows the not-found toast.
			if (bitmap!=null) {
				picImageView.setImageBitmap(bitmap);
				photoViewAttacher.f();
			}else {
				ToastUtil.showToast(this, getString(R.string.photoPickerNotFoundText));
			}			
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Teardown releases the attacher, dismisses a still-showing dialog, stops the GIF thread,
		// releases the helper and drops the handler, nulling each field so a late a(...) call
		// finds gifPlayerThread null and starts nothing.
		photoViewAttacher.a();
		photoViewAttacher=null;
		if (progressDialog!=null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog=null;		
		}
		if (gifPlayerThread!=null) {
			gifPlayerThread.stopPlaying(false);
			gifPlayerThread=null;	
		}	
		if (liaoHelper!=null) {
			liaoHelper.a();
			liaoHelper=null;
		}		
		if (handler!=null) {
			handler=null;
		}

	}

	@Override
	public void f() {
		finish();
		overridePendingTransition(0, R.anim.fade_out);
	}

	@Override
	public final void a(boolean ifImageLoadSuccess, int position) {
		if (ifImageLoadSuccess&&gifPlayerThread!=null) {
			gifPlayerThread.start();
		}
	}

}
