/*
 * Sends chat messages one at a time, in the order they are submitted, on a process-wide single
 * instance. Tasks run on a one-thread executor. Each task is expected to report onTaskStart and
 * onTaskComplete. Between those two calls it sits in the pending map under its key, and canSend
 * and getTask look it up there.
 */
package com.pellezo.school.message.chat;

import com.pellezo.school.model.entity.ChatMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 发送队列：按顺序一条条发。在线发出的消息等服务器回执，期间留在 pending 里
 */
public final class MessageSendQueue {

	private static MessageSendQueue instance;

	/**
	 * One worker thread, so tasks never run concurrently and start in submission order.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Concurrent map because tasks add and remove themselves from the worker thread while callers
	 * query it from others.
	 */
	private final Map<String, SendMessageTask> pending = new ConcurrentHashMap<String, SendMessageTask>();

	public static synchronized MessageSendQueue getInstance() {
		if (instance == null) {
			instance = new MessageSendQueue();
		}
		return instance;
	}

	/**
	 * Same as submit; both go straight to the executor.
	 */
	public void addTask(SendMessageTask task) {
		submit(task);
	}

	public void submit(SendMessageTask task) {
		executor.execute(task);
	}

	/** 没有正在发送 */
	public boolean canSend(ChatMessage message) {
		// Builds the key from the message id the same way tasks do. A message is blocked only
		// between its task's onTaskStart and onTaskComplete, not while it waits in the executor
		// queue.
		return !pending.containsKey(SendMessageTask.buildKey(message.getId()));
	}

	public SendMessageTask getTask(String key) {
		return pending.get(key);
	}

	public void onTaskStart(SendMessageTask task) {
		pending.put(task.getKey(), task);
	}

	public void onTaskComplete(SendMessageTask task) {
		pending.remove(task.getKey());
	}
}
