package com.nordaza.code.activity.school;

import android.view.View;
import android.widget.AdapterView;

class JoinClassItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final JoinClassActivity activity;
    JoinClassItemClickListener(JoinClassActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id)
    {
        // The last item ("more") expands the class list by five entries, up to 100
        if(position == activity.classNames.size() - 1 && activity.classNames.size() < 101)
        {
            activity.classNames.clear();
            int i = 1;
            // Worked example: with 10 class entries plus the trailing item, size is 11 and
            // position 10, so entries 1 to 15 are rebuilt and the trailing item makes 16.
            for(; i <= position + 5 && i < 101; i++)
            {
                // The last item is appended again after the loop, so it always stays at index size
                // - 1.
                activity.classNames.add((new StringBuilder(String.valueOf(i))).append("\u73ED").toString());
            }

            activity.classNames.add("\u66F4\u591A");
            activity.classAdapter.setClasses(activity.classNames);
            activity.classAdapter.notifyDataSetChanged();
        } else if(position != activity.classNames.size() - 1)
        {
            // Class entries are selected here; once size reaches 101, a tap on the last item is
            // ignored.
            activity.selectedClass = position;
            activity.classAdapter.setSelectedIndex(position);
            activity.classAdapter.notifyDataSetChanged();
            activity.confirmSelection();
        }
    }
}
