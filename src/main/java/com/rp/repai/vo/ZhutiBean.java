/*
 * Immutable picture, link and caption strings for one home-page entry, set once by the constructor
 * and only read afterwards.
 */
package com.rp.repai.vo;

/**
 * 首页专题与分类入口
 */
public class ZhutiBean {
	private String pic;
	private String url;
	private String text;

	public ZhutiBean(String pic, String url, String text) {
		this.pic = pic;
		this.url = url;
		this.text = text;
	}

	public String getPic() {
		return pic;
	}

	public String getUrl() {
		return url;
	}

	public String getText() {
		return text;
	}
}
