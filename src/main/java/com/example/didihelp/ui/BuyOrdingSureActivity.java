/*
 * Buy confirm screen that reuses SendOrdingSureActivity, passing its own layout, 3 and its close
 * action to the parent constructor, and overrides only showOrder to fill the labels from mBean.
 */
package com.example.didihelp.ui;

import android.widget.TextView;

import com.example.didihelp.R;
import com.example.didihelp.util.Tool;

/**
 * 帮我买：确认订单
 */
public class BuyOrdingSureActivity extends SendOrdingSureActivity {

	// 下单成功后广播，关闭下单页
	public static final String close = "com.example.didihelp.BUY_ORDER_CLOSE";

	public BuyOrdingSureActivity() {
		super(R.layout.activity_buy_ording_sure, 3, close);
	}

	/**
	 * The total passes the sum of the transport fee and goods fee through Tool.roundDouble with 2;
	 * the insurance fee and the balance are not part of it.
	 */
	@Override
	protected void showOrder() {
		((TextView) findViewById(R.id.start_address_textview)).setText(mBean.getStartPosition());
		((TextView) findViewById(R.id.sender_tel_textview)).setText(mBean.getStartPhone());
		((TextView) findViewById(R.id.start_des_textview)).setText(mBean.getStartRemark());
		((TextView) findViewById(R.id.stop_address_textview)).setText(mBean.getEndPosition());
		((TextView) findViewById(R.id.tel_textview)).setText(mBean.getEndPhone());
		((TextView) findViewById(R.id.stop_des_textview)).setText(mBean.getEndRemark());
		((TextView) findViewById(R.id.distance_textview)).setText(mBean.getDistance() + "公里");
		((TextView) findViewById(R.id.run_fee_textview)).setText(mBean.getTransportFee() + "元");
		((TextView) findViewById(R.id.goods_fee_textview)).setText(mBean.getGoodsFee() + "元");
		((TextView) findViewById(R.id.balance_textview)).setText(mBean.getBalance() + "元");
		((TextView) findViewById(R.id.sum_textview)).setText(
				Tool.roundDouble(mBean.getTransportFee() + mBean.getGoodsFee(), 2) + "元");
	}
}
