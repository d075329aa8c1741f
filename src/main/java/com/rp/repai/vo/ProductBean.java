/*
 * Product record of fifteen strings with getters only, built either from a full listing entry or
 * from a favourite. Prices, discounts and counts are all kept as text, so converting or formatting
 * them is left to the reader. Being Serializable lets a whole bean travel in an Intent extra,
 * which HomeTest reads back under "bean" to check num_iid.
 */
package com.rp.repai.vo;

import java.io.Serializable;

/**
 * 商品
 */
public class ProductBean implements Serializable {
	private String rp_type;
	private String num_iid;
	private String title;
	private String pic_url;
	private String now_price;
	private String show_time;
	private String origin_price;
	private String discount;
	private String start_discount;
	private String deal_num;
	private String is_vip_price;
	private String is_onsale;
	private String total_love_number;
	private String item_url;
	private String item_urls;

	/**
	 * Copies the fifteen arguments in declared order with no conversion or null check; since all
	 * are Strings, a swapped argument compiles silently, so callers must keep exactly this order.
	 */
	public ProductBean(String rp_type, String num_iid, String title, String pic_url, String now_price, String show_time,
			String origin_price, String discount, String start_discount, String deal_num,
			String is_vip_price, String is_onsale, String total_love_number, String item_url, String item_urls) {
		this.rp_type = rp_type;
		this.num_iid = num_iid;
		this.title = title;
		this.pic_url = pic_url;
		this.now_price = now_price;
		this.show_time = show_time;
		this.origin_price = origin_price;
		this.discount = discount;
		this.start_discount = start_discount;
		this.deal_num = deal_num;
		this.is_vip_price = is_vip_price;
		this.is_onsale = is_onsale;
		this.total_love_number = total_love_number;
		this.item_url = item_url;
		this.item_urls = item_urls;
	}

	/**
	 * 收藏的商品：价格、销量和商品id存入now_price、deal_num和num_iid
	 */
	public ProductBean(String title, String pic_url, String item_url,
			String price, String rp_sold, String rp_iid) {
		// The other nine fields, among them rp_type, origin_price, discount and is_onsale, stay
		// null for a favourite, so any code showing such a bean must cope with null from their
		// getters.
		this.title = title;
		this.pic_url = pic_url;
		this.item_url = item_url;
		this.now_price = price;
		this.deal_num = rp_sold;
		this.num_iid = rp_iid;
	}

	public String getRp_type() {
		return rp_type;
	}

	public String getNum_iid() {
		return num_iid;
	}

	public String getTitle() {
		return title;
	}

	public String getPic_url() {
		return pic_url;
	}

	public String getNow_price() {
		return now_price;
	}

	public String getShow_time() {
		return show_time;
	}

	public String getOrigin_price() {
		return origin_price;
	}

	public String getDiscount() {
		return discount;
	}

	public String getStart_discount() {
		return start_discount;
	}

	public String getDeal_num() {
		return deal_num;
	}

	public String getIs_vip_price() {
		return is_vip_price;
	}

	public String getIs_onsale() {
		return is_onsale;
	}

	public String getTotal_love_number() {
		return total_love_number;
	}

	public String getItem_url() {
		return item_url;
	}

	public String getItem_urls() {
		return item_urls;
	}
}
