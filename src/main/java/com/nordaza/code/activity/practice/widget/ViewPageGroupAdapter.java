/*
 * Pager adapter that keeps one PracticeCourseView per sentence in the activity's practiceModel
 * list. rebuild creates the views and must run before the position-based methods, which index
 * items directly. instantiateItem hands out those same views, moving each one into the new
 * container, and destroyItem keeps them, so pages are reused rather than recreated. Because
 * getItemPosition returns POSITION_NONE, every notifyDataSetChanged, such as the one in
 * selectItem, re-attaches all pages.
 */
package com.nordaza.code.activity.practice.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nordaza.code.activity.practice.PracticeSentenceActivity;
import com.nordaza.code.util.CheckUtil;

import java.util.ArrayList;
import java.util.List;

public class ViewPageGroupAdapter extends PagerAdapter {
    private PracticeSentenceActivity activity = null;
    private PracticePlayerControls callback = null;
    /**
     * Index i holds the page for sentence i; only rebuild fills it.
     */
    private List<PracticeCourseView> items = new ArrayList<PracticeCourseView>();

    //变量绑定
    public ViewPageGroupAdapter(PracticeSentenceActivity activity, PracticePlayerControls callback) {
        this.activity = activity;
        this.callback = callback;
    }

    //刷新
    public void refresh() {
        notifyDataSetChanged();
    }

    public void selectItem(int position) {
        // Positions past the last sentence are skipped, and an empty items list skips the page
        // call, but the pager is notified either way.
        if (position <= activity.practiceModel.practiceSentenceXMLs.size() - 1 && !CheckUtil.isEmpty(items))
            items.get(position).onPageShown();
        notifyDataSetChanged();
    }

    public void preloadItem(int position) {
        if (position <= activity.practiceModel.practiceSentenceXMLs.size() - 1) {
            items.get(position).resetView();
            items.get(position).refreshButtons();
        }
    }

    public void pauseItem(int position) {
        if (position <= activity.practiceModel.practiceSentenceXMLs.size() - 1) {
            items.get(position).resetView();
        }
    }

    public void resumeItem(int position) {
        if (position <= activity.practiceModel.practiceSentenceXMLs.size() - 1) {
            items.get(position).refreshPage();
        }
    }

    public void releaseItem(int position) {
        if (position <= activity.practiceModel.practiceSentenceXMLs.size() - 1)
            items.get(position).resetPlayControls();
    }

    /**
     * Acts on the page at the activity's currentSentence, which must already exist in items.
     */
    public void restartFirst() {
        items.get(activity.currentSentence).syncPageState();
        items.get(activity.currentSentence).refreshPage();
    }

    public void updateItem(int position) {
        if (position <= activity.practiceModel.practiceSentenceXMLs.size() - 1)
            items.get(position).refreshIfIdle();
    }

    public void restartItem(int position) {
        if (position <= activity.practiceModel.practiceSentenceXMLs.size() - 1) {
            items.get(position).onPageShown();
            items.get(position).refreshPage();
        }
    }

    public void restartAll() {
        // Walks the sentence list rather than items, so items must hold a view for every sentence.
        for (int index = 0; index < activity.practiceModel.practiceSentenceXMLs.size(); index++) {
            items.get(index).onPageShown();
            items.get(index).refreshPage();
        }
    }

    public void rebuild() {
        createItems();
    }

    @Override
    public Object instantiateItem(ViewGroup arg0, int position) {
        PracticeCourseView pageItem = null;
        // An empty sentence list returns null instead of a view.
        if (CheckUtil.isEmpty(activity.practiceModel.practiceSentenceXMLs))
            return pageItem;
        // The modulo wraps positions past the end, e.g. position 4 with three sentences reuses
        // item 1.
        pageItem = items.get(position % activity.practiceModel.practiceSentenceXMLs.size());
        ViewGroup swap = (ViewGroup) pageItem.getParent();
        // A view can have only one parent, so a reused page is first detached from its old
        // container.
        if (!CheckUtil.isEmpty(swap)) {
            swap.removeView(pageItem);
        }
        attachItem(position, pageItem);
        arg0.addView(pageItem);
        return pageItem;
    }

    private void createItems() {
        // Adds one MATCH_PARENT view per sentence, in sentence order.
        if (CheckUtil.isEmpty(activity.practiceModel.practiceSentenceXMLs))
            return;
        for (int index = 0; index < activity.practiceModel.practiceSentenceXMLs.size(); index++) {
            PracticeCourseView pageItem = new PracticeCourseView(activity, index, callback);
            pageItem.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            items.add(pageItem);
        }
    }

    //绑定变量
    private void attachItem(int position, PracticeCourseView item) {

    }


    @Override
    public int getCount() {
        return !CheckUtil.isEmpty(activity.practiceModel.practiceSentenceXMLs) ? activity.practiceModel.practiceSentenceXMLs.size() : 0;
    }

    /**
     * Leaves the view in its container; instantiateItem detaches it when the view is handed out
     * again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
