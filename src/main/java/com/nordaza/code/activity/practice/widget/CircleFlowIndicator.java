/*
 * Draws a row of page dots for a horizontal pager, plus one highlight dot marking the current
 * page. onPageScrolled and onPageSelected record either a whole page index or a fractional scroll
 * position, and the scrolling flag decides which of the two onDraw uses for the highlight. Radii
 * and spacing come from layout attributes and are shrunk by configurePaints to allow for stroke
 * width. onMeasure sizes the view to fit pageCount dots. A nested AsyncTask can wait fadeDelay
 * steps and then fade the view out.
 */
package com.nordaza.code.activity.practice.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.widget.HScrollView;
import com.nordaza.ikb.R;

public class CircleFlowIndicator extends View implements Animation.AnimationListener, ViewFlowListener {
	
	private static final int modeStroke = 0;  
    private static final int modeFill = 1;
    
	private Animation fadeAnimation;
	private AnimationDelayTask animationTask;
	private HScrollView viewFlow;
	/**
	 * Distance from the padded top-left edge to the first dot centre, and half the wrap-content
	 * height.
	 */
	private float baseRadius = 16.0F;
	private float innerRadius = 12.0F;
	private float outerRadius = 14.0F;
	private float dotSpacing = 16.0F;
	private float defaultRadius = 8.0F;
	private int fadeDelay = 0;
	private final Paint innerPaint = new Paint(1);
	private final Paint outerPaint = new Paint(1);
	/**
	 * Fractional page position, e.g. 1.5 for halfway between the second and third page; it is
	 * multiplied by dotSpacing when the highlight is placed.
	 */
	private float scrollOffset = 0.0F;
	private int selectedIndex = 0;
	private int viewWidth = 0;
	public Animation.AnimationListener animationListener = this;
	private boolean highlightEnabled = false;
	/**
	 * When true, the highlight sits on selectedIndex; when false, it follows scrollOffset.
	 */
	private boolean scrolling = false;
	private int pageCount = 2;
	private int scrollState = -1;
	
	public CircleFlowIndicator(Context context)
	{
		super(context);
		configurePaints(-6144, -56497, modeFill, modeStroke);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		int fillMode = typedArray.getInt(7, modeFill);
		int fillColor = typedArray.getColor(0, -1074688);
		int strokeMode = typedArray.getInt(6, modeStroke);
		int strokeColor = typedArray.getColor(1, -1052684);

		// Radii are set before configurePaints so that the stroke shrink applies to the attribute
		// value. Spacing is the gap attribute plus one diameter: with both dimensions missing, 8 +
		// 2 * 8 = 24.
		this.baseRadius = typedArray.getDimension(2, this.defaultRadius);
		this.outerRadius = this.baseRadius;
		this.innerRadius = this.baseRadius;
		this.dotSpacing = typedArray.getDimension(3, this.defaultRadius);
		this.dotSpacing += 2.0f * this.outerRadius;
		this.fadeDelay = typedArray.getInt(5, 0);
		this.highlightEnabled = typedArray.getBoolean(4, false);
		this.scrolling = typedArray.getBoolean(8, false);

		configurePaints(fillColor, strokeColor, fillMode, strokeMode);
	}

