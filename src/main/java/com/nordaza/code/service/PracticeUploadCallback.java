/*
 * Handles the reply to the answer upload the service built from practiceList. Whatever the reply,
 * it empties that list and resets the service's counters so another upload can start.
 */
package com.nordaza.code.service;

import com.nordaza.code.model.DefaultModel;
import com.nordaza.code.model.XML.PracticeQuestionXML;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.net.QiNiuUtil;
import com.nordaza.code.util.ModelParser;

/** Reply to exercise/logquestionup: clears needUpdate on the answers sent (first answer's student); flag "1" uploads that recording. */
public class PracticeUploadCallback extends NetRequest.NetRequestCallback {
	private final ServiceKTS service;

	public PracticeUploadCallback(ServiceKTS service) {
		this.service = service;
	}

	@Override
	public void requestSuccess(Exception e, int statusCode, String msg, boolean b) {
		DefaultModel m = ModelParser.parseModel(msg, DefaultModel.class);
		if (statusCode == 200 && m != null && m.CheckCode()) {
			String[] flag = m.data == null ? null : m.data.getFlag();
			for (int i = 0; i < service.practiceList.size(); i++) {
				PracticeQuestionXML q = service.practiceList.get(i);
				// Only answers of the first entry's student are marked, but flag is indexed by
				// position in the whole list, skipped answers included.
				if (q.studentId.compareTo(service.practiceList.get(0).studentId) != 0) {
					continue;
				}
				q.setNeedUpdate(0);
				if (flag != null && i < flag.length && "1".equals(flag[i])) {
					QiNiuUtil.getInstance().getUploadToken(q.recordmp3, flag[i]);
				}
				PracticeQuestionXML.saveOrUpdate(q);
			}
		}
		// On failure no answer is re-saved, so each stored needUpdate stays as it was.
		service.practiceList.clear();
		service.requestCount = 0;
		ServiceKTS.pendingAction = 0;
	}
}
