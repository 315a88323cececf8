/*
 * Serializable holder for one third-party account binding: user id, third-party ids, nickname.
 */
package com.pellezo.school.model.entity;

import java.io.Serializable;

public class AccountBind implements Serializable {
	private static final long serialVersionUID = 3085941227936901561L;
	public String nickName;
	public String thirdId;
	public String thirdUserId;
	public String userid;
}
