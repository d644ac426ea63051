/*
 * Declares the navigation and display calls of a practice player, each addressed by a sentence
 * index and a question index. It also declares whole-player start and stop, a playing-state setter
 * and a per-sentence playability check.
 */
package com.nordaza.code.activity.practice.widget;

public interface PracticePlayerControls {

	public void goToNext(int sentenceIndex, int questionIndex);

	public void goToQuestion(int sentenceIndex, int questionIndex) ;
	
	public void showSentence(int sentenceIndex, int questionIndex);

	public void showQuestion(int sentenceIndex, int questionIndex);

	public void showAnswer(int sentenceIndex, int questionIndex);

	public void showHint(int sentenceIndex, int questionIndex);

	public void showTranslation(int sentenceIndex, int questionIndex);

	public void setPosition(int sentenceIndex, int questionIndex);

	/**
	 * Unlike the other calls, this takes a recording flag and a mode instead of a sentence index.
	 */
	public void setShowMyAnswer(boolean recording,int mode, int questionIndex);
	
	public void setProgress(int sentenceIndex, int questionIndex);
	
	public void startAll();
	public void stopAll();
	public void setPlaying(boolean isPlaying,int sentenceIndex, int questionIndex);
	
	
	/**
	 * Playability is decided per sentence only.
	 */
	public boolean isPlayable(int sentenceIndex);
}
