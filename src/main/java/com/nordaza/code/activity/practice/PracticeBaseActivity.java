/*
 * Base screen for practice sessions. It holds a PracticeModel of sentences, each with a list of
 * questions, and static indices to the current sentence and question. A Timer ticks every 100 ms
 * and advances a static progress counter toward a limit; once the limit is reached, tryAdvance
 * stops recording and gives the current question a zero score. Helper methods work out which
 * questions share one audio file, where an empty mp3 means the question reuses earlier audio. When
 * paused, the screen counts the answered questions into a UserMessageModel row; when stopped, it
 * saves sentences and questions and starts ServiceKTS.
 */
package com.nordaza.code.activity.practice;

import android.content.Intent;
import android.os.Handler;

import com.nordaza.code.activity.practice.widget.ViewPageGroup;
import com.nordaza.code.activity.practice.widget.ViewPageGroupAdapter;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.model.BookDB.UserMessageModel;
import com.nordaza.code.model.PracticeModel;
import com.nordaza.code.model.XML.PracticeQuestionXML;
import com.nordaza.code.model.XML.PracticeSentenceXML;
import com.nordaza.code.model.XML.SentenceScoreXML;
import com.nordaza.code.net.Token;
import com.nordaza.code.service.ServiceKTS;
import com.nordaza.code.service.SpeechPlayer;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.FileUtils;
import com.nordaza.code.util.PreferencesUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class PracticeBaseActivity extends BaseActivity {
    public static int currentSection = -1;
    public static int currentSlot = -1;

    public static final String PRACTICE_TYPE = "practice";
    /**
     * currentSentence and currentQuestion are static, so all practice screens share them;
     * tryAdvance and createEmptyScore use them as indices into practiceSentenceXMLs and fail with
     * an index error while either is still -1.
     */
    public static int currentSentence = -1;
    public static int currentQuestion = -1;
    /**
     * Sentences of type "3" or "9" are handled as one group for counting and answer toggling, and
     * type "4" as subjective, where isDo rather than score marks a question as done.
     */
    public PracticeModel practiceModel = new PracticeModel();
    /**
     * 滑动ViewPage
     */
    protected ViewPageGroup viewPager = null;
    protected ViewPageGroupAdapter pagerAdapter = null;

    protected boolean autoAdvance = true;

    /**
     * 计时器
     */
    protected Timer timer = null;

    /**
     * java.util.Timer throws IllegalStateException when the same TimerTask is scheduled twice, so
     * a second startTimer needs a new task in this field.
     */
    protected TimerTask timerTask = new PracticeTimerTask(this);

    protected final Handler handler = new Handler();

    /**
     * 当前状态
     */
    protected int status = -1;
    /**
     * Used only in onPause, so that a group sentence is counted once, by its first needUpdate
     * question.
     */
    private boolean firstInGroup = true; // 第一题
    private List<UserMessageModel> userMessages = null;

    /**
     * Progress lives in static PracticeModel fields, so this reset applies to every screen;
     * tryAdvance compares the counter with the maxDuration set here.
     */
    public static void resetProgress(int maxDuration) {
        PracticeModel.currentProcess = 0;
        PracticeModel.maxDuration = maxDuration;
    }

    /**
     * Clears the current type, then runs timerTask every 100 ms after a first delay of 100 ms.
     */
    protected void startTimer() {
        timer = new Timer();
        setCurrentType(-1);
        scheduleTimerTask();
    }

    protected void scheduleTimerTask() {
        if(!CheckUtil.isEmpty(timer))
            timer.schedule(timerTask, 100, 100);
    }

    /**
     * 进度加1
     */
    public static void incrementProcess() {
        PracticeModel.currentProcess++;
    }

    /**
     * Example: with maxDuration 3 and the counter at 0, the first three calls return true and
     * leave it at 3; the fourth call takes the time-out branch and returns false.
     */
    protected boolean tryAdvance() {
        if (PracticeModel.currentProcess < PracticeModel.maxDuration) {
            incrementProcess();
            return true;
        } else {
            KutingshuoLibrary.getInstance().stopRecord();
            // On time-out the recording stops and the current question gets score 0 plus a
            // zero-filled word score, so counts that test score >= 0 treat it as answered.
            practiceModel.practiceSentenceXMLs.get(currentSentence).getPracticeQuestionXMLs().get(currentQuestion).score = 0;
            // 记录一个空的评分
            practiceModel.practiceSentenceXMLs.get(currentSentence).getPracticeQuestionXMLs().get(currentQuestion).setSentenceScoreXML(createEmptyScore());
            setCurrentType(TYPE_FORTY_ONE);

            updateProgress(0);
            return false;
        }
    }

    @Override
    public int getCurrentType() {
        return currentType;
    }

    /**
     * 录音文件所在目录
     */
    protected String getRecordDir(PracticeQuestionXML question) {
        // The path is built as PATH_DIR + user id + unit id + course id, each followed by "/". For
        // example, user 7, unit 2 and course 5 give PATH_DIR + "7/2/5/".
        return practiceModel.PATH_DIR + Token.getInstance().userMsgModel.id + "/" + question.unitId + "/" + question.courseId + "/";
    }

    /**
     * *.wav
     */
    protected String getWavFileName(PracticeQuestionXML question) {
        return question.id + ".wav";
    }

    /**
     * For question id 12 this gives "12last.wav", kept apart from "12.wav".
     */
    protected String getLastWavFileName(PracticeQuestionXML question) {
        return question.id + "last.wav";
    }

    /**
     * 构造一个空的评分(all value is 0)
     */
    protected SentenceScoreXML createEmptyScore() {
        // The word count comes from splitting the record text on single spaces, so "how are you"
        // gives three entries, indices 0 to 2, each with 0. Because String.split returns one
        // element for an empty string, an empty record still gets one entry.
        int nbrWord = practiceModel.practiceSentenceXMLs.get(currentSentence)
                .getPracticeQuestionXMLs().get(currentQuestion).getRecord()
                .split(" ").length;
        SentenceScoreXML sentenceScoreXML = new SentenceScoreXML(true);
        for (int i = 0; i < nbrWord; i++) {
            SentenceScoreXML.PropertyXML wordScoreXML = new SentenceScoreXML.PropertyXML(i, 0);
            sentenceScoreXML.mArray.add(wordScoreXML);
        }
        return sentenceScoreXML;
    }

    /**
     * Copies appDataPath + "temp/__tmp.wav" into appDataPath + dir under nameFile, so dir must be
     * given relative to the app data path.
     */
    protected void copyTempRecording(String dir, String nameFile) {
        FileUtils.CopySdcardFileDir(KutingshuoLibrary.getInstance()
                .getAppDataPath() + "temp/__tmp.wav", KutingshuoLibrary.getInstance()
                .getAppDataPath() + dir, nameFile);
    }

    @Override
    public boolean isUserTypeA() {
        // These three checks test status, not currentType, so setting TYPE_FORTY_ONE through
        // setCurrentType does not change their results.
        return status == TYPE_ZERO ||
                TYPE_ONE == status ||
                TYPE_SEVEN == status ||
                TYPE_THIRTEEN == status;
    }

    @Override
    public boolean isUserTypeB() {
        return status == TYPE_TWO ||
                TYPE_FOUR == status ||
                TYPE_FORTY_ONE == status;
    }

    @Override
    public boolean isUserTypeC() {
        return status == TYPE_THREE ||
                TYPE_SIX == status;
    }

    protected abstract void setupViews();

    public abstract void updateProgress(int status);

    @Override
    public void onPause() {
        super.onPause();
        SpeechPlayer.stopPlayback();
        KutingshuoLibrary.getInstance().stopRecord();
        setCurrentType(-1);
        int count = 0;
        // Only questions with needUpdate == 1 are counted. Group sentences ("3", "9") count once
        // if their first such question has score >= 0. Type "4" questions count when isDo == 1,
        // and all others count when score >= 0.
        for (int i = 0; i < practiceModel.getPracticeSentenceXMLs().size(); i++) {
            for (int j = 0; j < practiceModel.getPracticeSentenceXMLs().get(i).getPracticeQuestionXMLs().size(); j++) {

                if (practiceModel.getPracticeSentenceXMLs().get(i).getPracticeQuestionXMLs().get(j).needUpdate == 1) {
                    if (practiceModel.getPracticeSentenceXMLs().get(i).type.compareTo("3") == 0
                            || practiceModel.getPracticeSentenceXMLs().get(i).type.compareTo("9") == 0) {
                        // firstInGroup is cleared after the first needUpdate question whatever its
                        // score. Example: needUpdate questions with scores [-1, 80] add 0 to the
                        // count.
                        if (firstInGroup) {
                            if (practiceModel.getPracticeSentenceXMLs().get(i)
                                    .getPracticeQuestionXMLs().get(j).score >= 0) {
                                count++;
                            }

                            firstInGroup = false;
                        }
                    } else {
                        if (practiceModel.getPracticeSentenceXMLs().get(i).type.compareTo("4") == 0) {// 主观
                            if (practiceModel.getPracticeSentenceXMLs().get(i)
                                    .getPracticeQuestionXMLs().get(j).isDo == 1) {
                                count++;
                            }
                        } else if (practiceModel.getPracticeSentenceXMLs()
                                .get(i).getPracticeQuestionXMLs().get(j).score >= 0) {
                            count++;
                        }
                    }
                }

            }
            // Reset after every sentence, so the next group starts fresh.
            firstInGroup = true;
        }
        saveUserMessage(count);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // All records saved in this pass get the same timestamp. Each sentence is saved before its
        // questions.
        long lastTime = KutingshuoLibrary.getInstance().getTimeSeconds();
        for (int i = 0; i < practiceModel.getPracticeSentenceXMLs().size(); i++) {
            // A createTime of 1 or less marks a sentence never stamped, so it gets createTime;
            // otherwise only syncTime is updated.
            if (practiceModel.getPracticeSentenceXMLs().get(i).createTime <= 1)
                practiceModel.getPracticeSentenceXMLs().get(i).createTime = lastTime;
            else
                practiceModel.getPracticeSentenceXMLs().get(i).syncTime = lastTime;
            practiceModel.getPracticeSentenceXMLs().get(i).studentId = Token.getInstance().userMsgModel.id;
            PracticeSentenceXML.saveOrUpdate(practiceModel.getPracticeSentenceXMLs().get(i));
            for (int j = 0; j < practiceModel.getPracticeSentenceXMLs().get(i).getPracticeQuestionXMLs().size(); j++) {
                // bookId is set on every question, but only needUpdate questions are saved and
                // re-stamped with createTime and studentId.
                practiceModel.getPracticeSentenceXMLs().get(i).getPracticeQuestionXMLs().get(j).bookId = NetBookModel.getBookId() + "";
                if (practiceModel.getPracticeSentenceXMLs().get(i).getPracticeQuestionXMLs().get(j).needUpdate == 1) {
                    practiceModel.getPracticeSentenceXMLs().get(i)
                            .getPracticeQuestionXMLs().get(j).createTime = lastTime;

                    practiceModel.getPracticeSentenceXMLs().get(i)
                            .getPracticeQuestionXMLs().get(j).studentId = Token.getInstance().userMsgModel.id;
                    PracticeQuestionXML.saveOrUpdate(practiceModel
                            .getPracticeSentenceXMLs().get(i).getPracticeQuestionXMLs().get(j));
                }
            }
        }
        // Starts ServiceKTS with the start-type extra 1001 once the save loop has finished.
        Intent kutingshuoService = new Intent(KutingshuoLibrary.getInstance(),
                ServiceKTS.class);
        kutingshuoService.putExtra(
                AppConstants.SERVICE_START_TYPE_KEY,
                1001);
        startService(kutingshuoService);
    }

    private void saveUserMessage(int count) {
        // The user, category and book keys and the total come from preferences, with "" or 0 as
        // defaults.
        String userId = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
        int maxCount = PreferencesUtil.getPreferences(AppConstants.PRACTICE_COUNT_KEY, 0);
        int categoryId = PreferencesUtil.getPreferences(AppConstants.PRACTICE_ID_KEY, 0);
        int bookId = PreferencesUtil.getPreferences(AppConstants.PRACTICE_SENTENCE_ID_KEY, 0);
        userMessages = UserMessageModel.getAllList(userId,
                categoryId, bookId, PRACTICE_TYPE);
        int num = UserMessageModel.getAllListSize();
        // No matching row: a new one is saved with num + 1, one past the current total row count,
        // as its first argument and count over maxCount.
        if (CheckUtil.isEmpty(userMessages) || userMessages.size() <= 0) {
            UserMessageModel model = new UserMessageModel(num + 1, userId,
                    categoryId, bookId, count, maxCount, 0, 0, PRACTICE_TYPE);
            UserMessageModel.save(model);
            return;
        } else {
            // Only the first matching row is compared and changed, and the list is written only
            // when count or sumcount differs.
            if (userMessages.get(0).count != count
                    || userMessages.get(0).sumcount != maxCount) {
                userMessages.get(0).count = count;
                userMessages.get(0).sumcount = maxCount;
                UserMessageModel.saveOrUpdateList(userMessages);
            }
        }
    }

    /**
     * 答案切换
     */
    public void toggleAnswer(int sentence, int question) {
        // Group sentences keep one isMyAnswer flag on the sentence, so toggling any question in
        // them flips the whole group. Other types flip the flag per question, and getQuestion's
        // null for an out-of-range index would fail here.
        if (getSentence(sentence).type.compareTo("3") == 0
                || getSentence(sentence).type.compareTo("9") == 0)
            getSentence(sentence).isMyAnswer = !getSentence(sentence).isMyAnswer;
        else
            getQuestion(sentence, question).isMyAnswer = !getQuestion(sentence, question).isMyAnswer;
    }

    /**
     * 得到QuestionItem
     */
    public PracticeQuestionXML getQuestion(int section, int position) {
        // Only the upper bounds are checked: indices past the end give null, while negative
        // indices throw.
        if (section < practiceModel.practiceSentenceXMLs.size()
                && position < practiceModel.practiceSentenceXMLs.get(section)
                .getPracticeQuestionXMLs().size())
            return practiceModel.practiceSentenceXMLs.get(section)
                    .getPracticeQuestionXMLs().get(position);
        else
            return null;
    }

    /**
     * 得到全文SectionItem
     */

    public PracticeSentenceXML getSentence(int section) {
        // No bounds check; an out-of-range section throws.
        return practiceModel.practiceSentenceXMLs.get(section);
    }


    /**
     * 相邻题是否具有相同音频
     */
    public boolean isSharedAudioPair(int item, int subitem1, int subitem2) {
        // True only for pairs where the later question has no mp3 of its own and both questions
        // continue audio. Two questions with the same non-empty mp3 give false.
        if (item >= practiceModel.practiceSentenceXMLs.size() ||
                item >= practiceModel.practiceSentenceXMLs.size())
            return false;

        String mp3_1 = practiceModel.practiceSentenceXMLs.get(item)
                .getPracticeQuestionXMLs().get(subitem1).getMp3();
        String mp3_2 = practiceModel.practiceSentenceXMLs.get(item)
                .getPracticeQuestionXMLs().get(subitem2).getMp3();

        // Example: mp3s ["a", ""] with (0, 1) take the else branch. "a" is non-empty, "" is empty,
        // question 0 is followed by an empty mp3 and question 1 finds "a" behind it, so the result
        // is true.
        if (CheckUtil.isEmpty(mp3_1) && CheckUtil.isEmpty(mp3_2) &&
                isAudioContinued(item, subitem1) && isAudioContinued(item, subitem2))
            return true;
        else if (subitem1 > subitem2) {
            if (CheckUtil.isEmpty(mp3_1) && !CheckUtil.isEmpty(mp3_2) &&
                    isAudioContinued(item, subitem1) && isAudioContinued(item, subitem2))
                return true;
        } else {
            if (!CheckUtil.isEmpty(mp3_1) && CheckUtil.isEmpty(mp3_2) &&
                    isAudioContinued(item, subitem1) && isAudioContinued(item, subitem2))
                return true;
        }
        return false;
    }

    /**
     * 指定题是否与之前的音频连续
     */

    public boolean isAudioContinued(int item, int subitem) {
        // Question without audio: true if it or any earlier question has an mp3. Question with
        // audio: false if it is the last one; otherwise true when the next question has no mp3 or
        // the same file. Example ["a", "a", "b"]: true, false, false.
        if (item >= practiceModel.practiceSentenceXMLs.size())
            return false;

        String mp3 = practiceModel.practiceSentenceXMLs.get(item)
                .getPracticeQuestionXMLs().get(subitem).getMp3();
        if (CheckUtil.isEmpty(mp3)) {
            for (int i = subitem; i >= 0; i--)
                if (!CheckUtil.isEmpty(practiceModel.practiceSentenceXMLs.get(
                        item).getPracticeQuestionXMLs().get(i).getMp3()))
                    return true;
            return false;
        }

        if (subitem + 1 >= practiceModel.practiceSentenceXMLs.get(item)
                .getPracticeQuestionXMLs().size())
            return false;

        String mp3_next = practiceModel.practiceSentenceXMLs.get(item)
                .getPracticeQuestionXMLs().get(subitem + 1).getMp3();
        if (CheckUtil.isEmpty(mp3_next))
            return true;

        return mp3.equals(mp3_next);
    }


    /**
     * 找到连续相同的第一条音频位置
     */
    public int findAudioStart(int item, int subitem) {
        // With no match the result is -subitem, which is negative or zero.
        if (item >= practiceModel.practiceSentenceXMLs.size())
            return -subitem;

        String mp3 = practiceModel.practiceSentenceXMLs.get(item)
                .getPracticeQuestionXMLs().get(subitem).getMp3();
        // Question without audio: returns the nearest earlier index that has an mp3. Example ["a",
        // "", "a", "b"]: subitem 1 gives 0.
        if (CheckUtil.isEmpty(mp3)) {
            for (int i = subitem; i >= 0; i--) {
                if (!CheckUtil.isEmpty(practiceModel.practiceSentenceXMLs.get(
                        item).getPracticeQuestionXMLs().get(i).getMp3()))
                    return i;
            }
            return -subitem;
        }

        // Question with audio: returns the first index with the same file, and never a value above
        // subitem. In the same example subitem 2 gives 0 and subitem 3 gives 3.
        for (int i = 0; i < practiceModel.practiceSentenceXMLs.get(item)
                .getPracticeQuestionXMLs().size(); i++)
            if (mp3.equals(practiceModel.practiceSentenceXMLs.get(item)
                    .getPracticeQuestionXMLs().get(i).getMp3()) || i == subitem)
                return i;
        return -subitem;
    }

    /**
     * 同一题组中是否含有不同的音频
     */
    public boolean hasMixedAudio(int item) {
        // Question 0 must exist and have a non-null mp3. Later empty mp3s are ignored, so ["a",
        // "", "a"] gives false and ["a", "", "b"] gives true.
        if (item >= practiceModel.practiceSentenceXMLs.size())
            return false;

        String mp3_0 = practiceModel.practiceSentenceXMLs.get(item)
                .getPracticeQuestionXMLs().get(0).getMp3();
        for (int i = 1; i < practiceModel.practiceSentenceXMLs.get(item)
                .getPracticeQuestionXMLs().size(); i++) {
            String mp3 = practiceModel.practiceSentenceXMLs.get(item)
                    .getPracticeQuestionXMLs().get(i).getMp3();
            if (!mp3_0.equals(mp3) && !CheckUtil.isEmpty(mp3))
                return i >= 1;
        }
        return false;
    }

}
