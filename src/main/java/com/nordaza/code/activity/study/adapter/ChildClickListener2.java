/*
 * Click handler for one child row: forwards the captured group and child positions to the
 * adapter's callback as onChange.
 */
package com.nordaza.code.activity.study.adapter;

import android.view.View;

import com.nordaza.code.util.CheckUtil;

class ChildClickListener2 implements View.OnClickListener {
    private final StudyPracticeAdapter adapter;
    private final int groupPosition;
    private final int childPosition;

    ChildClickListener2(StudyPracticeAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View view) {
        // Skips the call when CheckUtil.isEmpty reports that the adapter has no listener.
        if (!CheckUtil.isEmpty(adapter.listener))
            adapter.listener.onChange(groupPosition, childPosition);
    }
}
