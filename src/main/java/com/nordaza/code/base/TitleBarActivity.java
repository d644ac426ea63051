/*
 * Activity base that loads a layout, runs setup hooks in a fixed order, and lets subclasses fill a
 * shared title bar by looking up its views by id in the loaded content. The title bar setters only
 * work after setContentView, because before it findViewById returns null. The class also shows and
 * hides one loading dialog at a time, attached to the outermost parent activity.
 */
package com.nordaza.code.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ResourceIdUtil;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ikb.R;

import java.util.concurrent.Future;

/**
 * 自带titlebar的activity类,只需继承这个类并调用其中的方法，就可以在标题栏上显示左侧/中间/右侧的东西<br>
 */
public abstract class TitleBarActivity extends Activity {

	/**
	 * The single loading dialog. It is kept after dismissal and replaced by the next showLoading
	 * call.
	 */
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		// Both setContentView overloads end here, so initViews and the hooks run after the view
		// exists and can look up its children.
		initViews();
		// The hooks always run in this order: initViews, initTitleBar, initTitle, initView, then
		// onInitData. Data loading can therefore use any view that the earlier hooks prepared.
		initTitleBar();
		initTitle();
		initView();
		onInitData();
	}

	@Override
	public void setContentView(int layoutId) {
		// Layouts loaded by id are scaled by the screen width factor before the hooks run;
		// setContentLayout skips this step.
		View content = View.inflate(this, layoutId, (ViewGroup) null);
		RelayoutViewTool.relayoutViewWithScale(content,
				Library.screenWidthScale);
		setContentView(content);
	}

	/** 不做缩放直接加载布局 */
	public void setContentLayout(int layoutId) {
		View layoutContent = View.inflate(this, layoutId, (ViewGroup) null);
		setContentView(layoutContent);
	}

	/** 布局加载后调用的钩子，子类按需覆盖 */
	protected void initViews() {
	}

	protected void initTitleBar() {
	}

	protected void initTitle() {
	}

	protected void initView() {
	}

	protected void onInitData() {
	}

	/** 右侧显示图标并绑定点击事件 */
	protected void setRightButton(int imageId, View.OnClickListener listener) {
		// Here each lookup is guarded by CheckUtil.isEmpty. setTitleBarColor, setLeftText,
		// setLeftClickListener, setLeftVisible, setRightImageAndText and setRightTextButton use
		// their views directly and throw NullPointerException if the layout lacks them.
		View title_right_layout = findViewById(R.id.titlebar_right_layout);
		if (!CheckUtil.isEmpty(title_right_layout)) {
			title_right_layout.setOnClickListener(listener);
		}
		ImageView title_right_imgview = (ImageView) findViewById(R.id.titlebar_right_imgview);
		if (!CheckUtil.isEmpty(title_right_imgview)) {
			title_right_imgview.setImageResource(imageId);
			title_right_imgview.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 自定义标题栏的颜色，颜色id请在color.xml文件中添加
	 * 
	 * @param color
	 */
	protected void setTitleBarColor(int color) {
		LinearLayout title_layout = (LinearLayout) findViewById(R.id.titlebar_layout);
		// color must be a color resource id; getColor resolves it to the color value and throws
		// Resources.NotFoundException for an id that does not exist.
		title_layout.setBackgroundColor(getResources().getColor(color));
	}

	/**
	 * 设置标题栏左侧文字
	 * 
	 * @param text
	 */
	protected void setLeftText(String text) {
		TextView title_left_text = (TextView) findViewById(R.id.titlebar_left_text);
		title_left_text.setText(text);
		title_left_text.setVisibility(View.VISIBLE);
	}

	protected void setLeftClickListener(View.OnClickListener listener) {
		RelativeLayout title_left_layout = (RelativeLayout) findViewById(R.id.titlebar_left_layout);
		title_left_layout.setOnClickListener(listener);
		ImageView image = (ImageView) findViewById(R.id.titlebar_left_img);
		image.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows or hides the back image and the left_layout_bt container together. GONE also removes
	 * the space they take up in the layout.
	 */
	protected void setLeftVisible(boolean isVisible) {
		LinearLayout left_layout_bt = (LinearLayout) findViewById(R.id.left_layout_bt);
		ImageView image = (ImageView) findViewById(R.id.titlebar_left_img);
		if (isVisible) {
			image.setVisibility(View.VISIBLE);
			left_layout_bt.setVisibility(View.VISIBLE);
		} else {
			image.setVisibility(View.GONE);
			left_layout_bt.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置标题栏左侧文字+显示对应的返回图标，并为左侧区域绑定点击事件
	 * 
	 * @param strId
	 * @param listener
	 */
	protected void setLeftButton(int strId, View.OnClickListener listener) {
		// 绑定点击事件，自行实现
		RelativeLayout title_left_layout = (RelativeLayout) findViewById(R.id.titlebar_left_layout);
		if (!CheckUtil.isEmpty(title_left_layout)) {
			title_left_layout.setOnClickListener(listener);
		}

		// 显示左侧的“返回”图标
		ImageView title_left_img = (ImageView) findViewById(R.id.titlebar_left_img);
		if (!CheckUtil.isEmpty(title_left_img)) {
			title_left_img.setVisibility(View.VISIBLE);
		}

		// 显示左侧文本
		TextView title_left_text = (TextView) findViewById(R.id.titlebar_left_text);
		if (!CheckUtil.isEmpty(title_left_text)) {
			title_left_text.setText(getString(strId));
			title_left_text.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置中央文本
	 * 
	 * @param title
	 */
	public void setCenterText(String title) {
		TextView title_center_text = (TextView) findViewById(R.id.titlebar_center_text);
		if (!CheckUtil.isEmpty(title_center_text)) {
			title_center_text.setText(title);
			title_center_text.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置右侧文字
	 * 
	 * @param strId
	 */
	protected void setRightText(int strId) {
		TextView title_right_text = (TextView) findViewById(R.id.titlebar_right_text);
		if (!CheckUtil.isEmpty(title_right_text)) {
			title_right_text.setText(getString(strId));
			title_right_text.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置右侧文字
	 * 
	 * @param name
	 */
	public void setRightText(String name) {
		TextView title_right_text = (TextView) findViewById(R.id.titlebar_right_text);
		if (!CheckUtil.isEmpty(title_right_text)) {
			title_right_text.setText(name);
			title_right_text.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置右侧背景图标并绑定事件
	 * 
	 * @param imagesId
	 * @param listener
	 */
	protected void setRightBackground(int imagesId, View.OnClickListener listener) {
		RelativeLayout title_right_layout = (RelativeLayout) findViewById(R.id.titlebar_right_layout);
		if (!CheckUtil.isEmpty(title_right_layout)) {
			title_right_layout.setOnClickListener(listener);
		}
		TextView title_right_text = (TextView) findViewById(R.id.titlebar_right_text);
		if (!CheckUtil.isEmpty(title_right_text)) {
			// The image becomes the background of the right text view, not the source of the right
			// image view, so any text is drawn on top of it.
			title_right_text.setBackgroundResource(imagesId);
			title_right_text.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置右侧图标和文字（id小于1时隐藏），并为右侧区域绑定点击事件
	 * 
	 * @param imageId
	 * @param strId
	 * @param listener
	 */
	protected void setRightImageAndText(int imageId, int strId,
			View.OnClickListener listener) {
		RelativeLayout title_right_layout = (RelativeLayout) findViewById(R.id.titlebar_right_layout);
		title_right_layout.setOnClickListener(listener);
		TextView title_right_text = (TextView) findViewById(R.id.titlebar_right_text);
		ImageView title_right_imgview = (ImageView) findViewById(R.id.titlebar_right_imgview);

		// An id below 1 hides that part. Passing a valid image id with strId 0 shows only the icon
		// and hides the text.
		if (imageId >= 1) {
			title_right_imgview.setImageResource(imageId);
			title_right_imgview.setVisibility(View.VISIBLE);
		} else {
			title_right_imgview.setVisibility(View.GONE);
		}
		if (strId >= 1) {
			title_right_text.setText(getResources().getString(strId));
			title_right_text.setVisibility(View.VISIBLE);
		} else {
			title_right_text.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置右侧文字，并为右侧区域绑定点击事件
	 * 
	 * @param rightText
	 * @param listener
	 */
	protected void setRightTextButton(String rightText, View.OnClickListener listener) {
		RelativeLayout title_right_layout = (RelativeLayout) findViewById(R.id.titlebar_right_layout);
		title_right_layout.setOnClickListener(listener);
		TextView title_right_text = (TextView) findViewById(R.id.titlebar_right_text);
		title_right_text.setText(rightText);
		title_right_text.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds a dialog only when none is showing, so a second call while one is visible changes
	 * nothing, not even the text. A msg above 0 is a string resource id; otherwise the layout's
	 * own text stays.
	 */
	public synchronized void showLoading(int msg, boolean isTouch,
			boolean enabled, Future<JsonObject> result) {
		if (loadingDialog == null || !loadingDialog.isShowing()) {
			final View degreeView = View.inflate(getRootActivity(),
					ResourceIdUtil
							.getLayoutId("library_common_dialog_progressbar"),
					(ViewGroup) null);
			RelayoutViewTool.relayoutViewWithScale(degreeView,
					Library.screenWidthScale);
			// The view and the dialog both use the root activity, found by walking getParent, so a
			// nested activity still attaches the dialog to its outermost activity.
			loadingDialog = DialogManager.getInstance().buildDialog(
					getRootActivity(), degreeView, false);
			TextView now_degree_content = (TextView) degreeView
					.findViewById(ResourceIdUtil
							.getItemId("library_common_dialog_loading_txt"));
			if (msg > 0)
				now_degree_content.setText(getString(msg));
			// Key events on the dialog are handed to BackKeyListener, together with this activity
			// and isTouch.
			loadingDialog.setOnKeyListener(new BackKeyListener(this, isTouch));
		}
	}

	/** 关闭可能存在的loading框 */
	public synchronized boolean dismissLoading() {
		// Returns true only when a visible dialog was closed, and false when none existed or it
		// was already hidden. It is synchronized with showLoading, so the two cannot interleave on
		// the same dialog field.
		boolean isShowing = false;
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			isShowing = true;
		}
		return isShowing;
	}

	/**
	 * Follows getParent until it returns null; for an activity with no parent, this returns the
	 * activity itself.
	 */
	public Activity getRootActivity() {
		Activity currentActivity = this;
		while (currentActivity.getParent() != null) {
			currentActivity = currentActivity.getParent();
		}
		return currentActivity;
	}

}
