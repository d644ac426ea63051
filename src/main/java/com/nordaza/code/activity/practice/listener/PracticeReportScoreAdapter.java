/*
 * Renders the practice report as one list row per sentence in the activity's practiceModel, each
 * with a title, a score label and a grid of per-question cells. bindView picks the scoring by
 * sentence type: type 4 gets a fixed label and blue numbered cells, types 9 and 3 are summed into
 * one cell, and all others show the average with one colored cell per question. Each row holds a
 * QuestionGridAdapter whose getView calls back into bindQuestionBox, which shares the scoreSum and
 * firstScore fields across every grid. Score colors follow the same bands throughout: below 60, 60
 * to 79, and 80 to 100.
 */
package com.nordaza.code.activity.practice.listener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordaza.code.activity.practice.PracticeReportActivity;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.DrawableListAdapter;
import com.nordaza.code.base.Library;
import com.nordaza.code.model.XML.PracticeQuestionXML;
import com.nordaza.code.model.XML.PracticeSentenceXML;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.ikb.R;

import java.util.ArrayList;
import java.util.List;

public class PracticeReportScoreAdapter extends DrawableListAdapter {
    public PracticeReportActivity activity = null;
    /**
     * Checked and reset by bindQuestionBox; every call that does not return early leaves it true.
     */
    public boolean firstScore = true;
    public QuestionClickListener listener = null;
    /**
     * Summed score of the last list handled by bindQuestionBox for types 9 and 3; zeroed on every
     * such call.
     */
    public int scoreSum = 0;
    /**
     * Holder of the row currently being bound; overwritten on every bindView call, so it means
     * something only during one.
     */
    ReportSentenceHolder sentenceHolder = null;

    public interface QuestionClickListener {
        boolean onQuestionClick(int item);

        boolean onSubQuestionClick(int item, int subitem);
    }

