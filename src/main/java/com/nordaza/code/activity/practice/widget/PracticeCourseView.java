/*
 * Builds one practice page: a title with an index such as 3/10, a ViewPager of questions with a
 * dot indicator, and a bar of seven action buttons. Each button is wrapped in a ButtonItem that
 * stores its wanted state and pushes it to the views on refresh. The listener classes in this
 * package hold this view and read its package-private fields, then call back into it. Button
 * visuals follow the activity's current type: applyPlayerState maps each type code to icons,
 * progress rings and labels, while refreshPage re-applies the stored ButtonItem state. The static
 * PracticeSentenceActivity.currentSentence and currentQuestion decide which page and question are
 * live.
 */
package com.nordaza.code.activity.practice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordaza.code.activity.practice.PracticeSentenceActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.base.Library;
import com.nordaza.code.model.PracticeModel;
import com.nordaza.code.service.SpeechPlayer;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.code.widget.AbCircleProgressBar;
import com.nordaza.ikb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * activity, position, callback and container are inherited from PracticeItemLayout; the listener
 * classes reach them through this view.
 */
public class PracticeCourseView extends PracticeItemLayout {
	private TextView titleView = null;   //标题
	private TextView titleNumView = null;   //标题序号
	
	//viewpager
	ViewPageSub viewPager = null;
	ViewPageSubAdapter pagerAdapter = null;
	
	public LinearLayout bottomBar = null;  //底部按钮容器
	public LinearLayout titleLayout = null; //标题
	
	//指示器
	private LinearLayout indicatorLayout = null;   //指示器外部layout
	/**
	 * PageChangeListener forwards scroll events to this only while it reports VISIBLE.
	 */
	CircleFlowIndicator indicator = null; //指示器
	
	//按钮
	public class ButtonItem {
		//成员变量
		public boolean enabled = false;
		public int mode = 0;
		public String label = "";
		public String detail = "";
		//控件
		public LinearLayout container = null;
		public ImageView icon = null;
		public TextView titleView = null;
		public AbCircleProgressBar progressBar = null;
		public View lineView = null;
		public TextView progressText = null;
		
		//构造函数
		public ButtonItem(int containerId,			//按钮容器
						  int iconId,				//按钮图标
				          int labelId,				//按钮标题
				          int progressbarId,		//按钮进度条
				          int lineId,				//按钮分割线
				          int detailId) {			//辅助文字(进度条文字等)
			
			//按钮容器
			if ( containerId >= 1 )  {
				// Every lookup searches the outer view's inflated container, so a ButtonItem can
				// only be built after initViews has inflated it. Ids passed as 0 stand for parts a
				// button lacks; refresh null-checks titleView, progressText and lineView for that
				// case.
				container = (LinearLayout)PracticeCourseView.this.container.findViewById(containerId);
			}
			
			//按钮图标
			if ( containerId >= 1 ) {
				icon = (ImageView)PracticeCourseView.this.container.findViewById(iconId);
			}
			
			//按钮titles
			if ( containerId >= 1 ) {
				titleView = (TextView)PracticeCourseView.this.container.findViewById(labelId);
			}

			//按钮进度条
			if ( containerId >= 1 ) {
				progressBar = (AbCircleProgressBar)PracticeCourseView.this.container.findViewById(progressbarId);
			}
			
			if ( containerId >= 1 ) {
				lineView= PracticeCourseView.this.container.findViewById(lineId);
			}
			
			if ( containerId >= 1 ) {
				progressText= (TextView)PracticeCourseView.this.container.findViewById(detailId);
			}
		}
		
		/**
		 * This only stores values; nothing changes on screen until refresh runs, which refreshPage
		 * does for every button.
		 */
		public void setContent(boolean enabledFlag,	//是否显示
                   			   int newMode,			//呈现形式
                   			   String newLabel,		//按钮标题
                   			   String newDetail) {	//辅助文字(进度条文字等)
			enabled = enabledFlag;
			mode = newMode;
			label = newLabel;
			detail = newDetail;
		}
		
