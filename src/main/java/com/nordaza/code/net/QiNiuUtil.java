/*
 * Uploads files from the app data directory to Qiniu storage with its UploadManager, using tokens
 * fetched through NetLoading.getUploadToken. The private constructor, run once by the lazy
 * singleton, creates the manager and requests a general token. That token is cached in the static
 * updateToken only when the response parses and passes CheckCodeMsg. The file-name overload
 * fetches a name-specific token and uploads as soon as it arrives. uploadFile uses the given token
 * or falls back to the cached one, which stays empty until a token response succeeds. Upload
 * results are only logged.
 */
package com.nordaza.code.net;

import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.QiNiuLoadFileModel;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.Log;
import com.nordaza.code.util.ModelParser;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

import java.io.File;

public class QiNiuUtil {
    private static QiNiuUtil qiNiuUnit = null;
    /**
     * Static, but assigned in the constructor, so it is null until getInstance has run once.
     */
    private static UploadManager uploadManager = null;

    private QiNiuUtil() {
        uploadManager = new UploadManager();
        // The token request is asynchronous, so right after construction updateToken may still be
        // empty.
        getUploadToken();
    }

    public synchronized static QiNiuUtil getInstance() {
        if (qiNiuUnit == null) {
            qiNiuUnit = new QiNiuUtil();
        }
        return qiNiuUnit;
    }

    static String updateToken = "";

    public void getUploadToken() {
        NetLoading.getInstance().getUploadToken(KutingshuoLibrary.getInstance(), "",
                new NetRequest.NetRequestCallback() {
                    @Override
                    public void requestSuccess(Exception e, int statusCode, String msg, boolean b) {
                        // The try guards parsing, e.g. the empty msg passed on errors, so a bad
                        // response leaves the old token in place.
                        try {
                            QiNiuLoadFileModel model = ModelParser.parseModel(msg, QiNiuLoadFileModel.class);
                            if (statusCode == 200 && !CheckUtil.isEmpty(model) && model.CheckCodeMsg()) {
                                updateToken = model.data.token;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Only acts when fileName is non-empty and sameNameCover is exactly "1". A null sameNameCover
     * throws in compareTo and is caught below.
     */
    public void getUploadToken(final String fileName, String sameNameCover) {
        try {
            if (!CheckUtil.isEmpty(fileName) && sameNameCover.compareTo("1") == 0) {
                NetLoading.getInstance().getUploadToken(KutingshuoLibrary.getInstance(), fileName,
                        new NetRequest.NetRequestCallback() {
                            @Override
                            public void requestSuccess(Exception e, int statusCode, String msg, boolean b) {
                                // This callback has no try, unlike the general-token one, so a
                                // parse exception escapes into the network callback.
                                QiNiuLoadFileModel model = ModelParser.parseModel(msg, QiNiuLoadFileModel.class);
                                if (statusCode == 200 && !CheckUtil.isEmpty(model) && model.CheckCodeMsg()) {
                                    uploadFile(fileName, model.data.token);
                                }
                            }
                        });
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void uploadFile(String fileName, String token) {
        // An empty token argument falls back to the cached general token.
        String updateToken2 = CheckUtil.isEmpty(token) ? updateToken : token;
        if (!CheckUtil.isEmpty(fileName)) {
            // The data path and file name are joined with no separator, so one of them must supply
            // it. fileName is also used as the storage key.
            String url = KutingshuoLibrary.getInstance().getAppDataPath() + fileName;
            File file = new File(url);
            uploadManager.put(file, fileName, updateToken2, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    if (!CheckUtil.isEmpty(info)) {
                        Log.i(info.toString());
                    }
                }
            }, null);
        }
    }

    /**
     * Always uses the cached general token, which is empty if no token has yet been received.
     */
    public void uploadFile(String fileName) {
        if (!CheckUtil.isEmpty(fileName)) {
            String url = KutingshuoLibrary.getInstance().getAppDataPath() + fileName;
            File file = new File(url);
            uploadManager.put(file, fileName, updateToken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    if (!CheckUtil.isEmpty(info)) {
                        Log.i(info.toString());
                    }
                }
            }, null);
        }
    }
}
