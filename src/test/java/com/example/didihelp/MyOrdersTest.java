/*
 * Robolectric tests for the passenger's order screens: the tab list, the order detail, cargo
 * tracking and rating. Each test runs against the BackendServer from TestSupport.server(). setUp
 * logs a passenger in through the UI and registers a driver directly on the server. order()
 * creates orders over HTTP and advances their state. openMyOrders() walks StartActivity, then
 * MainActivity, then MyRecodeActivity. settle(), rows(), clickRow() and footer() read results from
 * the list's adapter. broadcast() sends the "order_robed" and "order_done" actions that the
 * screens reload on.
 */
package com.example.didihelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.didihelp.server.BackendServer;
import com.example.didihelp.server.Order;
import com.example.didihelp.ui.CargoTrackingActivity;
import com.example.didihelp.ui.MainActivity;
import com.example.didihelp.ui.MyRecodeActivity;
import com.example.didihelp.ui.MyRecodeDetailActivity;
import com.example.didihelp.ui.StartActivity;
import com.example.didihelp.util.Contants;
import com.example.didihelp.util.PreferencesUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 我的订单：三个标签页、加载更多、下拉刷新、推送广播刷新；订单详情、货物追踪、评价
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

	/**
	 * Shared with the helpers; the tests read its order and user maps directly, for example to
	 * fetch an order's checkCode.
	 */
	private BackendServer mServer;
	/**
	 * The logged-in passenger's id as stored in preferences; it is sent as createUser and userId
	 * in the server requests.
	 */
	private String mUserId;
	/**
	 * The driver is created with type 2 straight on the server, not through the UI, so the app
	 * session stays the passenger's.
	 */
	private String mDriverId;

	@Before
	public void setUp() throws Exception {
		mServer = TestSupport.server();
		// 登录界面在用户信息全部存好后才关闭
		Activity login = TestSupport.login(TestSupport.newPhone(), 1);
		TestSupport.waitUntil(login::isFinishing);
		// Reading "id" before the login screen finishes could return an unset value, so the wait
		// above must come first.
		mUserId = PreferencesUtils.getStringPreferences(RuntimeEnvironment.getApplication(), "id");
		String driver = TestSupport.newPhone();
		mDriverId = String.valueOf(mServer.addUser(driver, "abc123", 2).id);
	}

	/** 经后台替身的接口发请求（下单、抢单、完成、上报位置），返回 JSON */
	private static JSONObject post(String url, String... kv) throws Exception {
		// The arguments are key/value pairs, and only the values are URL-encoded. For example
		// ("orderId", "7", "userId", "3") gives "orderId=7&userId=3". An odd count fails at kv[i +
		// 1].
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Enabling output makes HttpURLConnection send the body as a POST.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		JSONObject json = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		// A failed request stops the test here, with the server's JSON as the message, instead of
		// failing later in UI assertions.
		assertTrue(json.toString(), json.getBoolean("success"));
		return json;
	}

	/** 下一单帮送订单，transportFee 超过余额即待支付；state 2 被司机抢，3 再完成 */
	private int order(String fee, int state) throws Exception {
		// The server's "result" is the new order id. A fee of "500" exceeds the passenger's
		// balance and so stays unpaid; "10" does not.
		int id = post(Contants.ADD_ORDER, "createUser", mUserId, "orderType", "2", "startPosition", "花园路",
				"startPhone", "13800000001", "endPosition", "紫荆山", "endPhone", "13800000002",
				"transportFee", fee, "distance", "3.5").getInt("result");
		// State 1 leaves the order unaccepted. State 3 also passes this check, so a completed
		// order is always robbed first.
		if (state >= 2) {
			post(Contants.ROB_ORDER, "orderId", id + "", "userId", mDriverId);
		}
		if (state == 3) {
			// Completion needs the order's checkCode, which is taken from the server's order map
			// rather than from the UI.
			post(Contants.CHECK_ORDER_CODE, "orderId", id + "", "checkCode", mServer.mOrders.get(id).checkCode);
		}
		return id;
	}

	/** 按 intent 建出它指向的界面 */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T launch(Intent intent) throws Exception {
		// The activity class is resolved by name from the intent's component. setup() runs the
		// lifecycle through resume, so the screen's first request is already sent.
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	/** 从启动页进用户主界面，点“我的订单”，等列表加载完 */
	private MyRecodeActivity openMyOrders() throws Exception {
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Advances the main looper 1.1 s so that anything StartActivity posts with a shorter
		// delay, such as its launch of the next screen, runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		Activity main = launch(shadowOf(start).getNextStartedActivity());
		assertEquals(MainActivity.class, main.getClass());
		main.findViewById(R.id.my_recode_relativelayout).performClick();
		MyRecodeActivity list = launch(TestSupport.nextStarted(main));
		settle();
		return list;
	}

	/** 等加载框关上（请求已回来） */
	private static void settle() {
		// Assumes a dialog has already been shown in this test, because getLatestDialog() is
		// dereferenced directly.
		TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** 列表各行里 id 那个 TextView 的文字（跳过头尾） */
	private static List<String> rows(Activity activity, int id) {
		ListView listView = (ListView) activity.findViewById(R.id.listview);
		List<String> texts = new ArrayList<String>();
		// A missing adapter gives an empty list. Header and footer rows lack the id, so the null
		// check below drops them.
		for (int i = 0; listView.getAdapter() != null && i < listView.getAdapter().getCount(); i++) {
			// Passing a null convertView inflates a fresh row for each position. The texts reflect
			// the adapter's data whether or not the row is laid out.
			TextView text = (TextView) listView.getAdapter().getView(i, null, listView).findViewById(id);
			if (text != null) {
				texts.add(text.getText().toString());
			}
		}
		return texts;
	}

	/** 点列表第 position 行（0 为头部） */
	private static Intent clickRow(Activity activity, int position) {
		ListView listView = (ListView) activity.findViewById(R.id.listview);
		// The position doubles as the row id. The returned intent is whatever the click started,
		// for example the detail screen.
		listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
		return TestSupport.nextStarted(activity);
	}

	private static View footer(Activity activity) {
		ListView listView = (ListView) activity.findViewById(R.id.listview);
		// The last adapter item is the load-more footer.
		return listView.getAdapter().getView(listView.getAdapter().getCount() - 1, null, listView);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void broadcast(String action) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
		// Idling delivers the broadcast to receivers on the main looper; settle() then waits for
		// the reload it triggers.
		shadowOf(Looper.getMainLooper()).idle();
		settle();
	}

	@Test
	public void tabsLabelOrdersByState() throws Exception {
		// Five orders: an unpaid one (500), a waiting one, a robbed one and two completed ones.
		// The last completed order is then rated 4.
		order("500", 1);
		int waiting = order("10", 1);
		order("10", 2);
		order("10", 3);
		int rated = order("10", 3);
		post(Contants.COMMENT, "orderId", rated + "", "userId", mUserId, "commentLevel", "4");
		MyRecodeActivity list = openMyOrders();
		// Newer orders come first, so `waiting` (created after the 500 order) is row 1 and the
		// unpaid order shows 待支付.
		assertEquals(Arrays.asList("暂未接单", "待支付"), rows(list, R.id.state_textview));
		// 请求未回时点送货中再点待接单：点行打开正显示的那行；迟到的送货中结果不混进待接单
		CountDownLatch hold = new CountDownLatch(1);
		// The held request stays outstanding until hold is counted down after the row click, which
		// forces the tab switch back to happen mid-request.
		TestSupport.queue(hold);
		list.findViewById(R.id.sending_linearlayout).performClick();
		list.findViewById(R.id.order_linearlayout).performClick();
		CountDownLatch loaded = TestSupport.queue(new CountDownLatch(0));
		assertEquals(waiting, clickRow(list, 1).getIntExtra("order_id", 0));
		hold.countDown();
		TestSupport.waitUntil(() -> loaded.getCount() == 0);
		// Runs any late callback the released request posted, so the next assertion sees its
		// effect.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("暂未接单", "待支付"), rows(list, R.id.state_textview));
		assertEquals("帮送订单", rows(list, R.id.type_textview).get(0));
		list.findViewById(R.id.sending_linearlayout).performClick();
		settle();
		assertEquals(Arrays.asList("送货中"), rows(list, R.id.state_textview));
		list.findViewById(R.id.done_linearlayout).performClick();
		settle();
		// The rated order was created last and therefore leads the done tab.
		assertEquals(Arrays.asList("已评价", "未评价"), rows(list, R.id.state_textview));
	}

	@Test
	public void moreThanTenOrdersPageInWithLoadMore() throws Exception {
		// Twelve orders exceed a ten-row first page by two.
		for (int i = 0; i < 12; i++) {
			order("1", 1);
		}
		MyRecodeActivity list = openMyOrders();
		assertEquals(10, rows(list, R.id.state_textview).size());
		assertEquals(View.VISIBLE, footer(list).getVisibility());
		footer(list).performClick();
		settle();
		assertEquals(12, rows(list, R.id.state_textview).size());
		// After the remaining 2 rows load, the footer is expected to disappear.
		assertEquals(View.GONE, footer(list).getVisibility());
	}

	@Test
	public void refreshAndPushesReload() throws Exception {
		int first = order("10", 1);
		MyRecodeActivity list = openMyOrders();
		assertEquals(1, rows(list, R.id.state_textview).size());
		// Created after the list loaded, so it appears only after a refresh.
		order("10", 1);
		// 在列表顶部下拉超过 80 像素松手
		ListView listView = (ListView) list.findViewById(R.id.listview);
		long t = SystemClock.uptimeMillis();
		// A drag from y=10 to y=150, released at y=200, moves 190 px from the list top, well past
		// the 80 px threshold.
		listView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		listView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 150, 0));
		listView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 200, 0));
		settle();
		assertEquals(2, rows(list, R.id.state_textview).size());

		post(Contants.ROB_ORDER, "orderId", first + "", "userId", mDriverId);
		// Robbing `first` removes it from the waiting tab, and the broadcast reload leaves only
		// the second order.
		broadcast("order_robed");
		assertEquals(1, rows(list, R.id.state_textview).size());
		list.findViewById(R.id.sending_linearlayout).performClick();
		settle();
		assertEquals(Arrays.asList("送货中"), rows(list, R.id.state_textview));
		post(Contants.CHECK_ORDER_CODE, "orderId", first + "", "checkCode", mServer.mOrders.get(first).checkCode);
		broadcast("order_done");
		// An empty tab result shows the 没有数据 toast and clears the rows.
		assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(list, R.id.state_textview).size());
	}

	@Test
	public void detailShowsCheckCodeThenDriver() throws Exception {
		int id = order("10", 1);
		MyRecodeActivity list = openMyOrders();
		Intent intent = clickRow(list, 1);
		// Rows opened from the waiting tab pass from = 1 along with the order id.
		assertEquals(1, intent.getIntExtra("from", 0));
		assertEquals(id, intent.getIntExtra("order_id", 0));
		MyRecodeDetailActivity detail = launch(intent);
		settle();
		assertEquals(mServer.mOrders.get(id).checkCode, text(detail, R.id.code_textview));
		assertEquals("花园路", text(detail, R.id.start_address_textview));
		// The fee "10" comes back as a double, so it shows as "10.0元".
		assertEquals("10.0元", text(detail, R.id.run_fee_textview));
		assertEquals(View.GONE, detail.findViewById(R.id.driver_linearlayout).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.top_other_button).getVisibility());

		post(Contants.ROB_ORDER, "orderId", id + "", "userId", mDriverId);
		broadcast("order_robed");
		// The driver was registered with only an account, and that account is expected in both the
		// name and the phone fields.
		String driverPhone = mServer.mUsers.get(Integer.parseInt(mDriverId)).account;
		assertEquals(View.VISIBLE, detail.findViewById(R.id.driver_linearlayout).getVisibility());
		assertEquals(driverPhone, text(detail, R.id.driver_textview));
		assertEquals(driverPhone, text(detail, R.id.driver_tel_textview));
		// The rating button stays hidden while the order is being delivered.
		assertEquals(View.GONE, detail.findViewById(R.id.comment_button).getVisibility());
	}

	@Test
	public void cargoTrackingListsEntriesWithTimes() throws Exception {
		// The robbed order picks up the driver's two location reports as its tracks, in the order
		// they were sent.
		int id = order("10", 2);
		post(Contants.SEND_LOCATION, "userId", mDriverId, "longitude", "113.62", "latitude", "34.74", "address", "金水路");
		post(Contants.SEND_LOCATION, "userId", mDriverId, "longitude", "113.63", "latitude", "34.75", "address", "东风路");
		MyRecodeActivity list = openMyOrders();
		list.findViewById(R.id.sending_linearlayout).performClick();
		settle();
		// Row 1 is the sending tab's only order.
		MyRecodeDetailActivity detail = launch(clickRow(list, 1));
		settle();
		detail.findViewById(R.id.top_other_button).performClick();
		Intent intent = TestSupport.nextStarted(detail);
		assertEquals(id, intent.getIntExtra("order_id", 0));
		CargoTrackingActivity track = launch(intent);
		settle();
		assertEquals(Arrays.asList("您的订单已在金水路", "您的订单已在东风路"), rows(track, R.id.address_textview));
		// 每一行都排在屏幕上，不只在适配器里
		shadowOf(Looper.getMainLooper()).idle();
		ListView listView = (ListView) track.findViewById(R.id.listview);
		assertEquals(2, listView.getChildCount());
		// The list is expected to be sized so that its second and last row ends exactly at the
		// list's bottom.
		assertEquals(listView.getHeight(), listView.getChildAt(1).getBottom());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Track times show createTime to the minute; index 1 is the second report (东风路).
		assertEquals(format.format(new Date(mServer.mOrders.get(id).tracks.get(1).createTime)),
				rows(track, R.id.time_textview).get(1));
	}

	@Test
	public void rateDoneOrderOnce() throws Exception {
		int id = order("10", 3);
		MyRecodeActivity list = openMyOrders();
		list.findViewById(R.id.done_linearlayout).performClick();
		settle();
		assertEquals(Arrays.asList("未评价"), rows(list, R.id.state_textview));
		Intent intent = clickRow(list, 1);
		MyRecodeDetailActivity detail = launch(intent);
		settle();
		// 同一订单的另一个详情界面，稍后再评一次
		MyRecodeDetailActivity stale = launch(intent);
		settle();

		detail.findViewById(R.id.comment_button).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Choosing the third star is what makes the stored commentLevel 3.
		popup.getContentView().findViewById(R.id.comment3_star_imageview).performClick();
		popup.getContentView().findViewById(R.id.sure_button).performClick();
		assertEquals("评价成功", TestSupport.waitToast());
		assertTrue(detail.isFinishing());
		Order order = mServer.mOrders.get(id);
		assertTrue(order.isComment);
		assertEquals(3, order.commentLevel);
		// Feeding the detail screen's result back to the list triggers the reload that shows 已评价.
		shadowOf(list).receiveResult(intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		settle();
		assertEquals(Arrays.asList("已评价"), rows(list, R.id.state_textview));

		stale.findViewById(R.id.comment_button).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.sure_button).performClick();
		// The stale screen's submit is rejected by the server, and its message is shown as the
		// toast.
		assertEquals("该订单已评价", TestSupport.waitToast());
	}

	@Test
	public void orderOpenedWhileWaitingIsDoneThenRated() throws Exception {
		int id = order("10", 1);
		MyRecodeActivity list = openMyOrders();
		Intent intent = clickRow(list, 1);
		MyRecodeDetailActivity detail = launch(intent);
		settle();
		assertEquals(View.GONE, detail.findViewById(R.id.comment_button).getVisibility());
		post(Contants.ROB_ORDER, "orderId", id + "", "userId", mDriverId);
		post(Contants.CHECK_ORDER_CODE, "orderId", id + "", "checkCode", mServer.mOrders.get(id).checkCode);
		// The order moves from waiting to done without an "order_robed" broadcast; only
		// "order_done" reaches the open detail screen.
		broadcast("order_done");
		// A finished order hides the tracking button.
		assertEquals(View.GONE, detail.findViewById(R.id.top_other_button).getVisibility());
		detail.findViewById(R.id.comment_button).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.sure_button).performClick();
		assertEquals("评价成功", TestSupport.waitToast());
		// No star was chosen before submitting, and the stored level is 5.
		assertEquals(5, mServer.mOrders.get(id).commentLevel);
		// 待接单页打开的详情返回 1：列表一秒后在主线程重新加载，订单已不在待接单里
		shadowOf(list).receiveResult(intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		// Advances exactly the one-second delay so the posted reload runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		settle();
		assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(list, R.id.state_textview).size());
	}
}