		/**
		 * Disabled buttons become GONE so the bottom bar closes up around them. Title and detail
		 * text are rewritten only while enabled, and the icon is never touched here.
		 */
		public void refresh() {
			if (enabled) {
				container.setVisibility(View.VISIBLE);
				
				if ( !CheckUtil.isEmpty(titleView) ) {
					titleView.setText(label);
				}
				
				if ( !CheckUtil.isEmpty(progressText) ) {
					progressText.setText(detail);
				}
				
				if ( !CheckUtil.isEmpty(lineView) ) {
					lineView.setVisibility(View.VISIBLE);
				}
				
			} else {
				container.setVisibility(View.GONE);
				
				if ( !CheckUtil.isEmpty(lineView) ) {
					lineView.setVisibility(View.GONE);
				}
				
			}
		}
		
		/**
		 * Highlighted means the white background; otherwise the button gets the default
		 * button-group background.
		 */
		public void setHighlighted(boolean highlighted) {
			if (highlighted) {	//激活高亮
				container.setBackgroundResource(R.drawable.viewflow_group_layou_bg_white);
			} else {			//取消高亮
				container.setBackgroundResource(R.drawable.viewflow_button_group_layout);
			}
		}
	}
	
	/**
	 * The order is fixed and indexed directly by this class and the listeners: 0 reference answer,
	 * 1 my answer, 2 redo, 3 play, 4 record, 5 play recording, 6 next question.
	 */
	List<ButtonItem> buttons = new ArrayList<PracticeCourseView.ButtonItem>();
	
	int position2 = 0;
	
	/**
	 * This is handed to the pager adapter in initViews. It is created during field initialisation,
	 * before the constructor body assigns activity and callback.
	 */
	PracticeButtonCallback pageListener = new PracticeButtonCallbackImpl(this);
	
	//构造函数
	public PracticeCourseView(Context context) {
		super(context);
	}
	
	public PracticeCourseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PracticeCourseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Only this constructor builds the layout. The three framework constructors leave the view
	 * without buttons or pager, which the listeners and refresh methods rely on.
	 */
	public PracticeCourseView(PracticeSentenceActivity activity,
							  int	   					   position,	//位置  
							  PracticePlayerControls 	   callback) {  //Practice控制器
		super(activity);
		
		this.activity = activity;
		this.position = position;
		this.callback = callback;
		
		// initViews reads the practice model at position, so activity and position must be
		// assigned first.
		initViews();
	}
	
	//外部函数
	public void refreshButtons() {
		applyStateChange(7);
		applyStateChange(6);
		applyStateChange(41);
	}
	
	//按钮高亮和取消高亮
	void setButtonsHighlighted(boolean highlighted) {
		//除录音按钮外，设置所有按钮的背景
		for (int i = 0; i < buttons.size(); i++) {
			// Index 4 is the record button, whose background is always left as it is.
			if (i != 4) {
				buttons.get(i).setHighlighted(highlighted);
			}
		}
	}
	
	private void initViews() {
		
		LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
																	LinearLayout.LayoutParams.MATCH_PARENT  );
		
		//解析布局
		if (KutingshuoLibrary.getInstance().displayMetrics.widthPixels >= 1500 ) {
			container = (RelativeLayout)LayoutInflater.from(activity).inflate(R.layout.practice_couse_lay, null);
		} else {
			container = (RelativeLayout)LayoutInflater.from(activity).inflate(R.layout.practice_couse_lay, null);
		}
		
		//缩放处理
		RelayoutViewTool.relayoutViewWithScale(container, Library.screenWidthScale);
		
		// The inflated layout fills this view; the layout is first rescaled by
		// Library.screenWidthScale.
		addView(container, barParams);
		this.setGravity(Gravity.TOP);

		titleView = (TextView) container.findViewById(R.id.viewflowindic_title);
		titleNumView = (TextView) container.findViewById(R.id.viewflowindic_title_num);

		titleLayout = (LinearLayout) container.findViewById(R.id.viewflowindic_title_layout);
		// The title text is the name of the sentence entry at this view's position.
		titleView.setText(activity.practiceModel.practiceSentenceXMLs.get(position).getName());

		//底部按钮容器
		bottomBar = (LinearLayout) container.findViewById(R.id.viewflow_group_bottom_bt);
		
