/*
 * Loads the city list for SchoolAddressActivity from the reply and then offers location. A 200
 * reply is parsed into allCities. When it passes CheckCode and its data is non-empty, the data is
 * copied into a new cityList and wrapped in a fresh SchoolAddressAdapter on listView. Only after
 * that is the locate dialog shown.
 */
package com.nordaza.code.activity.school;

import com.nordaza.code.activity.school.adapter.SchoolAddressAdapter;
import com.nordaza.code.model.entity.City;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.ToastUtil;

import java.util.ArrayList;

class SchoolAddressDataCallback extends NetRequest.NetRequestCallback
{
    final SchoolAddressActivity activity;
    SchoolAddressDataCallback(SchoolAddressActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void requestSuccess(Exception e, int statusCode, String result, boolean fromCache)
    {
        if(statusCode == 200)
        {
            activity.allCities = ModelParser.parseModel(result, City.class);
            // On a failed check or empty data the method returns quietly. allCities still holds
            // the parsed reply, while cityList, the adapter and the dialog stay as they were.
            if(!activity.allCities.CheckCode() || CheckUtil.isEmpty(activity.allCities.data))
            {
                return;
            }
            // A new ArrayList, not data itself, backs the adapter, so adding or removing cities in
            // cityList leaves allCities.data as it was.
            activity.cityList = new ArrayList<>();
            activity.cityList.addAll(activity.allCities.data);
            activity.addressAdapter = new SchoolAddressAdapter(activity, activity.cityList);
            activity.listView.setAdapter(activity.addressAdapter);
            activity.showLocateDialog();
        } else
        {
            ToastUtil.toast("\u670D\u52A1\u5668\u7E41\u5FD9,\u8BF7\u7A0D\u540E\u518D\u8BD5!");
        }
    }
}
