/*
 * Fragment counterpart of PictureActivity. startGetPic builds the same Picture intent with the
 * hosting activity as context and starts it under request code 2222, and onActivityResult reports
 * the answer to onPictureResult with the caller's options[0] code. That code is held in
 * requestCode between the calls and saved in the fragment's state. No "auto_rotate" extra is sent,
 * so Picture uses its default of true.
 */
package com.pellezo.school.picture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.pellezo.school.R;
import com.pellezo.school.activity.BaseFragment;
import com.pellezo.school.util.ForegroundUtil;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.ToastUtil;

import java.io.File;

public abstract class PictureFragment extends BaseFragment implements PictureCallback {

    /**
     * The caller's code from options[0], reported in place of the 2222 the framework passes; the
     * onActivityResult parameter of the same name shadows it.
     */
    private int requestCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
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
     * @param options
     *            format: options[0]=request code passed back to the callback, options[1]=operation (1000 take photo,
     *            1001 pick, 1002 crop), optional options[2]=mode (1 plain, 2 crop)
     */
    public final void startGetPic(Object output, int... options) {
        Logger.debugWithTag("Picture", "PictureActivity startGetPic....");
        int length = options.length;
        if (length < 2) {
            Logger.debug("startGetPic  options's length error");
            return;
        }
        int opCode = options[1];
        // The camera check and the toast use getActivity(), so the fragment must be attached;
        // requestCode is stored only after this check passes.
        if (opCode == 1000 && !ForegroundUtil.isIntentAvailable(getActivity(), MediaStore.ACTION_IMAGE_CAPTURE)) {
            ToastUtil.showToast(getActivity(), R.string.no_camera, Toast.LENGTH_LONG);
            return;
        }
        requestCode = options[0];
        Intent intent = new Intent(getActivity(), Picture.class);
        // Same destination tagging as PictureActivity: a File becomes a file Uri with
        // "data_out_file", a Uri gets "data_out_uri", and no output sends neither extra.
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
        intent.putExtra("data_options", options);
        this.startActivityForResult(intent, 2222);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("save_mRequestCode", requestCode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        File fileTransfer = null;
        switch (requestCode) {
        case 2222:
            // Any non-OK result, and an OK answer with no intent, call back with null.
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    onPictureResult(this.requestCode, null);
                    return;
                }
                String type = data.getStringExtra("data_out_type");
                // The two branches hand over different types: a non-file result reaches the
                // callback as a File built from the Uri path, a file result as the Uri itself;
                // fileTransfer is set in both for the log line.
                if (type == null || !type.endsWith("data_out_file")) {
                    Uri result = (Uri) data.getParcelableExtra("data_out");
                    fileTransfer = new File(result.getPath());
                    onPictureResult(this.requestCode, fileTransfer);
                } else {
                    Uri result = (Uri) data.getParcelableExtra("data_out");
                    fileTransfer = new File(result.getPath());
                    onPictureResult(this.requestCode, result);
                }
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
