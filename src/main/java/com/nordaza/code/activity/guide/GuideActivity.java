/*
 * Shows a three-page swipeable introduction built from fragments in a ViewPager, and shows or
 * hides an overlay layout depending on the selected page. initViews must run after setContentView
 * so that every lookup finds its view. After that, the page listener calls updateGuideForPage on
 * each selection.
 */
package com.nordaza.code.activity.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nordaza.code.activity.guide.adapter.GuideAdapter;
import com.nordaza.code.activity.guide.fragment.GuideFirstFragment;
import com.nordaza.code.activity.guide.fragment.GuideSecondFragment;
import com.nordaza.code.activity.guide.fragment.GuideThreeFragment;
import com.nordaza.ikb.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends FragmentActivity {
	
	private ViewPager viewPager;
	private ImageView firstPoint;
	private ImageView secondPoint;
	private ImageView thirdPoint;
	//引导页布局
	private RelativeLayout guideLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity);
		initViews();
	}
	
	private void initViews() {
		guideLayout = (RelativeLayout) findViewById(R.id.rl_guide_relativelayout);
		firstPoint = (ImageView) findViewById(R.id.iv_first_point);
		secondPoint = (ImageView) findViewById(R.id.iv_second_point);
		thirdPoint = (ImageView) findViewById(R.id.iv_three_point);
		viewPager = (ViewPager) findViewById(R.id.vp_viewpager);
		// The order in which fragments are added fixes the page indexes that updateGuideForPage
		// switches on.
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new GuideFirstFragment());
		fragments.add(new GuideSecondFragment());
		fragments.add(new GuideThreeFragment());
		FragmentManager fragmentManager = getSupportFragmentManager();
		GuideAdapter adapter = new GuideAdapter(fragmentManager, fragments);
		viewPager.setCurrentItem(0, false);
		viewPager.setAdapter(adapter);
		// The listener is attached after the adapter is set, so the starting page fires no
		// selection and the overlay keeps its layout-defined visibility until the user swipes.
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}
	
	/**
	 * Pages 0 and 1 show the overlay and page 2 hides it. Any other position matches no case and
	 * leaves visibility unchanged.
	 */
	void updateGuideForPage(int position) {
		switch(position) {
			case 0:
				showGuideLayout();
				break;
				
			case 1:
				showGuideLayout();
				break;
				
			case 2:
				guideLayout.setVisibility(View.GONE);
				
				break;
		}
	}
	
	private void showGuideLayout() {
		guideLayout.setVisibility(View.VISIBLE);
	}
}
