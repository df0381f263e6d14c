/*
 * Helpers shared by the tests: a single in-process BackendServer per test run, unique phone
 * numbers, a polling wait, a job that holds the request queue, and a login that goes through the
 * real LoginActivity. Requests run off the main thread and report back through Handlers, so
 * waitUntil drains the main looper on every poll. waitToast, login and nextStarted are built on
 * it.
 */
package com.example.didihelp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.didihelp.asyncjob.AsyncJob;
import com.example.didihelp.asyncjob.AsyncQueue;
import com.example.didihelp.server.BackendServer;
import com.example.didihelp.ui.LoginActivity;
import com.example.didihelp.util.PreferencesUtils;

import java.net.URI;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 测试共用：进程内的后台替身、等待异步请求、经登录界面登录
 */
public class TestSupport {

	/**
	 * Static, so every test class in the same run shares one server; nothing here stops it.
	 */
	private static BackendServer sServer;
	private static int sPhone = 0;

	/** 在 didihelp.host 指定的端口启动后台替身（整个测试过程一个） */
	public static synchronized BackendServer server() {
		if (sServer == null) {
			// didihelp.host must be a URI with an explicit port: getPort returns -1 without one,
			// and a missing property makes URI.create throw NullPointerException.
			sServer = BackendServer.start(URI.create(System.getProperty("didihelp.host")).getPort());
		}
		return sServer;
	}

	/** 每次一个新的手机号 */
	public static synchronized String newPhone() {
		sPhone++;
		// The third call gives "13800000003"; past 9999 calls the number grows to twelve digits.
		return String.format("1380000%04d", sPhone);
	}

	/** 一边执行主线程消息一边等待，直到条件成立（最长 10 秒） */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Draining before each check runs any Handler posts made by background threads.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Once the 10-second wall-clock deadline passes, the wait fails through this assertion
			// instead of looping forever.
			assertTrue("等待超时", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** 在请求队列里排一个任务：wait 放开前它后面的请求都不执行；返回它执行完的信号 */
	public static CountDownLatch queue(CountDownLatch wait) {
		CountDownLatch done = new CountDownLatch(1);
		AsyncQueue.getInstance().submitJob(new AsyncJob(null) {
			@Override
			public void execute() {
				try {
					// The await gives up after 10 s even if the latch is never released, and done
					// is counted down either way.
					wait.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
				done.countDown();
			}
		});
		return done;
	}

	/** 等到出现新的 Toast，返回其文字 */
	public static String waitToast() {
		// Only toasts shown after this point count, so an earlier toast is never returned.
		int count = ShadowToast.shownToastCount();
		waitUntil(() -> ShadowToast.shownToastCount() > count);
		return ShadowToast.getTextOfLatestToast();
	}

	/** 在后台替身开户，再经登录界面以 role（1 用户，2 司机）登录，返回登录界面 */
	public static LoginActivity login(String phone, int role) {
		// 已开户的再次登录
		if (server().userByAccount(phone) == null) {
			// The password matches the one typed into the login form below.
			server().addUser(phone, "abc123", role);
		}
		// These preferences are set as if the welcome and role selection screens had already been
		// passed.
		PreferencesUtils.setBooleanPreferences(RuntimeEnvironment.getApplication(), "is_first_in", true);
		PreferencesUtils.setIntPreferences(RuntimeEnvironment.getApplication(), "curRole", role);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra("loginfrom", 1)).setup().get();
		((TextView) login.findViewById(R.id.login_account)).setText(phone);
		((TextView) login.findViewById(R.id.login_psw)).setText("abc123");
		login.findViewById(R.id.login_button).performClick();
		// 登录结果经 Handler 处理后：用户关闭登录界面，司机打开主界面
		waitUntil(() -> role == 1 ? login.isFinishing() : shadowOf(login).peekNextStartedActivity() != null);
		return login;
	}

	/** 下一个启动的界面（没有则等待） */
	public static Intent nextStarted(Activity activity) {
		Intent[] next = new Intent[1];
		// A one-element array carries the intent out of the lambda, and it is captured on the
		// single call that consumes it.
		waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}
}
