package com.example.didihelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.didihelp.http.HttpClientUtil;
import com.example.didihelp.server.BackendServer;
import com.example.didihelp.server.User;
import com.example.didihelp.ui.StartActivity;
import com.example.didihelp.ui.driver.AuthActivity;
import com.example.didihelp.ui.driver.DriverAccountActivity;
import com.example.didihelp.ui.driver.DriverBalanceDetailActivity;
import com.example.didihelp.ui.driver.DriverMainActivity;
import com.example.didihelp.ui.driver.DriverRankActivity;
import com.example.didihelp.ui.driver.WithdrawalsActivity;
import com.example.didihelp.util.Contants;
import com.example.didihelp.util.PreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 司机收入、提现、排行、身份认证
 */
@RunWith(RobolectricTestRunner.class)
public class DriverEarningsTest {

	private static String post(String url, Map<String, String> p) throws Exception {
		JSONObject r = new JSONObject(new HttpClientUtil().post(url, p, "UTF-8").getJsonStr());
		assertTrue(r.toString(), r.getBoolean("success"));
		return r.optString("result");
	}

	/** 一个乘客下单，司机抢单并用凭证码完成：司机收入 fee - 佣金 */
	private static void earn(String driverPhone, int orderType, double fee) throws Exception {
		BackendServer s = TestSupport.server();
		User customer = s.addUser(TestSupport.newPhone(), "abc123", 1);
		Map<String, String> p = new HashMap<String, String>();
		p.put("createUser", String.valueOf(customer.id));
		p.put("orderType", String.valueOf(orderType));
		p.put("transportFee", String.valueOf(fee));
		String orderId = post(Contants.ADD_ORDER, p);
		p.clear();
		p.put("orderId", orderId);
		p.put("userId", String.valueOf(s.userByAccount(driverPhone).id));
		post(Contants.ROB_ORDER, p);
		p.put("checkCode", s.mOrders.get(Integer.valueOf(orderId)).checkCode);
		post(Contants.CHECK_ORDER_CODE, p);
	}

