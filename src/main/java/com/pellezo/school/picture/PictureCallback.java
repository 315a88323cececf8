package com.pellezo.school.picture;

/**
 * Implemented by PictureActivity and PictureFragment subclasses. Called once for each request,
 * with null on cancel.
 */
public interface PictureCallback {
    /**
     * 
     * @param requestCode
     *            the request code given in options[0] when the picture was requested
     * @param result
     *            result is the image as a File or a Uri, or null when nothing was returned
     */
    public void onPictureResult(int requestCode, Object result);
}
