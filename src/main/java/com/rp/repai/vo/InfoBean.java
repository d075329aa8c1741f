/*
 * Holds the user's profile as 23 strings assigned once in the constructor. Getters expose the
 * phone, coin balance, nickname, sex and birthday.
 */
package com.rp.repai.vo;

/**
 * 用户个人信息，按DataParsing.getInfo的顺序保存user_info的23个值
 */
public class InfoBean {
	private String rp_uid;
	private String rp_phone;
	private String rp_phonestatus;
	private String rp_coin;
	private String rp_grade;
	private String rp_isp;
	private String rp_province;
	private String rp_city;
	private String rp_lastip;
	private String rp_ipaddr;
	private String rp_isseller;
	private String rp_realname;
	private String rp_idcard;
	private String rp_lasttime;
	private String rp_weibo_uid;
	private String rp_regtime;
	private String rp_nick;
	private String rp_sex;
	private String rp_birthday;
	private String cachetime;
	private String user_integral;
	private String today_rp_coin;
	private String order_count;

	/**
	 * Every parameter is a string in one long positional list, so the caller's order must match
	 * this one exactly. A swapped pair, for example rp_province and rp_city, still compiles but
	 * stores wrong values.
	 */
	public InfoBean(String rp_uid, String rp_phone, String rp_phonestatus,
			String rp_coin, String rp_grade, String rp_isp, String rp_province,
			String rp_city, String rp_lastip, String rp_ipaddr,
			String rp_isseller, String rp_realname, String rp_idcard,
			String rp_lasttime, String rp_weibo_uid, String rp_regtime,
			String rp_nick, String rp_sex, String rp_birthday,
			String cachetime, String user_integral, String today_rp_coin,
			String order_count) {
		this.rp_uid = rp_uid;
		this.rp_phone = rp_phone;
		this.rp_phonestatus = rp_phonestatus;
		this.rp_coin = rp_coin;
		this.rp_grade = rp_grade;
		this.rp_isp = rp_isp;
		this.rp_province = rp_province;
		this.rp_city = rp_city;
		this.rp_lastip = rp_lastip;
		this.rp_ipaddr = rp_ipaddr;
		this.rp_isseller = rp_isseller;
		this.rp_realname = rp_realname;
		this.rp_idcard = rp_idcard;
		this.rp_lasttime = rp_lasttime;
		this.rp_weibo_uid = rp_weibo_uid;
		this.rp_regtime = rp_regtime;
		this.rp_nick = rp_nick;
		this.rp_sex = rp_sex;
		this.rp_birthday = rp_birthday;
		this.cachetime = cachetime;
		this.user_integral = user_integral;
		this.today_rp_coin = today_rp_coin;
		this.order_count = order_count;
	}

	public String getRp_phone() {
		return rp_phone;
	}

	/**
	 * The balance is kept as a string; callers must parse it and handle null or non-numeric text.
	 */
	public String getRp_coin() {
		return rp_coin;
	}

	public String getRp_nick() {
		return rp_nick;
	}

	public String getRp_sex() {
		return rp_sex;
	}

	public String getRp_birthday() {
		return rp_birthday;
	}
}
