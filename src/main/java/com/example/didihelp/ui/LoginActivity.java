/*
 * Signs a user in with phone number and password, then routes them by the role stored under
 * "curRole". Role 1 simply closes this screen. Any other role sets a repeating alarm and opens the
 * driver main screen. login validates the fields and posts the request with jobCallback.
 * jobCallback parses the reply into a UserBean, saves it through saveUserInfo and signals handler
 * with 100, or with 200 and an error text. handler also clears the exit flag on code 101, which
 * exit posts two seconds after a first back press when the back button is hidden. A receiver
 * registered in onCreate and removed in onDestroy closes this screen on the RegisteActivity.close
 * broadcast.
 */
package com.example.didihelp.ui;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.didihelp.DidihelpApplication;
import com.example.didihelp.R;
import com.example.didihelp.asyncjob.BaseJob;
import com.example.didihelp.asyncjob.JobCallback;
import com.example.didihelp.bean.UserBean;
import com.example.didihelp.http.HttpClient;
import com.example.didihelp.ui.driver.DriverMainActivity;
import com.example.didihelp.util.ActivityStackControlUtil;
import com.example.didihelp.util.Contants;
import com.example.didihelp.util.PreferencesUtils;
import com.example.didihelp.util.Tool;
import com.example.didihelp.widget.ClearEditText;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {
    private ImageView mBackButton;
    private TextView mTitleTextView;
    private Button mOtherButton, mLoginButton;
    private TextView mForgetPswTextView, mRegisterTextView;
    private ClearEditText mLoginAccount, mLoginPsw;
    private String TAG = "LoginActivity";
    /**
     * Role read from the "curRole" preference in onCreate. It is sent with the login request and
     * decides the route after success; 1 is the passenger case according to the handler's comment.
     */
    private int mRole;
    private String mPsw;
    /**
     * True for two seconds after a first back press while the back button is hidden; a second
     * press inside that window exits the program.
     */
    private boolean exitTag = false;
    /**
     * Value of the "loginfrom" extra, 0 when absent.
     */
    private int mloginfrom;
    /**
     * Set only on a non-passenger login: pi fires the "ELITOR_CLOCK" broadcast that amAlarmManager
     * repeats.
     */
    public AlarmManager amAlarmManager;
    public PendingIntent pi;
    private MyBroadcastReciver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ActivityStackControlUtil.add(this);// activity入栈
        // 当前角色
        mRole = PreferencesUtils.getIntPreferences(getApplicationContext(),
                "curRole");
        // Registered here and unregistered in onDestroy; the two calls must stay paired across the
        // activity's life.
        receiver = new MyBroadcastReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RegisteActivity.close);
        registerReceiver(receiver, intentFilter);

        mTitleTextView = (TextView) findViewById(R.id.top_title_text);
        mTitleTextView.setText(getResources().getString(R.string.login));
        mBackButton = (ImageView) findViewById(R.id.top_back_button);
        mOtherButton = (Button) findViewById(R.id.top_other_button);
        mBackButton.setOnClickListener(this);
        mOtherButton.setOnClickListener(this);
        mBackButton.setVisibility(View.VISIBLE);
        mOtherButton.setVisibility(View.GONE);
        mloginfrom = getIntent().getIntExtra("loginfrom", 0);
        // Hiding the back button switches the back key to the press-twice-to-exit path in
        // onKeyDown.
        if (mloginfrom == 1) {
            mBackButton.setVisibility(View.GONE);
        }
        mLoginAccount = (ClearEditText) findViewById(R.id.login_account);
        mLoginPsw = (ClearEditText) findViewById(R.id.login_psw);
        mForgetPswTextView = (TextView) findViewById(R.id.froget_psw_textview);
        mRegisterTextView = (TextView) findViewById(R.id.register_textview);
        mLoginButton = (Button) findViewById(R.id.login_button);
        mLoginButton.setOnClickListener(this);
        mRegisterTextView.setOnClickListener(this);
        mForgetPswTextView.setOnClickListener(this);
        // Prefills both fields from stored values when they are non-empty. saveUserInfo writes an
        // empty password, so after a login saved by this screen the password field is not filled.
        if (!TextUtils.isEmpty(PreferencesUtils.getStringPreferences(
                getApplicationContext(), "account")))
            mLoginAccount.setText(PreferencesUtils.getStringPreferences(
                    getApplicationContext(), "account"));
        if (!TextUtils.isEmpty(PreferencesUtils.getStringPreferences(
                getApplicationContext(), "password")))
            mLoginPsw.setText(PreferencesUtils.getStringPreferences(
                    getApplicationContext(), "password"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Push delivery is resumed each time the screen returns to the foreground.
        JPushInterface.resumePush(getApplicationContext());

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_back_button:
                exitActivity();
                break;
            case R.id.register_textview:// 注册
                Intent registerintent = new Intent();
                registerintent.setClass(LoginActivity.this,
                        RegisteActivity.class);
                // Register and forgot-password both open RegisteActivity and differ only in the
                // "from" extra: 1 for register, 2 for forgot password.
                registerintent.putExtra("from", 1);
                enterActivity(registerintent);
                break;
            case R.id.froget_psw_textview:// 忘记密码
                Intent forgetintent = new Intent();
                forgetintent.setClass(LoginActivity.this,
                        RegisteActivity.class);
                forgetintent.putExtra("from", 2);
                enterActivity(forgetintent);
                break;
            case R.id.login_button:
                login();
                break;
        }

    }

    /**
     * 用户登录
     */
    @SuppressLint("NewApi")
    public void login() {
        String account = mLoginAccount.getText().toString();
        mPsw = mLoginPsw.getText().toString();
        // Only a zero-length field is rejected. Nothing is trimmed here, so a field of spaces
        // passes.
        if (account.isEmpty()) {
            Toast.makeText(getApplicationContext(), "手机号不能为空",
                    Toast.LENGTH_SHORT).show();
        } else if (mPsw.isEmpty()) {
            Toast.makeText(getApplicationContext(), "密码不能为空",
                    Toast.LENGTH_SHORT).show();
        } else {
            // show is matched by cancle, either in the no-network branch or in handler after the
            // reply.
            show(this, "正在登录");
            if (Tool.getNetworkState(this)) {
                HttpClient client = new HttpClient();
                Map<String, String> params = new HashMap<>();
                params.put("account", account);
                params.put("password", mPsw);
                // mRole is sent as its decimal string, so 1 becomes "1". clientId is the push
                // SDK's registration id for this device.
                params.put("curRole", mRole + "");
                params.put("clientId",
                        JPushInterface.getRegistrationID(getApplicationContext()));
                client.postRequest(jobCallback, params, Contants.USERLOGIN);// 登录
            } else {
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
                cancle(this);
            }
        }
    }

    /**
     * Parses the reply before any UI work. A parse or save failure is reported like a server
     * failure: message 200 with the job's errorMsg.
     */
    private JobCallback jobCallback = new JobCallback() {
        @Override
        public void asyncJobForResult(BaseJob finishedJob) {
            if (finishedJob.isSuccess) {
                UserBean bean = new UserBean();
                try {
                    bean = new Gson().fromJson(finishedJob.resultJsonString,
                            UserBean.class);// 转化为实体对象
                    // User info is saved before message 100 is sent, so handler and the screens it
                    // opens read the new preferences.
                    saveUserInfo(bean);// 用户信息存到本地
                    Message msg = handler.obtainMessage(100);
                    msg.sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = handler.obtainMessage(200);
                    msg.obj = finishedJob.errorMsg;
                    msg.sendToTarget();
                }
            } else {
                Message msg = handler.obtainMessage(200);
                msg.obj = finishedJob.errorMsg;
                msg.sendToTarget();
            }

        }
    };
    /**
     * Bound to the thread that builds the activity. On 100 it starts push, ends the progress state
     * and routes by mRole. On 200 it toasts the error. On 101 it clears exitTag.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 100:
                    // Push is initialized only after a successful login.
                    initPush();// 初始化极光推送
                    cancle(LoginActivity.this);
                    if (mRole == 1) {// 乘客
                        finish();
                    } else {
                        ((DidihelpApplication) getApplication())
                                .setActivity(LoginActivity.this);
                        Intent intent1 = new Intent("ELITOR_CLOCK");
                        // Request code 0 and flags 0 produce the PendingIntent for the
                        // "ELITOR_CLOCK" broadcast.
                        pi = PendingIntent.getBroadcast(
                                getApplicationContext(), 0, intent1, 0);
                        amAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        // The first fire is now, then every 600000 ms (10 minutes). RTC_WAKEUP
                        // wakes the device for each fire.
                        amAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                                System.currentTimeMillis(), 600000, pi);
                        Intent intent = new Intent();
                        intent.setClass(LoginActivity.this,
                                DriverMainActivity.class);
                        // Unlike the passenger path, this branch does not call finish after
                        // starting the driver screen.
                        startActivity(intent);// 进入司机主界面
                    }
                    break;
                case 200:
                    Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT)
                            .show();
                    cancle(LoginActivity.this);
                    break;

                case 101:
                    exitTag = false;// 退出按钮标识赋值成false
                    break;
            }
        }
    };

    /**
     * 极光推送初始化
     */
    private void initPush() {
        JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
        JPushInterface.init(getApplicationContext());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the back button is visible, back simply finishes. Otherwise two presses within two
        // seconds are needed: the first calls exit and shows a hint, and the second, while exitTag
        // is still true, ends the program through ActivityStackControlUtil.finishProgram.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mBackButton.isShown()) {// 返回键是否显示
                finish();
            } else {
                if (!exitTag) {
                    // 未点击退出按钮
                    exit();
                    Toast.makeText(getApplicationContext(), "再按一次退出大河帮送",
                            Toast.LENGTH_SHORT).show();
                } else {
                    ActivityStackControlUtil.finishProgram();
                }
            }
        }
        return false;
    }

    /**
     * 设置退出按钮标识，2s后重置
     */
    private void exit() {
        // The flag is set at once and later cleared through message 101, so the reset runs in
        // handleMessage on the handler's thread.
        exitTag = true;// 退出按钮标识
        // This runnable is posted with a 2000 ms delay. When it runs, it sends 101, which resets
        // exitTag.
        Runnable mStart = new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage(101);// 退出按钮标识
                msg.sendToTarget();
            }
        };
        // 延时2s
        handler.postDelayed(mStart, 2000);
    }

    /**
     * 本地存储登录用户信息
     */
    private void saveUserInfo(UserBean bean) {
        // Writes the parsed login reply into preferences under fixed keys that other screens read,
        // such as "id", which FeedbackActivity sends.
        PreferencesUtils.setBooleanPreferences(getApplicationContext(),
                "islogin", true);
        // The id and last login date are joined with "" and stored in string form.
        PreferencesUtils.setStringPreferences(getApplicationContext(),
                "id", bean.getId() + "");
        PreferencesUtils.setStringPreferences(getApplicationContext(),
                "account", bean.getAccount());
        // 不在本地保存明文密码（清掉以前存下的）
        PreferencesUtils.setStringPreferences(getApplicationContext(),
                "password", "");
        PreferencesUtils.setStringPreferences(getApplicationContext(),
                "lastLoginDate", bean.getLastLoginDate() + "");
        PreferencesUtils.setStringPreferences(getApplicationContext(),
                "username", bean.getUsername());
        PreferencesUtils.setStringPreferences(getApplicationContext(),
                "clientId", bean.getClientId());
        PreferencesUtils.setStringPreferences(getApplicationContext(),
                "state", bean.getPic());
        PreferencesUtils.setStringPreferences(getApplicationContext(),
                "cardNo", bean.getCardNo());
        PreferencesUtils.setStringPreferences(getApplicationContext(),
                "idPositive", bean.getCardFront());
        PreferencesUtils.setStringPreferences(getApplicationContext(),
                "idNegative", bean.getCardNegative());
        PreferencesUtils.setStringPreferences(getApplicationContext(),
                "personNegative", bean.getCardPerson());
        PreferencesUtils.setIntPreferences(getApplicationContext(),
                "roleId", bean.getRoleId());
        PreferencesUtils.setIntPreferences(getApplicationContext(),
                "creditDegree", bean.getCreditDegree());
        PreferencesUtils.setIntPreferences(getApplicationContext(),
                "curRole", bean.getCurRole());
        PreferencesUtils.setIntPreferences(getApplicationContext(),
                "checkState", bean.getCheckState());
        PreferencesUtils.setBooleanPreferences(getApplicationContext(),
                "onWork", bean.getOnWork());
        // isVoice is copied from the onWork value just written: true when onWork is true, false
        // otherwise.
        if (PreferencesUtils.getBooleanPreferences(getApplicationContext(),
                "onWork")) {
            PreferencesUtils.setBooleanPreferences(getApplicationContext(),
                    "isVoice", true);
        } else {
            PreferencesUtils.setBooleanPreferences(getApplicationContext(),
                    "isVoice", false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
    }

    /**
     * Finishes this screen when the RegisteActivity.close broadcast arrives, the only action its
     * filter registers.
     */
    private class MyBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(RegisteActivity.close)) {
                finish();
            }
        }

    }

}
