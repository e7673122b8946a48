/*
 * Draws a two-state switch: a nine-patch background across the full width, a nine-patch knob
 * covering one half, and a left and a right label. Checked means the knob rests at x 0; unchecked
 * means it rests at half the width. A touch highlights the labels, drags the knob if the press
 * began on it, and on release starts an animation toward the opposite state. SwitchAnimation steps
 * doAnimation once per frame through FrameAnimationController until the knob reaches an end;
 * reaching an end sets mChecked and calls the SwitchClickListener. While mAnimating is true,
 * touches are refused.
 */
package com.mm.mid.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

public class SwitchView extends View {

	private int btnWidth;
	/**
	 * Pixel inset of the knob from each edge of the background.
	 */
	private final int buttonMargin = 1;
	/**
	 * Starts checked, so the knob starts at the left end.
	 */
	private boolean mChecked = true;
	private int mColorChecked;
	private int mColorUnchecked;
	private int mBtnInitPos;
	/**
	 * Knob x offset for the checked state; always 0.
	 */
	private int mBtnOnPos;
	/**
	 * Knob x offset for the unchecked state, half the view width, refreshed by calculatePos.
	 */
	private int mBtnOffPos;
	/**
	 * Current knob x offset, moved by dragging and by the animation and read by calculatePos.
	 */
	private float mBtnPos;
	private boolean pressedInButton = false;
	private int mTextSize;
	private String mStrLeft;
	private String mStrRight;

	private Paint mPaint;
	private Bitmap mbackImage;
	private Bitmap mBtnImage;

	private NinePatch background;
	private NinePatch btnImg;

	private Rect rectBack;
	private Rect rectButton;

	private float mFirstDownX;

	/**
	 * Read by onTouchEvent and SwitchAnimation; stopAnimation clears it to end the frame loop.
	 */
	private volatile boolean mAnimating;
	private float mAnimationPosition;
	private float mAnimatedVelocity;

	/**
	 * Animation speed in dp per second, converted to pixels in initView.
	 */
	private final float VELOCITY = 2000;
	private SwitchClickListener clickListener;

	public SwitchView(Context context) {
		this(context, null);
	}

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray Attributes = context.obtainStyledAttributes(attrs,
				R.styleable.SwitchView);
		// Default is 12 px; setTextSize ignores 0.
		int size = Attributes.getDimensionPixelOffset(R.styleable.SwitchView_TextSize, 12);
		setTextSize(size);

		CharSequence leftText =  Attributes.getString(R.styleable.SwitchView_LeftText);
        if (leftText != null) {
        	setLeftString(leftText.toString());
        }

        CharSequence rightText =  Attributes.getString(R.styleable.SwitchView_RightText);
        if (rightText != null) {
        	setRightString(rightText.toString());
        }

		int checkColor = Attributes.getColor(R.styleable.SwitchView_ColorChecked, Color.rgb(54, 53, 53));
		setColorChecked(checkColor);

