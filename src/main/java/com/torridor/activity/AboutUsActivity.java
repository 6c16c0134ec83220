/*
 * Loads the address passed in the "fankuiurl" intent extra into a WebView; the back button, or a
 * right swipe through SwipeBackActivity, closes the screen.
 */
package com.torridor.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Shows the "about us" page named by the "fankuiurl" extra.
 */
public class AboutUsActivity extends SwipeBackActivity {
	@ViewInject(id = R.id.aboutus_webview)
	WebView aboutus_webview;
	/**
	 * click names backToMain, so that method must stay public and take a View.
	 */
	@ViewInject(id = R.id.btn_title_back, click = "backToMain")
	Button btn_title_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		// Links followed on the page stay in this WebView.
		aboutus_webview.setWebViewClient(new WebViewClient());
		aboutus_webview.loadUrl(getIntent().getStringExtra("fankuiurl"));
	}

	public void backToMain(View v) {
		finish();
	}
}
