/*
 * Keeps every server endpoint as a public static mutable String, most built once at class load by
 * appending the shared mainFix query string to a base URL. Endpoints ending in a path segment such
 * as id/ or access_token/, or in id=, carry no query string and expect the caller to append a
 * value, as WXPayEntryActivity does with detail and the last order id.
 */
package com.rp.repai.util;

public class HttpUrl {
	/**
	 * Read while mainFix is built, so changing any of these four later leaves mainFix and every
	 * URL already built from it unchanged.
	 */
	public static String fixAppversion = "2.6.0";
	public static String fixAppid = "YOUR_APP_ID";
	public static String fixAppkey = "YOUR_APP_KEY";
	public static String fixSche = "repai";
	//可变限长
	public static String limit = "20";
	/**
	 * Static fields initialize in order, so this line needs the four fields above it already set;
	 * with fixSche repai and version 2.6.0 it gives
	 * ?sche=repai&app_id=<id>&app_version=2.6.0&appkey=<key>, and because it starts with ? it can
	 * only follow a URL that has no query string yet.
	 */
	public static String mainFix = "?sche=" + fixSche + "&app_id=" + fixAppid
									+ "&app_version=" + fixAppversion + "&appkey=" + fixAppkey;
	
	//广告
	public static String ad_path = "https://m.mall.example/banner/index_api"+mainFix;
	
	//主页
	public static String main_path = "http://deals.mall.example/jkjby/view/rp_b2c_list.php"+mainFix;
	
	//专区
	public static String persioncenter = "http://m.mall.example/service/rpMsg"+mainFix;
	public static String PCALLNUMBER = "https://m.mall.example/service/noread"+mainFix;
	//精品酒水商品的详情页面
	public static String pItem = "http://m.mall.example/item/view/id/";
	//尝尝鲜首页精品酒水推荐开关
	public static String repaiRecommendFlag="http://app.api.mallapp.example/sx/dev/jiekou/jifenqiang_switch/repaiRecommend.php"+mainFix;
	//开微店
	public static String repai_seller_app_path = "http://cloud.mallapp.example/yunying/xz.html";
	
	//积分兑换
	public static String dolla_Exchang = "https://m.mall.example/particulars/particulars_list_api";
	
	//抽奖
	public static String choujiang = "https://m.mall.example/particulars/particulars_draw_list_api";
	
	/**
	 * Ends in id= after an existing query string, so the caller appends the id value directly.
	 */
	public static String shopping_search_like_path = "http://cloud.vendor.example/items/mainkey.php?number=2&id=";
	//登录
	public static String login_path = "https://m.mall.example/user/reg_login_api";

	//用户信息
	public static String infoUrl = "https://m.mall.example/user/user_info_api/access_token/";
	//首页返回接口
	public static String geren = "https://m.mall.example/weibo/person"+ mainFix;
	public static String qiandao = "https://m.mall.example/weibo/qiandao"+ mainFix;
	public static String dingdan = "https://m.mall.example/weibo/order"+ mainFix;
	/**
	 * Builds the same string as shopping_cart further down; they are separate fields, so
	 * reassigning one leaves the other as it was.
	 */
	public static String car = "https://m.mall.example/item/cart" + mainFix;
	public static String rebi = "https://m.mall.example/weibo/jifen"+ mainFix;
	public static String address = "https://m.mall.example/item/address"+mainFix;
	
	public static String duihuan = "https://m.mall.example/particulars/order"+ mainFix;
	
	public static String kefu = "https://m.mall.example/weibo/kefu"+ mainFix;

	public static String update = "http://m.mall.example/weibo/updateUser"+ mainFix;
	public static String qiangpai = "https://m.mall.example/qiangpai/qp_islogin"+ mainFix;
	
	
	//合成热币
	public static String zhuanrebi = "https://m.mall.example/particulars/make"+ mainFix;
	//退出登录
	public static String out = "https://m.mall.example/user/login_out_api";
	
	//人拍协议
	public static String xieyi = "http://m.mall.example/user/agreement/";
	//验证码
	public static String getcode="https://m.mall.example/user/resetpass_sendsms_api";
	//重设密码
	public static String resetPass = "https://m.mall.example/user/resetpass_newpass_api";
	//设置昵称，性别，生日
	public static String addnick_sex_birth ="https://m.mall.example/user/nick_modify_api/";
	//修改用户头像
	public static String upload ="https://m.mall.example/user/upload_avatar_api/access_token/";
	
	
	//刮卡
	public static String guaka = "http://m.mall.example/bank/guagualehtml";
	
	//转盘
	public static String zhuanpan = "http://app.api.vendor.example/download/wy/turntable/index.php" + mainFix;

	public static String weixin = "http://app.api.vendor.example/download/wy/weixin/index.php" + mainFix;

	
	public static String shequ = "http://community.mall.example/index/mall/kaiweidian";
	
	/**
	 * Same string as dingdan above, held in its own field.
	 */
	public static String oderstatus = "https://m.mall.example/weibo/order" + mainFix;
	public static String shopping_cart = "https://m.mall.example/item/cart" + mainFix;
	//收藏
	public static String collect_path =  "http://m.mall.example/weibo/store" + mainFix;
	//奖品
	public static String jiangpin = "http://m.mall.example/weibo/coupon" + mainFix;
	//微店
	public static String weidian = "http://app.api.vendor.example/download/why/img/index.html" + mainFix;
	public static String retao = "http://b.m.mall.example/index/retao/android" + mainFix;
	/**
	 * Ends in access_token/ with no query string, so the token is appended as the final path
	 * segment.
	 */
	public static String numUrl = "https://m.mall.example/order/order_b2c_receipt_api/access_token/";
	
	/**
	 * WXPayEntryActivity appends SomeFlagCode.ORDERID to this to open the order page after a
	 * cancelled or failed payment; with ORDERID still at temp the path ends in /id/temp.
	 */
	public static String detail = "http://m.mall.example/weibo/dorder/id/";
	
	//取消收藏
	public static String cancle_collect = "https://m.mall.example/favour/store_del_api";

	public static String ZHUTIIMGURL = " http://app.api.vendor.example/newrepai/title_0.png";
	public static String CHAOLIUIMGURL = " http://app.api.vendor.example/newrepai/title_1.png";
	public static String JIANHUOIMGURL = " http://app.api.vendor.example/newrepai/title_2.png";
	public static String TEMAIIMGURL = " http://app.api.vendor.example/newrepai/title_3.png";
	
}
