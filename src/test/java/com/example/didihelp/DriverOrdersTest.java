/*
 * Drives the driver-side screens under Robolectric against the backend that TestSupport serves.
 * Each test logs in a driver and reaches the driver main screen through the start screen. It
 * creates orders by posting straight to the server URLs, then clicks through list, detail and
 * popup views. It checks both the rows on screen and the order state stored on the server.
 * driverMain sets mDriverId and mPhone, which rob and the assertions use, so every test calls it
 * first; waitLoaded gates each step on the latest progress dialog closing.
 */
package com.example.didihelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.example.didihelp.bean.OrderDetailBean;
import com.example.didihelp.server.Order;
import com.example.didihelp.service.SendLocationService;
import com.example.didihelp.ui.StartActivity;
import com.example.didihelp.ui.driver.DriverMainActivity;
import com.example.didihelp.ui.driver.DriverOrderRecordActivity;
import com.example.didihelp.ui.driver.DriverRobOrderActivity;
import com.example.didihelp.ui.driver.DriverRobOrderDetailActivity;
import com.example.didihelp.util.Contants;
import com.example.didihelp.util.PreferencesUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 司机抢单、我的订单、确认完成、上传位置
 */
@RunWith(RobolectricTestRunner.class)
public class DriverOrdersTest {

	/**
	 * Orders placed at this point, or a few thousandths of a degree of longitude from it, are the
	 * ones the nearby tab is expected to list; an order placed far away is expected only under the
	 * all tab.
	 */
	private static final double LAT = 34.7466, LNG = 113.6254;// 定位替身的默认位置
	/**
	 * Set by driverMain and read by rob, so a test must call driverMain before robbing; tests also
	 * compare it with the driverId the server stores on an order.
	 */
	private int mDriverId;
	private String mPhone;

