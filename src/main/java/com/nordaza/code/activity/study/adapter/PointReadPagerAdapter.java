/*
 * Pages a ViewPager through one ReadPointPageView per entry of the activity's sentences.
 * reloadPages builds the pages from activity.sentences and notifies the pager, and the other
 * public methods forward refresh, stop and play to one page or to all of them. Page views are kept
 * in pageViews and reused, so instantiateItem re-attaches an existing view instead of building
 * one.
 */
package com.nordaza.code.activity.study.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nordaza.code.activity.study.PointReadActivity;
import com.nordaza.code.model.XML.SentenceXML;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.widget.ReadPointPageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 点读模式 二级界面 Value页 适配器
 */
public class PointReadPagerAdapter extends PagerAdapter
{
    public interface OnPageClickListener
    {
        public void onPageClick(int index);
    }

    /**
     * Filled only by createPages. instantiateItem and the per-page methods index into it, so
     * reloadPages must run before the pager asks for pages.
     */
    private List<ReadPointPageView> pageViews = new ArrayList<ReadPointPageView>();
    private PointReadActivity activity;
    private OnPageClickListener pageListener = null;
    private ReadPointPageView.PageItemClickListener itemListener = null;

    // 构造函数
    public PointReadPagerAdapter(PointReadActivity context,
            OnPageClickListener listener, ReadPointPageView.PageItemClickListener itemListener)
    {
        this.activity = context;
        this.pageListener = listener;
        this.itemListener = itemListener;
    }
    
    public void reloadPages()
    {
    	this.onReset();
    	createPages();
    	this.notifyDataSetChanged();
    }
    
    public void onReset()
    {
    }
    
    public void refreshSentences(List<SentenceXML> sentenceXMLs)
    {
    	for(int i=0; i < pageViews.size(); i++)
    	{
    		ReadPointPageView page = pageViews.get(i);
    		page.refresh();
    	}
    }
    
    public void stopAll()
    {
    	for(int i=0; i < pageViews.size(); i++)
    	{
    		ReadPointPageView page = pageViews.get(i);
    		page.stop();
    	}
    	this.notifyDataSetChanged();
    }
    
    public void refreshSentence(int position, SentenceXML sentenceXML)
    {
    	// Positions past the last page are ignored here, as in stopPage and playPage.
    	if(position <= (pageViews.size() - 1))
    	{
    		ReadPointPageView page = pageViews.get(position);
    		page.refresh();
    	}
    	this.notifyDataSetChanged();
    }
    
    public void stopPage(int position)
    {
    	if(position <= (pageViews.size() - 1))
    	{
    		ReadPointPageView page = pageViews.get(position);
    		page.stop();
    	}
    }
    
    public void playPage(int position)
    {
    	if(position <= (pageViews.size() - 1))
    	{
    		ReadPointPageView page = pageViews.get(position);
    		page.play();
    	}
    }

    @Override
    public int getCount()
    {
        // The count comes from activity.sentences, not from pageViews.
        return CheckUtil.isEmpty(activity.sentences)?0:(activity.sentences.size());
    }

    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        ReadPointPageView v = null;
        if(!CheckUtil.isEmpty(activity.sentences))
        {
        	// The modulo keeps the index within the sentence count: with 4 sentences, position 5
        	// maps to page 1.
        	v = pageViews.get(position % activity.sentences.size());
        	ViewGroup vp = (ViewGroup) v.getParent();
        	// destroyItem leaves views in the container, so a page may still have a parent, and
        	// addView throws IllegalStateException for a child that already has one.
        	if (!CheckUtil.isEmpty(vp))
        		vp.removeView(v);
        	container.addView(v);
        }
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object)
    {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged and
        // instantiate it again.
        return POSITION_NONE;
    }
    
    private void createPages()
    {
    	if(!CheckUtil.isEmpty(activity.sentences))
    	{
    		for(int i = 0; i < activity.sentences.size(); i++)
    		{
    			ReadPointPageView view = new ReadPointPageView(activity, i, itemListener);
    			view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    			pageViews.add(view);
    		}
    	}
    }
}