	/** 司机登录后，从启动页进入司机主界面 */
	private DriverMainActivity driverMain(String phone) {
		TestSupport.login(phone, 2);
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		Intent next = shadowOf(start).getNextStartedActivity();
		while (shadowOf(start).getNextStartedActivity() != null) {
			// 丢掉登录界面启动的那个
		}
		assertEquals(DriverMainActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(DriverMainActivity.class, next).setup().get();
	}

	/** 点击 activity 上的 id，建出它启动的界面 */
	private <T extends Activity> T open(Activity from, int id, Class<T> cls) {
		from.findViewById(id).performClick();
		Intent next = TestSupport.nextStarted(from);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void set(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	private static String click(Activity a, int id) {
		int count = ShadowToast.shownToastCount();
		a.findViewById(id).performClick();
		TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > count);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void accountSummaryAndDetail() throws Exception {
		String phone = TestSupport.newPhone();
		DriverMainActivity main = driverMain(phone);
		earn(phone, 2, 10);
		earn(phone, 3, 21);
		DriverAccountActivity account = open(main, R.id.balance_linearlayout, DriverAccountActivity.class);
		TestSupport.waitUntil(() -> text(account, R.id.today_balance_textview).length() > 0);
		assertEquals("29.00", text(account, R.id.today_balance_textview));
		assertEquals("今日共接单：2个", text(account, R.id.order_num_textview));
		assertEquals("可提金额：229.00元", text(account, R.id.allow_withdrawals_textview));
		assertEquals("【备注：每单1.00元佣金】", text(account, R.id.commission_textview));
		assertEquals("历史总收益（元）：29.00", text(account, R.id.sum_balance_textview));
		assertEquals("备注：金额满100.00可提现，少于100.00是不能提现的", text(account, R.id.withdrawals_spec_textview));

		DriverBalanceDetailActivity detail = open(account, R.id.balance_detail_textview, DriverBalanceDetailActivity.class);
		ListView list = (ListView) detail.findViewById(R.id.listview);
		TestSupport.waitUntil(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("帮买", ((TextView) row.findViewById(R.id.typename_textview)).getText().toString());
		assertEquals("20.0元", ((TextView) row.findViewById(R.id.monery_textview)).getText().toString());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
				((TextView) row.findViewById(R.id.time_textview)).getText().toString());
		row = list.getAdapter().getView(1, null, list);
		assertEquals("2", ((TextView) row.findViewById(R.id.position_textview)).getText().toString());
		assertEquals("帮送", ((TextView) row.findViewById(R.id.typename_textview)).getText().toString());
	}

	@Test
	public void withdrawButtonFollowsThreshold() {
		String phone = TestSupport.newPhone();
		DriverMainActivity main = driverMain(phone);
		User driver = TestSupport.server().userByAccount(phone);
		driver.balance = 100;// 正好满 100 可提现
		DriverAccountActivity account = open(main, R.id.balance_linearlayout, DriverAccountActivity.class);
		TestSupport.waitUntil(() -> text(account, R.id.allow_withdrawals_textview).contains("100.00"));
		Intent withdraw = open(account, R.id.withdrawals_button, WithdrawalsActivity.class).getIntent();
		assertEquals("100.00", withdraw.getStringExtra("withdrawals_max"));
		driver.balance = 99.99;
		account.getAccountData();
		TestSupport.waitUntil(() -> text(account, R.id.allow_withdrawals_textview).contains("99.99"));
		account.findViewById(R.id.withdrawals_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(account).getNextStartedActivity());
	}

	@Test
	public void withdrawByBankAlipayAndWechat() {
		String phone = TestSupport.newPhone();
		DriverMainActivity main = driverMain(phone);
		User driver = TestSupport.server().userByAccount(phone);
		DriverAccountActivity account = open(main, R.id.balance_linearlayout, DriverAccountActivity.class);
		TestSupport.waitUntil(() -> text(account, R.id.allow_withdrawals_textview).contains("200.00"));

		// 银行卡：逐项缺填都被拒，超出可提金额被拒，成功后回到账户界面并刷新
		account.findViewById(R.id.withdrawals_button).performClick();
		IntentForResult forResult = shadowOf(account).getNextStartedActivityForResult();
		WithdrawalsActivity w = Robolectric.buildActivity(WithdrawalsActivity.class, forResult.intent).setup().get();
		w.findViewById(R.id.sure_button).performClick();
		assertEquals("确定", text(w, R.id.sure_button));
		int[] fields = { R.id.bank_name_edittext, R.id.bank_branch_name_edittext, R.id.bank_code_edittext,
				R.id.name_edittext, R.id.monery_edittext };
		String[] toasts = { "请填写银行名称", "请填写银行支行的名称", "请填写银行卡号", "请填写持卡人姓名", "请填写提现金额" };
		String[] values = { "中国银行", "花园路支行", "6222000011112222", "张三", "200.01" };
		for (int i = 0; i < fields.length; i++) {
			assertEquals(toasts[i], click(w, R.id.sure_button));
			set(w, fields[i], values[i]);
		}
		set(w, R.id.monery_edittext, ".");// 只有小数点
		assertEquals("请填写提现金额", click(w, R.id.sure_button));
		set(w, R.id.monery_edittext, "200.01");
		assertEquals("已超出最大提现金额", click(w, R.id.sure_button));
		set(w, R.id.monery_edittext, "50");
		assertEquals("提现申请成功,等待审核", click(w, R.id.sure_button));
		assertTrue(w.isFinishing());
		assertEquals(150.0, driver.balance, 0.001);
		Map<String, String> rec = TestSupport.server().mCashOuts.get(TestSupport.server().mCashOuts.size() - 1);
		assertEquals("3", rec.get("type"));
		assertEquals("花园路支行", rec.get("bankBranch"));
		assertEquals("6222000011112222", rec.get("cardNo"));
		shadowOf(account).receiveResult(forResult.intent, shadowOf(w).getResultCode(), null);
		TestSupport.waitUntil(() -> text(account, R.id.allow_withdrawals_textview).contains("150.00"));

		// 支付宝、微信：账号、金额缺填被拒，成功时带各自的类型
		int[][] kinds = { { R.id.zhifubao_imageview, R.id.zhifubao_code_edittext, R.id.zhifu_monery_edittext, 1 },
				{ R.id.weixin_imageview, R.id.weixin_code_edittext, R.id.weixin_monery_edittext, 2 } };
		String[] noAccount = { "请填支付宝账号", "请填微信账号" };
		for (int k = 0; k < kinds.length; k++) {
			WithdrawalsActivity w2 = Robolectric.buildActivity(WithdrawalsActivity.class,
					new Intent().putExtra("withdrawals_max", "150.00")).setup().get();
			w2.findViewById(kinds[k][0]).performClick();
			w2.findViewById(R.id.sure_button).performClick();
			assertEquals(noAccount[k], click(w2, R.id.sure_button));
			set(w2, kinds[k][1], "acc" + k);
			assertEquals("请填写提现金额", click(w2, R.id.sure_button));
			set(w2, kinds[k][2], "150.5");
			assertEquals("已超出最大提现金额", click(w2, R.id.sure_button));
			set(w2, kinds[k][2], "10");
			assertEquals("提现申请成功,等待审核", click(w2, R.id.sure_button));
			rec = TestSupport.server().mCashOuts.get(TestSupport.server().mCashOuts.size() - 1);
			assertEquals(String.valueOf(kinds[k][3]), rec.get("type"));
			assertEquals("acc" + k, rec.get("cardNo"));
		}
		assertEquals(130.0, driver.balance, 0.001);

		// 服务端拒绝（余额已不够）：提示失败，停在表单
		driver.balance = 5;
		WithdrawalsActivity w3 = Robolectric.buildActivity(WithdrawalsActivity.class,
				new Intent().putExtra("withdrawals_max", "130.00")).setup().get();
		w3.findViewById(R.id.zhifubao_imageview).performClick();
		w3.findViewById(R.id.sure_button).performClick();
		set(w3, R.id.zhifubao_code_edittext, "acc");
		set(w3, R.id.zhifu_monery_edittext, "10");
		assertEquals("提现失败", click(w3, R.id.sure_button));
		assertFalse(w3.isFinishing());
		assertEquals(5.0, driver.balance, 0.001);
	}

	@Test
	public void rankingOfTheMonth() throws Exception {
		BackendServer s = TestSupport.server();
		String first = TestSupport.newPhone();
		s.addUser(first, "abc123", 2).username = "李四";
		earn(first, 1, 9001);
		String phone = TestSupport.newPhone();
		DriverMainActivity main = driverMain(phone);
		earn(phone, 2, 8001);
		s.userByAccount(phone).username = "王五";// 认证后的姓名，登录时存进设置
		PreferencesUtils.setStringPreferences(RuntimeEnvironment.getApplication(), "username", "王五");
		DriverRankActivity rank = open(main, R.id.rank_linearlayout, DriverRankActivity.class);
		ListView list = (ListView) rank.findViewById(R.id.listview);
		TestSupport.waitUntil(() -> list.getAdapter() != null);
		assertEquals("王五", text(rank, R.id.username_textview));
		assertEquals("累计收入8000.0元，排名第2名", text(rank, R.id.detail_textview));
		int month = Integer.parseInt(new SimpleDateFormat("M").format(new Date()));
		assertEquals(month + "月收入排行【前十名】", text(rank, R.id.month_textview));
		assertTrue(list.getAdapter().getCount() >= 2 && list.getAdapter().getCount() <= 10);
		String[] names = { "李师傅", "王师傅" };
		String[] awards = { "奖励现金500元", "奖励现金300元" };
		for (int i = 0; i < 2; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.name_textview)).getText().toString());
			TextView award = (TextView) row.findViewById(R.id.money_textview);
			assertEquals(View.VISIBLE, award.getVisibility());
			assertEquals(awards[i], award.getText().toString());
		}
		View mine = list.getAdapter().getView(1, null, list);
		assertEquals(rank.getResources().getColor(R.color.line_blue),
				((TextView) mine.findViewById(R.id.sum_textview)).getCurrentTextColor());
	}
	/** 系统媒体库的替身：相册里有一张图；扫描拍照文件时地址不变 */
	public static class Media extends ContentProvider {
		static String sPicked;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { sPicked });
			return c;
		}

		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static Bitmap picture(int w, int h) {
		return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	}

	private static void write(Bitmap b, String path) throws Exception {
		try (FileOutputStream out = new FileOutputStream(path)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** 点照片位，在弹出的选择里点拍照或相册，返回发出的请求 */
	private static IntentForResult choose(AuthActivity auth, int slot, int button) {
		auth.findViewById(slot).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
		return shadowOf(auth).getNextStartedActivityForResult();
	}

	/** 裁剪界面回来 150x100 的图 */
	private static void crop(AuthActivity auth) {
		IntentForResult crop = shadowOf(auth).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		shadowOf(auth).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture(150, 100)));
	}

	private static Bitmap shown(Activity a, int id) {
		return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
	}

	@Test
	public void identityCheck() throws Exception {
		String phone = TestSupport.newPhone();
		DriverMainActivity main = driverMain(phone);
		assertEquals("未认证", text(main, R.id.auth_state_textview));
		AuthActivity auth = open(main, R.id.auth_relativelayout, AuthActivity.class);
		set(auth, R.id.name_edittext, "张三");
		set(auth, R.id.identify_edittext, "110105194912310021");
		assertEquals("身份证号码格式错误", click(auth, R.id.sure_button));
		set(auth, R.id.identify_edittext, "11010519491231002X");

		// 正面：从相册选一张，再裁剪
		File picked = new File(auth.getCacheDir(), "picked.jpg");
		write(picture(300, 200), picked.getPath());
		Media.sPicked = picked.getPath();
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
		IntentForResult pick = choose(auth, R.id.identify_befor_imageview, R.id.select_photo_btn);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(auth).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		crop(auth);
		assertEquals(150, shown(auth, R.id.identify_befor_imageview).getWidth());

		// 反面：拍照存到存储卡上的文件，再裁剪
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		IntentForResult camera = choose(auth, R.id.identify_after_imageview, R.id.make_photo_btn);
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		write(picture(400, 300), output.getPath());
		shadowOf(auth).receiveResult(camera.intent, Activity.RESULT_OK, null);
		crop(auth);
		assertEquals("身份证正反面和手持身份证照片必须上传", click(auth, R.id.sure_button));

		// 手持：没有存储卡，相机只回缩略图，显示的是这张缩略图
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		camera = choose(auth, R.id.identify_all_imageview, R.id.make_photo_btn);
		assertNull(camera.intent.getExtras());
		shadowOf(auth).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture(40, 30)));
		assertEquals(40, shown(auth, R.id.identify_all_imageview).getWidth());

		assertEquals("认证信息已上传成功，请等待审核", click(auth, R.id.sure_button));
		assertTrue(auth.isFinishing());
		User driver = TestSupport.server().userByAccount(phone);
		assertEquals(1, driver.checkState);
		assertEquals("张三", driver.username);
		assertEquals("11010519491231002X", driver.cardNo);
		assertTrue(driver.cardFront != null && driver.cardNegative != null && driver.cardPerson != null);
		assertEquals(1, PreferencesUtils.getIntPreferences(auth, "checkState"));
		assertEquals("审核中", text(main, R.id.auth_state_textview));

		// 审核结果推送：通过后不再进认证
		main.sendBroadcast(new Intent("auth_result").putExtra("json", "{\"type\":\"5\",\"checkState\":2}"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已认证", text(main, R.id.auth_state_textview));
		while (shadowOf(main).getNextStartedActivity() != null) {
			// 丢掉拍照、相册等已发出的
		}
		main.findViewById(R.id.auth_relativelayout).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
