/*
 * Opens the page in the "url" intent extra with JavaScript on; the back button or a right swipe
 * closes it.
 */
package com.torridor.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Shows the page of the "url" extra, such as a reply's video link.
 */
public class WebViewActivity extends SwipeBackActivity {
	@ViewInject(id = R.id.webview)
	WebView webview;
	/**
	 * click names backToMain, so that public method with a View argument is what the title button
	 * calls.
	 */
	@ViewInject(id = R.id.btn_title_back, click = "backToMain")
	Button btn_title_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_layout);
		// Video pages need JavaScript; links followed on the page stay in this WebView.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getStringExtra("url"));
	}

	public void backToMain(View v) {
		finish();
	}
}
