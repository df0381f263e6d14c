/*
 * Robolectric tests for placing send, buy and motorcycle-taxi orders, plus the map picker and the
 * fee and spec pages. fromMain() logs in and taps an entry on MainActivity. open() builds the form
 * and waits for its loading dialog and its mHours field. pick() runs a MapActivity search and
 * hands the chosen place back through receiveResult. fee() and km() recompute the expected price
 * and distance from the server's settings, so the forms' figures are checked against the same
 * inputs. refusal(), sure() and confirm() cover submitting: they check an immediate refusal, open
 * the confirmation page, and check the order saved on the server. Forms whose start is not picked
 * use the default start address at 34.7466, 113.6254.
 */
package com.example.didihelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.example.didihelp.bean.OrderRecodeBean;
import com.example.didihelp.server.Order;
import com.example.didihelp.ui.BuyOrderingActivity;
import com.example.didihelp.ui.BuyOrdingSureActivity;
import com.example.didihelp.ui.FeeExplanationActivity;
import com.example.didihelp.ui.MainActivity;
import com.example.didihelp.ui.MapActivity;
import com.example.didihelp.ui.MotoOrderingActivity;
import com.example.didihelp.ui.MotoOrderingSureActivity;
import com.example.didihelp.ui.SendOrderingActivity;
import com.example.didihelp.ui.SendOrdingSureActivity;
import com.example.didihelp.ui.SpecExplanationActivity;
import com.example.didihelp.util.Tool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * 下单：帮我送、帮我买、摩的，地图选址，收费标准与规格说明
 */
@RunWith(RobolectricTestRunner.class)
public class OrderingTest {

	/**
	 * The expected default start address, which can be overridden with the didihelp.addr system
	 * property.
	 */
	private static final String FIX_ADDR = System.getProperty("didihelp.addr", "河南省郑州市金水区花园路");
	/**
	 * Set by fromMain(). confirm() uses it to find this passenger's orders, so fromMain() must run
	 * first in any test that confirms.
	 */
	private String mPhone;

	/** 乘客登录，在主界面点 entryId，返回打开下单页的 intent */
	private Intent fromMain(int entryId) {
		mPhone = TestSupport.newPhone();
		TestSupport.login(mPhone, 1);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.waitUntil(() -> true);
		main.findViewById(entryId).performClick();
		return TestSupport.nextStarted(main);
	}

