/*
 * Drives MyReceiver with broadcasts shaped like JPush custom-message pushes, then checks three
 * effects of each push: the posted notification, at most one in-package broadcast, and a row in
 * the message table. push() clears the notification manager and the recorded broadcasts before
 * every send, so each check sees only that push. Tests set curRole first, because the role decides
 * which push types are handled at all. The last test brings real screens to the front to show
 * which pushes become broadcast-only while those screens are showing.
 */
package com.example.didihelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.example.didihelp.bean.MessageBean;
import com.example.didihelp.db.DbAdapter;
import com.example.didihelp.ui.HelpActivity;
import com.example.didihelp.ui.MainActivity;
import com.example.didihelp.ui.MyRecodeActivity;
import com.example.didihelp.ui.driver.DriverMainActivity;
import com.example.didihelp.ui.driver.DriverRobOrderDetailActivity;
import com.example.didihelp.util.PreferencesUtils;
import com.example.didihelp.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 推送消息：MyReceiver 收到推送服务的自定义消息广播后的通知、应用内广播和消息记录
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private Application mApp;
	/**
	 * Opened on the test application; each test reads it back through queryMessageTable.
	 */
	private DbAdapter mDb;
	private Intent mSent;// 最近一条推送的应用内广播

	@Before
	public void clear() {
		mApp = RuntimeEnvironment.getApplication();
		mDb = new DbAdapter(mApp);
		// Emptying the table first makes the counts in assertLatestRow start from zero in every
		// test.
		mDb.deleteAllDataInTable("message");
		Tool.sTopActivity = null;// 程序在后台
	}

	/** 如推送服务：发给 MyReceiver 的自定义消息广播；返回显示的通知（没有为 null） */
	private Notification push(int type, String message) {
		NotificationManager nm = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancelling first means the lookup at the end finds only a notification posted by this
		// push.
		nm.cancelAll();
		// After clearing, the first recorded broadcast is the push itself, which is why index 0 is
		// dropped below.
		shadowOf(mApp).clearBroadcastIntents();
		mApp.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.putExtra(JPushInterface.EXTRA_MESSAGE, message)
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"" + type + "\",\"orderId\":" + (20 + type) + ",\"checkState\":2}"));
		// The receiver runs only when the main looper is drained, so nothing is inspected before
		// this.
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> sent = new ArrayList<Intent>(shadowOf(mApp).getBroadcastIntents());
		sent.remove(0);
		// The receiver is expected to forward each push as one broadcast or none.
		assertTrue(sent.size() <= 1);
		mSent = sent.isEmpty() ? null : sent.get(0);
		// The notification is looked up by id 1; an empty manager means the push was not notified
		// and gives null.
		return shadowOf(nm).size() == 0 ? null : shadowOf(nm).getNotification(1);
	}

	/** 通知的文字、打开的界面和附带的订单 */
	private void assertNotified(Notification n, String text, Class<?> target, int from, int orderId) {
		assertEquals(mApp.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(text, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The saved intent is the one the notification's PendingIntent opens when tapped.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(target.getName(), open.getComponent().getClassName());
		// Missing extras read as 0, so a target expected with 0, 0 carries no from or order_id.
		assertEquals(from, open.getIntExtra("from", 0));
		assertEquals(orderId, open.getIntExtra("order_id", 0));
	}

	private void assertBroadcast(String action) {
		assertEquals(action, mSent.getAction());
		// The broadcast is limited to this app's package, not sent to every receiver on the
		// device.
		assertEquals(mApp.getPackageName(), mSent.getPackage());
	}

	/** 最新一条消息记录 */
	private void assertLatestRow(String role, int type, String title, int count) throws Exception {
		// Index 0 must be the newest row: after the second push the count is 2 and row 0 holds
		// type 4.
		List<MessageBean> rows = mDb.queryMessageTable(role);
		assertEquals(count, rows.size());
		assertEquals(type, rows.get(0).getType());
		assertEquals(20 + type, rows.get(0).getOrderId());
		assertEquals(title, rows.get(0).getTitle());
		assertEquals(role, rows.get(0).getRole());
		// The stored time has minute precision with no seconds, e.g. "2024-05-01 09:30".
		assertTrue(rows.get(0).getTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
	}

	/**
	 * Neither a notification nor a forwarded broadcast was produced.
	 */
	private void assertNothing(Notification n) {
		assertNull(n);
		assertNull(mSent);
	}

	@Test
	public void driverPushesInBackgroundNotifyBroadcastAndKeepHistory() throws Exception {
		// Role 2 is the driver and 1 the customer, as stored by SelectRoleActivity.
		PreferencesUtils.setIntPreferences(mApp, "curRole", 2);
		Notification n = push(1, "新订单推送");
		// For type 1 the text is a fixed line rather than the pushed message; the detail screen
		// opens with from 4 and order 21.
		assertNotified(n, "有新订单", DriverRobOrderDetailActivity.class, 4, 21);
		assertBroadcast("driver_has_new_order");
		// The broadcast carries the raw extra JSON unchanged under "json".
		assertEquals("{\"type\":\"1\",\"orderId\":21,\"checkState\":2}", mSent.getStringExtra("json"));
		assertLatestRow("2", 1, "有新订单", 1);

		n = push(4, "用户已评价您的服务");
		assertNotified(n, "用户已评价您的服务", DriverRobOrderDetailActivity.class, 5, 24);
		// A comment push also opens the detail screen with state 3.
		assertEquals(3, shadowOf(n.contentIntent).getSavedIntent().getIntExtra("state", 0));
		assertBroadcast("order_commented");
		assertLatestRow("2", 4, "用户已评价您的服务", 2);

		n = push(5, "您的认证已通过");
		assertNotified(n, "您的认证已通过", DriverMainActivity.class, 0, 0);
		assertBroadcast("auth_result");
		assertLatestRow("2", 5, "您的认证已通过", 3);

		// 司机收到用户的消息、后台时的待抢数：什么也不做
		assertNothing(push(2, "您的订单已被抢"));
		assertNothing(push(3, "您的订单已完成"));
		assertNothing(push(8, ""));
		// Only the three handled driver pushes were recorded, all under role "2".
		assertEquals(3, mDb.queryMessageTable("2").size());
		assertEquals(0, mDb.queryMessageTable("1").size());
	}

	@Test
	public void customerPushesInBackgroundNotifyBroadcastAndKeepHistory() throws Exception {
		PreferencesUtils.setIntPreferences(mApp, "curRole", 1);
		Notification n = push(2, "您的订单已被抢");
		assertNotified(n, "您的订单已被抢", MyRecodeActivity.class, 0, 0);
		assertBroadcast("order_robed");
		assertLatestRow("1", 2, "您的订单已被抢", 1);

		n = push(3, "您的订单已完成");
		assertNotified(n, "您的订单已完成", MyRecodeActivity.class, 0, 0);
		assertBroadcast("order_done");
		assertLatestRow("1", 3, "您的订单已完成", 2);

		// 用户收到司机的消息：什么也不做
		assertNothing(push(1, "新订单推送"));
		assertNothing(push(4, "用户已评价您的服务"));
		assertNothing(push(5, "您的认证已通过"));
		assertEquals(2, mDb.queryMessageTable("1").size());
		assertEquals(0, mDb.queryMessageTable("2").size());
	}

	@Test
	public void inFrontTheListeningScreensGetOnlyTheBroadcast() throws Exception {
		// A backend and a logged-in driver let DriverMainActivity fetch its waiting-order count.
		TestSupport.server();
		TestSupport.login(TestSupport.newPhone(), 2);
		DriverMainActivity main = Robolectric.buildActivity(DriverMainActivity.class).setup().get();
		TextView count = (TextView) main.findViewById(R.id.count_textview);
		// A filled count shows the main screen has finished its first request.
		TestSupport.waitUntil(() -> count.getText().length() > 0);

		// 司机主界面在前台：新订单、认证结果只发广播，不通知、不记录
		assertNull(push(1, "新订单推送"));
		assertBroadcast("driver_has_new_order");
		assertNull(push(5, "您的认证已通过"));
		assertBroadcast("auth_result");
		assertEquals("已认证", ((TextView) main.findViewById(R.id.auth_state_textview)).getText().toString());
		// Clearing the text lets the wait below detect a fresh fetch triggered by the type 8
		// broadcast.
		count.setText("");
		assertNull(push(8, ""));
		assertBroadcast("get_no_rob_order_count");
		TestSupport.waitUntil(() -> count.getText().length() > 0);// 主界面重新获取待抢数
		// Foreground broadcasts for types 1, 5 and 8 left no history rows.
		assertEquals(0, mDb.queryMessageTable("2").size());
		// 评价总是通知
		assertNotified(push(4, "用户已评价您的服务"), "用户已评价您的服务", DriverRobOrderDetailActivity.class, 5, 24);
		assertLatestRow("2", 4, "用户已评价您的服务", 1);

		// 其他界面在前台：新订单也通知，待抢数不发
		Robolectric.buildActivity(HelpActivity.class).setup();
		assertNotified(push(1, "新订单推送"), "有新订单", DriverRobOrderDetailActivity.class, 4, 21);
		assertBroadcast("driver_has_new_order");
		// With another screen in front, type 8 produces nothing.
		assertNothing(push(8, ""));

		// 用户：我的订单在前台只发广播，其他界面还要通知
		PreferencesUtils.setIntPreferences(mApp, "curRole", 1);
		// The customer's order list is now the front screen.
		Robolectric.buildActivity(MyRecodeActivity.class).setup();
		assertNull(push(2, "您的订单已被抢"));
		assertBroadcast("order_robed");
		assertEquals(0, mDb.queryMessageTable("1").size());
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNotified(push(3, "您的订单已完成"), "您的订单已完成", MyRecodeActivity.class, 0, 0);
		assertBroadcast("order_done");
		// The count is 1 because the robbed-order push above was broadcast only and not recorded.
		assertLatestRow("1", 3, "您的订单已完成", 1);
	}
}