		int uncheckColor = Attributes.getColor(R.styleable.SwitchView_ColorUnchecked, Color.rgb(175, 228, 255));
		setColorUnchecked(uncheckColor);
		// Creates mPaint after setTextSize has already stored the size, so initView applies
		// mTextSize to the paint.
		initView(context);
		Attributes.recycle();
	}

	/**
	 * True while a finger is down inside the background; onDraw then paints both labels in the
	 * checked color.
	 */
	private boolean press = false;

	private void doAnimation() {
		// Advances by one 16 ms frame at the current speed. At density 2, mVelocity is 4000 px/s,
		// so each step moves 64 px. A negative speed moves toward the checked end.
		mAnimationPosition += mAnimatedVelocity * 16 / 1000;

		// Reaching either end clamps the position, ends the loop, sets the state and notifies the
		// listener; between the ends only the knob moves.
		if (mAnimationPosition <= mBtnOnPos) {
			stopAnimation();
			mAnimationPosition = mBtnOnPos;
			mChecked = true;
			if (clickListener != null) {
				clickListener.OnClick(mChecked);
			}
		} else if (mAnimationPosition >= mBtnOffPos) {
			stopAnimation();
			mAnimationPosition = mBtnOffPos;
			mChecked = false;
			if (clickListener != null) {
				clickListener.OnClick(mChecked);
			}
		}
		mBtnPos = mAnimationPosition;
		invalidate();
	}

	public int getColorChecked() {
		return mColorChecked;
	}

	public int getColorUnchecked() {
		return mColorUnchecked;
	}

	public String getLeftString() {
		return mStrLeft;
	}

	public String getRightString() {
		return mStrRight;
	}

	public int getTextSize() {
		return mTextSize;
	}

	public int getTextWidth(String text, int textSize) {
		int textWidth = 0;
		if (text != null) {
			float size = mPaint.getTextSize();
			mPaint.setTextSize(textSize);
			Rect rect = new Rect();
			mPaint.getTextBounds(text, 0, text.length(), rect);
			textWidth = rect.width();
			mPaint.setTextSize(size);
		}

		return textWidth;
	}

	private void initView(Context ctx) {
		mPaint = new Paint();
		mPaint.setTextSize(mTextSize);
		mPaint.setAntiAlias(true);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// In the layout editor no bitmaps or rects are created, and onDraw and onMeasure skip
		// their work there.
		if(isInEditMode()){
			return;
		}
		Resources mRes = ctx.getResources();
		mbackImage = BitmapFactory.decodeResource(mRes, R.drawable.switch_back);
		mBtnImage = BitmapFactory.decodeResource(mRes, R.drawable.switch_btn);
		background = new NinePatch(mbackImage, mbackImage.getNinePatchChunk(),
				null);
		btnImg = new NinePatch(mBtnImage, mBtnImage.getNinePatchChunk(), null);

		float density = getResources().getDisplayMetrics().density;

		// Converts dp per second to pixels per second, rounded to the nearest pixel.
		mVelocity = (int) (VELOCITY * density + 0.5f);
		rectBack = new Rect();
		rectButton = new Rect();
	}

	private float mVelocity;

	@SuppressLint("FloatMath")
	@Override
	protected void onDraw(Canvas canvas) {
		if(isInEditMode()){
			return;
		}
		// The rects are recomputed from the current size on each draw.
		calculatePos();
		background.draw(canvas, rectBack);
		btnImg.draw(canvas, rectButton);
		int colorLeft = 0, colorRight = 0;
		if (press) {
			colorLeft = mColorChecked;
			colorRight = mColorChecked;
		} else {
			if (mChecked) {
				colorLeft = mColorChecked;
				colorRight = mColorUnchecked;
			} else {
				colorLeft = mColorUnchecked;
				colorRight = mColorChecked;
			}
		}

		Paint.FontMetrics f = mPaint.getFontMetrics();
		// Height of the label text, from top to descent.
		int h = (int) FloatMath.ceil(-f.top + f.descent);

		// Baseline that centers the text vertically: shift down by |top|, up by half the text
		// height, then down by half the view height.
		int offSetY = (int) Math.abs(f.top) - (h >> 1)
				+ (getHeight() >> 1);

		if (mStrLeft != null) {
			mPaint.setColor(colorLeft);
			// With centered alignment this x is the middle of the left half; for width 200,
			// btnWidth is 98, giving 49 + 1 = 50.
			canvas.drawText(mStrLeft, (btnWidth >> 1) + buttonMargin, offSetY,
					mPaint);
		}
		if (mStrRight != null) {
			mPaint.setColor(colorRight);
			// Middle of the right half; for width 200 this is 100 + 1 + 49 = 150.
			canvas.drawText(mStrRight, mBtnOffPos + buttonMargin
					+ (btnWidth >> 1), offSetY, mPaint);
		}

		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(!isInEditMode()){
			// Resets the knob to the end for mChecked using getWidth(), the size from the last
			// layout; calculatePos redoes the half-width values on every draw.
			mBtnOnPos = 0;
			mBtnInitPos = mChecked ? mBtnOnPos : mBtnOffPos;
			mBtnPos = mBtnInitPos;
			mBtnOffPos = getWidth() >> 1;
			btnWidth = (getWidth() >> 1) - 2 * buttonMargin;
			calculatePos();
			invalidate();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void calculatePos() {
		btnWidth = (getWidth() >> 1) - 2 * buttonMargin;
		mBtnOffPos = (getWidth() >> 1);
		// The knob spans btnWidth from mBtnPos, inset by the margin; width 200, height 60 and
		// mBtnPos 100 give (101, 1, 199, 59).
		rectButton.set(buttonMargin + (int) mBtnPos, buttonMargin, buttonMargin
				+ (int) mBtnPos + btnWidth, getHeight() - 1 * buttonMargin);
		rectBack.set(0, 0, getWidth(), getHeight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// 动画进行中不处理触摸事件
		if (mAnimating)
			return false;
		// Returning true below keeps the gesture's later events coming to this view.
		int act = event.getAction();
		float x = event.getX();
		float y = event.getY();
		switch (act) {
		case MotionEvent.ACTION_DOWN:
			press = true;
			mFirstDownX = x;
			// Only a press that starts on the knob can drag it; a press elsewhere can only tap.
			pressedInButton = pointInRect((int) x, (int) y, rectButton);
			// The drag starts from the resting end for the current state.
			mBtnInitPos = mChecked ? mBtnOnPos : mBtnOffPos;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pressedInButton) {
				float distance = event.getX() - mFirstDownX;
				mBtnPos = mBtnInitPos + distance;
				// Clamps the knob between the checked end at 0 and the unchecked end at half the
				// width.
				if (mBtnPos >= mBtnOffPos) {
					mBtnPos = mBtnOffPos;
				}

				if (mBtnPos <= mBtnOnPos) {
					mBtnPos = mBtnOnPos;
				}
			}
			// The labels stay highlighted only while the finger is inside the background.
			if (pointInRect((int) x, (int) y, rectBack)) {
				press = true;
			} else {
				press = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			press = false;
			// Every release toggles, wherever it ends and however far the knob was dragged; the
			// animation starts from the knob's current position.
			startAnimation(!mChecked);
			break;
		case MotionEvent.ACTION_CANCEL:
			// A parent took the gesture: no toggle, and the button goes back to where it was.
			press = false;
			mBtnPos = mBtnInitPos;
			break;
		}

		invalidate();
		return true;
	}

	private boolean pointInRect(int x, int y, Rect rect) {
		// Uses strict comparisons, so points on the edges count as outside.
		return (x > rect.left && x < rect.right && y > rect.top && y < rect.bottom);
	}

	public void setColorChecked(int colorChecked) {
		mColorChecked = colorChecked;
		invalidate();
	}

	public void setColorUnchecked(int colorUnchecked) {
		mColorUnchecked = colorUnchecked;
		invalidate();
	}

	public void setLeftString(String text) {
        if (text != null)
        {
			mStrLeft = text;
			invalidate();
        }
	}

	/**
	 * Overloads View's setOnClickListener with a different parameter type; the listener is called
	 * only when a switch animation reaches an end.
	 */
	public void setOnClickListener(SwitchClickListener mListener) {
		clickListener = mListener;
	}

	public void setRightString(String text) {
        if (text != null) {
			mStrRight = text;
			invalidate();
        }
	}

	public void setTextSize(int textSize) {
	    // Zero is ignored. The constructor calls this before initView, which gives mPaint mTextSize.
	    if (textSize!= 0) {
            this.mTextSize = textSize;
            if (mPaint != null)
                mPaint.setTextSize(textSize);
            invalidate();
	    }
	}

	private void startAnimation(boolean turnOn) {
		mAnimating = true;
		// Turning on means moving toward x 0, so the speed is negative.
		mAnimatedVelocity = turnOn ? -mVelocity : mVelocity;
		mAnimationPosition = mBtnPos;
		// The first step runs at once on the calling thread; later steps are requested one per
		// frame.
		new SwitchAnimation().run();
	}

	private void stopAnimation() {
		mAnimating = false;
		invalidate();
	}

	private final class SwitchAnimation implements Runnable {
		@Override
		public void run() {
			// Once stopAnimation clears mAnimating, no further frame is requested.
			if (mAnimating) {
				doAnimation();
				FrameAnimationController.requestAnimationFrame(this);
			}
		}

	}

}
