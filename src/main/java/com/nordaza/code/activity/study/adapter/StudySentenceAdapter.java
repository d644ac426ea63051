/*
 * Backs a sentence list for study: setSentences copies items into an internal list, createView
 * inflates a row, and bindView fills that row from the item at its position. Rows whose item has a
 * newCourseModel show listen and record counts, a score and optionally colored content; other rows
 * show only their display HTML. Each row's play area gets a SentenceClickListener, which reports
 * the position to the SentenceListener given at construction and then refreshes the list.
 */
package com.nordaza.code.activity.study.adapter;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.DrawableListAdapter;
import com.nordaza.code.model.XML.SentenceXML;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.ikb.R;

import java.util.ArrayList;
import java.util.List;

public class StudySentenceAdapter extends DrawableListAdapter {
	
	private BaseActivity activity=null;
	private List<SentenceXML> sentences=new ArrayList<SentenceXML>();
	
	public StudySentenceAdapter(BaseActivity activity,SentenceListener listener){
		this.activity=activity;
		this.listener=listener;
	}
	
	/**
	 * Copies into the adapter's own list, so a null or empty argument just empties it; the refresh
	 * follows in either case.
	 */
	public void setSentences(List<SentenceXML> list){
		sentences.clear();
		if(!CheckUtil.isEmpty(list)){
			sentences.addAll(list);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public View createView() {
		return View.inflate(activity, R.layout.study_pointread_sentence_adapter, null);
	}

	@Override
	public void bindView(int position, View view, ViewGroup parent) {
		// The holder is cached on the row view under the play-layout id, so the view lookups run
		// only the first time a view is bound.
		SentenceHolder holder=(SentenceHolder) view.getTag(R.id.study_sentence_play_lay);
		if(CheckUtil.isEmpty(holder)){
			holder=new SentenceHolder();
			holder.playLayout=(LinearLayout) view.findViewById(R.id.study_sentence_play_lay);
			holder.contentText=(TextView) view.findViewById(R.id.study_sentence_list_text);
			holder.playNumText=(TextView) view.findViewById(R.id.study_sentence_play_num);
			holder.sayNumText=(TextView) view.findViewById(R.id.study_sentence_say_num);
			holder.scoreText=(TextView) view.findViewById(R.id.study_sentence_list_score);
			holder.playNumImage=(ImageView) view.findViewById(R.id.study_sentence_play_num_img);
			holder.recordNumImage=(ImageView) view.findViewById(R.id.study_sentence_record_num_img);
			view.setTag(R.id.study_sentence_play_lay, holder);
		}
		// Course-model items get the full binding; otherwise only the display HTML is set, and
		// only when it is non-empty.
		if(!CheckUtil.isEmpty(sentences.get(position).getNewCourseModel())){
			bindSentenceHolder(sentences.get(position),holder);
		}else if(!CheckUtil.isEmpty(sentences.get(position).getDisplay())){
			holder.contentText.setText(Html.fromHtml(sentences.get(position).getDisplay()));
		}
		// A new listener is attached on every bind, so the position it reports follows the row's
		// current item rather than the one the view first showed.
		holder.playLayout.setOnClickListener(new SentenceClickListener(this,position));
	}
	
	private void bindSentenceHolder(SentenceXML model,SentenceHolder holder){
		//收听&录音
		holder.playNumImage.setVisibility(View.VISIBLE);
		holder.recordNumImage.setVisibility(View.VISIBLE);
		holder.playNumText.setText(model.newCourseModel.listen+"");
		holder.sayNumText.setText(model.newCourseModel.record+"");
		//分数
		if(model.newCourseModel.score>=0&&model.newCourseModel.record>0){
			holder.scoreText.setText(model.newCourseModel.score+"");
			holder.scoreText.setTextColor(Color.parseColor(SentenceXML.getScoreColor(model.newCourseModel.score)));
		}else{
			holder.scoreText.setTextColor(activity.getResources().getColor(R.color.black));
			holder.scoreText.setText("-");
		}

		//内容
		if(CheckUtil.isEmpty(model.getNewCourseModel().getClorDisplay())){
			holder.contentText.setText(Html.fromHtml(model.getDisplay()));
		}else{
			holder.contentText.setText(Html.fromHtml(model.getNewCourseModel().getClorDisplay()));
		}
	}
	
	public static class SentenceHolder{
		//点击区域，内容
		public LinearLayout playLayout=null;
		public TextView contentText=null;
		
		//播放，录音，得分，播放图标，录音图标
		public TextView playNumText=null;
		public TextView sayNumText=null;
		public TextView scoreText=null;
		public ImageView recordNumImage=null;
		public ImageView playNumImage=null;
		
	}
	
	@Override
	public int getCount() {
		return sentences.size();
	}

	@Override
	public Object getItem(int position) {
		return sentences.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions themselves, so they shift when the list is replaced.
		return position;
	}
	
	/**
	 * Package-visible so SentenceClickListener can read it; it may be null, which that listener
	 * checks before calling.
	 */
	SentenceListener listener=null;
	
	public interface SentenceListener{
		void onPlayClick(int position);
		void onListenClick(int position);
		void onSayClick(int position);
		void onScoreClick(int position);
		void onRecordDone(int position, String seconds);
	}
}
