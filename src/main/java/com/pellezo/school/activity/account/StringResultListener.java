/*
 * A callback interface that receives a single String result through onResult.
 */
package com.pellezo.school.activity.account;

public interface StringResultListener {

	public void onResult(String value);
}
