/*
 * Purchase screen for one book. It shows the book id taken from the extra pay_book_id. The WeChat
 * button requests an order through PayOrderCallback, and any other click closes the screen.
 */
package com.nordaza.code.activity.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nordaza.code.net.NetLoading;
import com.nordaza.ikb.R;

/**
 * 绘本购买页：extras pay_book_id、is_from；微信支付，结果由 PayStatus 传回书架/书单
 */
public class PayActivity extends Activity implements View.OnClickListener {

	String bookId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_activity);
		bookId = getIntent().getStringExtra("pay_book_id");
		((TextView) findViewById(R.id.pay_activity_book_tv)).setText("开通绘本 " + bookId);
		findViewById(R.id.pay_activity_back).setOnClickListener(this);
		findViewById(R.id.pay_activity_wechat_btn).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If PayStatus is marked paid when the user returns to this screen, it closes. The paid
		// flag is not cleared here.
		if (PayStatus.getInstance().isPaid()) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pay_activity_wechat_btn) {
			NetLoading.getInstance().getwxpaypayseq(this, bookId, new PayOrderCallback(this));
		} else {
			finish();
		}
	}
}
