/*
 * Holds mutable style settings with default values, among them frame and divider flags, spacing,
 * text sizes, counts, shadow and animation switches and a corner radius. Callers read and set the
 * public fields directly.
 */
package com.pellezo.school.view;

public final class EditorStyle {

    public boolean showFrame = true;

    public boolean showDivider = true;

    public float lineSpacing = 5f;

    public float textSize = 14;

    public int visibleCount = 5;

    public int paddingCount = 3;

    public int maxHeight = 60;

    public int selectedOffset = 3;

    public float shadowRadius = 4f;

    public boolean shadowEnabled = false;

    public boolean animEnabled = false;

    public float titleTextSize = 15f;

    public float subTextSize = 16f;

    public float itemMarginPx = 8f;

    public float cornerRadius = 5f;

    public boolean hasTitle = false;

    public boolean hasUnit = false;
}