	/** 司机登录后，经启动页进入司机主界面 */
	private DriverMainActivity driverMain() {
		// A fresh phone on each call keeps accounts from clashing between tests, and login with
		// role 2 signs in as a driver.
		mPhone = TestSupport.newPhone();
		TestSupport.nextStarted(TestSupport.login(mPhone, 2));
		// The id is read from the server's user record for this phone, so later posts use the id
		// the backend actually stored.
		mDriverId = TestSupport.server().userByAccount(mPhone).id;
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Advances the main looper by 1.1 s so that work the start screen posts with a delay has
		// run before its next started activity is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		return Robolectric.buildActivity(DriverMainActivity.class,
				shadowOf(start).getNextStartedActivity()).setup().get();
	}

	/** 点开主界面的入口，建起打开的界面 */
	private <T extends Activity> T open(Activity from, int viewId, Class<T> cls) {
		from.findViewById(viewId).performClick();
		// The new screen is built from the intent the click started, so it receives exactly the
		// extras its caller passed.
		return Robolectric.buildActivity(cls, TestSupport.nextStarted(from)).setup().get();
	}

	/**
	 * Posts the body as UTF-8 form data and parses the whole reply as one JSON object; an HTTP
	 * error status makes getInputStream throw, which fails the test.
	 */
	private static JSONObject post(String url, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Enabling output turns the request into a POST once the body is written.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** 一个新乘客下一个帮送单，返回订单号 */
	private static int addOrder(double lat, double lng, String start) throws Exception {
		// Each order gets its own new customer account with role 1, so no two orders share a
		// creator.
		int customer = TestSupport.server().addUser(TestSupport.newPhone(), "abc123", 1).id;
		// The start text is URL-encoded because it holds Chinese characters; the reply's result
		// field is taken as the new order's id.
		return post(Contants.ADD_ORDER, "createUser=" + customer + "&orderType=2&goodsType=1&startLat=" + lat
				+ "&startLng=" + lng + "&startPosition=" + URLEncoder.encode(start, "UTF-8")
				+ "&endPosition=x&startPhone=13900000000&endPhone=13900000001&transportFee=12&distance=3")
				.getInt("result");
	}

	private void rob(int orderId) throws Exception {
		// Asserts success, so robbing an order that is already taken fails the test instead of
		// returning.
		assertTrue(post(Contants.ROB_ORDER, "orderId=" + orderId + "&userId=" + mDriverId).getBoolean("success"));
	}

	private static Order order(int id) {
		// Reads the server's order map directly, so assertions see state changed both by the HTTP
		// calls and by the UI.
		return TestSupport.server().mOrders.get(id);
	}

	/** 等到加载进度框关闭 */
	private static void waitLoaded() {
		// Assumes a load has already shown a progress dialog, then polls until the most recent
		// dialog is no longer showing.
		TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** 列表里各行的订单号 */
	private static List<Integer> ids(Activity activity) {
		Adapter adapter = ((ListView) activity.findViewById(R.id.listview)).getAdapter();
		List<Integer> ids = new ArrayList<Integer>();
		// Before the first load sets an adapter, the list counts as empty.
		if (adapter != null) {
			// The list carries a header and a footer, so rows are read from the wrapped adapter,
			// which holds OrderDetailBean items in display order.
			Adapter rows = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			for (int i = 0; i < rows.getCount(); i++) {
				ids.add(((OrderDetailBean) rows.getItem(i)).getId());
			}
		}
		return ids;
	}

	/** 点列表的一行，建起打开的详情界面，等它加载完 */
	private static Activity openRow(Activity list, int orderId) {
		ListView listView = (ListView) list.findViewById(R.id.listview);
		// Example: an order third in ids has index 2 and is clicked at position 3.
		listView.performItemClick(null, ids(list).indexOf(orderId) + 1, 0);// 第 0 行是头部
		Intent intent = TestSupport.nextStarted(list);
		// Checks that the started intent carries the clicked order's id before the detail screen
		// is built from it.
		assertEquals(orderId, intent.getIntExtra("order_id", 0));
		Activity detail = Robolectric.buildActivity(DriverRobOrderDetailActivity.class, intent).setup().get();
		waitLoaded();
		return detail;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Ten nearby orders fill the nearby tab's first page, and the far order appears only on the
	 * all tab's second page. A late reply from a tab the user has already left must not overwrite
	 * the current tab. A new-order broadcast reloads from page one.
	 */
	@Test
	public void grabListTabsPagesAndReloads() throws Exception {
		DriverMainActivity main = driverMain();
		int far = addOrder(39.9042, 116.4074, "北京天安门");
		List<Integer> near = new ArrayList<Integer>();
		// Each new id is inserted at index 0, so near holds the ten orders newest first, as the
		// list shows them; longitudes step by 0.001.
		for (int i = 0; i < 10; i++) {
			near.add(0, addOrder(LAT, LNG + i * 0.001, "花园路" + i));// 新的在前
		}
		DriverRobOrderActivity rob = open(main, R.id.rob_imageview, DriverRobOrderActivity.class);
		waitLoaded();
		assertEquals(near, ids(rob));// 附近：远处的单不在
		// A second location fix must not start a duplicate load: after idling, the rows are still
		// the same ten.
		rob.mLocClient.requestLocation();// 之后的定位不再加载同一页
		shadowOf(Looper.getMainLooper()).idle();
		waitLoaded();
		assertEquals(near, ids(rob));

		// 请求未回时点全部再点附近：此时点行打开正显示的那行；迟到的全部结果不混进附近
		CountDownLatch hold = new CountDownLatch(1);
		// hold keeps the all-tab request from completing until countDown, so the nearby click that
		// follows happens while that request is still pending.
		TestSupport.queue(hold);
		rob.findViewById(R.id.all_linearlayout).performClick();
		rob.findViewById(R.id.nearby_linearlayout).performClick();
		// A latch already at zero is queued for the next request; its count being zero below marks
		// that request as finished.
		CountDownLatch done = TestSupport.queue(new CountDownLatch(0));
		((ListView) rob.findViewById(R.id.listview)).performItemClick(null, 1, 0);
		// Position 1 is the first data row, and it must still open the newest nearby order rather
		// than a row from the pending all result.
		assertEquals((int) near.get(0), shadowOf(rob).getNextStartedActivity().getIntExtra("order_id", 0));
		hold.countDown();
		TestSupport.waitUntil(() -> done.getCount() == 0);
		// Idling delivers the late replies to the main thread before the rows are compared.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(near, ids(rob));

		rob.findViewById(R.id.all_linearlayout).performClick();
		waitLoaded();
		assertEquals(near, ids(rob));// 全部第一页
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) ((ListView) rob.findViewById(R.id.listview)).getAdapter();
		// The footer sits at the last adapter position; being visible here means more pages are
		// expected.
		View footer = adapter.getView(adapter.getCount() - 1, null, null);
		assertEquals(View.VISIBLE, footer.getVisibility());
		footer.performClick();// 加载更多
		waitLoaded();
		// Loading more appends rows: the first ten stay in place and the far order follows them.
		assertEquals(near, ids(rob).subList(0, 10));
		assertTrue(ids(rob).contains(far));

		int added = addOrder(LAT, LNG, "新订单");
		// There are now eleven nearby orders plus the far one, so the broadcast should reload only
		// the first page of ten, with the newest order on top.
		rob.sendBroadcast(new Intent("driver_has_new_order"));
		shadowOf(Looper.getMainLooper()).idle();
		waitLoaded();
		assertEquals(10, ids(rob).size());// 回到第一页
		assertEquals(added, (int) ids(rob).get(0));
	}

	/**
	 * Covers the duty switch, which the backend stores and which survives a fresh login. Grabbing
	 * while off duty is refused with a toast. Grabbing on duty assigns the order, and grabbing the
	 * same order again is refused by the server.
	 */
	@Test
	public void grabOnDutyOnlyAndOnlyOnce() throws Exception {
		DriverMainActivity main = driverMain();
		// 下班由后台记下，再次登录仍是下班
		main.findViewById(R.id.work_state_imageview).performClick();
		TestSupport.waitUntil(() -> !PreferencesUtils.getBooleanPreferences(RuntimeEnvironment.getApplication(), "onWork"));
		assertFalse(TestSupport.server().mUsers.get(mDriverId).onWork);
		// A fresh login must restore off duty from the server rather than reset it.
		TestSupport.nextStarted(TestSupport.login(mPhone, 2));
		assertFalse(PreferencesUtils.getBooleanPreferences(RuntimeEnvironment.getApplication(), "onWork"));
		int id = addOrder(LAT, LNG, "花园路口");
		DriverRobOrderActivity rob = open(main, R.id.rob_imageview, DriverRobOrderActivity.class);
		waitLoaded();
		Activity detail = openRow(rob, id);
		assertEquals("花园路口", text(detail, R.id.start_address_textview));
		View grab = detail.findViewById(R.id.accept_order_button);

		grab.performClick();
		assertEquals("您处于未上班状态，暂时不能接单", ShadowToast.getTextOfLatestToast());
		// State 1 is the state a new order has, and the refused grab must leave it unchanged.
		assertEquals(1, order(id).orderState);

		main.findViewById(R.id.work_state_imageview).performClick();
		TestSupport.waitUntil(() -> PreferencesUtils.getBooleanPreferences(RuntimeEnvironment.getApplication(), "onWork"));
		grab.performClick();
		assertEquals("抢单成功", TestSupport.waitToast());
		// A successful grab moves the order to state 2 and records this driver on it.
		assertEquals(2, order(id).orderState);
		assertEquals(mDriverId, order(id).driverId);
		assertTrue(detail.isFinishing());
		// 返回列表后重新加载，已抢的单不再显示
		shadowOf(rob).receiveResult(detail.getIntent(), 1, null);
		waitLoaded();
		assertFalse(ids(rob).contains(id));

		// 已被抢的单再抢：服务器拒绝
		Activity again = Robolectric.buildActivity(DriverRobOrderDetailActivity.class,
				new Intent().putExtra("from", 1).putExtra("order_id", id)).setup().get();
		waitLoaded();
		again.findViewById(R.id.accept_order_button).performClick();
		assertEquals("订单已被抢", TestSupport.waitToast());
		// The refused grab keeps the detail screen open.
		assertFalse(again.isFinishing());
	}

	/**
	 * Confirms delivery with a check code. It first uses a detail screen opened from a push: the
	 * popup, a reload on a second push, and receiver cleanup. Then, from the order record list, it
	 * tries empty, wrong and right codes, checking the server's order state after each.
	 */
	@Test
	public void completeWithCheckCode() throws Exception {
		DriverMainActivity main = driverMain();
		int id = addOrder(LAT, LNG, "花园路口");
		// Robbing over HTTP puts the order in state 2 without going through the grab screen.
		rob(id);
		// 评价推送打开的详情（from 5）送货中时也是确认完成；推送的评价让它重新加载；关掉后不再收广播
		ActivityController<DriverRobOrderDetailActivity> pushed = Robolectric.buildActivity(
				DriverRobOrderDetailActivity.class,
				new Intent().putExtra("from", 5).putExtra("state", 2).putExtra("order_id", id)).setup();
		waitLoaded();
		// In state 2 the button opens the check-code popup; the popup is dismissed here only to
		// show that it appears.
		pushed.get().findViewById(R.id.accept_order_button).performClick();
		PopupWindow check = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(check != null && check.isShowing());
		check.dismiss();
		int other = addOrder(LAT, LNG, "另一单");
		// The push's extra JSON names type 4 and a different order id, so the reload shows that
		// other order's start address.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.putExtra(JPushInterface.EXTRA_MESSAGE, "用户已评价您的服务")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"4\",\"orderId\":" + other + "}"));
		shadowOf(Looper.getMainLooper()).idle();
		waitLoaded();
		assertEquals("另一单", text(pushed.get(), R.id.start_address_textview));
		pushed.pause().stop().destroy();
		// Destroying the detail screen must unregister its order_commented receiver.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("order_commented")));

		DriverOrderRecordActivity record = open(main, R.id.order_record_linearlayout, DriverOrderRecordActivity.class);
		waitLoaded();
		// The record list opens on the in-progress tab, where the robbed order is listed.
		Activity detail = openRow(record, id);
		Button sure = (Button) detail.findViewById(R.id.accept_order_button);
		assertEquals("确认完成", sure.getText().toString());

		sure.performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View code = pop.getContentView();
		// With an empty code the popup closes after a toast, and the order is left as it was.
		code.findViewById(R.id.sure_button).performClick();
		assertEquals("凭证码不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(pop.isShowing());

		// A code with an extra leading character fails on the server, and the order stays in state
		// 2.
		sure.performClick();
		((EditText) code.findViewById(R.id.code_edittext)).setText("x" + order(id).checkCode);
		code.findViewById(R.id.sure_button).performClick();
		assertEquals("校验失败", TestSupport.waitToast());
		assertEquals(2, order(id).orderState);

		// The exact stored code completes the order: it reaches state 3, the detail screen
		// finishes, and after result code 2 the in-progress list reloads without it.
		sure.performClick();
		((EditText) code.findViewById(R.id.code_edittext)).setText(order(id).checkCode);
		code.findViewById(R.id.sure_button).performClick();
		assertEquals("校验成功", TestSupport.waitToast());
		assertEquals(3, order(id).orderState);
		assertTrue(detail.isFinishing());
		shadowOf(record).receiveResult(detail.getIntent(), 2, null);
		waitLoaded();
		assertFalse(ids(record).contains(id));
	}

	/**
	 * Splits orders between the in-progress and done tabs: one robbed order is completed over HTTP
	 * and the other stays in delivery. A late done-tab reply must not overwrite the in-progress
	 * tab. A completed order's detail shows a button that cannot be clicked.
	 */
	@Test
	public void myOrdersInProgressAndDoneTabs() throws Exception {
		DriverMainActivity main = driverMain();
		int done = addOrder(LAT, LNG, "已送达");
		int taken = addOrder(LAT, LNG, "送货中");
		rob(done);
		rob(taken);
		// Posting the stored check code directly completes the first order, so each tab should
		// hold one order.
		assertTrue(post(Contants.CHECK_ORDER_CODE, "orderId=" + done + "&checkCode=" + order(done).checkCode)
				.getBoolean("success"));
		DriverOrderRecordActivity record = open(main, R.id.order_record_linearlayout, DriverOrderRecordActivity.class);
		waitLoaded();
		assertEquals(List.of(taken), ids(record));
		// 请求未回时点已完成再点进行中：点行打开正显示的那行；迟到的已完成结果不混进进行中
		CountDownLatch hold = new CountDownLatch(1);
		// Same pending-request pattern as in the grab list: hold keeps the done-tab request open
		// while the user switches back.
		TestSupport.queue(hold);
		record.findViewById(R.id.done_linearlayout).performClick();
		record.findViewById(R.id.nodone_linearlayout).performClick();
		CountDownLatch loaded = TestSupport.queue(new CountDownLatch(0));
		((ListView) record.findViewById(R.id.listview)).performItemClick(null, 1, 0);
		assertEquals(taken, shadowOf(record).getNextStartedActivity().getIntExtra("order_id", 0));
		hold.countDown();
		TestSupport.waitUntil(() -> loaded.getCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(taken), ids(record));

		record.findViewById(R.id.done_linearlayout).performClick();
		waitLoaded();
		assertEquals(List.of(done), ids(record));
		// 已完成的单：按钮置灰，不能再确认
		Button button = (Button) openRow(record, done).findViewById(R.id.accept_order_button);
		assertEquals("已完成", button.getText().toString());
		// The completed order's button reads as done and ignores clicks.
		assertFalse(button.isClickable());
	}

	/**
	 * The alarm set at login drives one upload. Firing it sends a broadcast whose receiver starts
	 * SendLocationService, and the service stores one track point for the robbed order before
	 * stopping itself.
	 */
	@Test
	public void alarmUploadsFixToCargoTrack() throws Exception {
		driverMain();
		int id = addOrder(LAT, LNG, "花园路口");
		rob(id);
		// 登录时设的闹钟发出 ELITOR_CLOCK 广播，接收器启动上传服务
		AlarmManager alarmManager = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
		// peekNextScheduledAlarm returns the pending alarm without removing it; sending its
		// PendingIntent delivers the broadcast once the looper idles.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(SendLocationService.class.getName(), started.getComponent().getClassName());
		// The service is built from the intent the receiver started and is given one start command
		// with start id 1.
		ServiceController<SendLocationService> service = Robolectric.buildService(SendLocationService.class, started)
				.create().startCommand(0, 1);
		// Waiting until the service stops itself marks the upload as finished before the track is
		// read.
		TestSupport.waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());

		JSONArray track = post(Contants.GET_TRACK, "orderId=" + id).getJSONArray("result");
		assertEquals(1, track.length());
		// The expected position text can be overridden with the didihelp.addr system property;
		// otherwise the default text applies.
		assertEquals(System.getProperty("didihelp.addr", "河南省郑州市金水区花园路"),
				track.getJSONObject(0).getString("position"));
	}
}
