/*
 * Lists four common questions. A tap on any row opens QuestionDetailActivity and passes that row's
 * current text under the "title" extra. The row layouts get click listeners; the text views only
 * supply the titles.
 */
package com.nordaza.code.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.ikb.R;

/**
 * 常见问题presentation层页面
 */
public class QuestionActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 没有分数问题文字内容
	 */
	private TextView noScoreText;
	/**
	 * 提交分数问题文字内容
	 */
	private TextView commitScoreText;
	/**
	 * 更多问题文字内容
	 */
	private TextView moreQuestionText;
	/**
	 * 分数问题文字内容
	 */
	private TextView scoreText;
	/**
	 * 没有分数问题layout
	 */
	private RelativeLayout noScoreLayout;
	/**
	 * 分数问题layout
	 */
	private RelativeLayout scoreLayout;
	/**
	 * 提交分数问题layout
	 */
	private RelativeLayout commitScoreLayout;
	/**
	 * 更多问题layout
	 */
	private RelativeLayout moreQuestionLayout;

	/**
	 * Shared by all four branches; each click overwrites it with a new Intent.
	 */
	private Intent intent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_question_activity);
		// The title text views are looked up once here and read again at click time, so any later
		// change to their text is what gets passed.
		noScoreText = (TextView) findViewById(R.id.tv_service_question_no_score);
		scoreText = (TextView) findViewById(R.id.tv_service_question_score);
		commitScoreText = (TextView) findViewById(R.id.tv_service_question_commit_score);
		moreQuestionText = (TextView) findViewById(R.id.tv_service_question_more_question);
		noScoreLayout = (RelativeLayout) findViewById(R.id.rl_service_question_no_scorce);
		noScoreLayout.setOnClickListener(this);
		scoreLayout = (RelativeLayout) findViewById(R.id.rl_service_question_score);
		scoreLayout.setOnClickListener(this);
		commitScoreLayout = (RelativeLayout) findViewById(R.id.rl_service_qusetion_commit_score);
		commitScoreLayout.setOnClickListener(this);
		moreQuestionLayout = (RelativeLayout) findViewById(R.id.rl_service_question_more_question);
		moreQuestionLayout.setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		/**初始化部分**/
		setCenterText("常见问题");
		setLeftText("帮助");
		setLeftClickListener(new QuestionCloseListener(this));
	}

	/**
	 * onClick用来监听点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_service_question_no_scorce: {
			// Each case uses the same pattern: the detail screen gets the tapped row's text as its
			// "title".
			intent = new Intent(this, QuestionDetailActivity.class);
			intent.putExtra("title", noScoreText.getText().toString());
			startActivity(intent);
			break;
		}
		case R.id.rl_service_question_score: {
			intent = new Intent(this, QuestionDetailActivity.class);
			intent.putExtra("title", scoreText.getText().toString());
			startActivity(intent);
			break;
		}
		case R.id.rl_service_qusetion_commit_score: {
			intent = new Intent(this, QuestionDetailActivity.class);
			intent.putExtra("title", commitScoreText.getText().toString());
			startActivity(intent);
			break;
		}
		case R.id.rl_service_question_more_question: {
			intent = new Intent(this, QuestionDetailActivity.class);
			intent.putExtra("title", moreQuestionText.getText().toString());
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}
}
