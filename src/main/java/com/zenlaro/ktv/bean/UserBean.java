/*
 * Holds the logged-in user's id, name, phone, password and account as strings, with getters and
 * setters. It is Serializable, so it can be written with Java serialization.
 */
package com.zenlaro.ktv.bean;

import java.io.Serializable;

/**
 * 当前登录用户
 */
public class UserBean implements Serializable {

	/**
	 * A fixed id keeps serialized instances readable after compatible edits to the class.
	 */
	private static final long serialVersionUID = 2L;
	private String user_id;// 用户id
	private String username;// 用户名
	private String userPhone;// 手机号
	private String password;// 密码
	private String userAcccout;// 账号

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserAcccout() {
		return userAcccout;
	}

	public void setUserAcccout(String userAcccout) {
		this.userAcccout = userAcccout;
	}

	@Override
	public String toString() {
		// The password field is not included in this text.
		return "UserBean [user_id=" + user_id + ", username=" + username + ", userPhone=" + userPhone
				+ ", userAcccout=" + userAcccout + "]";
	}
}
