/*
 * Supplies the rows of a non-clickable report list, where each ReportList entry carries a name, a
 * sync time in seconds, a list of comment entries and a list of course entries. bindView fills the
 * row's text fields and builds two nested adapters on every bind: a TeacherWordAdapter for the
 * comments and a CourseListAdapter for the courses, each shown in its own RListview. Views are
 * cached in a UnitViewHolder stored under the R.id.report_relayout tag key. The public holder,
 * currentReport and courseList fields are overwritten on each bind with the last row bound.
 */
package com.nordaza.code.activity.report.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordaza.code.activity.report.listview.RListview;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.DrawableListAdapter;
import com.nordaza.code.model.ReportList;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.DateUtils;
import com.nordaza.ikb.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReportListAdapter extends DrawableListAdapter {

	private Activity context = null;
	private UnitActionListener listener = null;
	/**
	 * The adapter owns this list. setReports clears it and copies the given entries in, so later
	 * additions to or removals from the caller's list don't show until setReports runs again.
	 */
	private List<ReportList> reports = new ArrayList<ReportList>();
	private List<ReportList> comments = null;
	public UnitViewHolder holder = null;
	public ReportList currentReport = null;
	private long syncTimeMillis = 0l;
	public List<ReportList> courseList = null;

	public ReportListAdapter(BaseActivity context,
			UnitActionListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void setReports(List<ReportList> reports) {
		if (!CheckUtil.isEmpty(this.reports)) {
			this.reports.clear();
		}
		this.reports.addAll(reports);
	}

	@Override
	public View createView() {
		return View.inflate(context, R.layout.report_list_item, null);
	}
	
	@Override
	public void bindView(final int position, View view, ViewGroup parent) {
		// The keyed tag leaves the plain view tag free. The holder is built, and the title "课文"
		// set, only the first time a row view is bound.
		holder = (UnitViewHolder) view.getTag(R.id.report_relayout);
		if (CheckUtil.isEmpty(holder)) {
			holder = new UnitViewHolder();
			holder.bookNameView = (TextView) view
					.findViewById(R.id.report_list_book_name);
			holder.dateView = (TextView) view
					.findViewById(R.id.report_list_book_data);
			holder.timeView = (TextView) view
					.findViewById(R.id.report_list_book_time);
			holder.unitNameView = (TextView) view
					.findViewById(R.id.report_list_ex_unit_name);
			holder.unitScoreView = (TextView) view
					.findViewById(R.id.report_list_ex_unit_score);
			holder.unitListView = (RListview) view
					.findViewById(R.id.report_listview_unit);
			holder.bookNameView.setText("课文");

			holder.teacherWordLayout = (LinearLayout) view
					.findViewById(R.id.report_teacher_word_layout);
			holder.teacherWordListView = (RListview) view
					.findViewById(R.id.report_teacher_word_listview);

			holder.unitListView.setTag(position);
			view.setTag(R.id.report_relayout, holder);
		}
		currentReport = reports.get(position);
		
		comments = reports.get(position).comment;
		if (!CheckUtil.isEmpty(comments)) {
			holder.teacherWordLayout.setVisibility(View.VISIBLE);
			// A fresh TeacherWordAdapter is made on each bind, so a recycled row never shows the
			// comments of the report it held before.
			holder.teacherWordAdapter = new TeacherWordAdapter(context);
			holder.teacherWordAdapter.setComments(comments);
			holder.teacherWordListView.setAdapter(holder.teacherWordAdapter);
			holder.teacherWordListView.setFocusable(false);
		} else {
			holder.teacherWordLayout.setVisibility(View.GONE);
		}
		
		if (CheckUtil.isEmpty(currentReport.name)) {
			holder.unitNameView.setText("No Unit Name");
		} else {
			holder.unitNameView.setText(currentReport.name);
		}
		
		// syncTime is in seconds, and the long literal keeps the product in long arithmetic, so 90
		// becomes 90000 ms. A zero or negative result leaves the date blank; otherwise the date is
		// formatted with DateUtils.FORMATOR_MD.
		syncTimeMillis = currentReport.syncTime * 1000l;
		if (CheckUtil.isEmpty(syncTimeMillis) || syncTimeMillis <= 0l) {
			holder.dateView.setText("");
		} else {
			String syncTimeStr = DateUtils.getDateStr(new Date(syncTimeMillis),
					DateUtils.FORMATOR_MD);
			holder.dateView.setText(syncTimeStr);
		}

		courseList = reports.get(position).courseList;
		
		// An empty course list clears any adapter left from an earlier report.
		if (!CheckUtil.isEmpty(courseList)) {
			// replaceCourses copies the entries into the new adapter's own list rather than
			// sharing this report's list.
			holder.courseAdapter = new CourseListAdapter(context);
			holder.courseAdapter.replaceCourses(courseList);
			holder.unitListView.setAdapter(holder.courseAdapter);
			holder.unitListView.setFocusable(false);
		} else {
			holder.courseAdapter = null;
			holder.unitListView.setAdapter(null);
		}
	}

	/** {@inheritDoc} */
	@Override
	public int getCount() {
		return CheckUtil.isEmpty(reports) ? 0 : reports.size();
	}

	/** {@inheritDoc} */
	@Override
	public Object getItem(int position) {
		return CheckUtil.isEmpty(reports) ? 0 : reports.get(position);
	}

	/** {@inheritDoc} */
	@Override
	public long getItemId(int position) {
		return CheckUtil.isEmpty(reports) ? 0 : position;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * 单元事件监听器
	 * 
	 */
	public interface UnitActionListener {

		void onPrimaryAction(int position);

		void onSecondaryAction(int position);

	}

	/**
	 * The class is static, so a holder keeps no hidden reference to the adapter that made it.
	 */
	public static class UnitViewHolder {
		public TextView bookNameView = null;
		public TextView dateView = null;
		public TextView timeView = null;
		public TextView unitNameView = null;
		public TextView unitScoreView = null;
		public LinearLayout headerLayout = null;
		public TextView subtitleView = null;
		public RListview unitListView = null;
		public CourseListAdapter courseAdapter = null;
		
		public LinearLayout teacherWordLayout = null;
		public RListview teacherWordListView = null;
		public TeacherWordAdapter teacherWordAdapter = null;
	}
}
