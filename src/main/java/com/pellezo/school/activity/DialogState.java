package com.pellezo.school.activity;

import android.app.Dialog;
import android.os.Bundle;

/**
 * 标示调用 {@link DialogManager#showDialog showDialog()} 之后产生的 dialog。<br>
 * 注意这些对象只有在调用 {@link DialogManager#showDialog showDialog()}
 * 之后才会被创建。<br>
 * 这个对象只会在内部使用，用户不需要了解这个类的细节。
 * 
 */
public final class DialogState {
	final DialogManager manager;

	/**
	 * 标示第一次调用 {@link DialogManager#showDialog showDialog}时候创建的 dialog。
	 */
	Dialog dialog;

	/**
	 * 纪录 Dialog 上次显示时候的参数
	 */
	Bundle args;

	/**
	 * @param dialogManager 管理这个 dialog 的 DialogManager
	 */
	public DialogState(DialogManager dialogManager) {
		manager = dialogManager;
	}
}
