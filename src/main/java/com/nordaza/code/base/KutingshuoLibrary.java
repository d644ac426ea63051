/*
 * Application singleton that opens the book database when the process starts and, when initAll is
 * called, sets up the HTTP tools, book database, service start, crash reporting, image loading,
 * analytics, push, update checks and the speech recorder. The constructor records itself as the
 * instance, so getInstance returns the system-created application rather than a new one.
 * Activities reach paths, memory state and HTTP tools through getInstance. Static helpers wrap the
 * recorder so a missing or failing recorder logs instead of crashing the caller.
 */
package com.nordaza.code.base;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.android.volley.ext.tools.DbTools;
import com.android.volley.ext.tools.HttpTools;
import com.eightd.libspeechane.Recorder;
import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.model.BookDB.BookDBUtil;
import com.nordaza.code.net.QiNiuUtil;
import com.nordaza.code.net.Token;
import com.nordaza.code.push.CustomMessageHandler;
import com.nordaza.code.push.NotificationClickHandler;
import com.nordaza.code.service.ServiceKTS;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.DSEnvironment;
import com.nordaza.code.util.FileUtils;
import com.nordaza.code.util.Log;
import com.nordaza.code.util.server.CrashReportHelper;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateConfig;

import java.io.File;

public class KutingshuoLibrary extends Library {

    // Message Channel AppKey
    final String appKey2 = "YOUR_MESSAGE_APP_KEY";
    public HttpTools httpTools = null;
    public DbTools dbTools = null;
    /**
     * Static so the database settings stay reachable without the instance; set in initDatabase.
     */
    public static DbTools.DaoConfig dbConfig = null;
    private static KutingshuoLibrary instance = null;
    // U-push
    private PushAgent pushAgent = null;
    /** False once the device proved short of memory (see BaseActivity.decodeBitmap, InitThread). */
    public boolean memoryCanUsed = true;

    public KutingshuoLibrary() {
        super();
        // Recording here makes getInstance return the running application; the new-instance branch
        // there only runs if called before the application exists.
        instance = this;
    }

