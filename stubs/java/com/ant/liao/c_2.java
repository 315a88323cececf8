// Stand-in for GifView's GifFrame (obfuscated): a = the frame's bitmap, b = its delay in ms.
package com.ant.liao;

import android.graphics.Bitmap;

public final class c_2 {
	public Bitmap a;
	public int b;

	c_2(Bitmap image, int delay) {
		a = image;
		b = delay;
	}
}
