package com.pellezo.school.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

/**
 * 标示可以管理 dialog。
 * 
 */
public interface DialogHost {

	/**
	 * 创建系统 dialog。在调用 {@link DialogManager#showDialog showDialog}
	 * 时如果还没有创建 dialog 就会调用这个接口。
	 * @param id 外部接口纪录的 ID，用来识别 dialog //
	 */
	Dialog createDialog(int id, Bundle args);

	Activity getActivity2();
	/**
	 * 初始化系统 Dialog。这个方法总是会再创建 dialog 之后调用，如果保持住了已经创建好的 dialog
	 * ，在显示之前也会调用这个方法。保证用户以往的设置，比如标题什么的不会丢失。
	 * @param id 外部接口纪录的 ID，用来识别 dialog
	 * @param dialog 上一步调用 {@link #createDialog createDialog()} 创建好的 dialog，可能是第一次创建，也可能是之前显示过的。
	 * @param args 用户在 {@link DialogManager#showDialog showDialog} 时指定的 Bundle。
	 * 
	 */
	void prepareDialog(int id, Dialog dialog, Bundle args);

}
