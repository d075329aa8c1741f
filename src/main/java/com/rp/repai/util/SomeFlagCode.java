/*
 * Collects int constants named as handler and navigation codes, plus two mutable statics: flag,
 * which WXPayEntryActivity passes to TabbarActivity under the extra name flag, and ORDERID, which
 * starts as temp and is appended to HttpUrl.detail when a payment is cancelled or fails. The codes
 * are grouped by feature, mostly in numeric blocks such as 1001 to 1008 and 2001 to 2005, though a
 * few fall outside them.
 */
package com.rp.repai.util;

public class SomeFlagCode {
	//设备是否登录
	public static int flag = 0;
	//最新的一次pay定单号
	public static String ORDERID = "temp";
	
	//是否从登录注册进入
	public static final int HANDLE_LOGIN = 3004;
	//退出登录
	public static final int HANDLE_OUT = 3006;
	//用户信息
	public static final int HANDLE_INFO = 3005;
	//修改用户头像
	public static final int HANDLE_CODE = 3007;
	//修改用户密码
	public static final int HANDLE_RESET = 3008;
	//获取订单数量
	public static final int HANDLE_NUM = 3009;
	//分享
	public static final int HANDLE_JSON = 3010;
	//飞赢好运和预约租用
	public static final int HANDLE_HEAD = 3008;
	//购物车和收藏
	public static final int HANDLE_HEAD2 = 3011;
	//获取积分
	public static final int HANDLE_HEAD3 = 3012;
	
/**
 * 0. 尝新品
 */
	//handle code
	public static final int HANDLE_ERROR = 1001;
	public static final int HANDLE_PRODUCT = 1002;
	public static final int HANDLE_PAGE = 1003;
	public static final int HANDLE_AD = 1005;
	public static final int HANDLE_SLEEP = 1004;
	public static final int HANDLE_MI_AD = 1008;
	public static final int HANDLE_SCROLLTASK = 1006;
	public static final int HANDLE_CAT_PRODUCT = 1007;
	/**
	 * 107 sits outside the 1001 to 1008 block used by the other product-page codes above, so a
	 * range check on that block would not match it.
	 */
	public static final int HANDLE_CAT_PRODUCT_page = 107;
	//跳转详情
	public static final int WEB_ADB = 2003;
	public static final int WEB_PRODUCT = 2001;
	public static final int WEB_SEARCH = 2002;
	public static final int WEB_AD = 2004;
	public static final int WEB_TAOBAO = 2005;
	
/**
 * 1.spring
 */
	public static final int HANDLE_PRODUCT1 = 101;
	public static final int HANDLE_PRODUCT2 = 102;
	public static final int HANDLE_PRODUCT3 = 103;
/**
 * 2.search
 */
	//0.搜索引擎
	public static final int HANDLE_SEARCH_ONLY = 1101;	
	public static final int HANDLE_SEARCH_DAY = 1102;
	public static final int HANDLE_SEARCH_WEEK = 1103;
	public static final int HANDLE_SEARCH_LIKE = 1104;
	
/**
 * 3.渲染web
 */
	//BACK
	public static final int HANDLE_WEB_POP = 1302;
	public static final int HANDLE_WEB_SLEEP = 1301;
	//KEFU
	public static final int KEFU_WEB = 4004;
	public static final int HANDLE_CANCLE = 4005;
	
	//SEEK
	public static final int COLLECT = 4001;
	public static final int KEFU = 4002;
	public static final int JIFEN = 4003;
	public static final int PERSIONCENTER = 4006;
	public static final int FENGLEI = 4007;
	
/**
 *  phonematcher
 */
	//HASCODE
	public static final int CCI_RESTART = 3001;
	//RCINFO
	public static final int CCI_CANBACK = 3002;
	//MEGALLNUMBERSUCESS 
	
	public static final int MEGALLNUMBER = 4008;
	/**
	 * 400 lies outside the 4001 to 4008 block that its partner MEGALLNUMBER belongs to.
	 */
	public static final int MEGALLNUMBERERROR = 400;

}
