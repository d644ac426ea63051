/*
 * Pager adapter for the questions of the sentence at pageIndex. rebuild fills items with one view
 * per question, and createItem picks each view's class from the question type. instantiateItem
 * reuses these views, and POSITION_NONE makes each notifyDataSetChanged re-attach them. The start,
 * stop, flag, reset and pause methods go through isSpecialType: for sentence types 9, 3 and 15
 * they act on item 0, otherwise on the view at the given position, skipping positions past the
 * last question.
 */
package com.nordaza.code.activity.practice.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nordaza.code.activity.practice.PracticeSentenceActivity;
import com.nordaza.code.activity.practice.choice.ChooseWordView;
import com.nordaza.code.activity.practice.choice.ListenChoice11View;
import com.nordaza.code.activity.practice.choice.ListenChoice7View;
import com.nordaza.code.activity.practice.choice.PracticeChoiceItem;
import com.nordaza.code.activity.practice.choice.PracticeQuestionView;
import com.nordaza.code.activity.practice.choice.PracticeTextItem;
import com.nordaza.code.activity.practice.choice.PracticeTranslateItem;
import com.nordaza.code.model.XML.PracticeQuestionXML;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ViewPageSubAdapter extends PagerAdapter {
	private PracticeSentenceActivity activity = null;
	private PracticePlayerControls callback = null;
	private PracticeButtonCallback dataSource = null;
	/**
	 * Index i holds the view for question i of this sentence; only rebuild fills it.
	 */
	private List<PracticeQuestionView> items = new ArrayList<PracticeQuestionView>();
	/**
	 * Index of the sentence this adapter serves in the activity's list; every lookup goes through
	 * it.
	 */
	private int pageIndex = 0;
	
	//变量绑定
	public ViewPageSubAdapter(PracticeSentenceActivity activity, PracticePlayerControls callback, int pageIndex, PracticeButtonCallback dataSource) {
		this.activity = activity;
		this.pageIndex = pageIndex;
		this.callback = callback;
		this.dataSource = dataSource;
	}
	
	//刷新
	public void refresh(){
		notifyDataSetChanged();
	}
	
    public void startItem(int position) {
        // With no views built, each item method does nothing. With three questions, position 3
        // fails the size check and returns.
        if (!CheckUtil.isEmpty(items)) {
            if (this.isSpecialType(position)) {
                items.get(0).stopAudio();
                items.get(0).showAnswer();
            } else {
                if (position > this.getQuestions().size() - 1) {
                    return;
                } else {
                    items.get(position).stopAudio();
                    items.get(position).showAnswer();
                }
            }
        }
    }

    public void stopItem(int position) {
        if (!CheckUtil.isEmpty(items)) {
            if (this.isSpecialType(position)) {
                items.get(0).hideAnswer();
                items.get(0).showAnswer();
            } else {
                if (position > this.getQuestions().size() - 1) {
                    return;
                } else {
                    items.get(position).hideAnswer();
                    items.get(position).showAnswer();
                }
            }
        }
    }

    /**
     * Unlike the other item methods, this one also notifies the pager, which re-attaches every
     * page because of POSITION_NONE.
     */
    public void setItemFlag(int position, boolean isRight) {
        if (!CheckUtil.isEmpty(items)) {
            if (this.isSpecialType(position)) {
                items.get(0).updateAnswerVisibility(isRight);
            } else {
                if (position > this.getQuestions().size() - 1) {
                    return;
                } else {
                    items.get(position).updateAnswerVisibility(isRight);
                }
            }
            notifyDataSetChanged();
        }
    }

    public void resetItem(int position) {
        if (!CheckUtil.isEmpty(items)) {
            if (this.isSpecialType(position)) {
                // Updates the score first and then shows the answer and stops audio; pauseItem
                // does only the last two steps.
                items.get(0).updateScore();
                items.get(0).showAnswer();
                items.get(0).stopAudio();
            } else {
                if (position > this.getQuestions().size() - 1) {
                    return;
                } else {
                    items.get(position).updateScore();
                    items.get(position).showAnswer();
                    items.get(position).stopAudio();
                }
            }
        }
    }

    /**
     * The result depends only on the type of the sentence at pageIndex, so it is the same for
     * every position in this adapter. compareTo returning 0 means the strings are equal.
     */
    public boolean isSpecialType(int position) {
        return (activity.practiceModel.practiceSentenceXMLs.get(this.pageIndex).type.compareTo("9") == 0
                || activity.practiceModel.practiceSentenceXMLs.get(this.pageIndex).type.compareTo("3") == 0
                || activity.practiceModel.practiceSentenceXMLs.get(this.pageIndex).type.compareTo("15") == 0);
    }

    public void pauseItem(int position) {
        if (!CheckUtil.isEmpty(items)) {
            if (this.isSpecialType(position)) {
                items.get(0).showAnswer();
                items.get(0).stopAudio();
            } else {
                if (position > this.getQuestions().size() - 1) {
                    return;
                }
                if (!CheckUtil.isEmpty(items)) {
                    items.get(position).showAnswer();
                    items.get(position).stopAudio();
                }
            }
        }
    }

    public void rebuild() {
        createItems();
    }

    @Override
    public Object instantiateItem(ViewGroup arg0, int position) {
        PracticeQuestionView pageItem = null;
        if (CheckUtil.isEmpty(getQuestions()))
            return pageItem;
        // Wraps by question count, e.g. position 5 with two questions gives item 1. The view is
        // then detached from any old parent before it is added.
        pageItem = items.get(position % this.getQuestions().size());
        ViewGroup swap = (ViewGroup) pageItem.getParent();
        if (!CheckUtil.isEmpty(swap)) {
            swap.removeView(pageItem);
        }
        attachItem(position, pageItem);
        arg0.addView(pageItem);
        return pageItem;
    }

    private void createItems() {
        // No questions leaves items empty, which turns every item method into a no-op.
        if (CheckUtil.isEmpty(getQuestions()))
            return;
        for (int index = 0; index < this.getQuestions().size(); index++) {
            PracticeQuestionView pageItem = createItem(this.pageIndex, index);
            // An unlisted type gets a plain text view, so items stays one per question.
            if (pageItem == null)
                pageItem = new PracticeTextItem(activity, this.pageIndex, index, dataSource, callback);
            pageItem.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            items.add(pageItem);
        }
    }

    /**
     * Maps a question type string to its view class, and several types share a class: 1, 2, 5 and
     * 6 all give a choice item. An unlisted type shows a toast with the type and returns null.
     */
    public PracticeQuestionView createItem(int sentencePosition, int questionPosition) {
        PracticeQuestionView pageItem = null;
        // The type must not be null, because a string switch on null throws NullPointerException.
        switch (activity.practiceModel.practiceSentenceXMLs.get(sentencePosition).getPracticeQuestionXMLs().get(questionPosition).type) {
            case "2":
            case "5":
            case "6":
            case "1":
                pageItem = new PracticeChoiceItem(activity, sentencePosition, questionPosition, dataSource, callback);
                break;
            case "4":
                pageItem = new PracticeTextItem(activity, sentencePosition, questionPosition, dataSource, callback);
                break;
            case "7":
                pageItem = new ListenChoice7View(activity, sentencePosition, questionPosition, dataSource, callback);
                break;
            case "11":
                pageItem = new ListenChoice11View(activity, sentencePosition, questionPosition, dataSource, callback);
                break;
            case "3":
            case "14":
                pageItem = new PracticeTranslateItem(activity, sentencePosition, questionPosition, dataSource, callback);
                break;
            case "15":
                pageItem = new ChooseWordView(activity, sentencePosition, questionPosition, dataSource, callback);
                break;
            default:
                ToastUtil.toast("TYPE"+activity.practiceModel.practiceSentenceXMLs.get(sentencePosition).getPracticeQuestionXMLs().get(questionPosition).type);
                break;
        }
        return pageItem;
    }

    //绑定变量
	private void attachItem(int position, PracticeQuestionView item) {
		
	}
	
	
	/**
	 * Types 9 and 3 show a single page. Type 15 is not listed here, so such a sentence shows one
	 * page per question while isSpecialType still sends the item calls to item 0.
	 */
	@Override
	public int getCount() {
        return (activity.practiceModel.practiceSentenceXMLs.get(this.pageIndex).type.compareTo("9") == 0 || activity.practiceModel.practiceSentenceXMLs.get(this.pageIndex).type.compareTo("3") == 0) ? 1
                : (!CheckUtil.isEmpty(this.getQuestions())) ? this
                .getQuestions().size() : 0;
	}
	
	/**
	 * Views stay in their container; instantiateItem detaches them before reuse.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

    /**
     * Read from the activity's model on every call rather than stored; pageIndex must be a valid
     * sentence index, or the lookup fails.
     */
    private List<PracticeQuestionXML> getQuestions() {
        return activity.practiceModel.practiceSentenceXMLs.get(this.pageIndex).getPracticeQuestionXMLs();
    }
}
