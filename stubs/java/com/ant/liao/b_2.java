// Stand-in for GifView's GifDecoder (obfuscated): a thread that decodes a GIF stream into frames, then
// reports to its GifAction with a(ok, -1). d() = current frame, e() = next frame (loops), a() = free.
// Frames are taken from android.graphics.Movie every STEP ms of the animation.
package com.ant.liao;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class b_2 extends Thread {
	private static final int STEP = 100;
	private final InputStream in;
	private final a_2 action;
	private final List<c_2> frames = new ArrayList<>();
	private int current = -1;

	public b_2(InputStream in, a_2 action) {
		this.in = in;
		this.action = action;
	}

	@Override
	public void run() {
		Movie movie;
		try {
			movie = Movie.decodeStream(new BufferedInputStream(in));
		} finally {
			try {
				in.close();
			} catch (IOException ignored) {
			}
		}
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			action.a(false, -1);
			return;
		}
		int duration = Math.max(movie.duration(), 1);
		for (int t = 0; t < duration; t += STEP) {
			Bitmap bitmap = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
			movie.setTime(t);
			movie.draw(new Canvas(bitmap), 0, 0);
			synchronized (this) {
				frames.add(new c_2(bitmap, STEP));
			}
		}
		action.a(true, -1);
	}

	public synchronized c_2 d() {
		return current < 0 || current >= frames.size() ? null : frames.get(current);
	}

	public synchronized c_2 e() {
		if (frames.isEmpty())
			return null;
		current = (current + 1) % frames.size();
		return frames.get(current);
	}

	public synchronized void a() {
		for (c_2 frame : frames)
			frame.a.recycle();
		frames.clear();
		current = -1;
	}
}
