/*
 * Handles JPush broadcasts. A custom message's "extras" JSON is routed by its "type" field and the
 * stored "curRole" preference. A matching case may post a status-bar notification through
 * sendNotification, and it sends a broadcast limited to this app that carries the raw JSON so an
 * open screen can refresh. sendNotification builds a notification that opens the given activity
 * class. It then maps the same JSON with Gson into a MessageBean, stamps the time, role and title,
 * and inserts it through DbAdapter. Registration, notification-received and notification-opened
 * intents are only logged or parsed here.
 */
package com.example.didihelp.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.example.didihelp.R;
import com.example.didihelp.bean.MessageBean;
import com.example.didihelp.db.DbAdapter;
import com.example.didihelp.ui.MyRecodeActivity;
import com.example.didihelp.ui.driver.DriverMainActivity;
import com.example.didihelp.ui.driver.DriverRobOrderDetailActivity;
import com.example.didihelp.util.MyLog;
import com.example.didihelp.util.PreferencesUtils;
import com.example.didihelp.util.Tool;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver
{
	private static final String TAG = "MyReceiver";

	// 声明通知管理器
	private NotificationManager nm;

	@Override
	public void onReceive(Context context, Intent intent)
	{// 接收广播信息
		// The manager is looked up on the first call and kept in the field, so later calls on the
		// same receiver instance reuse it.
		if (null == nm)
		{
			nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		// The handlers below call bundle.getString with no null check, so they expect the intent
		// to carry extras.
		Bundle bundle = intent.getExtras();
		MyLog.d(TAG, "onReceive - " + intent.getAction() + ", extras: ");

		// Dispatch is by action string; an action that matches none of the four branches is only
		// logged.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction()))
		{
			MyLog.d(TAG, "JPush用户注册成功");
		}
		else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()))
		{
			MyLog.d(TAG, "接受到推送下来的自定义消息");
			receiveMessage(context, bundle);
		}
		else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction()))
		{
			MyLog.d(TAG, "接受到推送下来的通知");
			receivingNotification(context, bundle);
		}
		else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction()))
		{
			MyLog.d(TAG, "用户点击打开了通知");
			openNotification(context, bundle);
		}
		else
		{
			MyLog.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * Only logs the title, alert text and extras of a shown notification; it posts nothing and
	 * stores nothing.
	 */
	private void receivingNotification(Context context, Bundle bundle)
	{
		String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		MyLog.d(TAG, " title : " + title);
		String message = bundle.getString(JPushInterface.EXTRA_ALERT);
		MyLog.d(TAG, "message : " + message);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		MyLog.d(TAG, "extras : " + extras);
	}

	/**
	 * Parses the extras as JSON. A malformed string goes to the JSONException branch, and any
	 * other runtime failure goes to the general catch, which logs a warning.
	 */
	private void openNotification(Context context, Bundle bundle)
	{
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		try
		{
			JSONObject extrasJson = new JSONObject(extras);
			if (extrasJson.has("type"))
			{

			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			MyLog.w(TAG, "Unexpected: extras is not a valid json");
		}
	}

	/**
	 * Routes a custom message by "type". Types "1", "4" and "5" act only when curRole is 2. Types
	 * "2" and "3" act only when curRole is 1. Type "8" ignores the role. Any other role value, or
	 * any other type, falls through and nothing happens.
	 */
	public void receiveMessage(Context context, Bundle bundle)
	{

		String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		MyLog.d(TAG, " title : " + title);
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		MyLog.d(TAG, "message : " + message);
		// 通知内容json
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		MyLog.d(TAG, "extras : " + extras);
		try
		{
			JSONObject extrasJson = new JSONObject(extras);
			if (extrasJson.has("type"))
			{// 自定义消息当中包含type的处理
				// For type "1" every path broadcasts driver_has_new_order. A notification is
				// skipped only when Tool.isTopActivity is true and the current screen is
				// DriverMainActivity or DriverRobOrderActivity. For example, in front on
				// DriverMainActivity means broadcast only, and in front on any other screen means
				// notification plus broadcast.
				if (extrasJson.getString("type").equals("1"))// 有新订单
				{// current Role
					int role;
					// The role comes from shared preferences. If it is not 2, this switch has no
					// matching case and the message is dropped.
					role = PreferencesUtils.getIntPreferences(context, "curRole");
					switch (role)
					{
					case 2:
						if (!Tool.isTopActivity(context))
						{// Activity 在后台
							// sendNotification catches its own exceptions, so a failure there does
							// not stop the broadcast that follows.
							sendNotification(context, DriverRobOrderDetailActivity.class, extras, message, extrasJson.getString("type"));// 发送通知
							// 发送广播更新界面
							Intent newIntent = new Intent();
							newIntent.setAction("driver_has_new_order");
							// Setting the package limits delivery to receivers inside this app.
							newIntent.setPackage(context.getPackageName());
							// Listeners read the unparsed extras string under the "json" key.
							newIntent.putExtra("json", extras);
							context.sendBroadcast(newIntent);
						}
						else
						{
							if (Tool.nowActivity(context, "com.example.didihelp.ui.driver.DriverMainActivity") || Tool.nowActivity(context, "com.example.didihelp.ui.driver.DriverRobOrderActivity"))
							{// 当前Activity为司机的主页面
							 // 发送广播更新界面
								Intent newIntent = new Intent();
								newIntent.setAction("driver_has_new_order");
								newIntent.setPackage(context.getPackageName());
								newIntent.putExtra("json", extras);
								context.sendBroadcast(newIntent);
							}
							else if (Tool.nowActivity(context, "com.example.didihelp.ui.driver.DriverRobOrderDetailActivity"))
							{
								sendNotification(context, DriverRobOrderDetailActivity.class, extras, message, extrasJson.getString("type"));// 发送通知
								// 发送广播更新界面
								Intent newIntent = new Intent();
								newIntent.setAction("driver_has_new_order");
								newIntent.setPackage(context.getPackageName());
								newIntent.putExtra("json", extras);
								context.sendBroadcast(newIntent);
							}
							else
							{
								sendNotification(context, DriverRobOrderDetailActivity.class, extras, message, extrasJson.getString("type"));// 发送通知
								// 发送广播更新界面
								Intent newIntent = new Intent();
								newIntent.setAction("driver_has_new_order");
								newIntent.setPackage(context.getPackageName());
								newIntent.putExtra("json", extras);
								context.sendBroadcast(newIntent);
							}
						}
						break;
					}
				}
				else if (extrasJson.getString("type").equals("2"))// 订单已被抢
				{
					int role;
					role = PreferencesUtils.getIntPreferences(context, "curRole");
					switch (role)
					{
					case 1:
						if (!Tool.isTopActivity(context))
						{// Activity 在后台
							sendNotification(context, MyRecodeActivity.class, extras, message, extrasJson.getString("type"));// 发送通知
							// 发送广播更新界面
							Intent newIntent = new Intent();
							newIntent.setAction("order_robed");
							newIntent.setPackage(context.getPackageName());
							newIntent.putExtra("json", extras);
							context.sendBroadcast(newIntent);
						}
						else
						{
							if (Tool.nowActivity(context, "com.example.didihelp.ui.MyRecodeActivity") || Tool.nowActivity(context, "com.example.didihelp.ui.MyRecodeDetailActivity"))
							{// 当前Activity为我的订单页面或者订单详情页面
							 // 发送广播更新界面
								Intent newIntent = new Intent();
								newIntent.setAction("order_robed");
								newIntent.setPackage(context.getPackageName());
								newIntent.putExtra("json", extras);
								context.sendBroadcast(newIntent);
							}
							else
							{
								sendNotification(context, MyRecodeActivity.class, extras, message, extrasJson.getString("type"));// 发送通知
								// 发送广播更新界面
								Intent newIntent = new Intent();
								newIntent.setAction("order_robed");
								newIntent.setPackage(context.getPackageName());
								newIntent.putExtra("json", extras);
								context.sendBroadcast(newIntent);
							}
						}
						break;
					}
				}
				else if (extrasJson.getString("type").equals("3"))// 司机服务已完成
				{
					int role;
					role = PreferencesUtils.getIntPreferences(context, "curRole");
					switch (role)
					{
					case 1:
						if (!Tool.isTopActivity(context))
						{// Activity 在后台
							sendNotification(context, MyRecodeActivity.class, extras, message, extrasJson.getString("type"));// 发送通知
							// 发送广播更新界面
							Intent newIntent = new Intent();
							newIntent.setAction("order_done");
							newIntent.setPackage(context.getPackageName());
							newIntent.putExtra("json", extras);
							context.sendBroadcast(newIntent);
						}
						else
						{
							if (Tool.nowActivity(context, "com.example.didihelp.ui.MyRecodeActivity") || Tool.nowActivity(context, "com.example.didihelp.ui.MyRecodeDetailActivity"))
							{// 当前Activity为我的订单页面或者订单详页面
							 // 发送广播更新界面
								Intent newIntent = new Intent();
								newIntent.setAction("order_done");
								newIntent.setPackage(context.getPackageName());
								newIntent.putExtra("json", extras);
								context.sendBroadcast(newIntent);
							}
							else
							{
								sendNotification(context, MyRecodeActivity.class, extras, message, extrasJson.getString("type"));// 发送通知
								// 发送广播更新界面
								Intent newIntent = new Intent();
								newIntent.setAction("order_done");
								newIntent.setPackage(context.getPackageName());
								newIntent.putExtra("json", extras);
								context.sendBroadcast(newIntent);
							}
						}
						break;
					}
				}
				else if (extrasJson.getString("type").equals("4"))// 用户已评论
				{
					int role;
					role = PreferencesUtils.getIntPreferences(context, "curRole");
					switch (role)
					{
					case 2:
						if (!Tool.isTopActivity(context))
						{// Activity 在后台
							sendNotification(context, DriverRobOrderDetailActivity.class, extras, message, extrasJson.getString("type"));// 发送通知
							// 发送广播更新界面
							Intent newIntent = new Intent();
							newIntent.setAction("order_commented");
							newIntent.setPackage(context.getPackageName());
							newIntent.putExtra("json", extras);
							context.sendBroadcast(newIntent);
						}
						else
						{
							if (Tool.nowActivity(context, "com.example.didihelp.ui.driver.DriverRobOrderDetailActivity"))
							{// 当前Activity为司机订单详情页面
								sendNotification(context, DriverRobOrderDetailActivity.class, extras, message, extrasJson.getString("type"));// 发送通知
								// 发送广播更新界面
								Intent newIntent = new Intent();
								newIntent.setAction("order_commented");
								newIntent.setPackage(context.getPackageName());
								newIntent.putExtra("json", extras);
								context.sendBroadcast(newIntent);
							}
							else
							{
								sendNotification(context, DriverRobOrderDetailActivity.class, extras, message, extrasJson.getString("type"));// 发送通知
								// 发送广播更新界面
								Intent newIntent = new Intent();
								newIntent.setAction("order_commented");
								newIntent.setPackage(context.getPackageName());
								newIntent.putExtra("json", extras);
								context.sendBroadcast(newIntent);
							}
						}
						break;
					}
				}
				else if (extrasJson.getString("type").equals("5"))// 司机账号信息审核结果
				{
					int role;
					role = PreferencesUtils.getIntPreferences(context, "curRole");
					switch (role)
					{
					case 2:
						if (!Tool.isTopActivity(context))
						{// Activity 在后台
							sendNotification(context, DriverMainActivity.class, extras, message, extrasJson.getString("type"));// 发送通知
							// 发送广播更新界面
							Intent newIntent = new Intent();
							newIntent.setAction("auth_result");
							newIntent.setPackage(context.getPackageName());
							newIntent.putExtra("json", extras);
							context.sendBroadcast(newIntent);
						}
						else
						{
							if (Tool.nowActivity(context, "com.example.didihelp.ui.driver.DriverMainActivity"))
							{// 当前Activity为司机主页面
							 // 发送广播更新界面
								Intent newIntent = new Intent();
								newIntent.setAction("auth_result");
								newIntent.setPackage(context.getPackageName());
								newIntent.putExtra("json", extras);
								context.sendBroadcast(newIntent);
							}
							else
							{
								sendNotification(context, DriverMainActivity.class, extras, message, extrasJson.getString("type"));// 发送通知
								// 发送广播更新界面
								Intent newIntent = new Intent();
								newIntent.setAction("auth_result");
								newIntent.setPackage(context.getPackageName());
								newIntent.putExtra("json", extras);
								context.sendBroadcast(newIntent);
							}
						}
						break;
					}
				}
				else if (extrasJson.getString("type").equals("8"))// 更新未抢订单数目
				{
					if (Tool.isTopActivity(context) && Tool.nowActivity(context, "com.example.didihelp.ui.driver.DriverMainActivity"))
					{
						// 发送广播更新界面
						Intent newIntent = new Intent();
						newIntent.setAction("get_no_rob_order_count");
						newIntent.setPackage(context.getPackageName());
						context.sendBroadcast(newIntent);
					}
				}
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			MyLog.w(TAG, "Unexpected: extras is not a valid json");
		}
	}

	/*
	 * 发送通知方法
	 */
	public void sendNotification(Context context, Class<?> cls, String json, String msg, String type)
	{

		try
		{
			JSONObject extrasJson = new JSONObject(json);
			// 声明通知对象
			Notification notification = new Notification(R.drawable.icon, context.getResources().getString(R.string.app_name), System.currentTimeMillis());
			// With auto-cancel the notification is removed once the user taps it.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			Intent appIntent = new Intent();
			appIntent.setClass(context, cls);
			// For example, type "1" with orderId 42 gives from=4 and order_id=42, and type "4"
			// gives from=5, state=3 and order_id=42. Other types attach no extras. A missing or
			// non-numeric orderId makes getInt throw, which ends the method in the catch.
			if (type.equals("1"))
			{// 有新订单
				appIntent.putExtra("from", 4);
				appIntent.putExtra("order_id", extrasJson.getInt("orderId"));
			}
			else if (type.equals("4"))
			{// 用户已评论
				appIntent.putExtra("from", 5);
				appIntent.putExtra("state", 3);
				appIntent.putExtra("order_id", extrasJson.getInt("orderId"));
			}

			// Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent that
			// matches this intent and replaces it, so a tap delivers the newest extras.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, appIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			// Type "1" gets fixed content text, and types 2, 3, 4, 5 and 7 use the pushed message.
			// Any other type leaves setLatestEventInfo uncalled.
			if (extrasJson.has("type"))
			{// 自定义消息当中包含type的处理
				if (extrasJson.getString("type").equals("1"))
				{
					notification.setLatestEventInfo(context, context.getResources().getString(R.string.app_name), "有新订单", pendingIntent);
				}
				else if (extrasJson.getString("type").equals("2"))
				{
					notification.setLatestEventInfo(context, context.getResources().getString(R.string.app_name), msg, pendingIntent);
				}
				else if (extrasJson.getString("type").equals("3"))
				{
					notification.setLatestEventInfo(context, context.getResources().getString(R.string.app_name), msg, pendingIntent);
				}
				else if (extrasJson.getString("type").equals("4"))
				{
					notification.setLatestEventInfo(context, context.getResources().getString(R.string.app_name), msg, pendingIntent);
				}
				else if (extrasJson.getString("type").equals("5"))
				{
					notification.setLatestEventInfo(context, context.getResources().getString(R.string.app_name), msg, pendingIntent);
				}
				else if (extrasJson.getString("type").equals("7"))
				{
					notification.setLatestEventInfo(context, context.getResources().getString(R.string.app_name), msg, pendingIntent);
				}
			}
			// A fresh manager is fetched here instead of using the nm field, so this method also
			// works when called on its own.
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notification.defaults = Notification.DEFAULT_SOUND;
			// The fixed id 1 means each new notification replaces the one before it, so at most
			// one is shown.
			notificationManager.notify(1, notification);

			// 更新数据库
			String timeString = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			DbAdapter dbAdapter = new DbAdapter(context);
			MessageBean messageBean = new MessageBean();
			Gson gson = new Gson();
			// Gson fills the bean from the same JSON fields, replacing the empty bean created just
			// above.
			messageBean = gson.fromJson(json, MessageBean.class);
			messageBean.setTime(timeString);
			// Role "2" is stored for types 1, 4 and 5, and role "1" for types 2, 3 and 7. Type "1"
			// gets a fixed title, and the others take msg.
			if (extrasJson.has("type"))
			{// 自定义消息当中包含type的处理
				if (extrasJson.getString("type").equals("1"))
				{
					messageBean.setTitle("有新订单");
					messageBean.setRole("2");
				}
				else if (extrasJson.getString("type").equals("4") || extrasJson.getString("type").equals("5"))
				{
					messageBean.setRole("2");
					messageBean.setTitle(msg);
				}
				else if (extrasJson.getString("type").equals("2") || extrasJson.getString("type").equals("3") || extrasJson.getString("type").equals("7"))
				{
					messageBean.setRole("1");
					messageBean.setTitle(msg);
				}
			}
			// The row is inserted even when the type matches none of the branches above; it then
			// carries only the time and whatever Gson mapped.
			dbAdapter.insertMessageTable(messageBean);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