	/**
	 * The first colour and style go to outerPaint, which draws rings and the highlight; the second
	 * go to innerPaint. A stroke straddles its circle, so each stroked style takes half the width
	 * off its radius. A zero (hairline) width counts as 1 / density, e.g. 0.5 at density 2, which
	 * shrinks the radius by 0.25.
	 */
	private void configurePaints(int outerColor, int innerColor, int outerStyle,
			int innerStyle) {

		switch (innerStyle) {
		case 1:
			innerPaint.setStyle(Paint.Style.FILL);
			break;
		default: {
				innerPaint.setStyle(Paint.Style.STROKE);
				float innerStrokeWidth = innerPaint.getStrokeWidth();
				if (innerStrokeWidth == 0.0F) {
					innerStrokeWidth = 1.0F / getResources().getDisplayMetrics().density;
				}
				innerRadius -= innerStrokeWidth / 2.0F;
		}
		}

		innerPaint.setColor(innerColor);
		innerPaint.setAntiAlias(true);

		switch (outerStyle) {
		case 0:{
				outerPaint.setStyle(Paint.Style.STROKE);
				float strokeWidth = innerPaint.getStrokeWidth();
				if (strokeWidth == 0.0F) {
					strokeWidth = 1.0F / getResources().getDisplayMetrics().density;
				}
				outerRadius -= strokeWidth / 2.0F;
		}
			break;
		default:
			outerPaint.setStyle(Paint.Style.FILL);
			break;
		}

		outerPaint.setColor(outerColor);
		outerPaint.setAntiAlias(true);
	}