    public synchronized static KutingshuoLibrary getInstance() {
        if (instance == null) {
            instance = new KutingshuoLibrary();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Only the database is set up at process start; everything else waits for initAll.
        initDatabase();
    }

    public void initHttpTools() {
        httpTools = new HttpTools(KutingshuoLibrary.getInstance().appContext);
        httpTools.init(KutingshuoLibrary.getInstance().appContext);
    }

    public void ensureHttpTools() {
        // Reuses an existing instance but calls init every time, unlike initHttpTools which always
        // builds a new one.
        if (CheckUtil.isEmpty(httpTools)) {
            httpTools = new HttpTools(KutingshuoLibrary.getInstance().appContext);
        }
        httpTools.init(KutingshuoLibrary.getInstance().appContext);
    }

    public void initAll() {
        // Order matters: HTTP tools and the book database come before the service start, which may
        // use them.
        Token.getInstance();
        initHttpTools();
        BookDBUtil.createDB();
        DebugConfig.getInstance();
        QiNiuUtil.getInstance();
        Intent intent = new Intent(KutingshuoLibrary.getInstance().appContext,
                ServiceKTS.class);
        // Start type 998 tells ServiceKTS which startup task to run.
        intent.putExtra(AppConstants.SERVICE_START_TYPE_KEY, 998);

        startService(intent);

        initCrashReport();
        initImageLoader();
        initAnalytics();
        initPush();// U-Push
        initUpdate();
        try {
            // Failures here are swallowed, so the app keeps running without recording; the static
            // wrappers below then guard each call.
            Recorder.getInstance().init(1.0f, getAppDataPath(), getFilesDirPath());
        } catch (Exception e) {
        }
    }

    private boolean initDatabase() {
        // The home directory and model files are put in place before the database config, so they
        // exist when the database is first opened.
        FileUtils.mkHomeDir(getAppDataPath());
        FileUtils.copyAssetsModels();
        dbConfig = new DbTools.DaoConfig(appContext);
        dbConfig.setDbName("book1.db");
        dbConfig.setDbDir(getFilesDirPath());
        // The version is passed with the upgrade listener, which is given this application when
        // the database version changes.
        dbConfig.setDbVersion(4);
        dbConfig.setDbUpgradeListener(new DbUpgradeMigrator(this));
        dbTools = DbTools.create(dbConfig);
        return true;
    }

    private void initImageLoader() {
        // Maximum heap in kilobytes; it is only logged and used as the value for memoryCacheSize.
        int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024); // Returns the maximum amount of memory
        File cacheDir = StorageUtils.getOwnCacheDirectory(
                getApplicationContext(), "kts/pic");
        Log.i("memory " + memClass);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                appContext)
                .threadPoolSize(3).threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(1024 * 1024 * 2))
                .memoryCacheSize(memClass / 4).discCacheFileNameGenerator(
                        new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheFileCount(200)
                .discCache(new LimitedAgeDiskCache(cacheDir, 60 * 60 * 4))
                .imageDownloader(
                        new BaseImageDownloader(appContext, 10 * 1000, 30 * 1000))
                .build();
        ImageLoader.getInstance().init(config);
    }

    private void initCrashReport() {
        CrashReportHelper.initialize(getApplicationContext());
    }

    private void initAnalytics() {
        try {
            ApplicationInfo appInfo = getApplicationContext().getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            // The channel comes from the manifest meta-data key "UMENG_CHANNEL"; a missing package
            // only logs.
            String mchannel = appInfo.metaData.getString("UMENG_CHANNEL");
            AnalyticsConfig.a(mchannel);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AnalyticsConfig.a(true);
    }

    private void initEmptyHook() {
    }

    private void initPush() {
        try {
            initEmptyHook();
            // All push setup is in one try, so a failure at any step skips the rest of the steps
            // and only logs.
            pushAgent = PushAgent.a(this);
            pushAgent.a(new PushRegisterCallback(this));
            // Both push settings follow the debug flag.
            pushAgent.a(DSEnvironment.isDebug());
            pushAgent.d(DSEnvironment.isDebug());
            pushAgent.a(new CustomMessageHandler());
            pushAgent.b(new NotificationClickHandler());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUpdate() {
        // Both update settings follow the debug flag.
        UpdateConfig.a(DSEnvironment.isDebug());
        UmengUpdateAgent.b(DSEnvironment.isDebug());
    }

    /*************************** 调用库 *********************/
    /**
     * 启动录音
     */
    public static void startRecord(String id) {
        // UnsatisfiedLinkError is an Error, not an Exception. It is caught here so a missing
        // native library does not crash the caller. closeRecording and stopRecord catch only
        // Exception.
        try {
            if (!CheckUtil.isEmpty(Recorder.getInstance())) {
                Recorder.getInstance().startRecord(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭评测线程库
     */
    public static void closeRecording() {
        try {
            // Catches only Exception, so a native link error here reaches the caller.
            if (!CheckUtil.isEmpty(Recorder.getInstance())) {
                Recorder.getInstance().closeRecording();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭评测输出结果
     */
    public static void stopRecord() {
        try {
            if (!CheckUtil.isEmpty(Recorder.getInstance())) {
                Recorder.getInstance().stopRecord();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回评测结果
     */
    public String getRecognitionResult() {
        // Returns an empty string when no recorder exists.
        return (!CheckUtil.isEmpty(Recorder.getInstance()) ? Recorder
                .getInstance().getResult() : "");
    }

	/*****************************************************/

    /** Root of the downloaded books and units, ending in "/"; the unzip code writes here. */
    public String getResourcePath() {
        return getAppDataPath();
    }

    public long getTimeSeconds() {
        // Integer division drops milliseconds: 1700000000999 ms gives 1700000000 s.
        long seconds = System.currentTimeMillis() / 1000;
        return seconds;
    }

}
