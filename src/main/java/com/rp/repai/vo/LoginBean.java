/*
 * Holds the login reply's reason, access token, phone, user id and status as strings. Getters
 * expose the reason, token and status.
 */
package com.rp.repai.vo;

/**
 * 登录接口返回的数据
 */
public class LoginBean {
	private String reason;
	private String rp_access_token;
	private String rp_phone;
	private String rp_uid;
	private String status;

	public LoginBean(String reason, String rp_access_token, String rp_phone,
			String rp_uid, String status) {
		this.reason = reason;
		this.rp_access_token = rp_access_token;
		this.rp_phone = rp_phone;
		this.rp_uid = rp_uid;
		this.status = status;
	}

	public String getReason() {
		return reason;
	}

	public String getRp_access_token() {
		return rp_access_token;
	}

	/**
	 * Status is a string, so compare it by value, not by reference.
	 */
	public String getStatus() {
		return status;
	}
}
