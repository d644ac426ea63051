/*
 * Shows the user's current class from the StudentMsg passed as the "msg" extra. It builds one line
 * from province, city, county, school, grade and class name, and shows the class id as the class
 * password. The update button opens SJoinClassActivity, and a returned result 1104 with the back
 * flag set closes this screen too.
 */
package com.nordaza.code.activity.school;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nordaza.code.activity.ServiceActivity;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.model.StudentMsg;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.ikb.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SUpdateClassActivity extends BaseActivity implements View.OnClickListener {
	private TextView nowClassText, nowClassMsgText;
	private Button updateButton;
	private StudentMsg studentMsg = null;
	/**
	 * Used only for its gradeName method, which turns the computed grade into text.
	 */
	private ServiceActivity serviceActivity = new ServiceActivity();
	private TextView classPwdText = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_update_class);
		studentMsg = (StudentMsg)getIntent().getSerializableExtra("msg");
		initContentViews();
	}

	/**
	 * 初始化视图
	 */
	private void initContentViews() {
		nowClassText = (TextView) findViewById(R.id.tv_school_update_nowclass);
		nowClassMsgText = (TextView) findViewById(R.id.tv_school_update_nowclass_msg);
		updateButton = (Button) findViewById(R.id.btn_school_update_class);
		updateButton.setOnClickListener(this);
		classPwdText = (TextView) findViewById(R.id.class_password_tv);
		// Without a "msg" extra nothing is filled in, and the texts keep their layout values.
		if (studentMsg != null) {
			String classId = studentMsg.data.classId;
			String province = studentMsg.data.province;
			String city = studentMsg.data.city;
			String county = studentMsg.data.county;
			String year = studentMsg.data.classinfo.year;
			String name = studentMsg.data.classinfo.name;
			String schoolName = studentMsg.data.schoolName;
			String classMsg = "";
			// Each part is appended only when it is non-empty and not "0", with no separator
			// between parts.
			if (!CheckUtil.isEmpty(province) && province.compareTo("0") != 0) {
				classMsg += province;
			}
			if (!CheckUtil.isEmpty(city) && city.compareTo("0") != 0) {
				classMsg += city;
			}
			if (!CheckUtil.isEmpty(county) && county.compareTo("0") != 0) {
				classMsg += county;
			}
			if (!CheckUtil.isEmpty(schoolName) && schoolName.compareTo("0") != 0) {
				classMsg += schoolName;
			}
			// The grade is counted from the stored year. Example for current year N and stored
			// year N-2: in October the grade is 3, and in May it is 2.
			if (!CheckUtil.isEmpty(year) && year.compareTo("0") != 0) {
				int month = Integer.valueOf(currentMonth());
				int nowYear = Integer.valueOf(currentYear());
				int grade = 0;
				if (month > 8) {
					// 9月1号以后 年接加一
					grade = nowYear - Integer.valueOf(year) + 1;
				} else {
					grade = nowYear - Integer.valueOf(year);
				}
				classMsg += serviceActivity.gradeName(grade) + "年级";
			}
			if (!CheckUtil.isEmpty(name) && name.compareTo("0") != 0) {
				// Example: a name of "2" appends "(2)班".
				classMsg += "(" + name + ")班";
			}
			nowClassMsgText.setText(classMsg);
			// The class id itself is displayed as the class password; an empty id hides the line.
			if (!CheckUtil.isEmpty(classId)) {
				classPwdText.setVisibility(View.VISIBLE);
				classPwdText.setText("班级密码:" + classId);
			}else {
				classPwdText.setVisibility(View.GONE);
				classPwdText.setText("");
			}
		}
	}

	/**
	 * 获取当前的年
	 * 
	 * @return
	 */
	private String currentYear() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy");
		String year = format.format(new Date());
		return year;
	}

	/**
	 * 获取当前的月份
	 * 
	 * @return
	 */
	private String currentMonth() {
		SimpleDateFormat format = new SimpleDateFormat("MM");
		String month = format.format(new Date());
		return month;
	}
	

	@Override
	public void onClick(View v) {

		switch(v.getId()) {
		case R.id.btn_school_update_class:
			Intent sJoinClassActivity = new Intent(SUpdateClassActivity.this, SJoinClassActivity.class);
			startActivityForResult(sJoinClassActivity, 1104);
			break;
		}
	}

	@Override
	protected void initViews() {
		setCenterText("我的班级");
		setLeftText("服务");
		setLeftClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// SJoinClassActivity sends 1104 both from its back key and from its school-selection path;
		// only a true INTENT_RESULT_BACK extra closes this screen.
		case 1104:
			boolean back = data.getBooleanExtra("INTENT_RESULT_BACK", false);
			if (back) {
				finish();
			}
			break;
		}
	}
}
