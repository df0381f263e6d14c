/*
 * Builds every server endpoint as HOST plus a path, and holds two mutable session fields. HOST and
 * TIME_URL are read from system properties when the class loads and fall back to built-in
 * defaults, so a property must be set before the class is first used.
 */
package com.example.didihelp.util;

import org.apache.http.client.CookieStore;

/**
 * 接口地址与全局常量，服务器地址取自设置 didihelp.host
 */
public class Contants {

	// 服务器地址
	public static final String HOST = System.getProperty("didihelp.host", "http://127.0.0.1:8080/");
	// 网络时间地址，下单页从其 Date 头读取当前小时
	public static final String TIME_URL = System.getProperty("didihelp.time", "http://www.bjtime.cn");

	// 会话 cookie
	public static CookieStore COOKIESTORE = null;
	// 已登录后不再替换 cookie
	public static boolean LOGIN = false;

	// 用户
	public static final String USERLOGIN = HOST + "user/login";
	/**
	 * Each URL is concatenated once at class load, so HOST must end with a slash for the path to
	 * join correctly.
	 */
	public static final String GET_CODE = HOST + "user/getCode";
	public static final String REGISTER = HOST + "user/register";
	public static final String FORGET_PSW = HOST + "user/forgetPsw";
	public static final String UPDATE_PHONE = HOST + "user/updatePhone";
	public static final String FEEDBACK = HOST + "user/feedback";

	// 订单
	public static final String FEE_SETTING = HOST + "order/feeSetting";
	/**
	 * The confirm-order page posts the full order to this endpoint as form fields.
	 */
	public static final String ADD_ORDER = HOST + "order/add";
	public static final String CUSTOM_ORDER_LIST = HOST + "order/customList";
	public static final String ORDER_DETAIL = HOST + "order/detail";
	public static final String COMMENT = HOST + "order/comment";
	public static final String GET_TRACK = HOST + "order/track";

	// 司机
	public static final String SEND_LOCATION = HOST + "driver/location";
	/**
	 * The driver home screen also calls this with page 1 and reads only the total count.
	 */
	public static final String ROB_ORDER_LIST = HOST + "driver/robList";
	public static final String ROB_ORDER = HOST + "driver/rob";
	public static final String CHECK_ORDER_CODE = HOST + "driver/checkCode";
	public static final String DRIVER_ORDER_LIST = HOST + "driver/orderList";
	public static final String DRIVER_ACCOUNT = HOST + "driver/account";
	public static final String DRIVER_ACCOUNT_DETAIL = HOST + "driver/accountDetail";
	public static final String DRIVER_CASHOUT = HOST + "driver/cashOut";
	public static final String DRIVER_RANKING_URL = HOST + "driver/ranking";
	public static final String AUTH = HOST + "driver/auth";
	/**
	 * Takes userId, and onWork as the text true or false.
	 */
	public static final String WORK_STATE = HOST + "driver/workState";
}
