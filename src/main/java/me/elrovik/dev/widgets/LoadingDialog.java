package me.elrovik.dev.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import me.elrovik.dev.R;

// 加载窗口
public class LoadingDialog extends Dialog {
	// 文本
	private TextView textView = null;
	// 进度条
	private ProgressBar progressBar = null;
	// 持续显示时间
	private int mDuration = 0;

	/**
	 * 构造函数
	 * @param activity 上下文
	 * @param text 文本
	 * @param duration 显示时间：ms
	 */
	public LoadingDialog(final Activity activity, String text, final int duration) {
		super(activity, R.style.LoadingDialog);

		// 0 or less means no auto-dismiss; the dialog stays until dismissed or cancelled.
		mDuration = duration;

		// 设置弹出窗口标题不显示
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 设置Dialog界面
		setContentView(R.layout.mm_loading_dialog);

		textView = (TextView) this.findViewById(R.id.tv_loading);
		progressBar = (ProgressBar) this.findViewById(R.id.pb_loading);

		if (text != null)
			textView.setText(text);

		// The user can cancel by tapping outside or pressing back, even while a timer is pending.
		setCanceledOnTouchOutside(true); // 点击外部消失
		setCancelable(true); // 可取消
	}

	/**
	 * 构造函数
	 * @param activity 上下文
	 */
	public LoadingDialog(final Activity activity) {
		this(activity, null, 0);
	}

	/**
	 * 获得文本对象
	 */
	public TextView getTextView() {
		return textView;
	}

	/**
	 * 获得进度条对象
	 */
	public ProgressBar getProgressBar() {
		return progressBar;
	}

	/**
	 * 获得文本
	 */
	public String getText() {
		String str = null;
		if (textView != null)
			str = textView.getText().toString();
		return str;
	}

	/**
	 * 设置文本
	 */
	public void setText(String text) {
		if (textView != null)
			textView.setText(text);
	}

	/**
	 * 设置持续时间
	 * @param duration ms
	 */
	public void setDuration(final int duration) {
		mDuration = duration;
	}

	/**
	 * 获得持续显示时间
	 * @return ms
	 */
	public int getDuration() {
		return mDuration;
	}

	// 显示
	@Override
	public void show() {
		// Each show posts its own dismiss, so the earliest pending timer closes the dialog.
		if (mDuration > 0) {
			// handler处理延时消除窗口
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					dismiss();
				}
			}, mDuration);
		}

		super.show();
	}

	// 隐藏
	@Override
	public void hide() {
		super.hide();
	}

	/**
	 * 显示加载窗口
	 * @param msg 文本
	 * @param duration 显示时长
	 * @param showProgress 是否显示进度条
	 */
	public static LoadingDialog show(final Activity activity, String msg, final int duration, boolean showProgress) {
		// Progress visibility is set before show so it never flashes.
		LoadingDialog tipsDlg = new LoadingDialog(activity, msg, duration);
		if (showProgress)
			tipsDlg.getProgressBar().setVisibility(View.VISIBLE);
		else
			tipsDlg.getProgressBar().setVisibility(View.GONE);
		tipsDlg.show();
		return tipsDlg;
	}
	/**
	 * 显示加载窗口
	 * @param msg 文本
	 */
	public static LoadingDialog showWithProgress(final Activity activity, String msg) {
		// Duration 0, so it stays until dismissed or cancelled.
		return show(activity, msg, 0, true);
	}
}
