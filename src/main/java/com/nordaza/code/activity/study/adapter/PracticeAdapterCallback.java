/*
 * Declares callbacks that report index-based list changes: a changed range, one insert, one
 * removal, a move, or a full reset.
 */
package com.nordaza.code.activity.study.adapter;

public interface PracticeAdapterCallback {

    void onChange(int indexFrom,int indexTo);
    void onInsert(int index);
    void onRemove(int indexFrom);
    void onMove(int indexFrom,int indexTo);
    void onReset();

}
