/*
 * Exercises the message history, the help pages and the settings screens for both roles. open
 * clicks a view, asserts that the started component is cls, and builds that screen. shows walks
 * the view tree for a TextView with exact text. push builds a MessageBean through Gson and inserts
 * it through DbAdapter. The curRole preference picks the role before a main screen is built, and
 * phone change and feedback are checked against TestSupport's backend.
 */
package com.example.didihelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.didihelp.bean.MessageBean;
import com.example.didihelp.db.DbAdapter;
import com.example.didihelp.server.BackendServer;
import com.example.didihelp.server.Feedback;
import com.example.didihelp.ui.FeedbackActivity;
import com.example.didihelp.ui.HelpActivity;
import com.example.didihelp.ui.MainActivity;
import com.example.didihelp.ui.MessageActivity;
import com.example.didihelp.ui.QuestionActivity;
import com.example.didihelp.ui.SettingActivity;
import com.example.didihelp.ui.UpdatePhoneActivity;
import com.example.didihelp.ui.UsefulActivity;
import com.example.didihelp.ui.driver.DriverMainActivity;
import com.example.didihelp.ui.driver.DriverQuestionActivity;
import com.example.didihelp.ui.driver.DriverServiceTermsActivity;
import com.example.didihelp.util.PreferencesUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 消息记录、帮助页、设置（更换手机号、意见反馈）
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesHelpSettingsTest {

	private Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** 点击 from 上的 viewId，确认启动的是 cls，并建起这个界面 */
	private <T extends Activity> T open(Activity from, int viewId, Class<T> cls) {
		from.findViewById(viewId).performClick();
		Intent next = TestSupport.nextStarted(from);
		// Fails at once if the click started a screen other than cls.
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 界面上有没有显示这段文字 */
	private boolean shows(View v, String text) {
		// Depth-first search of the view tree for a TextView whose text matches exactly, not as a
		// substring.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** 如 MyReceiver：由推送附加字段经 Gson 得到消息，补上时间、标题、角色后入库 */
	private void push(DbAdapter db, int type, int orderId, String title, String role) {
		// type is sent as a JSON string and orderId as a number.
		MessageBean bean = new Gson().fromJson("{\"type\":\"" + type + "\",\"orderId\":" + orderId
				+ ",\"lat\":34.7466,\"lng\":113.6254}", MessageBean.class);
		// The minute's last digit comes from orderId % 10, so order 12 ends in :22, which the row
		// check below expects.
		bean.setTime("2026-03-07 10:2" + (orderId % 10));
		bean.setTitle(title);
		bean.setRole(role);
		db.insertMessageTable(bean);
	}

	private Adapter rows(MessageActivity activity) {
		// The wrapped adapter skips the list's header and footer, so its positions are message
		// indexes.
		return ((HeaderViewListAdapter) ((ListView) activity.findViewById(R.id.listview)).getAdapter()).getWrappedAdapter();
	}

	private void loadMore(MessageActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// The footer sits at the last adapter position; building it and clicking it asks the
		// screen for the next page.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	/**
	 * Fills twelve driver messages and three customer messages, then checks that each role sees
	 * only its own. Messages come newest first, ten per page, with a toast once nothing is left.
	 */
	@Test
	public void historyShowsOnlyTheRolesMessagesNewestFirstTenAPage() {
		DbAdapter db = new DbAdapter(context());
		// Emptying the table first makes the counts exact.
		db.deleteAllDataInTable("message");
		for (int i = 1; i <= 12; i++) {
			push(db, 1, i, "有新订单" + i, "2");
			if (i <= 3) {
				push(db, 2, 100 + i, "您的订单已被抢" + i, "1");
			}
		}

		// The curRole preference decides which role's messages the screen loads.
		PreferencesUtils.setIntPreferences(context(), "curRole", 2);
		Activity driverMain = Robolectric.buildActivity(DriverMainActivity.class).setup().get();
		MessageActivity messages = open(driverMain, R.id.message_imageview, MessageActivity.class);
		Adapter rows = rows(messages);
		assertEquals(10, rows.getCount());
		assertEquals("有新订单12", ((MessageBean) rows.getItem(0)).getTitle());
		// Newest first, so page one runs from message 12 down to message 3.
		assertEquals("有新订单3", ((MessageBean) rows.getItem(9)).getTitle());
		View row = rows.getView(0, null, null);
		assertEquals("有新订单12", ((TextView) row.findViewById(R.id.content_textview)).getText().toString());
		// The day is padded to two characters with a space and the month carries a 月 suffix; both
		// are taken from the stored time string.
		assertEquals(" 7", ((TextView) row.findViewById(R.id.day_textview)).getText().toString());
		assertEquals("3月", ((TextView) row.findViewById(R.id.month_textview)).getText().toString());
		assertEquals("2026-03-07 10:22", ((TextView) row.findViewById(R.id.time_textview)).getText().toString());
		loadMore(messages);
		// The second page adds messages 2 and 1, making twelve.
		assertEquals(12, rows(messages).getCount());
		assertEquals("有新订单1", ((MessageBean) rows(messages).getItem(11)).getTitle());
		loadMore(messages);
		assertEquals("没有更多消息了", ShadowToast.getTextOfLatestToast());
		assertEquals(12, rows(messages).getCount());

		PreferencesUtils.setIntPreferences(context(), "curRole", 1);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		messages = open(main, R.id.message_imageview, MessageActivity.class);
		rows = rows(messages);
		// The customer sees only the three role 1 messages, orders 103 down to 101.
		assertEquals(3, rows.getCount());
		for (int i = 0; i < 3; i++) {
			assertEquals("您的订单已被抢" + (3 - i), ((MessageBean) rows.getItem(i)).getTitle());
			assertEquals("1", ((MessageBean) rows.getItem(i)).getRole());
		}
	}

	/**
	 * Customer help hides the service terms entry. Driver help shows it and opens driver-specific
	 * question and terms pages. The hotline row dials the number shown on screen.
	 */
	@Test
	public void helpPagesForCustomerAndDriver() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		HelpActivity help = open(main, R.id.help_relativelayout, HelpActivity.class);
		assertEquals("帮助", text(help, R.id.top_title_text));
		assertEquals(View.GONE, help.findViewById(R.id.service_terms_linearlayout).getVisibility());
		Activity faq = open(help, R.id.question_relativelayout, QuestionActivity.class);
		assertEquals("常见问题", text(faq, R.id.top_title_text));
		assertTrue(shows(faq.getWindow().getDecorView(), faq.getString(R.string.question_title1)));
		Activity useful = open(help, R.id.useful_relativelayout, UsefulActivity.class);
		assertEquals("实用信息", text(useful, R.id.top_title_text));
		assertTrue(shows(useful.getWindow().getDecorView(), useful.getString(R.string.useful_content_6)));
		help.findViewById(R.id.servicer_relativelayout).performClick();
		Intent dial = TestSupport.nextStarted(help);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + text(help, R.id.servicer_textview), dial.getDataString());

		Activity driverMain = Robolectric.buildActivity(DriverMainActivity.class).setup().get();
		help = open(driverMain, R.id.help_linearlayout, HelpActivity.class);
		assertEquals(View.VISIBLE, help.findViewById(R.id.service_terms_linearlayout).getVisibility());
		faq = open(help, R.id.question_relativelayout, DriverQuestionActivity.class);
		assertTrue(shows(faq.getWindow().getDecorView(), "怎样才能接单？"));
		Activity terms = open(help, R.id.service_terms_linearlayout, DriverServiceTermsActivity.class);
		assertEquals("服务条款", text(terms, R.id.top_title_text));
		assertTrue(shows(terms.getWindow().getDecorView(), terms.getString(R.string.service_terms_0)));
		terms.findViewById(R.id.top_back_button).performClick();
		assertTrue(terms.isFinishing());
	}

	/**
	 * Checks the phone change. A wrong old number gets no code sent, and a new number that is
	 * already registered is refused by the server. Empty or wrong codes are refused. The right
	 * code moves the account to the new number and updates the stored login data.
	 */
	@Test
	public void changePhoneWithCodeForTheNewNumber() {
		BackendServer server = TestSupport.server();
		String phone = TestSupport.newPhone(), newPhone = TestSupport.newPhone(), taken = TestSupport.newPhone();
		// taken is a registered account that is not the one logged in.
		server.addUser(taken, "abc123", 1);
		TestSupport.login(phone, 1);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SettingActivity setting = open(main, R.id.setting_relativelayout, SettingActivity.class);
		UpdatePhoneActivity update = open(setting, R.id.update_tel_relativelayout, UpdatePhoneActivity.class);
		EditText oldTel = (EditText) update.findViewById(R.id.phone_old_edittext);
		EditText newTel = (EditText) update.findViewById(R.id.phone_new_edittext);

		// 原手机号不是本账号的：不发验证码，也不提交
		oldTel.setText(taken);
		newTel.setText(newPhone);
		update.findViewById(R.id.get_code_textview).performClick();
		assertEquals("原手机号错误", ShadowToast.getTextOfLatestToast());
		update.findViewById(R.id.sure_button).performClick();
		assertEquals("原手机号错误", ShadowToast.getTextOfLatestToast());
		// No code was issued for the new number, so neither click reached the code request.
		assertNull(server.lastCode(newPhone));

		// 新手机号已被注册：后台拒发验证码
		oldTel.setText(phone);
		newTel.setText(taken);
		update.findViewById(R.id.get_code_textview).performClick();
		// The old number is now right, so the request is sent and the backend refuses it.
		assertEquals("该手机号已注册", TestSupport.waitToast());

		newTel.setText(newPhone);
		update.findViewById(R.id.get_code_textview).performClick();
		TestSupport.waitUntil(() -> server.lastCode(newPhone) != null);
		// 验证码为空或不对：不提交
		update.findViewById(R.id.sure_button).performClick();
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) update.findViewById(R.id.code_edittext)).setText(server.lastCode(newPhone) + "0");
		// Appending a digit makes the code wrong, and the account must not have moved yet.
		update.findViewById(R.id.sure_button).performClick();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertNull(server.userByAccount(newPhone));
		((EditText) update.findViewById(R.id.code_edittext)).setText(server.lastCode(newPhone));
		update.findViewById(R.id.sure_button).performClick();
		assertEquals("手机号更换成功", TestSupport.waitToast());
		assertTrue(update.isFinishing());
		// After success the stored account is the new number, the stored id matches the server's
		// user for it, and the old number has no user.
		assertEquals(newPhone, PreferencesUtils.getStringPreferences(context(), "account"));
		assertEquals(PreferencesUtils.getStringPreferences(context(), "id"), server.userByAccount(newPhone).id + "");
		assertNull(server.userByAccount(phone));
	}

	/**
	 * Feedback made only of whitespace is refused, input is capped at 140 characters, and a valid
	 * submission is stored with the user's id.
	 */
	@Test
	public void feedbackRefusesEmptyKeeps140AndSubmits() {
		BackendServer server = TestSupport.server();
		TestSupport.login(TestSupport.newPhone(), 2);
		Activity driverMain = Robolectric.buildActivity(DriverMainActivity.class).setup().get();
		SettingActivity setting = open(driverMain, R.id.setting_imageview, SettingActivity.class);
		FeedbackActivity feedback = open(setting, R.id.feedback_relativelayout, FeedbackActivity.class);
		EditText edit = (EditText) feedback.findViewById(R.id.edittext);

		// Three spaces count as empty.
		edit.setText("   ");
		feedback.findViewById(R.id.top_other_button).performClick();
		assertEquals("请填写您的意见", ShadowToast.getTextOfLatestToast());

		// 已有 140 个字时再输入一个字：提示并删去
		edit.setText(new String(new char[140]).replace('\0', '好'));
		// The cursor sits at the end, so the insert below adds a 141st character.
		edit.setSelection(140);
		edit.getText().insert(140, "多");
		// The limit toast appears, and the extra character is removed, leaving 140.
		assertEquals("输入的字数最多140个字！", ShadowToast.getTextOfLatestToast());
		assertEquals(140, edit.getText().length());

		edit.setText("希望增加夜间服务");
		feedback.findViewById(R.id.top_other_button).performClick();
		assertEquals("提交成功", TestSupport.waitToast());
		assertTrue(feedback.isFinishing());
		// The newest feedback on the server holds the submitted text and the logged-in user's id.
		Feedback kept = server.mFeedbacks.get(server.mFeedbacks.size() - 1);
		assertEquals("希望增加夜间服务", kept.content);
		assertEquals(PreferencesUtils.getStringPreferences(context(), "id"), kept.userId);
	}
}
