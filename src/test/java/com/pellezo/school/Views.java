package com.pellezo.school;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Finds the views under a screen's root, in the order they are drawn, for the tests to read and press. */
final class Views {

	private Views() {
	}

	/** The views of the type under root. */
	static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			found.addAll(views(((ViewGroup) root).getChildAt(i), type));
		}
		return found;
	}

	/** The first view of the type under root, or null. */
	static <T extends View> T find(View root, Class<T> type) {
		List<T> found = views(root, type);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The first view under root that shows the text, or null. */
	static View find(View root, String text) {
		for (TextView view : views(root, TextView.class)) {
			if (view.getText().toString().equals(text)) {
				return view;
			}
		}
		return null;
	}
}
