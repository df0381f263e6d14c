/*
 * Collects a feedback text of at most 140 characters and posts it, together with the stored user
 * id, to the feedback endpoint. onCreate wires the title bar, attaches the length-limiting watcher
 * and, after a delay, opens the soft keyboard on the text field. A tap on the submit button checks
 * the trimmed text and calls postData, which sends the request with jobCallback as its callback.
 * jobCallback turns the result into message 100 or 200 for handler. handler closes the progress
 * state opened in postData, shows a toast and, on success, leaves the screen.
 */
package com.example.didihelp.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.didihelp.R;
import com.example.didihelp.asyncjob.BaseJob;
import com.example.didihelp.asyncjob.JobCallback;
import com.example.didihelp.http.HttpClient;
import com.example.didihelp.util.ActivityStackControlUtil;
import com.example.didihelp.util.Contants;
import com.example.didihelp.util.PreferencesUtils;
import com.example.didihelp.util.Tool;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 意见反馈界面
 */
public class FeedbackActivity extends BaseActivity {

    private TextView mTitleTextView;
    private Button mOtherButton;
    private ImageView mBackButton;
    private EditText mEditText;
    /**
     * Trimmed text that postData last sent; it is set just before the request goes out.
     */
    private String mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ActivityStackControlUtil.add(this);// activity入栈
        mTitleTextView = (TextView) findViewById(R.id.top_title_text);
        mTitleTextView.setText(getResources().getString(R.string.feedback_title));
        mBackButton = (ImageView) findViewById(R.id.top_back_button);
        mOtherButton = (Button) findViewById(R.id.top_other_button);
        mBackButton.setOnClickListener(this);
        mOtherButton.setOnClickListener(this);
        // The shared top bar's extra button is reused here as the submit button, so it is made
        // visible and relabelled.
        mOtherButton.setVisibility(View.VISIBLE);
        mOtherButton.setText("提交");
        mEditText = (EditText) findViewById(R.id.edittext);
        mEditText.addTextChangedListener(textWatcher);
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        // Focus is requested first so that the keyboard shown later by the timer attaches to this
        // field.
        mEditText.requestFocus();
        // The keyboard is shown from a one-shot Timer after 998 ms rather than at once. The task
        // cancels its own Timer, so the background timer thread ends after that single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mEditText
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEditText, 0);
                timer.cancel();// 只执行一次，结束计时线程
            }

        }, 998);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_back_button:
                exitActivity();
                break;
            case R.id.top_other_button:
                // Whitespace-only input counts as empty because the text is trimmed before the
                // check. postData checks the trimmed text again.
                if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请填写您的意见", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    postData();
                }
                break;
        }
    }

    /**
     * Enforces the 140-character limit. After an edit, if the text tracked in beforeTextChanged is
     * longer than 140, it warns, deletes from one before the cursor start to the cursor end,
     * writes the text back and restores the cursor.
     */
    TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp;// 监听前的文本
        private int editStart;// 光标开始位置
        private int editEnd;// 光标结束位置

        public void beforeTextChanged(CharSequence s, int start, int before,
                                      int count) {
            temp = s;
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        public void afterTextChanged(Editable s) {
            editStart = mEditText.getSelectionStart();
            editEnd = mEditText.getSelectionEnd();
            if (temp.length() > 140) {
                Toast.makeText(FeedbackActivity.this, "输入的字数最多140个字！",
                        Toast.LENGTH_SHORT).show();
                // Example: typing the 141st character with the cursor at 141 gives editStart =
                // editEnd = 141, so delete(140, 141) removes just that character.
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;// 记录光标
                mEditText.setText(s);
                mEditText.setSelection(tempSelection);// 设置光标

            }

        }
    };

    @SuppressLint("NewApi")
    public void postData() {
        mContent = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(mContent)) {
            Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
        } else {
            // The show call made here is closed by cancle, either in the no-network branch below
            // or in handler once jobCallback reports.
            show(this, "正在提交");
            if (Tool.getNetworkState(this)) {
                HttpClient client = new HttpClient();
                Map<String, String> params = new HashMap<>();
                // The user id is the "id" preference that LoginActivity.saveUserInfo writes after
                // a successful login.
                params.put("userId", PreferencesUtils.getStringPreferences(
                        getApplicationContext(), "id"));
                params.put("content", mContent);
                client.postRequest(jobCallback, params, Contants.FEEDBACK);
            } else {
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
                cancle(this);
            }
        }
    }

    /**
     * Runs when the HTTP job finishes and does no UI work itself. It posts 100 for success, or 200
     * carrying the job's errorMsg, and handler does the rest.
     */
    private JobCallback jobCallback = new JobCallback() {
        @Override
        public void asyncJobForResult(BaseJob finishedJob) {
            if (finishedJob.isSuccess) {
                try {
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
     * Built during activity construction, so the no-argument constructor binds it to that thread's
     * Looper, and handleMessage runs there. Code 100 ends the progress state, toasts and exits the
     * screen. Code 200 shows msg.obj as the error text. Any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 100:
                    cancle(FeedbackActivity.this);
                    Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
                    exitActivity();
                    break;
                case 200:
                    Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT)
                            .show();
                    cancle(FeedbackActivity.this);
                    break;

                default:
                    break;
            }
        }
    };

}
