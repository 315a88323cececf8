/*
 * Two String properties with non-null defaults, so a fresh state means text input with an empty
 * draft.
 */
package com.pellezo.school.model.entity;

/**
 * 离开聊天页时记下的输入状态：输入方式（"voice" 或 "text"）和没发出的文字。
 */
public class ChatState {

	private String inputType = "text";
	private String context = "";

	public String getInputType() { return inputType; }
	public void setInputType(String inputType) { this.inputType = inputType; }
	public String getContext() { return context; }
	public void setContext(String context) { this.context = context; }
}
