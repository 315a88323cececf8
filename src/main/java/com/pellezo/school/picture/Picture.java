/*
 * Handles one camera, gallery or crop request per launch. onCreate reads the caller's options and
 * destination extras, builds the matching system intent and starts it under its own request code,
 * and onActivityResult turns what comes back into a File, Uri or Bitmap and returns it. outputData
 * is the state both phases share: it starts as the caller's destination, may be rewritten before
 * the launch (a File turned into a Uri, or a new crop file), and is then replaced by the returned
 * image. onSaveInstanceState keeps the crop size and any Uri so the answer can still be handled
 * after the activity is recreated. Every path through onActivityResult ends by finishing the
 * activity.
 */
package com.pellezo.school.picture;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.util.FileSaver;
import com.pellezo.school.util.ImageFileUtil;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.TimeFormatter;
import com.pellezo.school.view.AlertDialogBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Takes a photo, picks an image from the gallery or crops an image and returns it
 * to the caller through the "data_out_type" and "data_out" result extras.
 * 
 * The "data_options" extra holds: options[0]=request code of the caller,
 * options[1]=operation (1000 take photo, 1001 pick, 1002 crop), optional
 * options[2]=mode (1 plain, 2 with crop), followed by the crop sizes.
 */
public class Picture extends BaseActivity {
    /**
     * Read from "auto_rotate" with a default of true and passed to the processing of a taken
     * photo; it is not saved in the bundle because onCreate reads it from the intent again on
     * every create.
     */
    private boolean autoRotate;
    /**
     * Holds a File, a Uri, a Bitmap or null; its runtime type alone chooses the "data_out_type" of
     * the result, so a branch that stores anything else produces an OK result with no extras.
     */
    private Object outputData;
    /**
     * if this image is not corped,this width , this height will be useless
     */
    private int outputWidth = 0;
    /**
     * Filled from options[3] and options[4] in camera-and-crop mode, or from the saved bundle, and
     * used only when scaling the photo on request 1003.
     */
    private int outputHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These extras are read on every create, so outputData is rebuilt from the caller's
        // destination after recreation, unless a saved Uri replaces it below.
        int[] options = getIntent().getIntArrayExtra("data_options");
        String type = getIntent().getStringExtra("data_out_type");
        Uri output = (Uri) getIntent().getParcelableExtra("data_out");
        autoRotate = getIntent().getBooleanExtra("auto_rotate", true);
        // A type ending in "data_out_file" turns the Uri's path back into a File; any other type
        // keeps the Uri; no type means there is no destination, so the image is asked for as
        // returned data.
        if (type != null) {
            if (type.endsWith("data_out_file")) {
                outputData = new File(output.getPath());
            } else {
                outputData = output;
            }
        } else {
            outputData = null;
        }
        int length = 0;
        // The external request is started only on a fresh create; after recreation it is already
        // running and its answer will still arrive in onActivityResult, so starting it again would
        // launch a second request.
        if (savedInstanceState == null) {
            length = options.length;
            // Without options[1] there is no operation code, so the activity closes without
            // setting a result.
            if (length < 2) {
                Logger.debug("startGetPic  options's length error");
                finish();
            } else {
                int opCode = options[1];
                int showMode = 1;
                // options[2] is optional; with exactly two options, mode 1 is used.
                if (length > 2) {
                    showMode = options[2];
                }
                switch (opCode) {
                case 1000: // take photo
                    // A photo needs a File destination because it is handed to the camera as a
                    // file Uri in EXTRA_OUTPUT and later checked with exists().
                    if (null == outputData || !(outputData instanceof File)) {
                        Logger.debug("startGetPic data type is not File");
                        finish();
                        break;
                    }
                    Intent cameraData = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraData.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile((File) outputData));
                    switch (showMode) {
                    case 1: // camera only
                        Logger.debugWithTag("Picture", "start camera CAMERA");
                        this.startActivityForResult(cameraData, 1000);
                        break;
                    case 2: // camera and crop
                        // Camera-and-crop needs the target size: for example {5, 1000, 2, 480,
                        // 640} has length 5, sets width 480 and height 640, and starts request
                        // 1003 so the photo is scaled on return; with fewer options the activity
                        // closes.
                        if (length > 4) {
                            outputWidth = options[3];
                            outputHeight = options[4];
                            Logger.debugWithTag("Picture", "start camera CAMERA_CROP");
                            this.startActivityForResult(cameraData, 1003);
                        } else {
                            Logger.debug("startGetPic CAMERA CORP  options's length error");
                            finish();
                        }
                        break;
                    default:
                        break;
                    }
                    break;
                case 1001: // pick from gallery
                    // Unless at least seven options are given, the crop uses a 1:1 aspect and
                    // 320x320 output; for example {5, 1001, 2, 3, 4, 600, 800} asks for 3:4 at
                    // 600x800 instead. Mode 1 ignores these values.
                    int aspectX = 1, aspectY = 1, outputX = 320, outputY = 320;
                    if (length > 6) {
                        aspectX = options[3];
                        aspectY = options[4];
                        outputX = options[5];
                        outputY = options[6];
                    }
                    Intent pickData;
                    switch (showMode) {
                    case 1: // pick only
                        pickData = new Intent(Intent.ACTION_PICK, null);
                        // A plain pick targets the external images collection and asks for local
                        // content; the returned Uri is resolved to a path on request 1001.
                        pickData.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        pickData.putExtra("android.intent.extra.LOCAL_ONLY", true);
                        this.startActivityForResult(pickData, 1001);
                        break;
                    case 2: // pick and crop
                        pickData = new Intent(Intent.ACTION_PICK, null);
                        pickData.setType("image/*");
                        // The crop settings ride on the pick intent itself, so one picker both
                        // picks and crops and answers on request 1004.
                        pickData.putExtra("crop", "true");
                        pickData.putExtra("aspectX", aspectX);
                        pickData.putExtra("aspectY", aspectY);
                        pickData.putExtra("outputX", outputX);
                        pickData.putExtra("outputY", outputY);
                        pickData.putExtra("scaleUpIfNeeded", true);
                        pickData.putExtra("scale", true);
                        pickData.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                        try {
                            // With no destination the picker is asked to return the cropped image
                            // in the result extras; with one it writes there instead, except on
                            // the single device matched by Build.BRAND and Build.MODEL, which also
                            // gets return-data.
                            if (null == outputData) { // return data only
                                pickData.putExtra("return-data", true);
                            } else if (Build.BRAND.equalsIgnoreCase("vivo") && Build.MODEL.equalsIgnoreCase("vivo X510t")) {
                                // special for vivo X510t
                                pickData.putExtra("return-data", true);
                            } else { // save to file
                                pickData.putExtra("return-data", false);
                                if (outputData instanceof File) {
                                    // From here a File destination is a file Uri, so outputData is
                                    // always a Uri in this branch and onSaveInstanceState keeps it
                                    // across recreation.
                                    outputData = Uri.fromFile((File) outputData);
                                } else {
                                    outputData = (Uri) outputData;
                                }
                                pickData.putExtra(MediaStore.EXTRA_OUTPUT, (Uri) outputData);
                            }
                            this.startActivityForResult(pickData, 1004);
                        } catch (ActivityNotFoundException e) {
                            // When no activity handles the intent, only an error dialog is shown;
                            // the activity is not finished here and no result is set.
                            new AlertDialogBuilder(this).setTitle(getString(R.string.error))
                                    .setMessage(R.string.photoPickerNotFoundText)
                                    .setPositiveButton(android.R.string.ok, null).show();
                        }
                        break;
                    default:
                        break;
                    }
                    break;
                case 1002: // crop
                    // The caller's Uri is the image to crop, not where the crop is written.
                    if (null == outputData || !(outputData instanceof Uri)) {
                        Logger.debug("startGetPic data type is not Uri");
                        finish();
                        break;
                    }
                    int aX = 1, aY = 1, outX = 320, outY = 320;
                    if (length > 6) {
                        aX = options[3];
                        aY = options[4];
                        outX = options[5];
                        outY = options[6];
                    }
                    Intent corpData = new Intent("com.android.camera.action.CROP");
                    corpData.setDataAndType(outputData instanceof File ? Uri.fromFile((File) outputData) : (Uri) outputData,
                            "image/*");
                    corpData.putExtra("crop", "true");
                    corpData.putExtra("aspectX", aX);
                    corpData.putExtra("aspectY", aY);
                    corpData.putExtra("outputX", outX);
                    corpData.putExtra("outputY", outY);
                    corpData.putExtra("scaleUpIfNeeded", true);
                    corpData.putExtra("scale", true);
                    corpData.putExtra("noFaceDetection", "true");
                    corpData.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    try {
                        if (null == outputData) { // return data only
                            corpData.putExtra("return-data", true);
                        } else {
                            corpData.putExtra("return-data", false);
                            // The crop is written to a new file from
                            // ImageFileUtil.createImageFile, and outputData switches to that
                            // file's Uri, so the result points at the new file rather than the
                            // source Uri.
                            outputData = Uri.fromFile(ImageFileUtil.createImageFile(getApplicationContext()));
                            corpData.putExtra(MediaStore.EXTRA_OUTPUT, (Uri) outputData);
                        }
                        this.startActivityForResult(corpData, 1002);
                    } catch (ActivityNotFoundException e) {
                        new AlertDialogBuilder(this).setTitle(getString(R.string.error))
                                .setMessage(R.string.photoPickerNotFoundText)
                                .setPositiveButton(android.R.string.ok, null).show();
                    }
                    break;
                default:
                    break;
                }
            }
        } else {
            // The crop size and any Uri destination are restored; a File destination was already
            // rebuilt from the intent above.
            outputWidth = savedInstanceState.getInt("save_width");
            outputHeight = savedInstanceState.getInt("save_height");
            Uri savedOutput = savedInstanceState.getParcelable("save_output");
            if (savedOutput != null) {
                outputData = savedOutput;
            }
        }
        Logger.debugWithTag("Picture", "onCreate......");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Width and height are needed on request 1003 after recreation; only a Uri outputData is
        // saved because onCreate rebuilds a File destination from the intent.
        outState.putInt("save_width", outputWidth);
        outState.putInt("save_height", outputHeight);
        if (outputData instanceof Uri) {
            outState.putParcelable("save_output", (Uri) outputData);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        Logger.debugWithTag("Picture", "onDestroy.....");
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap = null;
        // Any result other than RESULT_OK clears outputData and finishes without calling
        // setResult, so the caller gets the default canceled result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 1002: { // crop
                if (null != data) {
                    // A crop answer may carry a Uri in getData(), which becomes the result
                    // directly; otherwise the extras are examined.
                    if (data.getData() != null) {
                        Uri uri = data.getData();
                        outputData = uri;
                    } else {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            // If the extras hold "output", the destination already in outputData
                            // is kept, since the image was written there; if not, the "data"
                            // parcelable is taken, and if that is missing too, outputData stays as
                            // it was.
                            Object obj = extras.get("output");
                            if (obj == null) {
                                obj = extras.getParcelable("data");
                            } else {
                                obj = outputData;
                            }
                            if (obj == null) {
                                obj = outputData;
                            }
                            outputData = obj;
                        }
                    }
                }
                // Null here means the crop returned nothing usable and there was no destination,
                // so the activity closes before any result is set.
                if (outputData == null) {
                    Logger.errorWithTag("Picture", "data null");
                    finish();
                    return;
                }
            }
                break;
            case 1001: { // pick from gallery
                // A picked image must arrive as a Uri that resolves to a non-empty path; wrapping
                // the path in a File makes the caller receive a "data_out_file" result.
                if (null != data && data.getData() != null) {
                    String path = getPathFromUri(data.getData());
                    if (path == null || path.length() == 0) {
                        Logger.errorWithTag("Picture", "path null");
                        finish();
                        return;
                    }
                    outputData = new File(path);
                } else {
                    Logger.errorWithTag("Picture", "data null");
                    finish();
                    return;
                }
            }
                break;
            case 1004: { // pick and crop
                if (null != data) {
                    // Pick-and-crop handles both kinds of answer: a data Uri is resolved to a path
                    // as for a plain pick, while an answer with only extras follows the same
                    // "output" and "data" rules as request 1002.
                    if (data.getData() != null) {
                        String path = getPathFromUri(data.getData());
                        if (path == null || path.length() == 0) {
                            Logger.errorWithTag("Picture", "path null");
                            finish();
                            return;
                        }
                        outputData = new File(path);
                    } else {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            Object obj = extras.get("output");
                            if (obj == null) {
                                obj = extras.getParcelable("data");
                            } else {
                                obj = outputData;
                            }
                            if (obj == null) {
                                obj = outputData;
                            }
                            outputData = obj;
                        }
                    }
                }
                if (outputData == null) {
                    Logger.errorWithTag("Picture", "data null");
                    finish();
                    return;
                }
            }
                break;
            case 1000: { // take photo
                // If the camera did not write the destination file, the bitmap in the "data" extra
                // is saved instead as a quality-100 JPEG in a new image file, which then becomes
                // the result.
                if (outputData == null || !((File) outputData).exists()) {
                    Logger.error("Exit PHOTO_TAKE_PHOTO with cancel mFile=" + outputData);
                    if (null == data) {
                        Logger.errorWithTag("Picture", "data null");
                        finish();
                        return;
                    }
                    try {
                        bitmap = (Bitmap) data.getExtras().get("data");
                        // file_name is only logged; the actual name comes from
                        // ImageFileUtil.createImageFile.
                        String file_name = TimeFormatter.currentTimestamp() + ".jpg";
                        outputData = ImageFileUtil.createImageFile(this);
                        Logger.debug("file_name=" + file_name);
                        FileOutputStream fOut = new FileOutputStream((File) outputData);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.close();
                    } catch (Exception error) {
                        // Failures are logged and the activity finishes without a result.
                        Logger.info(error.toString());
                        finish();
                        return;
                    } finally {
                        // The bitmap is recycled in finally, after compress has written it, on
                        // both the success and failure paths; outputData refers to the file, not
                        // to the bitmap.
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                } else {
                    // A photo the camera did write goes through ImageFileUtil.processCapturedImage
                    // with autoRotate, and its return value becomes the result.
                    outputData = ImageFileUtil.processCapturedImage(this, (File) outputData, autoRotate);
                }
            }
                break;

            case 1003: { // take photo and crop
                // Same fallback as request 1000: the saved "data" bitmap is written without
                // scaling, and only a file written by the camera is scaled to outputWidth by
                // outputHeight.
                if (outputData == null || !((File) outputData).exists()) {
                    Logger.error("Exit PHOTO_TAKE_PHOTO with cancel mFile=" + outputData);
                    if (null == data) {
                        Logger.errorWithTag("Picture", "data null");
                        finish();
                        return;
                    }
                    try {
                        bitmap = (Bitmap) data.getExtras().get("data");
                        String file_name = TimeFormatter.currentTimestamp() + ".jpg";
                        outputData = ImageFileUtil.createImageFile(this);
                        Logger.debug("file_name=" + file_name);
                        FileOutputStream fOut = new FileOutputStream((File) outputData);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.close();
                    } catch (Exception error) {
                        Logger.info(error.toString());
                        finish();
                        return;
                    } finally {
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                } else {
                    outputData = ImageFileUtil.scaleCapturedImage(this, (File) outputData, outputWidth, outputHeight, autoRotate);
                }
            }
                break;
            default:
                break;
            }
            // The result type follows outputData: a File goes out as a file Uri with
            // "data_out_file", a Uri as it is with "data_out_uri", a Bitmap inline with
            // "data_out_bitmap", and anything else gives RESULT_OK with no extras.
            Intent intent = new Intent();
            if (outputData instanceof File) {
                Uri result = Uri.fromFile((File) outputData);
                intent.putExtra("data_out_type", "data_out_file");
                intent.putExtra("data_out", result);
            } else if (outputData instanceof Uri) {
                Uri result = (Uri) outputData;
                intent.putExtra("data_out_type", "data_out_uri");
                intent.putExtra("data_out", result);
            } else if (outputData instanceof Bitmap) {
                intent.putExtra("data_out_type", "data_out_bitmap");
                intent.putExtra("data_out", (Bitmap) outputData);
            }
            setResult(RESULT_OK, intent);
        } else {
            outputData = null;
        }
        Logger.debugWithTag("Picture", "Picture return.... ");
        super.onActivityResult(requestCode, resultCode, data);
        // Finishing last closes the activity once each answer has been handled, whether or not a
        // result was set.
        finish();
    }

    /**
     * Resolves a picked image Uri to a local path and returns an empty string when none is found;
     * the callers treat null or empty as failure.
     */
    private String getPathFromUri(Uri originalUri) {
        if (originalUri.toString().startsWith("file://")) {
            return originalUri.getPath();
        } else {
            // get temp download file path
            String[] proj = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME };
            Uri uri = null;
            if (originalUri.toString().startsWith("content://com.android.gallery3d.provider")) {
                uri = Uri.parse(originalUri.toString().replace("com.android.gallery3d", "com.google.android.gallery3d"));
            } else {
                uri = originalUri;
            }
            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
            // The first row is checked once here; the cursor is closed after whichever branch
            // runs, including the copy branch that never reads it.
            boolean hasRow = cursor != null && cursor.moveToFirst();
            String filepath = "";
            // Images from the gallery3d providers or the external media store are copied through
            // an input stream into a new image file, and the copy's path is returned; if the
            // stream cannot be opened, filepath stays empty.
            if (uri.toString().startsWith("content://com.google.android.gallery3d")
                    || uri.toString().startsWith("content://media/external/images/media")) {
                try {
                    File file = ImageFileUtil.createImageFile(getApplicationContext());
                    FileSaver.copyStreamToFile(getContentResolver().openInputStream(uri), file);
                    filepath = file.getAbsolutePath();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (hasRow) {
                int dataCol = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (dataCol >= 0) {
                    filepath = cursor.getString(dataCol);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return filepath;
        }
    }

}
