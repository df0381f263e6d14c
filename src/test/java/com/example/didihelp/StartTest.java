/*
 * Checks the routing StartActivity performs after its delay, driven by the is_first_in, curRole
 * and islogin preferences, along with how WelcomeActivity and SelectRoleActivity set those
 * preferences. routeFromStart builds a fresh start screen on each call, so a preference changed
 * between calls changes the next route. The tests rely on each test starting with empty
 * preferences, which the Robolectric runner provides. The last two tests check what the customer
 * and driver main screens show when opened.
 */
package com.example.didihelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.example.didihelp.ui.LoginActivity;
import com.example.didihelp.ui.MainActivity;
import com.example.didihelp.ui.SelectRoleActivity;
import com.example.didihelp.ui.StartActivity;
import com.example.didihelp.ui.WelcomeActivity;
import com.example.didihelp.ui.driver.DriverMainActivity;
import com.example.didihelp.util.PreferencesUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 启动跳转、欢迎页、选择角色、两个主界面
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * The application context is the one the app's preferences are read from and written to.
	 */
	private Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** 启动页 1 秒后跳到的界面 */
	private Intent routeFromStart() {
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// 1100 ms is just past the start screen's one-second delay, so the delayed route has run
		// by now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertTrue(start.isFinishing());
		// This consumes the started intent and returns null if nothing was started.
		return shadowOf(start).getNextStartedActivity();
	}

	@Test
	public void firstRunOpensWelcome() {
		// With no preferences set, the start screen opens the welcome screen.
		assertEquals(WelcomeActivity.class.getName(), routeFromStart().getComponent().getClassName());
	}

	@Test
	public void startRoutesByRoleAndLogin() {
		// Once the welcome screen has been seen but no role is chosen, the role selection screen
		// opens.
		PreferencesUtils.setBooleanPreferences(context(), "is_first_in", true);
		assertEquals(SelectRoleActivity.class.getName(), routeFromStart().getComponent().getClassName());
		// A customer goes straight to MainActivity without logging in.
		PreferencesUtils.setIntPreferences(context(), "curRole", 1);
		assertEquals(MainActivity.class.getName(), routeFromStart().getComponent().getClassName());
		PreferencesUtils.setIntPreferences(context(), "curRole", 2);
		// A driver who is not logged in is sent to the login screen.
		Intent login = routeFromStart();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login screen is built with the routed intent, so any extras set by the start screen
		// take effect.
		Activity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		assertEquals("登录", ((TextView) loginActivity.findViewById(R.id.top_title_text)).getText().toString());
		PreferencesUtils.setBooleanPreferences(context(), "islogin", true);
		assertEquals(DriverMainActivity.class.getName(), routeFromStart().getComponent().getClassName());
	}

	@Test
	public void backDuringDelayQuitsWithoutRouting() {
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		start.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The same 1100 ms as a normal route shows that the delayed route was cancelled, not
		// merely postponed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertTrue(start.isFinishing());
		assertNull(shadowOf(start).getNextStartedActivity());
	}

	@Test
	public void welcomeThenSelectRole() {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The button both marks the welcome screen as seen and opens role selection.
		welcome.findViewById(R.id.btn_login_experience).performClick();
		assertTrue(PreferencesUtils.getBooleanPreferences(context(), "is_first_in"));
		assertEquals(SelectRoleActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

		Activity role = Robolectric.buildActivity(SelectRoleActivity.class).setup().get();
		role.findViewById(R.id.custom_button).performClick();
		assertEquals(1, PreferencesUtils.getIntPreferences(context(), "curRole"));
		assertEquals(MainActivity.class.getName(), shadowOf(role).getNextStartedActivity().getComponent().getClassName());

		// A new instance is needed because the first one has already routed and its started intent
		// was consumed.
		role = Robolectric.buildActivity(SelectRoleActivity.class).setup().get();
		role.findViewById(R.id.driver_button).performClick();
		assertEquals(2, PreferencesUtils.getIntPreferences(context(), "curRole"));
		assertEquals(LoginActivity.class.getName(), shadowOf(role).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mainShowsAddressOfFix() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Draining the looper lets the posted location fix arrive; the fallback matches the
		// address LocationClient reports when didihelp.addr is unset.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(System.getProperty("didihelp.addr", "河南省郑州市金水区花园路"),
				((TextView) main.findViewById(R.id.now_address_textview)).getText().toString());
	}

	@Test
	public void driverMainShowsDriverAndKeepsWorkWhenRefused() {
		PreferencesUtils.setStringPreferences(context(), "username", "张师傅");
		// checkState 1 shows the under-review text, and creditDegree 3 lights stars one to three,
		// so star 3 is selected and star 4 is not.
		PreferencesUtils.setIntPreferences(context(), "checkState", 1);
		PreferencesUtils.setIntPreferences(context(), "creditDegree", 3);
		Activity driverMain = Robolectric.buildActivity(DriverMainActivity.class).setup().get();
		assertEquals("张师傅", ((TextView) driverMain.findViewById(R.id.driver_name_textview)).getText().toString());
		assertEquals("审核中", ((TextView) driverMain.findViewById(R.id.auth_state_textview)).getText().toString());
		assertEquals(R.drawable.star_select, shadowOf(((android.widget.ImageView) driverMain.findViewById(R.id.star3_imageview)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.star_default, shadowOf(((android.widget.ImageView) driverMain.findViewById(R.id.star4_imageview)).getDrawable()).getCreatedFromResId());
		// 未登录（没有 id）：后台拒绝，上下班状态不变
		TestSupport.server();
		// No user id is stored, so the backend refuses the work-state change with "user not
		// found".
		driverMain.findViewById(R.id.work_state_imageview).performClick();
		assertEquals("用户不存在", TestSupport.waitToast());
		// onWork was never set and reads false, so the refusal left it unchanged.
		assertFalse(PreferencesUtils.getBooleanPreferences(context(), "onWork"));
	}
}
