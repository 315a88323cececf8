/*
 * Holds the current values and per-step deltas of a layout transition. start fixes each starting
 * point and its delta, and each advance call moves all four values by one delta until the content
 * height reaches its target. DelayedPostTask drives advance from a timer, and LayoutUpdateTask
 * copies the values into view margins and heights.
 */
package com.pellezo.school.activity.intelligent;

final class AnimationState {
    public int steps;
    public float headerTop;
    public float contentHeight;
    public float contentTop;
    public float sideMargin;
    public float minHeaderTop;
    public float headerTopStep;
    private int targetHeight;
    public float contentHeightStep;
    public float contentTopStep;
    public float sideMarginStep;
    final IntelligentActivity activity;
    
    AnimationState(final IntelligentActivity activity) {
        super();
        this.activity = activity;
        this.steps = 20;
    }

    /**
     * Each delta is the distance to cover divided by steps: side margin and content top head to 0,
     * and header top heads to minHeaderTop. For example, a height of 400 with a target of 800 over
     * 20 steps grows by 20 per advance.
     */
    public final void start(final float sideMargin, final float contentTop, final float contentHeight, final int targetHeight, final float headerTop, final float minHeaderTop) {
        this.targetHeight = targetHeight;
        this.contentHeightStep = (targetHeight - contentHeight) / this.steps;
        this.contentHeight = contentHeight;
        this.sideMarginStep = sideMargin / this.steps;
        this.sideMargin = sideMargin;
        this.contentTopStep = contentTop / this.steps;
        this.contentTop = contentTop;
        this.minHeaderTop = minHeaderTop;
        this.headerTop = headerTop;
        this.headerTopStep = (headerTop - minHeaderTop) / this.steps;
    }

    /** Advances one step; returns false once the target height is reached. */
    public final boolean advance() {
        this.sideMargin -= this.sideMarginStep;
        this.contentTop -= this.contentTopStep;
        this.contentHeight += this.contentHeightStep;
        this.headerTop -= this.headerTopStep;
        if (this.headerTop < this.minHeaderTop) {
            this.headerTop = this.minHeaderTop;
        }
        boolean b = true;
        // Once the height reaches the target, every value snaps to its end point. A target that is
        // not above the starting height ends on the first call.
        if (this.contentHeight >= this.targetHeight) {
            this.contentHeight = this.targetHeight;
            this.sideMargin = 0.0f;
            this.contentTop = 0.0f;
            this.headerTop = this.minHeaderTop;
            b = false;
        }
        return b;
    }
}
