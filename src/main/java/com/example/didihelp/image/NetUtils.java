/*
 * Defines integer codes for network connection kinds, plus CURRECT_NET_WORK_TYPE, a public mutable
 * static that starts as TYPE_OTHER_NET and that any caller can overwrite.
 */
package com.example.didihelp.image;

public class NetUtils {
	
	//数据流量全部不可用（包括2G/3的GWAP、GNET）
	public static final int TYPE_NET_WORK_DISABLED = 0;
	//移动运营商CMNET
	public static final int TYPE_MNO_CM = 1;
	//移动运营商UNINET
	public static final int TYPE_MNO_CU = 2;
	//移动运营商CTNET
	public static final int TYPE_MNO_CT = 3;
	//中国移动和联通GWAP
	public static final int TYPE_CM_CU_WAP = 4;
	//移动运营偶CTWAP
	public static final int TYPE_CT_WAP = 5;
	//当前为Wifi网络
	public static final int TYPE_OTHER_NET = 6;
	//当前网络
	public static int CURRECT_NET_WORK_TYPE = TYPE_OTHER_NET;

}
