/*
 * Drives the practice screen with exercise data copied from the stub folder, then builds single
 * question pages through ViewPageSubAdapter.createItem and checks what each page records after an
 * answer. The library, the user id and the static PracticeModel fields are set first. The exercise
 * files are then copied under the app data path plus PATH_DIR, and e1.xml is loaded into a model.
 * That model reaches the activity through the intent extra, and every page below is built against
 * that one activity. The position passed to createItem picks the question, so the adapter's page
 * index is what ties each block to a question type.
 */
package com.nordaza.code.activity.practice.choice;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.nordaza.code.activity.practice.PracticeSentenceActivity;
import com.nordaza.code.activity.practice.widget.PracticeButtonCallback;
import com.nordaza.code.activity.practice.widget.ViewPageSubAdapter;
import com.nordaza.code.activity.study.StudyTabTest;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.model.PracticeModel;
import com.nordaza.code.model.XML.PracticeQuestionXML;
import com.nordaza.code.net.Token;
import com.nordaza.ikb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** How each question type scores an answer. */
@RunWith(RobolectricTestRunner.class)
public class QuestionTypesTest {

	/**
	 * Button callback that ignores every call and reports a height of 0, so pages can be built
	 * without a real button bar.
	 */
	static class NoButtons implements PracticeButtonCallback {
		public int getHeight() { return 0; }
		public void showReferenceAnswer(boolean v, int p, String t) {}
		public void setAnswerState(boolean v, int p, String t) {}
		public void resetPractice() {}
		public void showRedo(boolean v, int p, String t) {}
		public void showPlay(boolean v, int p, String t) {}
		public void showRecord(boolean v, int p, String t) {}
		public void showPlayRecord(boolean v, int p, String t) {}
		public void clearState(boolean v, int p, String t) {}
	}

	@Test
	public void eachTypeScoresItsAnswer() throws Exception {
		// Must run first, because the data path read a few lines below comes from the initialised
		// library.
		KutingshuoLibrary.getInstance().initAll();
		Token.getInstance().userMsgModel.id = "1001";
		// Static fields, so they stay set for any later test in the same process. The copy target
		// below is built from the same PATH_DIR string.
		PracticeModel.isMyAnswer = 0;
		PracticeModel.PATH_DIR = "curriculum_" + DebugConfig.applicationId + "_book_11_exercise_unit_1101/";
		File to = new File(KutingshuoLibrary.getInstance().getAppDataPath() + PracticeModel.PATH_DIR);
		to.mkdirs();
		// REPLACE_EXISTING lets a rerun overwrite files left by an earlier run; without it
		// Files.copy throws when a target already exists.
		for (File f : new File("stubs/server/data/exercise/1101").listFiles()) {
			Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		PracticeModel model = new PracticeModel();
		model.loadPracticeData("1", "e1.xml");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PracticeSentenceActivity.class);
		i.putExtra(AppConstants.PRACTICE_MODEL_KEY, model);
		// Only create() is run, so the activity is never started or resumed; the pages need only
		// its context.
		org.robolectric.android.controller.ActivityController<PracticeSentenceActivity> c = Robolectric.buildActivity(PracticeSentenceActivity.class, i).create();
		PracticeSentenceActivity act = c.get();

		// 1/2/5/6 and 7: the chosen letter against record (type 2: picture options, B is right)
		ListenChoice7View v = (ListenChoice7View) new ViewPageSubAdapter(act, null, 1, new NoButtons()).createItem(1, 0);
		assertEquals(PracticeChoiceItem.class, v.getClass());
		// Choosing index 0, which is not the right option, leaves the score at 0.
		new OptionSelectCallback(v).onChoose(0);
		assertEquals(0, v.getQuestionData().score);

		// 11: the left panel is "1"
		ListenChoice11View right = (ListenChoice11View) new ViewPageSubAdapter(act, null, 6, new NoButtons()).createItem(6, 0);
		// The second answer replaces the first rather than adding to it: answer 0 gives 0, and
		// then answer 1 gives 100.
		right.recordAnswer(0);
		assertEquals(0, right.getQuestionData().score);
		right.recordAnswer(1);
		assertEquals(100, right.getQuestionData().score);

		// 15: blanks filled in order, the share of right positions
		ChooseWordView words = (ChooseWordView) new ViewPageSubAdapter(act, null, 9, new NoButtons()).createItem(9, 0);
		PracticeQuestionXML q = words.getQuestionData();
		// Word 2 then word 1 fill the two blanks in that order, joined with "|". One of the two
		// positions is right, so 1 of 2 gives 50.
		new ChooseWordViewListener(words).onWordChosen(2);
		new ChooseWordViewListener(words).onWordChosen(1);
		assertEquals("is|boy", q.chooseAnswer);
		assertEquals(50, q.score);
		// getView with a null convertView binds a fresh row for position 0. With every blank
		// already filled, the click must change neither the answer nor the score.
		words.adapter.getView(0, null, null).findViewById(R.id.practice_chooseword15_answer_relayout).performClick(); // a tap after the last blank
		assertEquals("is|boy", q.chooseAnswer);
		assertEquals(50, q.score);

		// 4: subjective, done once recorded, no score shown
		PracticeTextItem text = (PracticeTextItem) new ViewPageSubAdapter(act, null, 4, new NoButtons()).createItem(4, 0);
		// Any non-empty recording name is enough here. updateScore then marks the question as done
		// with isDo 1 instead of giving a number.
		text.getQuestionData().recordmp3 = "x.wav";
		text.updateScore();
		assertEquals(1, text.getQuestionData().isDo);
		assertEquals(PracticeTranslateItem.class, new ViewPageSubAdapter(act, null, 8, new NoButtons()).createItem(8, 0).getClass());
		// Ends the activity's lifecycle so it does not outlive the test.
		c.destroy();
	}
}
