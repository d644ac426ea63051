/*
 * Moves a practice page forward when the next button is tapped. It first writes the pager's
 * current page into PracticeSentenceActivity.currentQuestion. It then calls goToQuestion with the
 * current indices at the end of the last sentence, calls goToNext for question 0 of the following
 * sentence, or scrolls the pager one page right. Before a plain scroll, playback is stopped and
 * the type changed when the next page starts at a different audio position. Every branch reads or
 * writes static state on PracticeSentenceActivity.
 */
package com.nordaza.code.activity.practice.widget;

import android.view.View;

import com.nordaza.code.activity.practice.PracticeSentenceActivity;
import com.nordaza.code.service.SpeechPlayer;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ToastUtil;

/**
 * 下一个
 * 
 */
class NextClickListener implements View.OnClickListener {

	final PracticeCourseView holder;

	NextClickListener(PracticeCourseView holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// While isTypeTwoFourOrFortyOne() holds, navigation is refused with a toast.
		if (PracticeSentenceActivity.isTypeTwoFourOrFortyOne() == true) {
			ToastUtil.toast("录音中请稍候");
			return;
		}

		if (CheckUtil.isEmpty(holder.callback) == false) {

			PracticeSentenceActivity.currentQuestion = holder.viewPager
					.getCurrentItem();
			// Example: with 3 sentences, where sentence 2 has 4 questions, currentSentence 2 and
			// page 3 meet both limits. Playback is then reset and goToQuestion(2, 3) is called
			// instead of moving on.
			if (PracticeSentenceActivity.currentSentence >= 0
					&& PracticeSentenceActivity.currentQuestion >= 0
					&& PracticeSentenceActivity.currentSentence >= holder.activity.practiceModel
							.getPracticeSentenceXMLs().size() - 1
					&& PracticeSentenceActivity.currentQuestion >= holder.activity.practiceModel
							.getPracticeSentenceXMLs()
							.get(PracticeSentenceActivity.currentSentence)
							.getPracticeQuestionXMLs().size() - 1) {
				holder.resetPlaybackState();
				holder.callback.goToQuestion(
						PracticeSentenceActivity.currentSentence,
						PracticeSentenceActivity.currentQuestion);
				return;
			}
			// On the last sentence, a sentence of type "9" or "3" ends here whatever the page. The
			// type is read at holder.position, while the limit uses currentSentence.
			if ((holder.activity.practiceModel.practiceSentenceXMLs.get(
					holder.position).type.compareTo("9") == 0 || holder.activity.practiceModel.practiceSentenceXMLs
					.get(holder.position).type.compareTo("3") == 0)
					&& PracticeSentenceActivity.currentSentence >= holder.activity.practiceModel
							.getPracticeSentenceXMLs().size() - 1) {
				holder.resetPlaybackState();
				holder.callback.goToQuestion(
						PracticeSentenceActivity.currentSentence,
						PracticeSentenceActivity.currentQuestion);
				return;
			}

			// A page at or past the last question of the current sentence, or any type "9" or "3"
			// sentence, moves to question 0 of the next sentence. The two checks above run first,
			// so the last-sentence cases are settled before this index is increased.
			if (holder.viewPager.getCurrentItem() >= holder.activity.practiceModel
					.getPracticeSentenceXMLs()
					.get(PracticeSentenceActivity.currentSentence)
					.getPracticeQuestionXMLs().size() - 1
					|| holder.activity.practiceModel.practiceSentenceXMLs.get(
							holder.position).type.compareTo("9") == 0
					|| holder.activity.practiceModel.practiceSentenceXMLs.get(
							holder.position).type.compareTo("3") == 0) {
				holder.resetPlaybackState();
				holder.callback.goToNext(
						PracticeSentenceActivity.currentSentence + 1, 0);

				return;
			}
			// When the next page's audio start differs from this page's, playback is stopped, the
			// type becomes TYPE_SIX for the three-or-six group or TYPE_SEVEN for the zero-or-seven
			// group, and progress is reset to 0.
			if (PracticeSentenceActivity.isTypeThreeOrSix() == true
					&& holder.activity
							.findAudioStart(
									holder.position,
									holder.viewPager
											.getCurrentItem()) != holder.activity
							.findAudioStart(
									holder.position,
									holder.viewPager
											.getCurrentItem() + 1)) {
				SpeechPlayer.stopPlayback();
				PracticeSentenceActivity.setCurrentType(PracticeSentenceActivity.TYPE_SIX);
				holder.activity.updateProgress(0);
			}
			if (PracticeSentenceActivity.isTypeZeroOrSeven() == true
					&& holder.activity
							.findAudioStart(
									holder.position,
									holder.viewPager
											.getCurrentItem()) != holder.activity
							.findAudioStart(
									holder.position,
									holder.viewPager
											.getCurrentItem() + 1)) {
				SpeechPlayer.stopPlayback();
				PracticeSentenceActivity.setCurrentType(PracticeSentenceActivity.TYPE_SEVEN);
				holder.activity.updateProgress(0);
			}

			holder.viewPager.requestFocus();

			// currentQuestion already names the target page when the scroll is requested.
			PracticeSentenceActivity.currentQuestion = holder.viewPager
					.getCurrentItem() + 1;
			// 66: 向右翻页
			holder.viewPager.arrowScroll(66);
		}
	}
}