		//按钮 参考答案,我的答案,重做,播放,录音,播放录音,下一题 布局
		buttons.add(new ButtonItem(R.id.viewflow_bt_my_answer,
								   R.id.viewflow_bt_my_answer_img,
								   R.id.viewflow_bt_my_answer_title,
								   0,
								   R.id.viewflow_bt_my_answer_line,
								   0));
		
		buttons.add(new ButtonItem(R.id.viewflow_bt_my_anser_frompractice,
								   R.id.viewflow_bt_my_anser_frompractice_img,
								   R.id.viewflow_bt_my_anser_frompractice_title,
								   0,
								   R.id.viewflow_bt_my_anser_frompractice_line,
								   0));
		
		buttons.add(new ButtonItem(R.id.viewflow_bt_redo,
								   R.id.viewflow_bt_redo_img,
								   R.id.viewflow_bt_redo_title,
								   0,
								   R.id.viewflow_bt_redo_line,
								   0));		
		
		buttons.add(new ButtonItem(R.id.viewflow_bt_play,
								   R.id.viewflow_bt_play_img,
								   0,
								   R.id.viewflow_bt_play_img_progress,
								   R.id.viewflow_bt_play_line,
								   0));
		
		// Record is the only button given a detail TextView. applyPlayerState writes the recording
		// label and the progress text into it.
		buttons.add(new ButtonItem(R.id.viewflow_bt_recorder,
								   R.id.viewflow_bt_recorder_img,
								   0,
								   R.id.viewflow_bt_recorder_img_progress,
								   R.id.viewflow_bt_recorder_line,
								   R.id.viewflow_bt_recorder_img_progress_text));
		
		buttons.add(new ButtonItem(R.id.viewflow_bt_playrecorder,
								   R.id.viewflow_bt_playrecorder_img,
								   0,
								   R.id.viewflow_bt_playrecorder_img_progress,
								   R.id.viewflow_bt_playrecorder_line,
								   0));
		
		buttons.add(new ButtonItem(R.id.viewflow_bt_next,
								   R.id.viewflow_bt_next_img,
								   R.id.viewflow_bt_next_title,
								   0,
								   0,
								   0));
		
		//初始化按钮显示内容
		buttons.get(0).setContent(false, 0, "参考答案", "");
		buttons.get(1).setContent(false, 0, "我的答案", "");
		buttons.get(2).setContent(false, 0, "重做", "");
		buttons.get(3).setContent(false, 0, "播放", "");
		buttons.get(4).setContent(false, 0, "录音", "");
		buttons.get(5).setContent(false, 0, "播放录音", "");
		// Only the next-question button starts enabled. The others stay hidden until
		// setContent(true, ...) is followed by a refresh.
		buttons.get(6).setContent(true, 0, "下一题", "");
		
		//按钮回调
		bindButtonListeners();
		
		//viewpager设置
		viewPager = (ViewPageSub) container.findViewById(R.id.viewpage_sub);
		// The adapter receives pageListener, the PracticeButtonCallbackImpl bound to this view,
		// along with the controller and sentence position.
		pagerAdapter = new ViewPageSubAdapter(activity, callback, position, pageListener);
		pagerAdapter.rebuild();
		viewPager.setup(activity, pagerAdapter, position, callback);
		// Shows a one-based index over the sentence count; for example, position 2 with 10
		// sentences gives "3/10".
		titleNumView.setText( (position + 1) + "/" + activity.practiceModel.practiceSentenceXMLs.size());
		
		//指示器
		indicatorLayout = (LinearLayout) container.findViewById(R.id.viewflowindic_ind_layout);
		indicator = (CircleFlowIndicator) container.findViewById(R.id.viewflowindic);
		// The dot count equals the number of questions in this sentence.
		indicator.setSetCountNum(activity.practiceModel.practiceSentenceXMLs.get(position).getPracticeQuestionXMLs().size());
		indicator.setViewFlow(viewPager);
		viewPager.setFlowIndicator(indicator);
		
