/*
 * Update listener used by UpdateChecker.cleanUpdateFiles to delete the file UmengUpdateAgent
 * returns for the received response and report the result in a toast.
 */
package com.nordaza.update;

import android.content.Context;
import android.widget.Toast;

import com.nordaza.code.util.Log;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

/**
 * Deletes the downloaded update file, then shows a status toast.
 */
final class UpdateFileCleaner implements UmengUpdateListener {

    final Context context;

    UpdateFileCleaner(Context context) {
        this.context = context;
    }

    @Override
    public void a(int code, UpdateResponse info) {
        UmengUpdateAgent.a();
        if (info != null) {
            File file = UmengUpdateAgent.c(context, info);
            // Field g is copied, set to an empty string for the call to UmengUpdateAgent.e and
            // restored afterwards, so the response object ends with its value unchanged.
            String downUrl = new String(info.g);
            info.g = "";
            UmengUpdateAgent.e(context, info);
            info.g = downUrl;
            // No file counts as success, so the completion toast appears; a failed delete or a
            // null response shows the failure message through Log.toast.
            if (file != null) {
                if (file.delete()) {
                    Toast.makeText(context, "删除完成", Toast.LENGTH_SHORT).show();
                } else {
                    Log.toast(context, "删除失败");
                }
            } else {
                Toast.makeText(context, "删除完成", Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.toast(context, "删除失败");
        }
    }
}