	/**
	 * Neither redraws nor relayouts, so the new count shows on the next measure and draw pass.
	 */
	public void setSetCountNum(int pageCount) {
		this.pageCount = pageCount;
	}

	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		// Each dot is an outerPaint circle one unit wider than outerRadius, with an innerPaint
		// circle on top. With no padding, radius 8 and spacing 24, the centres fall at x = 8, 32,
		// 56.
		int left = getPaddingLeft();
		for (int i = 0; i < this.pageCount; ++i) {
			float cx = (float) left + this.baseRadius + ((float) i * this.dotSpacing) +  0.0F;
			float cy = (float) this.getPaddingTop() + this.baseRadius;
			canvas.drawCircle(cx, cy, this.outerRadius + 1.0F, this.outerPaint);
			canvas.drawCircle(cx, cy, this.innerRadius, this.innerPaint);
		}
		// Drawn last so that it covers its dot. With scrolling false and scrollOffset 1.5 it sits
		// at 8 + 1.5 * 24 = 44; while viewWidth is still 0 it stays on the first dot.
		float cx = ((float) left + this.baseRadius) + (this.scrolling ? (float) this.selectedIndex * this.dotSpacing : (this.viewWidth != 0 ? this.scrollOffset * this.dotSpacing : 0.0F)) + 0.0F;
		float cy = (float) this.getPaddingTop() + this.baseRadius;
		canvas.drawCircle(cx, cy, this.outerRadius, this.outerPaint);
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// An offset of exactly 0 away from position 1 snaps the highlight to selectedIndex.
		// Otherwise the fractional position is stored and setBounds redraws it, because scrolling
		// is then false.
		if (position != 1 && positionOffset == 0.0F) {
			this.scrolling = true;
			this.invalidate();
		} else {
			this.scrolling = false;
			this.scrollOffset = (float) position + positionOffset;
			this.setBounds(this.selectedIndex, 0, 0, 0);
		}
		this.scrollState = positionOffsetPixels;
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		// The width is re-read here because it is 0 until the pager is laid out, and onDraw
		// ignores scrollOffset while it is 0.
		if (!CheckUtil.isEmpty(this.viewFlow)) {
			this.viewWidth = this.viewFlow.getWidth();
		}
		if (!this.scrolling) {
			this.reset();
			this.invalidate();
		}
	}

	/**
	 * Redraws only in the snapped state; while the highlight follows scrollOffset, the next
	 * onPageScrolled call redraws instead.
	 */
	@Override
	public void onPageSelected(View view, int position) {
		this.selectedIndex = position;
		if (this.scrolling) {
			this.reset();
			this.invalidate();
		}
	}

	private void reset() {
	}
	
	/**
	 * The pager must not be null, because its width is read at once.
	 */
	@Override
	public void setViewFlow(HScrollView view) {
		this.reset();
		this.viewFlow = view;
		this.viewWidth = this.viewFlow.getWidth();
		this.invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.setMeasuredDimension(this.measureWidth(widthMeasureSpec), this.measureHeightx(heightMeasureSpec));
	}
	
	private int measureWidth(int measureSpec) {
		int measureResult = 0;
		int measureSpecMode = MeasureSpec.getMode(measureSpec);
		int measureSpecSize = MeasureSpec.getSize(measureSpec);
		if (measureSpecMode == MeasureSpec.EXACTLY) {
			measureResult = measureSpecSize;
		} else {
			// Wrap-content width is padding plus one diameter plus the gaps, e.g. 2 * 8 + 2 * 24 =
			// 64 for three dots. The result is truncated to int and capped under AT_MOST.
			measureResult = (int) (this.getPaddingLeft() + this.getPaddingRight() + (this.baseRadius * 2.0F) + (float) (this.pageCount - 1) * this.dotSpacing);
			if (measureSpecMode == MeasureSpec.AT_MOST) {
				measureResult = Math.min(measureResult, measureSpecSize);
			}
		}
		return measureResult;
	}
	
	private int measureHeightx(int measureSpec) {
		int measureResult = 0;
		int measureSpecMode = MeasureSpec.getMode(measureSpec);
		int measureSpecSize = MeasureSpec.getSize(measureSpec);
		if (measureSpecMode == MeasureSpec.EXACTLY) {
			measureResult = measureSpecSize;
		} else {
			// One diameter plus vertical padding plus one, e.g. 2 * 8 + 1 = 17 with no padding.
			measureResult = (int) (this.baseRadius * 2.0F + (float) this.getPaddingTop() + (float) this.getPaddingBottom() + 1.0F);
			if (measureSpecMode == MeasureSpec.AT_MOST) {
				measureResult = Math.min(measureResult, measureSpecSize);
			}
		}
		return measureResult;
	}
	
	/**
	 * Changes outerPaint, which draws every ring and the highlight.
	 */
	public void setFillColor(int color) {
		this.outerPaint.setColor(color);
		this.invalidate();
	}

	public void setStrokeColor(int color) {
		this.innerPaint.setColor(color);
		this.invalidate();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	// Waits fadeDelay milliseconds in the background, then fades the indicator out.
	private class AnimationDelayTask extends AsyncTask<Void, Integer, Void> {
		/**
		 * Counts one-millisecond sleeps, so the real wait is at least fadeDelay milliseconds and
		 * often longer.
		 */
		private int milisecond = 0;
		private boolean permit = true;

		@Override
		protected Void doInBackground(Void[] params) {
			// Polls on the background thread until the count equals fadeDelay; an interrupt is
			// logged and the loop goes on.
			while (CircleFlowIndicator.AnimationDelayTask.this.permit) {
				try {
					Thread.sleep(1L);
					CircleFlowIndicator.AnimationDelayTask.this.milisecond++;
					if (CircleFlowIndicator.AnimationDelayTask.this.milisecond == CircleFlowIndicator.this.fadeDelay) {
						CircleFlowIndicator.AnimationDelayTask.this.permit = false;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
			return null;
		}

		/**
		 * Runs on the UI thread after the wait, which is why the view animation is started from
		 * here.
		 */
		@Override
		protected void onPostExecute(Void result) {
			startFadeOut(result);
		}

		/**
		 * Zeroes the count, so a running wait starts over.
		 */
		public void reset() {
			this.milisecond = 0;
		}

		protected void startFadeOut(Void aVoid) {
			CircleFlowIndicator.this.fadeAnimation = AnimationUtils
					.loadAnimation(CircleFlowIndicator.this.getContext(), android.R.anim.fade_out);
			// animationListener defaults to this view, whose animation callbacks are empty.
			CircleFlowIndicator.this.fadeAnimation.setAnimationListener(CircleFlowIndicator.this.animationListener);
			CircleFlowIndicator.this.startAnimation(CircleFlowIndicator.this.fadeAnimation);
		}
	}
}
