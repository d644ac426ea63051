/*
 * Records the tapped city on SchoolAddressActivity and passes its position and value to
 * onAddressSelected.
 */
package com.nordaza.code.activity.school;

import android.view.View;
import android.widget.AdapterView;

class SchoolAddressItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final SchoolAddressActivity activity;
    SchoolAddressItemClickListener(SchoolAddressActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id)
    {
        // Positions at or past cityList.size are ignored; with 5 cities, a tap at position 5 does
        // nothing. selectedCity is already set when onAddressSelected runs.
        if(position < activity.cityList.size())
        {
            activity.selectedCity = activity.cityList.get(position);
            activity.onAddressSelected(position, activity.selectedCity);
        }
    }
}
