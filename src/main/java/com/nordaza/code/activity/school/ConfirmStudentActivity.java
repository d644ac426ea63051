/*
 * Confirmation page with one button that sets result 1104, sends page-change broadcast 2 and
 * closes.
 */
package com.nordaza.code.activity.school;

import android.os.Bundle;
import android.view.View;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.ikb.R;

/** Shown once the class password is accepted; done (or back) closes the confirm chain with 1104. */
public class ConfirmStudentActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_confirm_student_activity);
		findViewById(R.id.btn_school_confirm_student).setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		setCenterText("认证班级");
	}

	@Override
	public void onClick(View v) {
		setResultBack(1104, true);
		sendPageChangeBroadcast(2);
		finish();
	}

	@Override
	public void onBackPressed() {
		// onClick never reads its view, so null works; super is not called, so the result and
		// broadcast always come before finish.
		onClick(null);
	}
}
