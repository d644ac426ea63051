/*
 * Receives the student record for ServiceActivity. A 200 body is parsed and stored in studentMsg,
 * and only a non-empty record that passes its code check reaches applyStudentMsg.
 */
package com.nordaza.code.activity;

import com.nordaza.code.model.StudentMsg;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;

class StudentMsgCallback extends NetRequest.NetRequestCallback {
	final ServiceActivity activity;

	StudentMsgCallback(ServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void requestSuccess(Exception exception, int statusCode, String body, boolean flag) {
		// Other status codes are ignored, and parse or apply exceptions are printed.
		if (statusCode == 200)
			try {
				activity.studentMsg = ModelParser.parseModel(body, StudentMsg.class);
				if (!CheckUtil.isEmpty(activity.studentMsg) && activity.studentMsg.CheckCode())
					activity.applyStudentMsg(activity.studentMsg);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
}
