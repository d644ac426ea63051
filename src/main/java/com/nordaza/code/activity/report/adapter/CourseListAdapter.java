/*
 * Supplies the rows of a non-clickable list of course entries, each showing a name, an optional
 * page label, a score or a dash, and listen and speak counts. Callers fill the backing list
 * through setCourses or replaceCourses. bindView reads the ReportList at a position into a row,
 * caching its TextViews on the row's tag, and passes the score to bindScore, which colours it by
 * band. The last entry bound stays in the public currentCourse field.
 */
package com.nordaza.code.activity.report.adapter;

import android.app.Activity;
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

/**
 * 单元适配器
 */
public class CourseListAdapter extends DrawableListAdapter {

	private Activity context = null;
	/**
	 * Starts as an empty list. The two-argument constructor replaces it with the caller's own
	 * list, which setCourses and replaceCourses then clear and append to in place.
	 */
	private List<ReportList> courses = new ArrayList<ReportList>();
	private boolean selectable = true;

	private String unitText = "";
	private String recordText = "";
	public ReportList currentCourse = null;

	public CourseListAdapter(Activity context) {
		super();
		this.context = context;
	}

	public CourseListAdapter(Activity context, List<ReportList> courses) {
		super();
		this.context = context;
		this.courses = courses;
	}

	public void setCourses(List<ReportList> courses) {
		// Clears only when CheckUtil reports both the current and the incoming lists as non-empty,
		// so passing an empty list keeps the rows already held.
		if (!CheckUtil.isEmpty(this.courses) && !CheckUtil.isEmpty(courses)) {
			this.courses.clear();
		}
		this.courses.addAll(courses);
	}

	public void replaceCourses(List<ReportList> courses) {
		// Unlike setCourses, this drops the old rows whenever any are held, so an empty argument
		// leaves the adapter empty.
		if (!CheckUtil.isEmpty(this.courses)) {
			this.courses.clear();
		}
		this.courses.addAll(courses);
	}

	@Override
	public int getCount() {
		return CheckUtil.isEmpty(courses) ? 0 : courses.size();
	}

	@Override
	public Object getItem(int position) {
		return CheckUtil.isEmpty(courses) ? 0 : courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return CheckUtil.isEmpty(courses) ? 0 : position;
	}

	@Override
	public View createView() {
		return View.inflate(context, R.layout.report_list_child_item_unit, null);
	}

	@Override
	public void bindView(final int position, View view, ViewGroup parent) {
		// A view bound before carries its holder on the plain tag, so the four findViewById
		// lookups run only once per row view.
		CourseViewHolder holder = (CourseViewHolder) view.getTag();
		if (CheckUtil.isEmpty(holder)) {
			holder = new CourseViewHolder();
			holder.nameView = (TextView) view
					.findViewById(R.id.report_childlist_item_unit_name_tv);
			holder.pageView = (TextView) view
					.findViewById(R.id.report_childlist_item_unit_page_tv);
			holder.scoreView = (TextView) view
					.findViewById(R.id.report_childlist_item_unit_score_tv);
			holder.listenSayView = (TextView) view
					.findViewById(R.id.report_childlist_item_unit_say_listen_count_tv);

			view.setTag(holder);
		}
		currentCourse = courses.get(position);
		if (CheckUtil.isEmpty(currentCourse.coursename)) {
			holder.nameView.setText("No Unit");
		} else {
			holder.nameView.setText(Html.fromHtml(currentCourse.coursename));
		}

		if (CheckUtil.isEmpty(currentCourse.coursepage)) {
			holder.pageView.setVisibility(View.GONE);
		} else {
			holder.pageView.setVisibility(View.VISIBLE);
			// For example, a coursepage of "12" shows as "P12".
			holder.pageView.setText("P" + currentCourse.coursepage);
		}

		recordText = currentCourse.record;
		// record must parse as a decimal integer or Integer.valueOf throws. A count of zero or
		// less shows a black dash in place of a score.
		if (Integer.valueOf(recordText) > 0) {
			bindScore(currentCourse.score, holder);
		} else {
			holder.scoreView.setVisibility(View.VISIBLE);
			holder.scoreView.setTextColor(context.getResources().getColor(
					R.color.black));
			holder.scoreView.setText("-");
		}

		// With listen "3" and record "2" the text reads "听3次  说2次".
		String listenText = "听" + currentCourse.listen + "次";
		String str = listenText + "  说" + recordText + "次";
		holder.listenSayView.setText(str);

	}

	/**
	 * The bands are 0–59 in choosebox_bg, 60–79 in score_yellow and 80–100 in score_blue, all on
	 * white, so a score of 75 lands in the middle band. A number outside 0–100 matches no branch,
	 * so the view is made visible with whatever text and colours it last held. An empty score
	 * hides the view.
	 */
	public void bindScore(String score, CourseViewHolder holder) {
		if (!CheckUtil.isEmpty(score)) {
			holder.scoreView.setVisibility(View.VISIBLE);
			if (Integer.valueOf(score) >= 0 && Integer.valueOf(score) < 60) {
				holder.scoreView.setText("" + score);
				holder.scoreView.setTextColor(context.getResources().getColor(
						R.color.choosebox_bg));
				holder.scoreView.setBackgroundColor(context.getResources()
						.getColor(R.color.white));
			} else if (Integer.valueOf(score) >= 60
					&& Integer.valueOf(score) < 80) {
				holder.scoreView.setText("" + score);
				holder.scoreView.setTextColor(context.getResources().getColor(
						R.color.score_yellow));
				holder.scoreView.setBackgroundColor(context.getResources()
						.getColor(R.color.white));
			} else if (Integer.valueOf(score) >= 80
					&& Integer.valueOf(score) <= 100) {
				holder.scoreView.setText("" + score);
				holder.scoreView.setTextColor(context.getResources().getColor(
						R.color.score_blue));
				holder.scoreView.setBackgroundColor(context.getResources()
						.getColor(R.color.white));
			}
		} else {
			holder.scoreView.setVisibility(View.GONE);
		}
	}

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
	public interface CourseActionListener {

		void onPrimaryAction(int position);

		void onSecondaryAction(int position);

	}

	public class CourseViewHolder {
		public TextView nameView = null;
		public TextView pageView = null;
		public TextView scoreView = null;
		public TextView listenSayView = null;
	}
}
