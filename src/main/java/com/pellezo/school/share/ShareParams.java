/*
 * Plain holder for flags, a source id and text; it has setters and no getters.
 */
package com.pellezo.school.share;

public final class ShareParams {

	private int flags;
	private int sourceId;
	private String text;

	public ShareParams() {
	}

	public final void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final void setFlags(int flags) {
		this.flags = flags;
	}

}
