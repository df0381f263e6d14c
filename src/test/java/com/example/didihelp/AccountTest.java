package com.example.didihelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.didihelp.asyncjob.AsyncJob;
import com.example.didihelp.asyncjob.AsyncQueue;
import com.example.didihelp.server.BackendServer;
import com.example.didihelp.server.User;
import com.example.didihelp.ui.AgreementActivity;
import com.example.didihelp.ui.LoginActivity;
import com.example.didihelp.ui.MainActivity;
import com.example.didihelp.ui.RegisteActivity;
import com.example.didihelp.ui.driver.DriverMainActivity;
import com.example.didihelp.util.PreferencesUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/**
 * 登录、注册、找回密码、用户协议
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private Context context() {
		return RuntimeEnvironment.getApplication();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 点击后立即出的提示 */
	private static String clickToast(Activity a, int id) {
		a.findViewById(id).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** 等任务队列里之前的请求都回调完（单线程、先进先出） */
	private static void drainJobs() {
		boolean[] done = { false };
		AsyncQueue.getInstance().submitJob(new AsyncJob(job -> done[0] = true));
		TestSupport.waitUntil(() -> done[0]);
	}

	/** 用户未登录时主界面打开登录页；先后拒绝空手机号、空密码、错误密码，登录后回到主界面 */
	@Test
	public void customerLoginFromMain() {
		User u = TestSupport.server().addUser(TestSupport.newPhone(), "abc123", 1);
		PreferencesUtils.setIntPreferences(context(), "curRole", 1);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("loginfrom", 0));
		Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		assertEquals(View.GONE, login.findViewById(R.id.top_back_button).getVisibility());

		assertEquals("手机号不能为空", clickToast(login, R.id.login_button));
		type(login, R.id.login_account, u.account);
		assertEquals("密码不能为空", clickToast(login, R.id.login_button));
		type(login, R.id.login_psw, "abc124");
		login.findViewById(R.id.login_button).performClick();
		assertEquals("密码错误", TestSupport.waitToast());
		assertFalse(login.isFinishing());

		type(login, R.id.login_psw, "abc123");
		login.findViewById(R.id.login_button).performClick();
		TestSupport.waitUntil(login::isFinishing);
		assertFalse(main.isFinishing());
		assertEquals(String.valueOf(u.id), PreferencesUtils.getStringPreferences(context(), "id"));
		assertTrue(PreferencesUtils.getBooleanPreferences(context(), "islogin"));
		// 密码不存到本地，再开登录页只带出手机号
		assertEquals("", PreferencesUtils.getStringPreferences(context(), "password"));
		Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(u.account, text(again, R.id.login_account));
		assertEquals("", text(again, R.id.login_psw));
	}

	/** 司机登录：进入司机主界面，并设好每 10 分钟一次的 ELITOR_CLOCK 闹钟 */
	@Test
	public void driverLoginOpensDriverMainAndAlarm() {
		LoginActivity login = TestSupport.login(TestSupport.newPhone(), 2);
		assertEquals(DriverMainActivity.class.getName(),
				TestSupport.nextStarted(login).getComponent().getClassName());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(600000, alarm.getIntervalMs());
		assertEquals("ELITOR_CLOCK", shadowOf(alarm.operation).getSavedIntent().getAction());
	}

	/** 用户注册：取验证码（显示倒计时），拒绝无效手机号、错误验证码、密码格式、确认不一致；成功后关掉登录页回到主界面 */
	@Test
	public void customerRegister() {
		BackendServer server = TestSupport.server();
		String phone = TestSupport.newPhone();
		PreferencesUtils.setIntPreferences(context(), "curRole", 1);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity login = Robolectric.buildActivity(LoginActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		login.findViewById(R.id.register_textview).performClick();
		Activity reg = Robolectric.buildActivity(RegisteActivity.class, TestSupport.nextStarted(login)).setup().get();
		assertEquals("注册", text(reg, R.id.top_title_text));

		type(reg, R.id.tel_edittext, "12345678901");
		assertEquals("手机号无效", clickToast(reg, R.id.sure_button));
		type(reg, R.id.tel_edittext, phone);
		reg.findViewById(R.id.get_code_textview).performClick();
		drainJobs();
		assertEquals("59秒后重新获取", text(reg, R.id.get_code_textview));
		String code = server.lastCode(phone);
		type(reg, R.id.code_edittext, code + "0");
		assertEquals("验证码错误", clickToast(reg, R.id.sure_button));
		type(reg, R.id.code_edittext, code);
		type(reg, R.id.new_psw_edittext, "abcdef");
		type(reg, R.id.sure_psw_edittext, "abcdef");
		assertEquals("密码是6-12位字母和数字的组合", clickToast(reg, R.id.sure_button));
		type(reg, R.id.new_psw_edittext, "abc123");
		assertEquals("确认密码与密码不一致", clickToast(reg, R.id.sure_button));
		type(reg, R.id.sure_psw_edittext, "abc123");
		reg.findViewById(R.id.sure_button).performClick();

		assertEquals("注册成功", TestSupport.waitToast());
		TestSupport.waitUntil(() -> reg.isFinishing() && login.isFinishing());
		assertFalse(main.isFinishing());
		User u = server.userByAccount(phone);
		assertEquals(1, u.roleId);
		assertEquals(String.valueOf(u.id), PreferencesUtils.getStringPreferences(context(), "id"));
		assertTrue(PreferencesUtils.getBooleanPreferences(context(), "islogin"));
		assertEquals("", PreferencesUtils.getStringPreferences(context(), "password"));
	}

	/** 司机找回密码：未注册的手机号拒绝（倒计时停下），再取验证码重新倒计时，找回后进入司机主界面，再用新密码登录 */
	@Test
	public void driverResetPasswordThenLogin() {
		User u = TestSupport.server().addUser(TestSupport.newPhone(), "abc123", 2);
		PreferencesUtils.setIntPreferences(context(), "curRole", 2);
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.froget_psw_textview).performClick();
		Activity reg = Robolectric.buildActivity(RegisteActivity.class, TestSupport.nextStarted(login)).setup().get();
		assertEquals("找回密码", text(reg, R.id.top_title_text));

		type(reg, R.id.tel_edittext, TestSupport.newPhone());
		reg.findViewById(R.id.get_code_textview).performClick();
		assertEquals("该手机号未注册", TestSupport.waitToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("获取验证码", text(reg, R.id.get_code_textview));
		type(reg, R.id.tel_edittext, u.account);
		reg.findViewById(R.id.get_code_textview).performClick();
		TestSupport.waitUntil(() -> String.valueOf(u.id).equals(PreferencesUtils.getStringPreferences(context(), "id")));
		assertEquals("59秒后重新获取", text(reg, R.id.get_code_textview));
		type(reg, R.id.code_edittext, TestSupport.server().lastCode(u.account));
		type(reg, R.id.new_psw_edittext, "xyz789");
		type(reg, R.id.sure_psw_edittext, "xyz789");
		reg.findViewById(R.id.sure_button).performClick();
		assertEquals("密码成功找回", TestSupport.waitToast());
		assertEquals(DriverMainActivity.class.getName(), TestSupport.nextStarted(reg).getComponent().getClassName());

		Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(again, R.id.login_account, u.account);
		type(again, R.id.login_psw, "xyz789");
		again.findViewById(R.id.login_button).performClick();
		assertEquals(DriverMainActivity.class.getName(), TestSupport.nextStarted(again).getComponent().getClassName());
	}

	/** 注册页打开用户协议 */
	@Test
	public void agreementFromRegister() {
		Activity reg = Robolectric.buildActivity(RegisteActivity.class, new Intent().putExtra("from", 1)).setup().get();
		reg.findViewById(R.id.agreement_textview).performClick();
		Intent intent = shadowOf(reg).getNextStartedActivity();
		assertEquals(AgreementActivity.class.getName(), intent.getComponent().getClassName());
		Activity agreement = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
		assertEquals("用户协议", text(agreement, R.id.top_title_text));
		assertTrue(text(agreement, R.id.content_textview).contains("第9条 法律管辖和适用"));
		agreement.findViewById(R.id.top_back_button).performClick();
		assertTrue(agreement.isFinishing());
	}
}
