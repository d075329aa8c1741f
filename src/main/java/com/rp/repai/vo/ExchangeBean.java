/*
 * Carries one exchange-list item as 23 string fields, all assigned once in the constructor.
 * Getters expose the title, picture, item link, coin cost and rang_num.
 */
package com.rp.repai.vo;

/**
 * One item of the coin mall's exchange list (热币兑换), as getExchangeBean reads it.
 */
public class ExchangeBean {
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
	private String total_hate_number;
	private String item_url;
	private String rp_coin;
	private String rp_quantity;
	private String rp_stime;
	private String rp_etime;
	private String rp_xiangou;
	private String is_end;
	private String item_hot;
	private String rang_num;

	/**
	 * The arguments are positional and all strings, so callers must pass them in exactly this
	 * order. Swapping two of them, for example now_price and origin_price, still compiles but
	 * stores wrong values.
	 */
	public ExchangeBean(String rp_type, String num_iid, String title, String pic_url,
			String now_price, String show_time, String origin_price, String discount,
			String start_discount, String deal_num, String is_vip_price, String is_onsale,
			String total_love_number, String total_hate_number, String item_url, String rp_coin,
			String rp_quantity, String rp_stime, String rp_etime, String rp_xiangou,
			String is_end, String item_hot, String rang_num) {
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
		this.total_hate_number = total_hate_number;
		this.item_url = item_url;
		this.rp_coin = rp_coin;
		this.rp_quantity = rp_quantity;
		this.rp_stime = rp_stime;
		this.rp_etime = rp_etime;
		this.rp_xiangou = rp_xiangou;
		this.is_end = is_end;
		this.item_hot = item_hot;
		this.rang_num = rang_num;
	}

	public String getTitle() {
		return title;
	}

	public String getPic_url() {
		return pic_url;
	}

	public String getItem_url() {
		return item_url;
	}

	/**
	 * The coin cost is returned as a string; callers that need a number must parse it and handle a
	 * null or non-numeric value.
	 */
	public String getRp_coin() {
		return rp_coin;
	}

	public String getRang_num() {
		return rang_num;
	}
}
