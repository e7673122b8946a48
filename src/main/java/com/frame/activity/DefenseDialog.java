package com.frame.activity;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

import com.frame.R;

/**
 * Shows the verification page that the server sends instead of data (header X-DDOS: true).
 */
public class DefenseDialog extends Dialog {
	private final WebView webView;

	public DefenseDialog(Context context) {
		super(context);
		setContentView(R.layout.dlg_defense);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
	}

	/**
	 * @param html
	 *            the page itself (HttpRequest cuts it out of the {"html": ...} body), not an
	 *            address
	 */
	public void loadUrl(String html) {
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}
}
