/*
 * Stateless helpers used across screens: a network check, phone, password and ID-number
 * validation, money rounding, ListView sizing inside a scroll view, and down-sampled bitmap
 * loading. The only shared state is sTopActivity, which the two foreground checks read.
 */
package com.example.didihelp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 工具类
 */
public class Tool {

	// 当前在前台的界面类名，由 BaseActivity 在 onResume/onPause 时设置
	public static String sTopActivity = null;

	/**
	 * 网络是否可用
	 */
	public static boolean getNetworkState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null manager and a missing active network both count as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 是否为手机号
	 */
	public static boolean isMobileNO(String mobiles) {
		// Eleven digits: a leading 1, a second digit from 3 to 9, and nine more digits.
		return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 密码是6-12位字母和数字的组合
	 */
	public static boolean passwordFormat(String psw) {
		// The lookaheads demand at least one digit and one letter within 6–12 letters or digits:
		// abc123 passes, abcdef fails.
		return psw != null && psw.matches("^(?=.*\\d)(?=.*[a-zA-Z])[a-zA-Z0-9]{6,12}$");
	}

	/**
	 * 本程序是否在前台
	 */
	public static boolean isTopActivity(Context context) {
		// The context is not used; the answer depends only on whether sTopActivity is set.
		return sTopActivity != null;
	}

	/**
	 * 前台界面是否为 className
	 */
	public static boolean nowActivity(Context context, String className) {
		return className.equals(sTopActivity);
	}

	/**
	 * 四舍五入保留 scale 位小数
	 */
	public static double roundDouble(double value, int scale) {
		// Half-up rounding at the given scale: roundDouble(12.3456, 2) gives 12.35.
		return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 按子项高度设置 ListView 高度（嵌套在 ScrollView 中时）
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		// 按列表的宽度量每一行，长地址折行时高度才够
		int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// An unspecified height lets each row report its full wrapped height.
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, so there are count − 1 of them: 3 rows of 50 px with a 2
		// px divider give 154.
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * 按目标宽高采样读取图片
	 */
	public static Bitmap decodeSampledBitmapFromPath(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass fills only outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// The factor doubles while the next halving still meets both targets. For a 4000×3000
		// image and a 1000×750 target, 2 gives 2000×1500 and 4 gives 1000×750, while 8 fails, so
		// the factor is 4.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * One weight for each of the 17 body digits; the checksum below uses these weights together
	 * with CHECK_CODE.
	 */
	private static final int[] WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODE = "10X98765432";
	/**
	 * Entries are two-digit codes separated by commas, so contains on a digit pair matches only a
	 * whole entry.
	 */
	private static final String AREA = "11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91";

	/**
	 * 身份证号校验，有效时返回 "ok"，否则返回错误说明
	 */
	public static String IDCardValidate(String idStr) {
		// Accepts 15 digits, or 17 digits followed by a digit or x/X.
		if (idStr == null || !(idStr.matches("^\\d{15}$") || idStr.matches("^\\d{17}[\\dxX]$"))) {
			return "身份证号码长度应该为15位或18位";
		}
		// A 15-digit number is widened to the 17-digit body by inserting 19 after the first six
		// digits, so its two-digit year becomes 19yy.
		String ai = idStr.length() == 18 ? idStr.substring(0, 17)
				: idStr.substring(0, 6) + "19" + idStr.substring(6, 15);
		if (!AREA.contains(ai.substring(0, 2))) {
			return "身份证地区编码错误";
		}
		// Characters 6–13 of the body hold the birthday as yyyyMMdd.
		String birthday = ai.substring(6, 14);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects dates such as month 13 or February 30 instead of rolling them
		// over.
		format.setLenient(false);
		try {
			Date date = format.parse(birthday);
			// Birthdays after the current date, or with a year before 1900, are rejected.
			if (date.after(new Date()) || Integer.parseInt(birthday.substring(0, 4)) < 1900) {
				return "身份证生日不在有效范围";
			}
		} catch (ParseException e) {
			return "身份证生日无效";
		}
		if (idStr.length() == 18) {
			int sum = 0;
			// The weighted digit sum mod 11 selects the expected last character: a sum of 100
			// gives 100 % 11 = 1, which selects index 1 of CHECK_CODE.
			for (int i = 0; i < 17; i++) {
				sum += (ai.charAt(i) - '0') * WEIGHT[i];
			}
			// Upper-casing lets a trailing x match X.
			if (Character.toUpperCase(idStr.charAt(17)) != CHECK_CODE.charAt(sum % 11)) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		return "ok";
	}
}
