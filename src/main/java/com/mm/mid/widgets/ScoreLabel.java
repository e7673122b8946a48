/*
 * Draws a number split at a separator into a prefix and a postfix, each with its own size and
 * color, with the separator drawn between them. setText splits the full text with getPrefix and
 * getPostfix using the current separator, then invalidates. onDraw lays the three pieces out left
 * to right with gaps of 3 dp and 5 dp, and onMeasure adds up the same widths when the width is
 * unspecified. The two sizes are not the font sizes given: setPrefixHeight and setPostfixHeight
 * turn a font size into that font's line height, and that value is then used as the text size
 * everywhere. All measuring shares one Paint, so the helpers save and restore its text size.
 */
package com.mm.mid.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.View;

import com.frame.utils.Utils;

public class ScoreLabel extends View {
	private final Context context;
	/**
	 * Shared by measuring and drawing; getTextWidth, onMeasure and the height setters change its
	 * text size and then set it back.
	 */
	private Paint mTextPaint;
	/**
	 * Line height computed by setPostfixHeight, then used directly as the postfix text size in
	 * onDraw and onMeasure.
	 */
	private int mPostSize;
	private int mPrefixSize;
	
	private String mPrefixText;
	private String mSpliteText;
	private String mPostfixText;
	
	private int mPostColor;
	private int mPrefixColor;
	
 	private float mTextHeight;// 文字高度（含内边距）
	private int height;
	private int width;
	private String text;
	
	/**
	 * Uses "." as the separator, so "8.5" gives "5".
	 */
	public static String getPostfix(String text) {
		return getPostfix(text, ".");
	}
	
	/**
	 * Returns the text after the first separator, or null when text or separator is null or the
	 * separator is absent; "12.50" with "." finds pos 2 and returns the substring from 3, "50".
	 */
	public static String getPostfix(String text, String separator) {
		String postfix = null;
		if (text != null && separator != null) {
			int pos = text.indexOf(separator);
			if (pos != -1) {
				postfix = text.substring(separator.length() + pos, text.length());
			}
		}
		
		return postfix;
	}
	
	public static String getPrefix(String text) {
		return getPrefix(text, ".");
	}

	/**
	 * Returns the text before the first separator, or null in the same cases as getPostfix;
	 * "12.50" gives "12" and ".5" gives "".
	 */
	public static String getPrefix(String text, String separator) {
		String prefix = null;
		if (text != null && separator != null) {
			int pos = text.indexOf(separator);
			if (pos != -1) {
				prefix = text.substring(0, pos);
			}
		}
		return prefix;
	} 

	public ScoreLabel(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ScoreLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// initView must run first because setPostfixHeight and setPrefixHeight measure with
		// mTextPaint.
		initView();
		TypedArray Attributes = context.obtainStyledAttributes(attrs,
				R.styleable.ScoreLabelView);
		// The 12 px default is a font size; the next line converts it to a line height.
		mPostSize = Attributes.getDimensionPixelOffset(R.styleable.ScoreLabelView_postfixSize, 12);
		setPostfixHeight(mPostSize);
		mPrefixSize = Attributes.getDimensionPixelOffset(R.styleable.ScoreLabelView_prefixSize, 12);
		setPrefixHeight(mPrefixSize);

        // The separator is read before the text so that setText splits with the value from XML.
        CharSequence s =  Attributes.getString(R.styleable.ScoreLabelView_SpliteText);
        if (s != null) {
        	setSpliteText(s.toString());
        }
        
        CharSequence t =  Attributes.getString(R.styleable.ScoreLabelView_Text);
        if (t != null) {
        	setText(t.toString());
        }
		
		mPrefixColor = Attributes.getColor(R.styleable.ScoreLabelView_prefixColor, android.graphics.Color.BLACK);
		mPostColor = Attributes.getColor(R.styleable.ScoreLabelView_postfixColor, android.graphics.Color.BLACK);
		Attributes.recycle();
	}
	
	/**
	 * Larger of the two line heights, used as the text size when measuring height so the taller
	 * part fits.
	 */
	private int getMaxHeight() {
		return mPostSize>mPrefixSize?mPostSize:mPrefixSize;
	}
	
