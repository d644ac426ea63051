package com.nordaza.code.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.model.BookDB.NewCourseModel;
import com.nordaza.code.model.DefaultModel;
import com.nordaza.code.model.XML.PracticeQuestionXML;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.net.QiNiuUtil;
import com.nordaza.code.push.PushRegistrar;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;

import java.util.ArrayList;
import java.util.List;

public class ServiceKTS extends Service {

    private final ServiceBinder binder = new ServiceBinder();
    private List<NewCourseModel> courseList = null;
     int requestCount = 0;
    private int practiceIndex = -1;
    List<PracticeQuestionXML> practiceList = new ArrayList<>();

    static int pendingAction = 0;

    public class ServiceBinder extends Binder {

        public ServiceKTS getService() {

            return ServiceKTS.this;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * return - Must be one of the constants: START_CONTINUATION_MASK, START_STICKY_COMPATIBILITY, START_STICKY, START_NOT_STICKY or START_REDELIVER_INTENT
     * 1, START_STICKY
     * <p>
     * If this service's process is killed while it is started (after returning from onStartCommand(Intent, int, int)), then leave it in the started state but don't retain this delivered intent.
     * Later the system will try to re-create the service. Because it is in the started state, it will guarantee to call onStartCommand(Intent, int, int) after creating the new service instance;
     * if there are not any pending start commands to be delivered to the service, it will be called with a null intent object, so you must take care to check for this.
     * <p>
     * This mode makes sense for things that will be explicitly started and stopped to run for arbitrary periods of time, such as a service performing background music playback.
     * <p>
     * 2, START_NOT_STICKY
     * <p>
     * If this service's process is killed while it is started (after returning from onStartCommand(Intent, int, int)), and there are no new start intents to deliver to it, then take the service out of the started state and don't recreate it until a future explicit call to Context.startService(Intent).
     * The service will not receive a onStartCommand(Intent, int, int) call with a null Intent because it will not be re-started if there are no pending Intents to deliver.
     * <p>
     * This mode makes sense for things that want to do some work as a result of being started, but can be stopped when under memory pressure and will explicit start themselves again later to do more work.
     * <p>
     * 3, START_REDELIVER_INTENT
     * <p>
     * If this service's process is killed while it is started (after returning from onStartCommand(Intent, int, int)), then it will be scheduled for a restart and the last delivered Intent re-delivered to it again via onStartCommand(Intent, int, int).
     * This Intent will remain scheduled for redelivery until the service calls stopSelf(int)
     * <p>
     * This mode makes sense for things like file downloaders, where the user actively requested these downloads be done, and the service should be restarted if killed as it goes through its work until all requests have been handled.
     * <p>
     * 4, START_STICKY_COMPATIBILITY
     * <p>
     * This is the default implementation of onStartCommand(Intent, int, int): it calls the original onStart(Intent, int) method and returns either START_STICKY or START_STICKY_COMPATIBILITY.
     */

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int t = intent.getIntExtra(AppConstants.SERVICE_START_TYPE_KEY, 0);
            // the same task is already running
            if (pendingAction != 0 && pendingAction == t) {

                return START_NOT_STICKY;
            }

            switch (t) {
                case 999:
                    NetBookModel.getChooseBook();
                    pendingAction = 0;
                    return START_NOT_STICKY;
                case 1001:
                    pendingAction = 1001;
                    practiceList.clear();
                    if (PracticeQuestionXML.getCouseUpdateNum() >= 1) {
                        practiceList = PracticeQuestionXML.getUploadAllList();
                        practiceIndex = 0;
                        uploadPracticeLogs(practiceIndex);
                    } else {
                        pendingAction = 0;
                    }
                    return START_NOT_STICKY;
                case 998:
                    PushRegistrar.refreshToken();
                    NetBookModel.updateBookList();
                    pendingAction = 0;
                    return START_NOT_STICKY;
                case 1000:
                    pendingAction = 1000;
                    courseList = NewCourseModel.getAllCouseUpdateList(0);
                    if (!CheckUtil.isEmpty(courseList)) {
                        dispatchSentenceUpload(0);
                    } else {
                        pendingAction = 0;
                    }
                    return START_NOT_STICKY;
                case 1004:
                    pendingAction = 1004;
                    courseList = NewCourseModel.getAllCouseUpdateList(1);
                    if (!CheckUtil.isEmpty(courseList)) {
                        dispatchSentenceUpload(1);
                    } else {
                        pendingAction = 0;
                    }
                    return START_NOT_STICKY;
                default:
                    pendingAction = 0;
                    return START_NOT_STICKY;
            }
        }
        return START_NOT_STICKY;
    }

    private void uploadPracticeLogs(final int index) {
        if (practiceList.size() >= 0) {
            NetLoading.getInstance().postPracticeLoginfoUnitList(ServiceKTS.this,
                    practiceList, new PracticeUploadCallback(this));
        } else {
            requestCount = 0;
            pendingAction = 0;
        }
    }

    final void handleUploadResponse(final int statusCode, final String content) {
        try {
            DefaultModel m = ModelParser.parseModel(content, DefaultModel.class);
            if (statusCode == 200 && !CheckUtil.isEmpty(m.data) && m.CheckCode()) {
                if (m.data.getFlag().length >= 1 && !CheckUtil.isEmpty(courseList)) {
                    for (int i = 0; i < courseList.size() && i < m.data.getFlag().length; i++) {
                        if (courseList.get(i).studentId.compareTo(courseList.get(0).studentId) == 0) {
                            switch (m.data.flag[i]) {
                                case "0":
                                    courseList.get(i).needUpdate = 0;
                                    break;
                                case "1":
                                    courseList.get(i).needUpdate = 0;
                                    QiNiuUtil.getInstance().getUploadToken(courseList.get(i).recordmp3, m.data.flag[i]);
                                    break;
                                case "2":
                                    courseList.get(i).needUpdate = 0;
                                    break;
                                default:
                                    break;
                            }
                            NewCourseModel.saveOrUpdate(courseList.get(i));
                        }
                    }
                }
            } else {
                if (content.indexOf("1001") >= 0 || content.indexOf("1000") >= 0) {
                    for (int i = 0; i < courseList.size(); i++) {
                        if (courseList.get(i).studentId.compareTo(courseList.get(0).studentId) == 0) {
                            courseList.get(i).needUpdate = 0;
                            NewCourseModel.saveOrUpdate(courseList.get(i));
                        }
                    }
                }
            }
            courseList.clear();
            pendingAction = 0;
            requestCount = 0;
        } catch (Exception e) {
            courseList.clear();
            e.printStackTrace();
            pendingAction = 0;
            requestCount = 0;
        }
    }

    private void uploadSentenceScores(final int type) {
        if (type == 0) {
            NetLoading.getInstance().studyUploadSentenceScore(
                    KutingshuoLibrary.getInstance().appContext, courseList, new SentenceScoreCallback(this));
        } else {
            NetLoading.getInstance().studyUploadReadSentenceScore(
                    KutingshuoLibrary.getInstance(), courseList, false, false, new ReadSentenceScoreCallback(this));
        }
    }

    private void dispatchSentenceUpload(final int type) {
        if (courseList.size() >= 0) {
            uploadSentenceScores(type);
        } else {
            pendingAction = 0;
            requestCount = 0;
        }
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
    }
}
