/*
 * Lets the user pick a grade and a class number, then asks the server to join that class at the
 * school passed in through the "schoolid" extra. The grade tabs in onClick set selectedGrade and
 * restyle the tab row, and the class grid is filled with 21 labels and given a
 * JoinClassItemClickListener. Each grade tap calls confirmSelection, which opens a confirmation
 * dialog once both a grade and a class are set. submitJoin turns the grade into a year from
 * today's date and sends it with the class number, school id and stored user id. On success it
 * stores the returned class ids, clears the saved school fields and finishes with result 1102.
 */
package com.nordaza.code.activity.school;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordaza.code.activity.school.adapter.SchoolClassAdapter;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.model.ClassIDInfo;
import com.nordaza.code.model.NetResult;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.net.NetUtil;
import com.nordaza.code.net.UploadProgressListener;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.Constants;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ikb.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JoinClassActivity extends BaseActivity implements View.OnClickListener {
    private GridView schoolGridView;
    /**
     * Built by initClassList as 21 labels; grid position p stands for class p+1, since
     * confirmSelection and submitJoin both add 1 to selectedClass.
     */
    List<String> classNames = null;
    private List<String> gradeNames = null;
    SchoolClassAdapter classAdapter = null;

    /**
     * Both start at -1, meaning nothing chosen, and confirmSelection requires each to be at least
     * 0. The grade tabs set selectedGrade to 1 through 6. selectedClass is never assigned in this
     * class, so it changes only from elsewhere in the package.
     */
    int selectedClass = -1, selectedGrade = -1;
    /**
     * Sent as the school id in submitJoin; the intent value "noid" becomes an empty string.
     */
    private String schoolId = "";

    private GridView classGridView;
    
    private TextView gradeOneText = null;
    private TextView gradeTwoText = null;
    private TextView gradeThreeText = null;
    private TextView gradeFourText = null;
    private TextView gradeFiveText = null;
    private TextView gradeSixText = null;
    /**
     * Only five arrow views exist and the sixth grade tab has none, so resetGradeStyles resets six
     * tabs but only five arrows.
     */
    private ImageView gradeOneArrow = null;
    private ImageView gradeTwoArrow = null;
    private ImageView gradeThreeArrow = null;
    private ImageView gradeFourArrow = null;
    private ImageView gradeFiveArrow = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.school_join_class_activity);
        schoolId = getIntent().getStringExtra("schoolid");
        if (schoolId.compareTo("noid") == 0) {
        	schoolId = "";
		}
        initContentViews();
    }

    /**
     * 初始化视图
     */
    private void initContentViews() {
        gradeOneText = (TextView) findViewById(R.id.tv_grade_one);
        gradeOneText.setOnClickListener(this);
        gradeTwoText = (TextView) findViewById(R.id.tv_grade_two);
        gradeTwoText.setOnClickListener(this);
        gradeThreeText = (TextView) findViewById(R.id.tv_grade_three);
        gradeThreeText.setOnClickListener(this);
        gradeFourText = (TextView) findViewById(R.id.tv_grade_four);
        gradeFourText.setOnClickListener(this);
        gradeFiveText = (TextView) findViewById(R.id.tv_grade_five);
        gradeFiveText.setOnClickListener(this);
        gradeSixText = (TextView) findViewById(R.id.tv_grade_six);
        gradeSixText.setOnClickListener(this);
        gradeOneArrow = (ImageView) findViewById(R.id.iv_grade_one);
        gradeTwoArrow = (ImageView) findViewById(R.id.iv_grade_two);
        gradeThreeArrow = (ImageView) findViewById(R.id.iv_grade_three);
        gradeFourArrow = (ImageView) findViewById(R.id.iv_grade_four);
        gradeFiveArrow = (ImageView) findViewById(R.id.iv_grade_five);
                
        /* 班级列表 */
        classGridView = (GridView) findViewById(R.id.gv_school_class_name);
        initClassList();
        initListeners();
    }
    
    
    /**
     * 选择年级
     */
    private void selectGrade(TextView textView, ImageView arrowView) {
    	// Resets every tab first, so only the passed tab ends up highlighted.
    	resetGradeStyles();
        textView.setBackgroundResource(R.color.white);
        textView.setTextColor(getResources().getColor(R.color.layout_background_yellow));
        arrowView.setVisibility(View.GONE);
    }
    
    /**
     * 重置年级栏样式
     */
    void resetGradeStyles() {
    	// Returns all six tabs to the unselected colours and shows all five arrows; each grade
    	// case in onClick calls it before highlighting its own tab.
    	gradeOneText.setBackgroundResource(R.color.font_color);
    	gradeOneText.setTextColor(getResources().getColor(R.color.white));
    	gradeOneArrow.setVisibility(View.VISIBLE);
    	gradeTwoText.setBackgroundResource(R.color.font_color);
    	gradeTwoText.setTextColor(getResources().getColor(R.color.white));
    	gradeTwoArrow.setVisibility(View.VISIBLE);
    	gradeThreeText.setBackgroundResource(R.color.font_color);
    	gradeThreeText.setTextColor(getResources().getColor(R.color.white));
    	gradeThreeArrow.setVisibility(View.VISIBLE);
    	gradeFourText.setBackgroundResource(R.color.font_color);
    	gradeFourText.setTextColor(getResources().getColor(R.color.white));
    	gradeFourArrow.setVisibility(View.VISIBLE);
    	gradeFiveText.setBackgroundResource(R.color.font_color);
    	gradeFiveText.setTextColor(getResources().getColor(R.color.white));
    	gradeFiveArrow.setVisibility(View.VISIBLE);
    	gradeSixText.setBackgroundResource(R.color.font_color);
    	gradeSixText.setTextColor(getResources().getColor(R.color.white));
	}

    /**
     * (班级)初始化班级数据
     */
    private void initClassList() {
        // Positions 0 to 19 hold "1班" to "20班" and position 20 holds "更多", 21 entries in all.
        classNames = new ArrayList<String>();
        for (int i = 1; i <= 20; i++) {
            classNames.add(i + "班");
        }
        classNames.add("更多");
        classAdapter = new SchoolClassAdapter(this, classNames, -1);
        classGridView.setAdapter(classAdapter);
    }

    /**
     * (班级)初始化监听
     */
    private void initListeners() {
        classGridView.setOnItemClickListener(new JoinClassItemClickListener(this));
    }

    /**
     * 获取当前的年
     *
     * @return
     */
    private String currentYear() {
        // SimpleDateFormat here uses the device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        String year = format.format(new Date());
        return year;
    }

    /**
     * 获取当前的月份
     *
     * @return
     */
    private String currentMonth() {
        // "MM" gives a two-digit month such as "09", which Integer.valueOf in submitJoin parses to
        // 9.
        SimpleDateFormat format = new SimpleDateFormat("MM");
        String month = format.format(new Date());
        return month;
    }

    /**
     * 判断 有无选择完成
     */
    void confirmSelection() {
        // Does nothing unless both a grade and a class are set and selectedClass is not 100.
        // Example: selectedGrade 3 and selectedClass 4 give the message "您的班级是:3年级5班".
        if ((selectedClass >= 0) && (selectedGrade >= 0) && selectedClass != 100) {
        	String grade = "";
        	grade += selectedGrade;
            String message = "您的班级是:" + grade + "年级" + (selectedClass + 1) + "班";
            DialogManager.getInstance().showDialog(this, "请确定", message, null, "返回修改", "OK,提交", new JoinClassDialogListener(this));
        }
    }

    /**
     * 提交加入班级
     */
    void submitJoin() {
        // An empty stored user id stops here with a toast, and no request is sent.
        String userID = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
        if (CheckUtil.isEmpty(userID)) {
            ToastUtil.toast("用户id为空");
        } else {
            if (!this.isNetworkAvailable(JoinClassActivity.this)) {
                DialogManager.getInstance().showHintDialog(JoinClassActivity.this, true, null, "", "没有网络哦,\n快把网络打开吧!", "知道了", new JoinClassEmptyDialogListener(JoinClassActivity.this));
            } else {
                // Month and year come from two separate clock reads.
                int month = Integer.valueOf(currentMonth());
                int year = Integer.valueOf(currentYear());
                String selectYear = null;
                // From September (month 9) on, the grade is counted from the following year.
                // Example for current year N and grade 2: in October selectYear is N-1, and in
                // March it is N-2.
                if (month > 8) {
                    // 9月1号以后 年接加一
                    selectYear = (year - selectedGrade + 1) + "";
                } else {
                    selectYear = (year - selectedGrade) + "";
                }
                // The class number is sent one-based, so grid position 4 goes out as "5"; schoolId
                // may be empty.
                NetLoading.getInstance().joinClassNoClass(this, userID, (selectedClass + 1) + "", (selectYear) + "", schoolId + "", new UploadProgressListener() {

                    @Override
                    public void doUpProgress(Object result, boolean sucess, String info) {
                        int code = NetUtil.RESULT_SUCESS;
                        // On a failed call the result is not read and a network error dialog
                        // appears instead. On success the code comes from the result, and codes
                        // other than RESULT_SUCESS and 3016 show nothing and leave the screen
                        // open.
                        if (sucess) {// 成功
                            code = ((NetResult) result).code;
                            switch (code) {
                                case NetUtil.RESULT_SUCESS:
                                    /* 存储更新的classIds */
                                    PreferencesUtil.setPreferences(Constants.CLASS_LIST_LOGIN, ((ClassIDInfo) result).data.classIds);
                                    // The same result object is read as NetResult for its code and
                                    // as ClassIDInfo for its data, and one classIds value is
                                    // stored under both CLASS_LIST_LOGIN and CLASS_IDS_LOGIN.
                                    PreferencesUtil.setPreferences(Constants.CLASS_IDS_LOGIN, ((ClassIDInfo) result).data.classIds);
                                    // 学校ID调整为默认
                                    PreferencesUtil.setPreferences(Constants.USER_scCode, "0");
                                    // The saved school code goes back to "0", and both stored
                                    // school names are cleared.
                                    PreferencesUtil.setPreferences(Constants.USER_scName, "");
                                    PreferencesUtil.setPreferences(Constants.SCHOOL_NAME_LOGIN, "");
                                    // Returns result 1102 with the back flag true. The same result
                                    // is returned when the class limit (3016) is hit and the user
                                    // taps OK.
                                    setResultBack(1102, true);
                                    finish();
                                    break;
                                case 3016:// 班级超出上限
                                    // The screen stays open until the user taps OK; the cancel
                                    // callback does nothing.
                                    DialogManager.getInstance().showHintDialog(JoinClassActivity.this, true, null, "抱歉", "加入班级已达上限,如要继续加入,需要先审核其他科目的班级!", "OK!我知道了", new DialogManager.DialogCallback() {

                                        @Override
                                        public void clickCancel() {
                                        }


                                        @Override
                                        public void clickOk(String exitType) {
                                            setResultBack(1102, true);
                                            finish();
                                        }
                                    });
                                    break;
                            }
                        } else {
                            // 网络异常
                            DialogManager.getInstance().showHintDialog(JoinClassActivity.this, true, null, "", "出现了一点网络错误,\n我们马上去解决!", "哦,知道了", new JoinClassEmptyDialogListener(JoinClassActivity.this));
                        }
                    }
                });
            }
        }
    }


    @Override
    public void onClick(View v) {

        // After restyling the row, each tab sets selectedGrade to its own number, from 1 for the
        // first tab to 6 for the last. confirmSelection then opens the dialog only if a class was
        // already chosen.
        switch (v.getId()) {
            case R.id.tv_grade_one:
            	resetGradeStyles();
                gradeOneText.setBackgroundResource(R.color.white);
                gradeOneText.setTextColor(getResources().getColor(R.color.layout_background_yellow));
                gradeOneArrow.setVisibility(View.GONE);
                selectedGrade = 1;
                confirmSelection();
                break;
            case R.id.tv_grade_two:
            	resetGradeStyles();
                gradeTwoText.setBackgroundResource(R.color.white);
                gradeTwoText.setTextColor(getResources().getColor(R.color.layout_background_yellow));
                gradeOneArrow.setVisibility(View.GONE);
                gradeTwoArrow.setVisibility(View.GONE);
                selectedGrade = 2;
                confirmSelection();
                break;
            case R.id.tv_grade_three:
            	resetGradeStyles();
            	gradeThreeText.setBackgroundResource(R.color.white);
            	gradeThreeText.setTextColor(getResources().getColor(R.color.layout_background_yellow));
            	gradeThreeArrow.setVisibility(View.GONE);
            	gradeTwoArrow.setVisibility(View.GONE);
                selectedGrade = 3;
                confirmSelection();
                break;
            case R.id.tv_grade_four:
            	resetGradeStyles();
            	gradeFourText.setBackgroundResource(R.color.white);
            	gradeFourText.setTextColor(getResources().getColor(R.color.layout_background_yellow));
            	gradeThreeArrow.setVisibility(View.GONE);
            	gradeFourArrow.setVisibility(View.GONE);
                selectedGrade = 4;
                confirmSelection();
                break;
            case R.id.tv_grade_five:
            	resetGradeStyles();
            	gradeFiveText.setBackgroundResource(R.color.white);
            	gradeFiveText.setTextColor(getResources().getColor(R.color.layout_background_yellow));
            	gradeFiveArrow.setVisibility(View.GONE);
            	gradeFourArrow.setVisibility(View.GONE);
                selectedGrade = 5;
                confirmSelection();
                break;
            case R.id.tv_grade_six:
            	resetGradeStyles();
            	gradeSixText.setBackgroundResource(R.color.white);
            	gradeSixText.setTextColor(getResources().getColor(R.color.layout_background_yellow));
            	gradeFiveArrow.setVisibility(View.GONE);
                selectedGrade = 6;
                confirmSelection();
                break;
        }
    }

    /**
     * The left button finishes without setting a result here.
     */
    @Override
    protected void initViews() {
        setCenterText("加入班级");
        setLeftText("选择学校");
        setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }
}