	public String getPostfixText() {
		return mPostfixText;
	}

	public int getPostSize() {
		return mPostSize;
	}

	public int getPrefixSize() {
		return mPrefixSize;
	}

	public String getPrefixText() {
		return mPrefixText;
	}

	/*公有
	 * function ：获得分隔符文本
	 * parameter：
	 * return   ：分隔符文本*/
	public String getSpliteText() {
		return mSpliteText;
	}
	
	/*公有
	 * function ：获得完整文本
	 * parameter：
	 * return   ：完整文本*/
	public String getText() {
		return text;
	}
	
	/**
	 * Measures the ink bounds of text at textSize and returns 0 for null. It restores the paint
	 * size afterwards so the caller's settings survive.
	 */
	public int getTextWidth(String text, int textSize) {
		int textWidth = 0;
		if (text != null) {
			float size = mTextPaint.getTextSize();
			mTextPaint.setTextSize(textSize);
			Rect rect = new Rect();
			mTextPaint.getTextBounds(text, 0, text.length(), rect);
			textWidth = rect.width();
			mTextPaint.setTextSize(size);
		}
		
		return textWidth;
	} 
	
	/*私有
	 * function ：初始化默认画笔参数
	 * parameter：
	 * return   ：*/
	private final void initView() {
		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		
		// Default separator, the same one setSpliteText falls back to on null.
		mSpliteText = ".";
	}

	/*
	 * function ：画出分值信息
	 * parameter：画布对象
	 * return   ：*/
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Saved so the shared paint's color is restored after both parts are drawn.
		int color = mTextPaint.getColor();
		
		int offset = 0;
		mTextPaint.setColor(mPrefixColor);
		mTextPaint.setTextSize(mPrefixSize);
		int offSetY;
		// The prefix baseline sits |ascent| below the top padding, so the prefix's tallest glyphs
		// start at the padding.
		Paint.FontMetrics f = mTextPaint.getFontMetrics();
		// 基准点是baseline
		offSetY = (int) (Math.abs(f.ascent) + getPaddingTop());
		if(mPrefixText!=null) {
			canvas.drawText(mPrefixText, offset, offSetY,  mTextPaint);
		}
		// Advances by the prefix width plus a 3 dp gap; a null prefix adds only the gap. onMeasure
		// uses the same sum.
		offset += getTextWidth(mPrefixText, mPrefixSize) + Utils.dip2px(context, 3);
		
