/*
 * Supplies the rows of a non-clickable list of teacher comments. Each row has a title line built
 * from unit and course names and a content line of teacher name and comment text.
 * ReportListAdapter creates one per report and fills it with setComments, and bindView reuses a
 * TeacherWordViewHolder cached under the R.id.ll_report_teacher_word_layout tag key.
 */
package com.nordaza.code.activity.report.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordaza.code.base.DrawableListAdapter;
import com.nordaza.code.model.ReportList;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.ikb.R;

import java.util.ArrayList;
import java.util.List;

public class TeacherWordAdapter extends DrawableListAdapter {

	private Context context = null;
	private List<ReportList> comments = new ArrayList<ReportList>();

	private TeacherWordViewHolder holder = null;
	private ReportList currentComment = null;

	private String contentText = "";
	private String titleText = "";

	public TeacherWordAdapter(Context context) {
		super();
		this.context = context;
	}

	public TeacherWordAdapter(Context context, List<ReportList> comments) {
		super();
		this.context = context;
		this.comments = comments;
	}

	public void setComments(List<ReportList> comments) {
		// Clears whenever entries are held, so an empty argument empties the list. replaceComments
		// below clears only when both lists are non-empty, so an empty argument keeps the old
		// entries.
		if (!CheckUtil.isEmpty(this.comments)) {
			this.comments.clear();
		}
		this.comments.addAll(comments);
	}

	public void replaceComments(List<ReportList> comments) {
		if (!CheckUtil.isEmpty(this.comments) && !CheckUtil.isEmpty(comments)) {
			this.comments.clear();
		}
		this.comments.addAll(comments);
	}

	@Override
	public View createView() {
		return View.inflate(context, R.layout.report_teacher_word_adapter, null);
	}

	@Override
	public void bindView(int position, View view, ViewGroup parent) {
		holder = (TeacherWordViewHolder) view.getTag(R.id.ll_report_teacher_word_layout);
		if (holder == null) {
			holder = new TeacherWordViewHolder();
			holder.titleView = (TextView) view.findViewById(R.id.report_teacher_word_unit_name);
			holder.contentView = (TextView) view.findViewById(R.id.report_list_ex_unit_teacher_word_tv);
			view.setTag(R.id.ll_report_teacher_word_layout, holder);
		}

		currentComment = comments.get(position);
		// Both texts are fields built up with +=, so they must be reset for each row or the
		// previous row's text would be prefixed.
		titleText = "";
		contentText = "";
		if (!CheckUtil.isEmpty(currentComment.unitName)) {
			titleText += currentComment.unitName;
		}
		
		if (!CheckUtil.isEmpty(currentComment.courseName)) {
			// Unit "U1" and course "C2" give "U1 C2", and a course name alone leaves a leading
			// space. The title goes through Html.fromHtml so its markup is rendered, while the
			// content below is set as plain text.
			titleText += " "+currentComment.courseName;
		}
		holder.titleView.setText(Html.fromHtml(titleText));
		
		if (!CheckUtil.isEmpty(currentComment.teacherName)) {
			// A teacher name "T" with content "Good" yields "T: Good".
			contentText += currentComment.teacherName + ": ";
		}

		if (!CheckUtil.isEmpty(currentComment.content)) {
			contentText += currentComment.content;
		}
		holder.contentView.setText(contentText);
	}

	@Override
	public int getCount() {
		return CheckUtil.isEmpty(comments) ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return CheckUtil.isEmpty(comments) ? 0 : comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return CheckUtil.isEmpty(comments) ? 0 : position;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	class TeacherWordViewHolder {
		public TextView titleView = null;
		public TextView contentView = null;
	}
}
