/*
 * Gives the text content type a second name by pointing at MessageType.TEXT, so both names refer
 * to the same constant.
 */
package com.pellezo.school.message.content;

import com.pellezo.school.message.type.MessageType;

/** 消息内容的类型，即 message.type.MessageType */
public final class ContentType {
	public static final MessageType TEXT = MessageType.TEXT;
}
