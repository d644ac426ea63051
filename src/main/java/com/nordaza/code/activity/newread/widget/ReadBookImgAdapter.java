/*
 * Supplies one ViewPager page per sentence in the activity's sentences list, each showing that
 * sentence's image. instantiateItem inflates a page, adds it to the container and returns the view
 * itself as the page key, which isViewFromObject matches by identity and destroyItem removes. Call
 * refresh after the activity's list changes so the pager reads the count again.
 */
package com.nordaza.code.activity.newread.widget;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordaza.code.activity.newread.ReadBookActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.XML.SentenceXML;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.ktslib.R;

public class ReadBookImgAdapter extends PagerAdapter {

    private ReadBookActivity activity = null;

    public ReadBookImgAdapter(ReadBookActivity activity) {
        this.activity = activity;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A list that CheckUtil.isEmpty reports as empty gives zero pages, so getSentence is never
        // reached for it.
        return CheckUtil.isEmpty(activity.sentences) ? 0 : activity.sentences.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // Intentionally empty; the image is set directly in instantiateItem
    private void loadImage(final ImageView v, final String url) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(activity, R.layout.study_newreadbook_viewpage, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_show_image);

        // A sentence without img_url still gets a page, just with no image set.
        if (!CheckUtil.isEmpty(getSentence(position).img_url)) {
            // The three parts are joined with no separator added, so each must carry its own
            // slashes.
            imageView.setImageURI(Uri.parse(KutingshuoLibrary.getInstance().getResourcePath() + ReadBookActivity.imageDirectory + getSentence(position).img_url));
            loadImage(imageView, KutingshuoLibrary.getInstance().getResourcePath() + ReadBookActivity.imageDirectory + getSentence(position).img_url);
        }

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * No bounds check here; position must be a valid index into the activity's list.
     */
    public SentenceXML getSentence(int position) {
        return activity.sentences.get(position);
    }
}