    public PracticeReportScoreAdapter(PracticeReportActivity activity, QuestionClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public View createView() {
        return View.inflate(this.activity, R.layout.practice_score_listview_adapter, null);
    }

    @Override
    public void bindView(int position, View convertView, ViewGroup parent) {
        // The holder is cached on the row view under the layout's id, so a recycled row keeps its
        // views and its QuestionGridAdapter.
        this.sentenceHolder = (ReportSentenceHolder) convertView.getTag(R.id.practice_report_list_adapter);
        if (CheckUtil.isEmpty(this.sentenceHolder)) {
            this.sentenceHolder = new ReportSentenceHolder();
            this.sentenceHolder.position = position;
            this.sentenceHolder.layout = (LinearLayout) convertView.findViewById(R.id.practice_report_list_adapter);
            this.sentenceHolder.title = (TextView) convertView.findViewById(R.id.practice_report_adapter_title_tv);
            this.sentenceHolder.score = (TextView) convertView.findViewById(R.id.practice_report_adapter_score_tv);
            this.sentenceHolder.grid = (GridView) convertView.findViewById(R.id.practice_report_adapter_gridview);
            // The grid adapter is created once per row view with the first sentence it shows, and
            // later binds swap its data through updateQuestions. Integer.valueOf throws
            // NumberFormatException when type is not a decimal number, so type must be numeric.
            this.sentenceHolder.adapter = new QuestionGridAdapter(this.activity, this.activity.practiceModel.practiceSentenceXMLs.get(position).getPracticeQuestionXMLs(), Integer.valueOf(this.activity.practiceModel.practiceSentenceXMLs.get(position).type).intValue());
            this.sentenceHolder.grid.setAdapter(this.sentenceHolder.adapter);
            convertView.setTag(R.id.practice_report_list_adapter, this.sentenceHolder);
        }
        this.sentenceHolder.position = position;
        // A new item listener is attached on each bind so grid clicks report the row's current
        // position, not the one the row was created for.
        this.sentenceHolder.grid.setOnItemClickListener(new OptionItemClickListener(this, position));
        this.sentenceHolder.grid.setTag(Integer.valueOf(position));
        if (!CheckUtil.isEmpty(this.activity.practiceModel.practiceSentenceXMLs) && this.activity.practiceModel.practiceSentenceXMLs.size() > 0) {
            this.sentenceHolder.title.setText(this.activity.practiceModel.practiceSentenceXMLs.get(position).getName());
            // Type 4 shows a fixed text in the font color instead of a score, then falls through
            // to rebind the full question list below.
            if (this.activity.practiceModel.practiceSentenceXMLs.get(position).getType().compareTo("4") == 0) {
                this.sentenceHolder.score.setVisibility(View.VISIBLE);
                this.sentenceHolder.score.setTextColor(this.activity.getResources().getColor(R.color.font_color));
                this.sentenceHolder.score.setText("主观题不评分");
            } else if (this.activity.practiceModel.practiceSentenceXMLs.get(position).type.compareTo("9") == 0 || this.activity.practiceModel.practiceSentenceXMLs.get(position).type.compareTo("3") == 0) {
                // These types are scored as a whole: sum the question scores into a single cell
                int score = 0;
                // Negative scores are skipped; for question scores 40, 30 and -1 the sum is 70,
                // which is shown in yellow.
                int i = 0;
                while (i < this.activity.practiceModel.practiceSentenceXMLs.get(position).getPracticeQuestionXMLs().size()) {
                    if (this.activity.practiceModel.practiceSentenceXMLs.get(position).getPracticeQuestionXMLs().get(i).getScore() >= 0) {
                        score += this.activity.practiceModel.practiceSentenceXMLs.get(position).getPracticeQuestionXMLs().get(i).getScore();
                    }
                    i++;
                }
                showScore(this.sentenceHolder, score);
                // The grid gets one synthetic question holding the sum, so a type 9 or 3 row shows
                // exactly one cell.
                PracticeQuestionXML practiceQuestionXML = new PracticeQuestionXML();
                practiceQuestionXML.setScore(score);
                practiceQuestionXML.setType(this.activity.practiceModel.practiceSentenceXMLs.get(position).type);
                List<PracticeQuestionXML> list = new ArrayList<>();
                list.add(practiceQuestionXML);
                this.sentenceHolder.adapter.updateQuestions(list, Integer.valueOf(this.activity.practiceModel.practiceSentenceXMLs.get(position).type).intValue());
                this.sentenceHolder.grid.setAdapter(this.sentenceHolder.adapter);
                // Returns here so the full question list at the end is not bound over the single
                // summed cell.
                return;
            } else {
                showScore(this.sentenceHolder, computeAverageScore(this.activity.practiceModel.practiceSentenceXMLs.get(position)));
            }
            this.sentenceHolder.adapter.updateQuestions(this.activity.practiceModel.practiceSentenceXMLs.get(position).getPracticeQuestionXMLs(), Integer.valueOf(this.activity.practiceModel.practiceSentenceXMLs.get(position).type).intValue());
        }
    }

    @Override
    public int getCount() {
        // An empty or missing sentence list gives zero rows.
        return CheckUtil.isEmpty(this.activity.practiceModel.practiceSentenceXMLs) ? 0 : this.activity.practiceModel.practiceSentenceXMLs.size();
    }

    @Override
    public Object getItem(int position) {
        return this.activity.practiceModel.practiceSentenceXMLs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Colors by band: under 60 red, 60 to 79 yellow, 80 to 100 blue; a value above 100 keeps
     * whatever color the recycled label had.
     */
    private void showScore(ReportSentenceHolder holder, int averageScore) {
        if (averageScore < 60) {
            holder.score.setTextColor(this.activity.getResources().getColor(R.color.score_very_red));
        } else if (averageScore >= 60 && averageScore < 80) {
            holder.score.setTextColor(this.activity.getResources().getColor(R.color.score_yellow));
        } else if (averageScore >= 80 && averageScore <= 100) {
            holder.score.setTextColor(this.activity.getResources().getColor(R.color.score_blue));
        }
        holder.score.setText(String.valueOf(averageScore));
    }

    /**
     * Divides the sum of the positive scores by the count of all questions, so zero or negative
     * scores lower the average: 90, 70 and -1 give 160 / 3 = 53 by integer division. Returns 0
     * when there are no questions or no positive score.
     */
    private int computeAverageScore(PracticeSentenceXML practiceSentenceXML) {
        int averageScore = 0;
        if (!CheckUtil.isEmpty(practiceSentenceXML.getPracticeQuestionXMLs())) {
            int sum = 0;
            int questionCount = 0;
            for (int i = 0; i < practiceSentenceXML.getPracticeQuestionXMLs().size(); i++) {
                int questionScore = practiceSentenceXML.getPracticeQuestionXMLs().get(i).getScore();
                if (questionScore > 0) {
                    sum += questionScore;
                }
                questionCount++;
            }
            if (sum > 0 && questionCount > 0) {
                averageScore = sum / questionCount;
            }
        }
        return averageScore;
    }

    /**
     * Called from QuestionGridAdapter.getView for each cell. For types 9 and 3 the cell shows 1 on
     * a background banded by the sum of every score in the list, negatives included. Type 4 shows
     * the 1-based index on blue, and all other types go to bindQuestionCell.
     */
    public void bindQuestionBox(QuestionHolder cellHolder, int score, int index, List<PracticeQuestionXML> questions, int sentenceType) {
        if (sentenceType == 9 || sentenceType == 3) {
            // When firstScore is false the call only zeroes scoreSum and leaves the cell as it
            // was.
            if (!this.firstScore) {
                this.scoreSum = 0;
                return;
            }
            this.scoreSum = 0;
            for (int i = 0; i < questions.size(); i++) {
                this.scoreSum += questions.get(i).getScore();
            }
            cellHolder.title.setVisibility(View.VISIBLE);
            cellHolder.title.setTextColor(this.activity.getResources().getColor(R.color.white));
            cellHolder.title.setText("1");
            if (this.scoreSum <= 59) {
                cellHolder.title.setBackgroundResource(R.mipmap.icon_practice_score_red);
            } else if (this.scoreSum >= 60 && this.scoreSum < 80) {
                cellHolder.title.setBackgroundResource(R.mipmap.icon_practice_score_yellow);
            } else if (this.scoreSum >= 80 && this.scoreSum <= 100) {
                cellHolder.title.setBackgroundResource(R.mipmap.icon_practice_score_green);
            }
            this.firstScore = false;
        } else if (sentenceType == 4) {
            cellHolder.title.setText("" + (index + 1));
            cellHolder.title.setTextColor(this.activity.getResources().getColor(R.color.white));
            cellHolder.title.setBackgroundResource(R.mipmap.icon_practice_report_blue);
        } else {
            bindQuestionCell(cellHolder, score, index);
        }
        // Reached by every call except the early return, so firstScore ends true even right after
        // the 9/3 branch set it false.
        this.firstScore = true;
    }

    /**
     * Shows the 1-based index on a background banded by score: 59 or less, negatives included, is
     * red; 60 to 79 is yellow; 80 to 100 is green; above 100 the recycled background stays.
     */
    private void bindQuestionCell(QuestionHolder cellHolder, int score, int index) {
        cellHolder.title.setTextColor(this.activity.getResources().getColor(R.color.white));
        cellHolder.title.setText("" + (index + 1));
        if (score <= 59) {
            cellHolder.title.setBackgroundResource(R.mipmap.icon_practice_score_red);
        } else if (score >= 60 && score < 80) {
            cellHolder.title.setBackgroundResource(R.mipmap.icon_practice_score_yellow);
        } else if (score >= 80 && score <= 100) {
            cellHolder.title.setBackgroundResource(R.mipmap.icon_practice_score_green);
        }
    }

    /**
     * Grid adapter for one report row's question cells; each cell's binding is handed to the outer
     * adapter's bindQuestionBox along with this adapter's sentenceType.
     */
    public class QuestionGridAdapter extends BaseAdapter {
        private QuestionHolder cellHolder = null;
        private Context context = null;
        private LayoutInflater inflater = null;
        public List<PracticeQuestionXML> questions = null;
        /**
         * Stays -1 when the adapter is built through the public constructor, which sends every
         * cell to bindQuestionCell.
         */
        private int sentenceType = -1;

        public QuestionGridAdapter(BaseActivity activity, List<PracticeQuestionXML> questions) {
            this.questions = questions;
            this.inflater = LayoutInflater.from(activity);
        }


        private QuestionGridAdapter(BaseActivity activity, List<PracticeQuestionXML> questions, int sentenceType) {
            this.context = activity;
            this.questions = questions;
            this.sentenceType = sentenceType;
            this.inflater = LayoutInflater.from(activity);
        }

        public void updateQuestions(List<PracticeQuestionXML> list, int type) {
            this.questions = list;
            this.sentenceType = type;
            notifyDataSetChanged();
        }

        /**
         * Swaps the list without notifying the grid, unlike updateQuestions and replaceQuestions,
         * so the change shows only on the next redraw.
         */
        public void setQuestions(List<PracticeQuestionXML> questions) {
            this.questions = questions;
        }

        public void replaceQuestions(List<PracticeQuestionXML> questions) {
            this.questions = questions;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // questions must not be null here, because getCount has no empty check, unlike
            // getView.
            return this.questions.size();
        }

        @Override
        public Object getItem(int position) {
            return this.questions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // cellHolder is a field reused across calls and points at the holder of the cell
                // being returned.
                this.cellHolder = new QuestionHolder();
                convertView = this.inflater.inflate(R.layout.practice_report_girdview_adapter, null);
                // Scaling by the screen width factor is applied only when a cell is first
                // inflated, not when a recycled cell is reused.
                RelayoutViewTool.relayoutViewWithScale(convertView, Library.screenWidthScale);
                this.cellHolder.title = (TextView) convertView.findViewById(R.id.practice_report_girdview_title);
                convertView.setTag(this.cellHolder);
            } else {
                this.cellHolder = (QuestionHolder) convertView.getTag();
            }
            if (!CheckUtil.isEmpty(this.questions)) {
                PracticeReportScoreAdapter.this.bindQuestionBox(this.cellHolder, this.questions.get(position).getScore(), position, this.questions, this.sentenceType);
            }
            return convertView;
        }
    }

    public class QuestionHolder {
        public TextView title = null;

        public QuestionHolder() {
        }
    }

    public class ReportSentenceHolder {
        public GridView grid = null;
        public QuestionGridAdapter adapter = null;
        public LinearLayout layout = null;
        public int position = 0;
        public TextView score = null;
        public TextView title = null;

        public ReportSentenceHolder() {
        }
    }

}
