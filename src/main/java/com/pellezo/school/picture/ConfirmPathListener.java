/*
 * Dialog click handler that returns the preview's current filePath under the "filepath" extra with
 * result code 1105, then finishes the preview activity.
 */
package com.pellezo.school.picture;

import android.content.DialogInterface;
import android.content.Intent;

final class ConfirmPathListener implements DialogInterface.OnClickListener {
    final ImagePreview preview;

    ConfirmPathListener(ImagePreview imagePreview) {
        preview = imagePreview;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        Intent intent = new Intent();
        intent.putExtra("filepath", preview.filePath);
        preview.setResult(1105, intent);
        preview.finish();

    }

}
