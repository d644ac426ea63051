/*
 * Fills SchoolNameActivity's school list from the server reply. A 200 reply is parsed into a
 * SchoolNameEntity kept in emptyEntity. When CheckCode passes and data is present, the 26 letter
 * groups A to Z are passed in turn to appendSchools. After that, loadedSchools goes to
 * setSchoolList and refreshList redraws. A failed check or null data falls back to showOtherOnly,
 * and a non-200 status only shows a toast.
 */
package com.nordaza.code.activity.school;

import com.nordaza.code.model.entity.SchoolNameEntity;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.ToastUtil;

class SchoolNameDataCallback extends NetRequest.NetRequestCallback
{
    final SchoolNameActivity activity;
    SchoolNameDataCallback(SchoolNameActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void requestSuccess(Exception e, int statusCode, String result, boolean fromCache)
    {
        if(statusCode == 200)
        {
            // Each 200 reply replaces emptyEntity, including replies that then fail CheckCode.
            activity.emptyEntity = ModelParser.parseModel(result, SchoolNameEntity.class);
            if(activity.emptyEntity.CheckCode())
            {
                if(activity.emptyEntity.data != null)
                {
                    // The calls run in letter order, the same order as the letters after '#' that
                    // SchoolNameIndexListener maps to sections. loadedSchools is not cleared in
                    // this method.
                    activity.appendSchools(activity.emptyEntity.data.A);
                    activity.appendSchools(activity.emptyEntity.data.B);
                    activity.appendSchools(activity.emptyEntity.data.C);
                    activity.appendSchools(activity.emptyEntity.data.D);
                    activity.appendSchools(activity.emptyEntity.data.E);
                    activity.appendSchools(activity.emptyEntity.data.F);
                    activity.appendSchools(activity.emptyEntity.data.G);
                    activity.appendSchools(activity.emptyEntity.data.H);
                    activity.appendSchools(activity.emptyEntity.data.I);
                    activity.appendSchools(activity.emptyEntity.data.J);
                    activity.appendSchools(activity.emptyEntity.data.K);
                    activity.appendSchools(activity.emptyEntity.data.L);
                    activity.appendSchools(activity.emptyEntity.data.M);
                    activity.appendSchools(activity.emptyEntity.data.N);
                    activity.appendSchools(activity.emptyEntity.data.O);
                    activity.appendSchools(activity.emptyEntity.data.P);
                    activity.appendSchools(activity.emptyEntity.data.Q);
                    activity.appendSchools(activity.emptyEntity.data.R);
                    activity.appendSchools(activity.emptyEntity.data.S);
                    activity.appendSchools(activity.emptyEntity.data.T);
                    activity.appendSchools(activity.emptyEntity.data.U);
                    activity.appendSchools(activity.emptyEntity.data.V);
                    activity.appendSchools(activity.emptyEntity.data.W);
                    activity.appendSchools(activity.emptyEntity.data.X);
                    activity.appendSchools(activity.emptyEntity.data.Y);
                    activity.appendSchools(activity.emptyEntity.data.Z);
                    // setSchoolList and refreshList come after all 26 appends, so this method
                    // redraws the list once rather than once per letter.
                    activity.setSchoolList(activity.loadedSchools);
                    activity.refreshList();
                } else
                {
                    // Null data and a failed CheckCode are handled alike, both ending in
                    // showOtherOnly.
                    activity.showOtherOnly();
                }
            } else
            {
                activity.showOtherOnly();
            }
        } else
        {
            ToastUtil.toast("\u8FDE\u63A5\u670D\u52A1\u5668\u5931\u8D25");
        }
    }
}
