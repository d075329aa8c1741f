/*
 * Holds an advertising banner's image, link and name, set once in the constructor and only read
 * afterwards.
 */
package com.rp.repai.vo;

/**
 * 首页广告条
 */
public class ADBean {
	private String adImage;
	private String adLink;
	private String adName;

	public ADBean(String adImage, String adLink, String adName) {
		this.adImage = adImage;
		this.adLink = adLink;
		this.adName = adName;
	}

	public String getAdImage() {
		return adImage;
	}

	public String getAdLink() {
		return adLink;
	}

	public String getAdName() {
		return adName;
	}
}
