/*
 * Mutable holder of seven strings for one message-centre entry, each null until its setter runs.
 * nums and type stay text, so any number parsing or type comparison falls to the code that reads
 * them; lid has a setter but no getter here.
 */
package com.rp.repai.vo;

/**
 * One entry of the message centre (消息中心), as getPCInfo reads it.
 */
public class PersonCenterInfo {
	private String title;
	private String icon;
	private String lmsg;
	private String lid;
	private String nums;
	private String type;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getLmsg() {
		return lmsg;
	}

	public void setLmsg(String lmsg) {
		this.lmsg = lmsg;
	}

	public void setLid(String lid) {
		this.lid = lid;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
