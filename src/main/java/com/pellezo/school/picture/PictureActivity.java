/*
 * Base activity for screens that request images. startGetPic checks the options, packs the
 * destination and options into an intent for Picture and starts it under request code 2222;
 * onActivityResult turns Picture's answer into a File for onPictureResult. The caller's own code,
 * options[0], is kept in requestCode between the two calls and saved across recreation, because
 * the framework reports only 2222.
 */
package com.pellezo.school.picture;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.util.ForegroundUtil;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.ToastUtil;

import java.io.File;

public abstract class PictureActivity extends BaseActivity implements PictureCallback {
    /**
     * The caller's code from options[0]; the onActivityResult parameter of the same name shadows
     * it, so the callback uses this.requestCode.
     */
    private int requestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {// restore the pending request code
            requestCode = savedInstanceState.getInt("save_mRequestCode");
        }
    }

    /**
     * Starts {@link Picture} to take, pick or crop an image.
     * 
     * @param output
     *            File or Uri to save the image to; optional, if you do not set it the data will be returned directly
     * @param autoRotate
     *            whether a taken photo is rotated automatically
     * @param options
     *            format: options[0]=request code passed back to the callback, options[1]=operation (1000 take photo,
     *            1001 pick, 1002 crop), optional options[2]=mode (1 plain, 2 crop)
     */
    public final void startGetPic(Object output, boolean autoRotate, int... options) {
        Logger.debugWithTag("Picture", "PictureActivity startGetPic....");
        int length = options.length;
        // Without an operation code nothing is started and the callback is never called.
        if (length < 2) {
            Logger.debug("startGetPic  options's length error");
            return;
        }
        int opCode = options[1];
        // A take-photo request is refused with a toast when ForegroundUtil reports no handler for
        // ACTION_IMAGE_CAPTURE; this happens before requestCode is overwritten, so a pending code
        // survives a refused request.
        if (opCode == 1000 && !ForegroundUtil.isIntentAvailable(this.getApplicationContext(), MediaStore.ACTION_IMAGE_CAPTURE)) {
            ToastUtil.showToast(this.getApplicationContext(), R.string.no_camera, Toast.LENGTH_LONG);
            return;
        }
        requestCode = options[0];
        Intent intent = new Intent(this, Picture.class);
        // A File is sent as a file Uri tagged "data_out_file" and a Uri is tagged "data_out_uri";
        // with no output neither extra is set, and Picture then asks for the image as returned
        // data.
        if (output != null) {
            Uri uri = null;
            if (output instanceof File) {
                uri = Uri.fromFile((File) output);
                intent.putExtra("data_out_type", "data_out_file");
            } else if (output instanceof Uri) {
                uri = (Uri) output;
                intent.putExtra("data_out_type", "data_out_uri");
            }
            intent.putExtra("data_out", uri);
        }
        intent.putExtra("auto_rotate", autoRotate);
        intent.putExtra("data_options", options);
        this.startActivityForResult(intent, 2222);
    }

    /**
     * Same as the full form with autoRotate set to true.
     */
    public final void startGetPic(Object output, int... options) {
        startGetPic(output, true, options);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("save_mRequestCode", requestCode);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        File fileTransfer = null;
        switch (requestCode) {
        case 2222:
            // A canceled or failed answer, and an OK answer with no intent, both reach the
            // callback with null.
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    onPictureResult(this.requestCode, null);
                    return;
                }
                String type = data.getStringExtra("data_out_type");
                // Both branches turn the returned Uri's path into a File; only the non-file branch
                // checks for a missing Uri, in which case the callback receives null.
                if (type == null || !type.endsWith("data_out_file")) {
                    Uri result = (Uri) data.getParcelableExtra("data_out");
                    if (result != null) {
                        fileTransfer = new File(result.getPath());
                    }
                } else {
                    Uri result = (Uri) data.getParcelableExtra("data_out");
                    fileTransfer = new File(result.getPath());
                }
                onPictureResult(this.requestCode, fileTransfer);
            } else {
                onPictureResult(this.requestCode, null);
            }
            break;
        default:
            break;
        }
        Logger.debugWithTag("Picture", "PictureActivity return onActivityResult resultCode=" + resultCode + fileTransfer);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
