/*
 * Forwards a location fix to SchoolAddressActivity by posting a message with what set to 1 to
 * locateHandler. The handling then runs on that handler's looper thread rather than the caller's.
 */
package com.nordaza.code.activity.school;

import android.os.Message;

import com.nordaza.code.push.LocationHelper;

class SchoolAddressLocationListener
    implements LocationHelper.LocationCallback
{
    final SchoolAddressActivity activity;
    SchoolAddressLocationListener(SchoolAddressActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onLocated()
    {
        // obtainMessage takes a message from the shared pool with its target already set to
        // locateHandler.
        Message msg = activity.locateHandler.obtainMessage();
        msg.what = 1;
        activity.locateHandler.sendMessage(msg);
    }
}
