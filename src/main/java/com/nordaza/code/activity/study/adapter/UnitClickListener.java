/*
 * Forwards a unit item tap to the adapter's listener, if one is set, using the Integer position
 * that bindView stored as the clicked view's tag.
 */
package com.nordaza.code.activity.study.adapter;

import android.view.View;

import com.nordaza.code.util.CheckUtil;

class UnitClickListener implements View.OnClickListener {

     final UnitAdapter adapter;

    UnitClickListener(UnitAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if(!CheckUtil.isEmpty(adapter.listener)){
            adapter.listener.onUnitClick((Integer)v.getTag());
        }
    }
}
