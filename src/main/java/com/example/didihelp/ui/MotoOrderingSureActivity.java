/*
 * Motorcycle confirm screen that passes its layout, 1 and its close action to
 * SendOrdingSureActivity, and overrides showOrder to fill the labels from mBean.
 */
package com.example.didihelp.ui;

import android.widget.TextView;

import com.example.didihelp.R;

/**
 * 摩的：确认订单
 */
public class MotoOrderingSureActivity extends SendOrdingSureActivity {

	// 下单成功后广播，关闭下单页
	public static final String close = "com.example.didihelp.MOTO_ORDER_CLOSE";

	public MotoOrderingSureActivity() {
		super(R.layout.activity_moto_ordering_sure, 1, close);
	}

	/**
	 * On this screen the start phone fills the single phone label, and the total equals the
	 * transport fee alone, with no goods fee.
	 */
	@Override
	protected void showOrder() {
		((TextView) findViewById(R.id.moto_start_address_textview)).setText(mBean.getStartPosition());
		((TextView) findViewById(R.id.moto_stop_address_textview)).setText(mBean.getEndPosition());
		((TextView) findViewById(R.id.moto_tel_textview)).setText(mBean.getStartPhone());
		((TextView) findViewById(R.id.moto_distance_textview)).setText(mBean.getDistance() + "公里");
		((TextView) findViewById(R.id.moto_fee_textview)).setText(mBean.getTransportFee() + "元");
		((TextView) findViewById(R.id.balance_textview)).setText(mBean.getBalance() + "元");
		((TextView) findViewById(R.id.sum_textview)).setText(mBean.getTransportFee() + "元");
	}
}
