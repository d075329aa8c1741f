/*
 * Mutable holder of one message's fields, filled by setters and read back by getters. Every string
 * starts as null and section as 0 until set, so a message whose section was never set falls into
 * the first time group; timedetail and url can be written here but have no getter.
 */
package com.rp.repai.vo;

/**
 * One message of a message-centre entry, as getPCDetailInfo reads it; section is
 * the index of its time group.
 */
public class PersonCenterDetailDataInfo {
	private String logo;
	private String title;
	private String msg;
	private String time;
	private String timedetail;
	private String url;
	private int section;

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTimedetail(String timedetail) {
		this.timedetail = timedetail;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getSection() {
		return section;
	}

	public void setSection(int section) {
		this.section = section;
	}
}