	/** 打开下单页，等计价公式和网络时间都到了 */
	private <T extends Activity> T open(Class<T> c, Intent intent) {
		assertEquals(c.getName(), intent.getComponent().getClassName());
		T form = Robolectric.buildActivity(c, intent).setup().get();
		// The current hour is read once. The wait below ends only when the dialog has closed and
		// the form's mHours equals this hour, that is, once both the price rules and the time have
		// arrived.
		int hour = Integer.parseInt(new SimpleDateFormat("HH").format(new Date()));
		TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()
				&& hour == (Integer) ReflectionHelpers.getField(form, "mHours"));
		return form;
	}

	/** 在下单页点 rowId 打开地图，输入 keyword，点唯一的提示，把结果交回下单页 */
	private Intent pick(Activity form, int rowId, String keyword, String name, double lat, double lng) {
		form.findViewById(rowId).performClick();
		Intent request = TestSupport.nextStarted(form);
		MapActivity map = Robolectric.buildActivity(MapActivity.class, request).setup().get();
		// Waits for the map to set mCity before typing a keyword.
		TestSupport.waitUntil(() -> !map.mCity.isEmpty());
		// The keyword must produce exactly one suggestion, so clicking position 0 selects the
		// expected place.
		assertEquals(Arrays.asList(name), typeAndList(map, keyword));
		((ListView) map.findViewById(R.id.search_listview)).performItemClick(null, 0, 0);
		TestSupport.waitUntil(map::isFinishing);
		Intent result = shadowOf(map).getResultIntent();
		assertEquals(name, result.getStringExtra("select_address"));
		// A 1e-9 tolerance requires the place's exact coordinates, not the map centre.
		assertEquals(lat, result.getDoubleExtra("select_lat", 0), 1e-9);
		assertEquals(lng, result.getDoubleExtra("select_lng", 0), 1e-9);
		// Delivers the map's result code and intent to the form's onActivityResult, as returning
		// from the map would.
		shadowOf(form).receiveResult(request, shadowOf(map).getResultCode(), result);
		return result;
	}

	/** 输入关键字，返回列出的地点名 */
	private List<String> typeAndList(MapActivity map, String keyword) {
		((TextView) map.findViewById(R.id.search_edit)).setText(keyword);
		ListView list = map.findViewById(R.id.search_listview);
		// Suggestions arrive asynchronously, so the loop waits until the adapter has at least one
		// item.
		TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each item is a map SDK SuggestionInfo, and its key is the place name shown.
			names.add(((SuggestionInfo) adapter.getItem(i)).key);
		}
		return names;
	}

	/** calculateFee 的规则：3 公里内起步价，3-10 公里每整公里加价，10 公里起每整公里按十公里价加，再加夜间费 */
	private double fee(double km, String start, String price, String ten) {
		double fee = num(start);
		// (int) km truncates. 3.5 km adds one price unit (3 − 2), and 9.9 km adds 7 (9 − 2); the
		// cap at 9 keeps the band at 7 units for any longer trip.
		if (km >= 3) {
			fee += num(price) * (Math.min((int) km, 9) - 2);
		}
		// Trips of 10 km and more also add the ten-km rate per whole km beyond 9. For example,
		// 12.3 km gives start + 7 × price + 3 × ten.
		if (km >= 10) {
			fee += num(ten) * ((int) km - 9);
		}
		int hour = Integer.parseInt(new SimpleDateFormat("HH").format(new Date()));
		// The night surcharges use the runNight keys for every vehicle type. Hour 20 or later adds
		// runNightUp, and hour 7 or earlier adds runNightDown.
		return fee + (hour >= 20 ? num("runNightUp") : 0) + (hour <= 7 ? num("runNightDown") : 0);
	}

	private double num(String key) {
		// A missing settings key makes parseDouble throw, which fails the test.
		return Double.parseDouble(TestSupport.server().mSettings.getProperty(key));
	}

	private double km(double lat1, double lng1, double lat2, double lng2) {
		// Metres are converted to kilometres and rounded to 2 decimals, matching the figure the
		// form prints before "公里".
		return Tool.roundDouble(DistanceUtil.getDistance(new LatLng(lat1, lng1), new LatLng(lat2, lng2)) * 0.001, 2);
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void fill(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** 点提交，返回它当即给出的拒绝提示 */
	private String refusal(Activity form) {
		int count = ShadowToast.shownToastCount();
		form.findViewById(R.id.submit_button).performClick();
		// Exactly one new toast must appear during the click, so the refusal has to be immediate
		// rather than a later server reply.
		assertEquals(count + 1, ShadowToast.shownToastCount());
		return ShadowToast.getTextOfLatestToast();
	}

	/** 打开下单页提交后的确认页 */
	private Activity sure(Activity form, Class<? extends Activity> sureClass) {
		// Precondition: the form's submit has already been clicked, so its next started intent
		// targets the confirmation page.
		return Robolectric.buildActivity(sureClass, TestSupport.nextStarted(form)).setup().get();
	}

	/** 确认下单，等到成功，返回后台替身里这位乘客最新的订单 */
	private Order confirm(Activity form, Activity sure) {
		sure.findViewById(R.id.submit_button).performClick();
		assertEquals("下单成功", TestSupport.waitToast());
		assertTrue(sure.isFinishing());
		assertTrue(form.isFinishing());
		// Keeps the last order in the map's iteration order whose createUser is this passenger;
		// the result is null if none matches.
		Order last = null;
		for (Order o : TestSupport.server().mOrders.values()) {
			if (o.createUser == TestSupport.server().userByAccount(mPhone).id) {
				last = o;
			}
		}
		return last;
	}

	@Test
	public void sendOrderWithBothMapPicks() {
		SendOrderingActivity form = open(SendOrderingActivity.class, fromMain(R.id.send_imageview));
		pick(form, R.id.start_address_relativelayout, "绿城", "绿城广场", 34.7531, 113.6297);
		pick(form, R.id.stop_address_relativelayout, "东站", "郑州东站", 34.7618, 113.7846);
		double km = km(34.7531, 113.6297, 34.7618, 113.7846);
		// The 17.x km between the two picks puts this in the over-10 km band.
		double fee = fee(km, "runStart", "runPrice", "runPriceTen");// 小件，10 公里以上
		assertEquals(km + "公里", text(form, R.id.distance_textview));
		// The form prints the double's toString, so the expected text is built the same way.
		assertEquals(fee + "元", text(form, R.id.moto_fee_textview));
		fill(form, R.id.sender_tel_textview, "13912345678");
		fill(form, R.id.start_des_textview, "文件一份");
		fill(form, R.id.tel_textview, "13987654321");
		fill(form, R.id.stop_des_textview, "前台签收");
		// Turns insurance on, which adds the insurance setting to the total, rounded to 2
		// decimals.
		form.findViewById(R.id.checkbox_imageview).performClick();// 保价
		form.findViewById(R.id.submit_button).performClick();
		Activity sure = sure(form, SendOrdingSureActivity.class);
		assertEquals(Tool.roundDouble(fee + num("insurance"), 2) + "元", text(sure, R.id.sum_textview));
		Order o = confirm(form, sure);
		assertEquals(2, o.orderType);
		// Small size is the default and is stored as goodsType 1; switching to large gives 2.
		assertEquals(1, o.goodsType);
		assertEquals("绿城广场", o.startPosition);
		assertEquals("郑州东站", o.endPosition);
		assertEquals(34.7618, o.endLat, 1e-9);
		assertEquals("13912345678", o.startPhone);
		assertEquals("13987654321", o.endPhone);
		assertEquals("文件一份", o.startRemark);
		assertEquals("前台签收", o.endRemark);
		assertEquals(km, o.distance, 1e-9);
		assertEquals(fee, o.transportFee, 1e-9);
		assertTrue(o.insurance);
		assertEquals(num("insurance"), o.insuranceFee, 1e-9);
	}

	@Test
	public void sendFormPricesBySizeAndRefusesBadInput() {
		SendOrderingActivity form = open(SendOrderingActivity.class, fromMain(R.id.send_imageview));
		assertEquals(FIX_ADDR, text(form, R.id.start_address_textview));
		// The stop address is checked before the phone fields.
		assertEquals("送达位置不能为空", refusal(form));
		pick(form, R.id.stop_address_relativelayout, "紫荆山", "紫荆山公园", 34.7685, 113.6901);
		// The start is the default location, so these coordinates match FIX_ADDR.
		double km = km(34.7466, 113.6254, 34.7685, 113.6901);
		assertEquals(fee(km, "runStart", "runPrice", "runPriceTen") + "元", text(form, R.id.moto_fee_textview));
		form.findViewById(R.id.large_imageview).performClick();
		// 两端已选好时，换规格即按新规格重算
		assertEquals(fee(km, "runBigStart", "runBigPrice", "runBigPriceTen") + "元", text(form, R.id.moto_fee_textview));
		// A new stop with large size still selected reprices with the runBig keys.
		pick(form, R.id.stop_address_relativelayout, "火车站", "郑州火车站", 34.7514, 113.6649);
		km = km(34.7466, 113.6254, 34.7514, 113.6649);
		assertEquals(fee(km, "runBigStart", "runBigPrice", "runBigPriceTen") + "元", text(form, R.id.moto_fee_textview));

		assertEquals("联系电话不能为空", refusal(form));
		fill(form, R.id.sender_tel_textview, "12345678901");
		// A number starting with 12, and below it a ten-digit number, are both refused locally
		// without reaching the server.
		assertEquals("请填写正确的联系电话", refusal(form));
		fill(form, R.id.sender_tel_textview, "13912345678");
		fill(form, R.id.tel_textview, "1398765432");
		assertEquals("请填写正确的联系电话", refusal(form));

		// 后台拒绝时确认页显示其消息并留下
		fill(form, R.id.tel_textview, "13987654321");
		form.findViewById(R.id.submit_button).performClick();
		Intent sureIntent = TestSupport.nextStarted(form);
		OrderRecodeBean bean = (OrderRecodeBean) sureIntent.getSerializableExtra("order_bean");
		assertEquals(2, bean.getGoodsType());
		// Setting createUser to −1 in the bean makes the server reject the order; the confirmation
		// page is then rebuilt from the edited intent.
		bean.setCreateUser(-1);
		Activity sure = Robolectric.buildActivity(SendOrdingSureActivity.class, sureIntent.putExtra("order_bean", bean)).setup().get();
		sure.findViewById(R.id.submit_button).performClick();
		assertEquals("用户不存在", TestSupport.waitToast());
		assertFalse(sure.isFinishing());
		// On a server error neither the confirmation page nor the form finishes, so the user can
		// retry.
		assertFalse(form.isFinishing());
	}

	@Test
	public void buyOrderWithGoodsCost() {
		BuyOrderingActivity form = open(BuyOrderingActivity.class, fromMain(R.id.buy_imageview));
		// Only the stop is picked; the start stays at the default location.
		pick(form, R.id.stop_address_relativelayout, "博物院", "河南博物院", 34.7931, 113.6805);
		double km = km(34.7466, 113.6254, 34.7931, 113.6805);
		double fee = fee(km, "runStart", "runPrice", "runPriceTen");
		assertEquals(fee + "元", text(form, R.id.moto_fee_textview));
		fill(form, R.id.sender_tel_textview, "13912345678");
		fill(form, R.id.start_des_textview, "矿泉水两箱");
		fill(form, R.id.goods_fee_edittext, "35.5");
		fill(form, R.id.tel_textview, "13987654321");
		form.findViewById(R.id.submit_button).performClick();
		Activity sure = sure(form, BuyOrdingSureActivity.class);
		assertEquals("35.5元", text(sure, R.id.goods_fee_textview));
		// A new passenger has paid for nothing yet, so the balance shown is the server's
		// openingBalance.
		assertEquals(num("openingBalance") + "元", text(sure, R.id.balance_textview));
		// The total shown is the delivery fee plus the 35.5 goods cost.
		assertEquals(Tool.roundDouble(fee + 35.5, 2) + "元", text(sure, R.id.sum_textview));
		Order o = confirm(form, sure);
		assertEquals(3, o.orderType);
		assertEquals(FIX_ADDR, o.startPosition);
		assertEquals("矿泉水两箱", o.startRemark);
		assertEquals(35.5, o.goodsFee, 1e-9);
		assertEquals(fee, o.transportFee, 1e-9);
		assertTrue(o.isPay);
	}

	@Test
	public void motoOrder() {
		MotoOrderingActivity form = open(MotoOrderingActivity.class, fromMain(R.id.motorcycle_imageview));
		assertEquals(FIX_ADDR, text(form, R.id.moto_start_address_textview));
		pick(form, R.id.moto_stop_address_relativelayout, "人民医院", "河南省人民医院", 34.7633, 113.6852);
		double km = km(34.7466, 113.6254, 34.7633, 113.6852);
		// Motorcycle-taxi orders are priced with the modi keys and stored as orderType 1.
		double fee = fee(km, "modiStart", "modiPrice", "modiPriceTen");
		assertEquals(km + "公里", text(form, R.id.moto_distance_textview));
		assertEquals(fee + "元", text(form, R.id.moto_fee_textview));
		fill(form, R.id.moto_tel_textview, "13912345678");
		form.findViewById(R.id.submit_button).performClick();
		Order o = confirm(form, sure(form, MotoOrderingSureActivity.class));
		assertEquals(1, o.orderType);
		assertEquals(FIX_ADDR, o.startPosition);
		assertEquals(34.7466, o.startLat, 1e-9);
		assertEquals("河南省人民医院", o.endPosition);
		assertEquals(fee, o.transportFee, 1e-9);
	}

	@Test
	public void mapListsNearestPlacesAndReturnsPannedSelection() {
		TestSupport.server();
		// Building MainActivity records the current location that MapActivity centres on.
		Robolectric.buildActivity(MainActivity.class).setup();// 记下当前定位
		MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
		ListView list = map.findViewById(R.id.listview);
		// Waits until both the nearby-place list and a selected location with positive latitude
		// exist.
		TestSupport.waitUntil(() -> list.getAdapter() != null && map.mSelectLatLng.latitude > 0);
		assertEquals("河南省郑州市中原区中原中路", map.mAddressList.get(0).address);// 离定位最近的绿城广场
		((MapView) map.findViewById(R.id.bmapView)).getMap()
				.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(34.7610, 113.7840), 17));
		// The selection moves to the nearest listed place, so its latitude becomes the station's
		// 34.7618 rather than the pan centre's.
		TestSupport.waitUntil(() -> map.mSelectLatLng.latitude == 34.7618);
		assertEquals("河南省郑州市郑东新区心怡路", map.mAddressList.get(0).address);// 郑州东站
		assertTrue(text(map, R.id.now_address_textview).contains("河南省郑州市郑东新区心怡路"));
		map.findViewById(R.id.top_back_button).performClick();
		assertEquals(1, shadowOf(map).getResultCode());
		Intent result = shadowOf(map).getResultIntent();
		assertEquals("河南省郑州市郑东新区心怡路", result.getStringExtra("select_address"));
		// Back returns the selected place's longitude (113.7846), not the panned one (113.7840).
		assertEquals(113.7846, result.getDoubleExtra("select_lng", 0), 1e-9);
	}

	/** 定位在地名录以外的城市：默认地点取不到坐标，点返回不带地址 */
	@Test
	public void backWithoutCoordinatesWhenGeocodeFails() {
		// The previous value is saved so the finally block restores or clears the property,
		// keeping the city change from reaching other tests.
		String city = System.getProperty("didihelp.city");
		System.setProperty("didihelp.city", "开封市");
		try {
			MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
			// With the city outside the place list, no default location is resolved and
			// mSelectLatLng stays null.
			TestSupport.waitUntil(() -> map.mSelectLatLng == null);
			map.findViewById(R.id.top_back_button).performClick();
			assertEquals(1, shadowOf(map).getResultCode());
			// Back still returns code 1, but without select_address.
			assertFalse(shadowOf(map).getResultIntent().hasExtra("select_address"));
		} finally {
			if (city == null) {
				System.clearProperty("didihelp.city");
			} else {
				System.setProperty("didihelp.city", city);
			}
		}
	}

	@Test
	public void backWithSuggestionsClosesOnlyTheList() {
		MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
		TestSupport.waitUntil(() -> !map.mCity.isEmpty());
		assertEquals(Arrays.asList("碧沙岗公园", "郑州人民公园", "紫荆山公园"), typeAndList(map, "公园"));
		// A full back press while suggestions are shown only hides the list and restores the
		// detail panel.
		map.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		map.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(map.isFinishing());
		assertEquals(View.GONE, map.findViewById(R.id.search_listview).getVisibility());
		assertEquals(View.VISIBLE, map.findViewById(R.id.map_detail_linearlayout).getVisibility());
		// With the list hidden, a key-down alone is enough to finish the screen.
		map.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(map.isFinishing());
	}

	@Test
	public void feeStandardAndSpecPagesOpenFromSendForm() {
		SendOrderingActivity form = open(SendOrderingActivity.class, fromMain(R.id.send_imageview));
		form.findViewById(R.id.run_fee_relativelayout).performClick();
		Intent intent = TestSupport.nextStarted(form);
		assertEquals(FeeExplanationActivity.class.getName(), intent.getComponent().getClassName());
		Activity fee = Robolectric.buildActivity(FeeExplanationActivity.class, intent).setup().get();
		// The fee texts are filled in asynchronously, so the test waits for the first price before
		// comparing the full text.
		TestSupport.waitUntil(() -> text(fee, R.id.useful_content0_textview).contains("每单5.0元"));
		assertEquals("一．  摩的收费标准 \n  1. 跑腿费用：3公里以内每单5.0元；\n  2. 3-10公里之间，每公里加1.5元；\n  3. 超出10公里之后，每公里加1.0元；",
				text(fee, R.id.useful_content0_textview));
		// The three vehicle sections each list their own start, 3–10 km and over-10 km prices.
		assertTrue(text(fee, R.id.useful_content1_textview).contains("每单8.0元；\n  2. 3-10公里之间，每公里加2.0元；\n  3. 超出10公里之后，每公里加1.5元"));
		assertTrue(text(fee, R.id.useful_content2_textview).contains("每单15.0元；\n  2. 3-10公里之间，每公里加3.0元；\n  3. 超出10公里之后，每公里加2.0元"));
		// This section holds the two night-time surcharges.
		assertTrue(text(fee, R.id.useful_content3_textview).contains("加收3.0元夜间服务费；\n  2. 24：00-07：00之间，加收5.0元"));

		form.findViewById(R.id.spec_relativelayout).performClick();
		intent = TestSupport.nextStarted(form);
		assertEquals(SpecExplanationActivity.class.getName(), intent.getComponent().getClassName());
		Activity spec = Robolectric.buildActivity(SpecExplanationActivity.class, intent).setup().get();
		// The spec page is only checked for its title.
		assertEquals("规格说明", text(spec, R.id.top_title_text));
	}
}
