/*
 * Groups the message-center types under short names. Each field is the same constant of the enum
 * in the type package, so name() and equals match either way.
 */
package com.pellezo.school.message;

public final class MessageConstants {

	/** 消息中心用到的消息类型，即 message.type.MessageType 的这几个 */
	public static final class MessageType {
		public static final com.pellezo.school.message.type.MessageType COMMENT = com.pellezo.school.message.type.MessageType.COMMENT;
		public static final com.pellezo.school.message.type.MessageType FOLLOW = com.pellezo.school.message.type.MessageType.FOLLOW;
		public static final com.pellezo.school.message.type.MessageType NEWS = com.pellezo.school.message.type.MessageType.NEWS;
		public static final com.pellezo.school.message.type.MessageType CONNECTION = com.pellezo.school.message.type.MessageType.CONNECTION;
	}
}
