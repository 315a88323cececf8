/*
 * Wraps BaseJsonHandler around the chat adapter and adds no handling of its own.
 */
package com.pellezo.school.adapter;

import com.pellezo.net.BaseJsonHandler;

/**
 * 删除服务器上的单条消息，本地已先删掉；失败时由基类提示
 */
final class DeleteMessageHandler extends BaseJsonHandler {

	final ChatMsgViewAdapter adapter;

	DeleteMessageHandler(ChatMsgViewAdapter adapter) {
		this.adapter = adapter;
	}
}