		if(mSpliteText!=null) {
			// Drawn with the prefix size and color, at half the prefix baseline.
			canvas.drawText(mSpliteText, offset, offSetY>>1,  mTextPaint);
		}
		// The separator is measured at the postfix size, then a 5 dp gap is added; onMeasure
		// repeats this so measured and drawn widths match.
		offset += getTextWidth(mSpliteText, mPostSize) + Utils.dip2px(context, 5);
		
		
		mTextPaint.setColor(mPostColor);
		mTextPaint.setTextSize(mPostSize);
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		// 基准点是baseline
		offSetY = (int) (Math.abs(fm.ascent) + getPaddingTop());
		if(mPostfixText!=null) {
			canvas.drawText(mPostfixText,offset, offSetY,  mTextPaint);
		}
		mTextPaint.setColor(color);
	}

	/*
	 * function ：重定义测量的大小
	 * 规则：
	 * 1. 宽度为 EXACTLY 或 AT_MOST 时直接使用给定的宽度, UNSPECIFIED 时使用所画文字的宽度.
	 * 2. 高度为 AT_MOST 时使用文字高度, 否则使用给定的高度加上内边距.*/
	@Override
	@SuppressLint("FloatMath")
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float size = mTextPaint.getTextSize();
		mTextPaint.setTextSize(getMaxHeight());
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		// Height of one line at the larger size plus 2 px; for example, top −20 and bottom 5 give
		// 25 + 2 = 27, and padding is then added.
		int Height = (int) FloatMath.ceil(fm.bottom - fm.top) + 2;
		mTextHeight = getPaddingBottom() + Height + getPaddingTop();
		
		int specMode = MeasureSpec.getMode(widthMeasureSpec);

		int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);

		// 确定宽度
		if (specMode == MeasureSpec.EXACTLY) {
			width = MeasureSpec.getSize(widthMeasureSpec);
			
			// 确定高度
			if (specModeHeight == MeasureSpec.AT_MOST) {
				// Both width branches apply the same height rules.
				height = MeasureSpec.getSize((int) mTextHeight);
			} else {
				height = MeasureSpec.getSize(heightMeasureSpec) + getPaddingBottom() + getPaddingTop();
			}
		} else {
			// AT_MOST gives its width. UNSPECIFIED, e.g. in a horizontal scroll view, takes the
			// widths and gaps that onDraw uses.
			width = specMode == MeasureSpec.AT_MOST ? MeasureSpec.getSize(widthMeasureSpec)
					: getTextWidth(mPrefixText, mPrefixSize) + Utils.dip2px(context, 3)
					+ getTextWidth(mSpliteText, mPostSize) + Utils.dip2px(context, 5)
					+ getTextWidth(mPostfixText, mPostSize);
			
			// 确定高度
			if (specModeHeight == MeasureSpec.AT_MOST) {
				height = MeasureSpec.getSize((int) mTextHeight);
			} else {
				height = MeasureSpec.getSize(heightMeasureSpec) + getPaddingBottom() + getPaddingTop();
			}
		}

		// Restores the text size that was changed for measuring.
		mTextPaint.setTextSize(size);
		setMeasuredDimension(width, height);
	}

	/*公有
	 * function ：按字号计算并设置后缀文字的高度
	 * parameter：字号
	 * return   ：*/
	public void setPostfixHeight(int mPostfixHeight) {
		float size = mTextPaint.getTextSize();
		mTextPaint.setTextSize(mPostfixHeight);
		// Stores the top-to-bottom extent plus leading at the given font size; for example, top
		// −20, bottom 5 and leading 0 give 25, which later becomes the text size.
		this.mPostSize = Math.abs(mTextPaint.getFontMetricsInt().top)
				+ Math.abs(mTextPaint.getFontMetricsInt().bottom)
				+ mTextPaint.getFontMetricsInt().leading;
		mTextPaint.setTextSize(size);
	}

	/*公有
	 * function ：设置后缀文本
	 * parameter：后缀文本
	 * return   ：*/
	public void setPostfixText(String mPostfixText) {
		this.mPostfixText = mPostfixText;
	}
	
	/*公有
	 * function ：按字号计算并设置前缀文字的高度
	 * parameter：字号
	 * return   ：*/
	public void setPrefixHeight(int mPrefixHeight) {
		float size = mTextPaint.getTextSize();
		mTextPaint.setTextSize(mPrefixHeight);
		this.mPrefixSize = Math.abs(mTextPaint.getFontMetricsInt().top)
				+ Math.abs(mTextPaint.getFontMetricsInt().bottom)
				+ mTextPaint.getFontMetricsInt().leading;
		mTextPaint.setTextSize(size);
	}

	/*公有
	 * function ：设置前缀文本
	 * parameter：前缀文本
	 * return   ：*/
	public void setPrefixText(String mPrefixText) {
		this.mPrefixText = mPrefixText;
	}
	
	/*公有
	 * function ：设置分隔符, 为空时使用 "."
	 * parameter：分隔符文本
	 * return   ：*/
	public void setSpliteText(String mSeparateText) {
		// Does not re-split text that is already set; call setText again after changing the
		// separator.
		if (mSeparateText != null) {
			this.mSpliteText = mSeparateText;
		} else {
			this.mSpliteText = ".";
		}
	}
	
	/*公有
	 * function ：设置完整文本, 并按分隔符拆分为前缀和后缀
	 * parameter：完整文本
	 * return   ：*/
	public void setText(String text) {
		// Null text leaves both parts null, so only the separator is drawn.
		this.text = text;
		// Splits with the current separator. Text without it, a whole number, is all prefix.
		this.mPrefixText = getPrefix(text, mSpliteText);
		this.mPostfixText = getPostfix(text, mSpliteText);
		if (mPrefixText == null) {
			mPrefixText = text;
		}
		invalidate();
	}
	
}
