/*
 * Scrolls SchoolNameActivity's list to the section of the letter picked on the BladeView index.
 */
package com.nordaza.code.activity.school;

import android.util.Log;

import com.nordaza.code.widget.listviewutils.BladeView;

class SchoolNameIndexListener
    implements BladeView.OnLetterSelectedListener
{
    final SchoolNameActivity activity;
    SchoolNameIndexListener(SchoolNameActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onLetterSelected(String s)
    {
        if(s != null)
        {
            // The section is the letter's place in the index string, with '#' as 0, so "A" gives 1
            // and "C" gives 3. A string not found gives -1, which is still passed to
            // getPositionForSection.
            int section = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(s);
            int position = activity.letterAdapter.getPositionForSection(section);
            Log.i(SchoolNameActivity.defaultTag, (new StringBuilder("s:")).append(s).append(",section:").append(section)
                .append(",position:").append(position).toString());
            // A position of -1 leaves the list where it is; the log line is written either way.
            if(position != -1)
            {
                activity.listView.setSelection(position);
            }
        }
    }
}
