/*
 * Holds app-wide state in static fields, each read and written only through a static getter and
 * setter pair with no checks or locking, so every caller shares the same value until someone
 * overwrites it. The values cover login status, three strings from a home-page response, layout
 * measurements, the shared tab widgets, the device MAC address, and the access token and avatar
 * URL.
 */
package com.rp.repai.util;

import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TabHost;

/**
 * 参照SomeFlagCode使用，尽量在使用后重新赋值
 */
public class AppFlag {
	/**
	 * Stays null until setIsLogin runs, so getIsLogin can return null, and unboxing that result
	 * into a boolean would throw NullPointerException.
	 */
	private static Boolean isLogin;//是否登录了，需登录限制的前调用判断
	private static String swith;//精品酒水首页返回接口flag
	private static String conTinue;//精品酒水首页返回接口continue
	private static String openTime;//精品酒水首页返回接口openTime
	/**
	 * Starts at 0, while listSize below has no initializer and so also reads 0 until it is set.
	 */
	private static int touHeight  = 0;//地址逻辑中条目的头部高度判断
	private static int listSize ;//地址逻辑中listSize 大小需要赋值
	
	/**
	 * Starts false, and phoneWidth starts at 720, so both getters return these defaults before
	 * their setters run.
	 */
	private static Boolean isConnectInternet = false;
	private static int phoneWidth = 720; 
	/**
	 * These view references and the MAC address stay null until their setters run, so callers must
	 * handle null.
	 */
	private static LinearLayout.LayoutParams repaiContentListViewLp = null;//listview style
	private static TabHost tabHost = null;
	private static RadioGroup radioGroup =  null;
	private static String macAddress = null;
	
	/**
	 * Both start null and go back to null only if null is passed to their setters.
	 */
	private static String access_token = null;
	private static String portrait_url = null;
	
	
	
	public static String getPortrait_url() {
		return portrait_url;
	}
	public static void setPortrait_url(String portrait_url) {
		AppFlag.portrait_url = portrait_url;
	}
	public static Boolean getIsLogin() {
		return isLogin;
	}
	public static void setIsLogin(Boolean isLogin) {
		AppFlag.isLogin = isLogin;
	}
	public static String getSwith() {
		return swith;
	}
	public static void setSwith(String swith) {
		AppFlag.swith = swith;
	}
	public static String getConTinue() {
		return conTinue;
	}
	public static void setConTinue(String conTinue) {
		AppFlag.conTinue = conTinue;
	}
	public static String getOpenTime() {
		return openTime;
	}
	public static void setOpenTime(String openTime) {
		AppFlag.openTime = openTime;
	}
	public static int getTouHeight() {
		return touHeight;
	}
	public static void setTouHeight(int touHeight) {
		AppFlag.touHeight = touHeight;
	}
	public static int getListSize() {
		return listSize;
	}
	public static void setListSize(int listSize) {
		AppFlag.listSize = listSize;
	}
	public static Boolean getIsConnectInternet() {
		return isConnectInternet;
	}
	public static void setIsConnectInternet(Boolean isConnectInternet) {
		AppFlag.isConnectInternet = isConnectInternet;
	}
	public static int getPhoneWidth() {
		return phoneWidth;
	}
	public static void setPhoneWidth(int phoneWidth) {
		AppFlag.phoneWidth = phoneWidth;
	}
	public static TabHost getTabHost() {
		return tabHost;
	}
	public static void setTabHost(TabHost tabHost) {
		AppFlag.tabHost = tabHost;
	}
	public static RadioGroup getRadioGroup() {
		return radioGroup;
	}
	public static void setRadioGroup(RadioGroup radioGroup) {
		AppFlag.radioGroup = radioGroup;
	}
	public static LinearLayout.LayoutParams getRepaiContentListViewLp() {
		return repaiContentListViewLp;
	}
	public static void setRepaiContentListViewLp(LinearLayout.LayoutParams repaiContentListViewLp) {
		AppFlag.repaiContentListViewLp = repaiContentListViewLp;
	}
	public static String getMacAddress() {
		return macAddress;
	}
	public static void setMacAddress(String macAddress) {
		AppFlag.macAddress = macAddress;
	}
	public static String getAccess_token() {
		return access_token;
	}
	public static void setAccess_token(String access_token) {
		AppFlag.access_token = access_token;
	}
}