		//如果题型为9或3，或者小题仅为1个，隐藏指示器
		if (activity.practiceModel.practiceSentenceXMLs.get(position).type.compareTo("9") == 0
				|| activity.practiceModel.practiceSentenceXMLs.get(position).type.compareTo("3") == 0
				|| activity.practiceModel.practiceSentenceXMLs.get(position).getPracticeQuestionXMLs().size() <= 1) { 
			// Only the outer layout is hidden, for type "9" or "3" or at most one question; the
			// indicator itself stays wired to the pager.
			indicatorLayout.setVisibility(View.GONE);
		}
		
		// Marks the first dot as selected at start.
		indicator.onPageSelected(null, 0);
		// This is attached last, once the adapter, indicator and buttons exist, because its
		// callbacks use all three.
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		
		//定位页面
		onPageShown();
	}
	
	//按钮回调
	private void bindButtonListeners() {
			// The answer button uses a touch listener for press-and-hold behaviour; every other
			// button uses a click listener.
			buttons.get(0).container.setOnTouchListener(new AnswerTouchListener(this));
			buttons.get(1).container.setOnClickListener(new ShowAnswerListener(this));		
			buttons.get(2).container.setOnClickListener(new RedoClickListener(this));
			
			//播放按钮点击事件
			buttons.get(3).container.setOnClickListener(new PlayClickListener(this));       
				
			//点击录音
			buttons.get(4).container.setOnClickListener(new RecordClickListener(this));	
			
			//播放录音点击事件
			buttons.get(5).container.setOnClickListener(new AnswerClickListener(this));	
			
			//下一题按钮
			buttons.get(6).container.setOnClickListener(new NextClickListener(this));
	}

	//重置播放状态
	final void resetPlaybackState() {
		// This stops audio unconditionally, unlike PageChangeListener, which stops only when the
		// audio start differs. The three/six group ends in TYPE_SIX and the zero/seven group in
		// TYPE_SEVEN, with progress back at 0.
		if (PracticeSentenceActivity.isTypeThreeOrSix()) {
			SpeechPlayer.stopPlayback();
			PracticeSentenceActivity.setCurrentType(PracticeSentenceActivity.TYPE_SIX);
			activity.updateProgress(0);
		}
		if (PracticeSentenceActivity.isTypeZeroOrSeven()) {
			SpeechPlayer.stopPlayback();
			PracticeSentenceActivity.setCurrentType(PracticeSentenceActivity.TYPE_SEVEN);
			activity.updateProgress(0);
		}
	}

	//重设页面
	public void resetView() {
		// The highlight is cleared first because refreshPage only toggles visibility and text,
		// never backgrounds.
		setButtonsHighlighted(false);
		refreshPage();
	}

	/**
	 * Puts the play and play-recording buttons back to their idle icons, with rings hidden and set
	 * through flag 1, and shows the record icon again. The activity's current type is left
	 * unchanged.
	 */
	public void resetPlayControls() {
		// 重置播放和录音
		// 播放录音
		setProgressBar(buttons.get(5).progressBar, 1);
		buttons.get(5).icon.setImageResource(R.mipmap.practice_play_recorder);
		buttons.get(5).progressBar.setVisibility(View.INVISIBLE);
		
		// 播放
		setProgressBar(buttons.get(3).progressBar, 1);
		buttons.get(3).icon.setImageResource(R.mipmap.practice_listen);
		buttons.get(3).progressBar.setVisibility(View.INVISIBLE);

		// 录音
		buttons.get(4).icon.setVisibility(View.VISIBLE);
		buttons.get(4).progressText.setVisibility(View.GONE);
		buttons.get(4).progressBar.setVisibility(View.INVISIBLE);
	}

	//重设items
	public void refreshPage() {
		// This resets the adapter item for the shared currentQuestion, not necessarily the pager's
		// visible item, so callers set currentQuestion first, as PageChangeListener does when
		// scrolling stops.
		pagerAdapter.resetItem(PracticeSentenceActivity.currentQuestion);
		restoreRecordingView();
		
		//重设所有按钮的状态
		for (int i = 0; i < buttons.size(); i++) {
			// Pushes the state stored by setContent to every button.
			buttons.get(i).refresh();
		}
	}

	//更新页面状态
	public void syncPageState() {
		// Clears the playing flag on the pager and pauses the adapter item, both for
		// currentQuestion.
		viewPager.setItemFlag(PracticeSentenceActivity.currentQuestion, false);
		pagerAdapter.pauseItem(PracticeSentenceActivity.currentQuestion);
	}

	//状态未处理时刷新页面
	public void refreshIfIdle() {
		// applyPlayerState returns false for type 41 and for unhandled types; only then is a full
		// refresh done.
		if (!applyPlayerState()) {
			refreshPage();
		}
	}

	//跳到显示
	public void onPageShown() {
		// Only the page of the current sentence starts its question and shows player state; every
		// other page just refreshes its adapter.
		if (PracticeSentenceActivity.currentSentence == position) {
			pagerAdapter.startItem(PracticeSentenceActivity.currentQuestion);
			if (!applyPlayerState()) {
				refreshPage();
			}
		} else {
			pagerAdapter.refresh();
		}
	}

	//设置主进度条
	private void setProgressBar(AbCircleProgressBar processbar ,int flag) {
		// Buttons built without a progress id may have no bar, and then nothing happens.
		if ( !CheckUtil.isEmpty(processbar) ) {
			// Both values at -1 or less, or equal values, take the first branch. Otherwise flag 1
			// fills the ring and any other flag shows real progress. For example, maxDuration 300
			// and currentProcess 120 give 120 of 300 with flag 0 and 300 of 300 with flag 1.
			if ((PracticeModel.maxDuration <= -1 && PracticeModel.currentProcess <= -1)
					|| PracticeModel.maxDuration == PracticeModel.currentProcess ) { 
				processbar.setMax(PracticeModel.currentProcess);
				processbar.setProgress(PracticeModel.maxDuration);
			} else {
				if (flag == 1) {
					processbar.setMax(PracticeModel.maxDuration);
					processbar.setProgress(PracticeModel.maxDuration);
				} else {
					processbar.setMax(PracticeModel.maxDuration);
					processbar.setProgress(PracticeModel.currentProcess);
				}
			}		
		}
	}

	//状态修改及按钮进度UI更新
	final boolean applyPlayerState() {
		//当前的状态
		switch (activity.getCurrentType()) {
			// Returns true when the current type is one of 0, 1, 2, 3, 4, 6 or 7. Type 41 and
			// every other code return false, so refreshIfIdle and onPageShown fall back to
			// refreshPage.
			case 0:  //播放
				setProgressBar(buttons.get(3).progressBar ,0);
				buttons.get(3).progressBar.setVisibility(View.VISIBLE);
				// SpeechPlayer states 0, 2 and 3 show the listen icon; any other state shows
				// pause.
				if (SpeechPlayer.getState() == 0
						|| SpeechPlayer.getState() == 3
						|| SpeechPlayer.getState() == 2) {
					buttons.get(3).icon.setImageResource(R.mipmap.practice_listen);
				} else {
					buttons.get(3).icon.setImageResource(R.mipmap.practice_pause);
				}
				break;
			case 1:  //播放
				setProgressBar(buttons.get(3).progressBar ,0);
				buttons.get(3).icon.setImageResource(R.mipmap.practice_pause);
				break;
			case 2:  //开始录音
				buttons.get(4).icon.setVisibility(View.INVISIBLE);
				buttons.get(4).progressText.setVisibility(View.VISIBLE);
				buttons.get(4).progressText.setText("录音中");
				setProgressBar(buttons.get(4).progressBar ,0);
				buttons.get(4).progressBar.setVisibility(View.VISIBLE);
				break;
			case 3:  //播放录音
				setProgressBar(buttons.get(5).progressBar ,0);
				buttons.get(5).progressBar.setVisibility(View.VISIBLE);
				buttons.get(5).icon.setImageResource(R.mipmap.practice_pause);
				break;
			case 4:  //录音中
				setProgressBar(buttons.get(4).progressBar ,1);
				// Each update replaces the recording label with the activity's text for
				// currentProcess.
				buttons.get(4).progressText.setText(activity.getProgressText(PracticeModel.currentProcess));
				break;
			case 6:  //停止播放录音
				setProgressBar(buttons.get(5).progressBar ,1);
				buttons.get(5).icon.setImageResource(R.mipmap.practice_play_recorder);
				buttons.get(5).progressBar.setVisibility(View.INVISIBLE);
				break;
			case 7:  //停止播放
				setProgressBar(buttons.get(3).progressBar ,1);
				buttons.get(3).icon.setImageResource(R.mipmap.practice_listen);
				buttons.get(3).progressBar.setVisibility(View.INVISIBLE);
				break;
			case 41:  //录音完成
				buttons.get(4).icon.setVisibility(View.VISIBLE);
				buttons.get(4).progressText.setVisibility(View.GONE);
				buttons.get(4).progressBar.setVisibility(View.INVISIBLE);
				// A finished recording enables the play-recording button with an empty label and
				// clears highlights. The false result makes callers run refreshPage, which is what
				// makes the newly enabled button visible.
				buttons.get(5).setContent(true, 0, "", "");
				setButtonsHighlighted(false);
				return false;
			default:
				return false;
		}
		return true;
	}

	//状态改变
	private boolean applyStateChange(int param) {
		//当前的状态
		switch (activity.getCurrentType()) {
			case 0:  //播放
				setProgressBar(buttons.get(3).progressBar ,0);
				buttons.get(3).progressBar.setVisibility(View.VISIBLE);
				buttons.get(3).icon.setImageResource(R.mipmap.practice_pause);
				break;
			case 1:  //播放
				setProgressBar(buttons.get(3).progressBar ,0);
				buttons.get(3).icon.setImageResource(R.mipmap.practice_pause);
				break;
			case 2:  //开始录音
				buttons.get(4).icon.setVisibility(View.INVISIBLE);
				buttons.get(4).progressText.setVisibility(View.VISIBLE);
				buttons.get(4).progressText.setText("录音中");
				setProgressBar(buttons.get(4).progressBar ,0);
				buttons.get(4).progressBar.setVisibility(View.VISIBLE);
				break;
			case 3:  //播放录音
				setProgressBar(buttons.get(5).progressBar ,0);
				buttons.get(5).progressBar.setVisibility(View.VISIBLE);
				buttons.get(5).icon.setImageResource(R.mipmap.practice_pause);
				break;
			case 4:  //录音中
				setProgressBar(buttons.get(4).progressBar ,1);
				buttons.get(4).progressText.setText(activity.getProgressText(PracticeModel.currentProcess));
				break;
			case 6:  //停止播放录音
				setProgressBar(buttons.get(5).progressBar ,1);
				buttons.get(5).icon.setImageResource(R.mipmap.practice_play_recorder);
				buttons.get(5).progressBar.setVisibility(View.INVISIBLE);
				break;
			case 7:  //停止播放
				setProgressBar(buttons.get(3).progressBar ,1);
				buttons.get(3).icon.setImageResource(R.mipmap.practice_listen);
				buttons.get(3).progressBar.setVisibility(View.INVISIBLE);
				break;
			case 41:  //录音完成
				buttons.get(4).icon.setVisibility(View.VISIBLE);
				buttons.get(4).progressText.setVisibility(View.GONE);
				buttons.get(4).progressBar.setVisibility(View.INVISIBLE);
				buttons.get(5).setContent(true, 0, "", "");
				setButtonsHighlighted(false);
				setProgressBar(buttons.get(4).progressBar ,1);
				buttons.get(4).progressText.setVisibility(View.GONE);
				buttons.get(4).icon.setVisibility(View.VISIBLE);
				return false;
			default:
				return false;
		}
		return true;
	}
	
	//恢复录音状态
	private void restoreRecordingView() {
		// refreshPage calls this so that a finished recording keeps its ring full and its icon
		// shown; other types leave the record button as it is.
		switch (activity.getCurrentType()) {
			case 41:  //录音完成
				setProgressBar(buttons.get(4).progressBar ,1);
				buttons.get(4).progressText.setVisibility(View.GONE);
				buttons.get(4).icon.setVisibility(View.VISIBLE);
				break;
		}
	}
}
