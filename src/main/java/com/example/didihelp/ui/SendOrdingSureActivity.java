/*
 * Shows the order filled in on the previous page, read-only, and on confirm posts it to the
 * add-order endpoint. onCreate reads the OrderRecodeBean from the "order_bean" extra into mBean,
 * and both showOrder and addOrder read from it, so the extra must be present before either runs.
 * The HTTP reply comes back through jobCallback, which turns it into code 100 or 200 for handler.
 * handler hides the progress dialog and, on success, broadcasts mClose and leaves the page.
 * Subclasses reuse this flow by passing their own layout, order type and close action to the
 * protected constructor.
 */
package com.example.didihelp.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.didihelp.R;
import com.example.didihelp.asyncjob.BaseJob;
import com.example.didihelp.asyncjob.JobCallback;
import com.example.didihelp.bean.OrderRecodeBean;
import com.example.didihelp.http.HttpClient;
import com.example.didihelp.util.ActivityStackControlUtil;
import com.example.didihelp.util.Contants;
import com.example.didihelp.util.Tool;

import java.util.HashMap;
import java.util.Map;

/**
 * 帮我送：确认订单
 */
public class SendOrdingSureActivity extends BaseActivity {

	// 下单成功后广播，关闭下单页
	public static final String close = "com.example.didihelp.SEND_ORDER_CLOSE";

	/**
	 * Protected so that subclasses overriding showOrder can read the same bean.
	 */
	protected OrderRecodeBean mBean;
	// 帮我买、摩的的确认页继承本页，换布局、订单类型和关闭广播
	private int mLayout, mOrderType;
	/**
	 * Action broadcast after a successful order; it is set only by the constructors.
	 */
	private String mClose;

	public SendOrdingSureActivity() {
		// The default page uses its own layout, order type 2 and the close action declared above.
		this(R.layout.activity_send_ording_sure, 2, close);
	}

	protected SendOrdingSureActivity(int layout, int orderType, String closeAction) {
		mLayout = layout;
		mOrderType = orderType;
		mClose = closeAction;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout comes from the constructor, so a subclass layout must still contain every
		// view id looked up below and in showOrder.
		setContentView(mLayout);
		ActivityStackControlUtil.add(this);
		((TextView) findViewById(R.id.top_title_text)).setText("确认订单");
		findViewById(R.id.top_other_button).setVisibility(View.GONE);
		ImageView backButton = (ImageView) findViewById(R.id.top_back_button);
		backButton.setOnClickListener(this);
		findViewById(R.id.submit_button).setOnClickListener(this);

		// This must be read before showOrder, which dereferences mBean for every field.
		mBean = (OrderRecodeBean) getIntent().getSerializableExtra("order_bean");
		showOrder();
	}

	/**
	 * 显示下单页填写的订单
	 */
	protected void showOrder() {
		((TextView) findViewById(R.id.start_address_textview)).setText(mBean.getStartPosition());
		((TextView) findViewById(R.id.sender_tel_textview)).setText(mBean.getStartPhone());
		((TextView) findViewById(R.id.start_des_textview)).setText(mBean.getStartRemark());
		((TextView) findViewById(R.id.stop_address_textview)).setText(mBean.getEndPosition());
		((TextView) findViewById(R.id.tel_textview)).setText(mBean.getEndPhone());
		((TextView) findViewById(R.id.stop_des_textview)).setText(mBean.getEndRemark());
		((TextView) findViewById(R.id.spec_textview)).setText(mBean.getGoodsType() == 2 ? "大件" : "小件");
		((TextView) findViewById(R.id.distance_textview)).setText(mBean.getDistance() + "公里");
		((TextView) findViewById(R.id.run_fee_textview)).setText(mBean.getTransportFee() + "元");
		((TextView) findViewById(R.id.insurance_textview)).setText(mBean.isInsurance() ? mBean.getInsuranceFee() + "元" : "未保价");
		((TextView) findViewById(R.id.balance_textview)).setText(mBean.getBalance() + "元");
		((TextView) findViewById(R.id.sum_textview)).setText(
				Tool.roundDouble(mBean.getTransportFee() + mBean.getInsuranceFee(), 2) + "元");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_back_button:
			exitActivity();
			break;
		case R.id.submit_button:// 确认下单
			addOrder();
			break;
		}
	}

	@SuppressLint("NewApi")
	private void addOrder() {
		// The progress dialog is shown before the network check, so the no-network branch must
		// call cancle to hide it again.
		show(this, "正在提交订单");
		if (!Tool.getNetworkState(this)) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
			cancle(this);
			return;
		}
		// Numbers and the insurance flag are sent in their string form through + "": a distance of
		// 3.5 becomes "3.5", and insurance true becomes "true".
		Map<String, String> params = new HashMap<String, String>();
		params.put("createUser", mBean.getCreateUser() + "");
		// orderType comes from the constructor, not from the bean, so subclasses post a different
		// type with the same code.
		params.put("orderType", mOrderType + "");
		params.put("startLat", mBean.getStartLat() + "");
		params.put("startLng", mBean.getStartLng() + "");
		params.put("startPosition", mBean.getStartPosition());
		params.put("startPhone", mBean.getStartPhone());
		params.put("startRemark", mBean.getStartRemark());
		params.put("endLat", mBean.getEndLat() + "");
		params.put("endLng", mBean.getEndLng() + "");
		params.put("endPosition", mBean.getEndPosition());
		params.put("endPhone", mBean.getEndPhone());
		params.put("endRemark", mBean.getEndRemark());
		params.put("distance", mBean.getDistance() + "");
		params.put("transportFee", mBean.getTransportFee() + "");
		params.put("goodsFee", mBean.getGoodsFee() + "");
		params.put("goodsType", mBean.getGoodsType() + "");
		params.put("insurance", mBean.isInsurance() + "");
		params.put("insuranceFee", mBean.getInsuranceFee() + "");
		// The request completes asynchronously, and its result arrives only through jobCallback.
		new HttpClient().postRequest(jobCallback, params, Contants.ADD_ORDER);
	}

	/**
	 * Maps the job result to a handler message: 100 on success, 200 on failure, with errorMsg as
	 * the text for the failure Toast.
	 */
	private JobCallback jobCallback = new JobCallback() {

		@Override
		public void asyncJobForResult(BaseJob job) {
			Message msg = handler.obtainMessage(job.isSuccess ? 100 : 200);
			msg.obj = job.errorMsg;
			msg.sendToTarget();
		}
	};

	/**
	 * A Handler created without a Looper binds to the thread that builds the activity, the UI
	 * thread, so views and Toasts can be touched here whatever thread calls back.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed first for both outcomes, so a failed submit leaves the page
			// usable for another try.
			cancle(SendOrdingSureActivity.this);
			switch (msg.what) {
			case 100:// 下单成功，关闭下单页
				// The broadcast uses this page's own close action, so each subclass sends its own
				// action before exitActivity.
				sendBroadcast(new Intent(mClose));
				Toast.makeText(getApplicationContext(), "下单成功", Toast.LENGTH_SHORT).show();
				exitActivity();
				break;
			// On failure the page stays open and shows the server's errorMsg.
			case 200:
				Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
