/*
 * Dialog click handler that re-encodes the preview's bitmap into a new timestamp-named JPEG, swaps
 * it in for the preview's image file, records its size and returns the new path to the caller. It
 * works directly on ImagePreview's fields, updating savedFileName, filePath, imageFile and the
 * size fields in place.
 */
package com.pellezo.school.picture;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;

import com.pellezo.school.util.ImageFileUtil;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.TimeFormatter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

final class SaveBitmapListener implements DialogInterface.OnClickListener {
    final ImagePreview preview;

    SaveBitmapListener(ImagePreview imagePreview) {
        preview = imagePreview;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        try {
            preview.savedFileName = TimeFormatter.currentTimestamp() + ".jpg";
            preview.filePath = ImageFileUtil.getImageDirPath() + preview.savedFileName;

            // The previous file is removed only after the new one is written.
            preview.outputStream = new FileOutputStream(preview.filePath);
            // JPEG at quality 80; a false return from compress becomes an exception, so the old
            // file is not deleted and no result is set.
            if (!preview.bitmap.compress(Bitmap.CompressFormat.JPEG, 80, preview.outputStream)) {
                throw new java.io.IOException("compress failed");
            }
            preview.outputStream.close();
            preview.imageFile.delete();
            preview.imageFile = new File(preview.filePath);
            preview.inputStream = new FileInputStream(preview.imageFile);
            // available() on the freshly opened stream is used as the file size, which formatSize
            // then turns into display text.
            preview.fileSize = preview.inputStream.available();
            preview.inputStream.close();
            preview.fileSizeText = ImagePreview.formatSize(Long.valueOf(preview.fileSize));
            Logger.errorWithTag("test", "file size==" + preview.fileSizeText);
            Intent intent = new Intent();
            intent.putExtra("filepath", preview.filePath);
            preview.setResult(1105, intent);
            preview.finish();
            return;
        } catch (Exception e) {
            // Any failure only prints the stack trace; the preview stays open with no result set.
            e.printStackTrace();
        }
        return;

    }

}
