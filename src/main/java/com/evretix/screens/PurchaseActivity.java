/*
 * Shows the store page in a WebView. On creation it reads the stored username and password and the
 * display size, and POSTs them with fixed app fields as the request body. A progress dialog opened
 * at start is dismissed when a page finishes loading. Back and the shelf button both call
 * gotoShelf, which destroys the WebView, sets the sync flag and brings NewShelfActivity forward.
 */
package com.evretix.screens;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.velnoza.screens.R;
import com.evretix.appmodel.MPreferenceActivity;
import com.evretix.appmodel.EvreTixConstants;

import org.apache.http.util.EncodingUtils;

public class PurchaseActivity extends MPreferenceActivity {

	ProgressDialog progressBar;
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String userName = getUserName();
		String password = getPassword();
		// Turns the display size into strings for the request body. A 720x1280 screen gives
		// resolutionWidth=720&resolutionHeight=1280.
		String screenX = "" + getWindowManager().getDefaultDisplay().getWidth();
		String screenY = ""
				+ getWindowManager().getDefaultDisplay().getHeight();
		Log.d("storeApp", "Screen WxH" + screenX + "x" + screenY);
		Log.d("storeApp", "Screen WxH" + screenX + "x" + screenY);		
		setContentView(R.layout.purchaselayout);
		TextView GuestName =(TextView)findViewById(R.id.tv_guestname);
		FontSetting(GuestName);
		GuestName.setText(getUserName());
		final Button gotoShelf = (Button) findViewById(R.id.go_to_shelf);
		// Opened before the page load starts; HelloWebViewClient.onPageFinished closes it.
		progressBar = ProgressDialog.show(this, "", "Loading...");
		gotoShelf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				gotoShelf();

			}
		});

		webView = (WebView) findViewById(R.id.purchaseView);
		webView.setWebViewClient(new HelloWebViewClient());
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// Wide viewport together with overview mode makes the page fit the screen width at first,
		// and the zoom settings let the user zoom in from there.
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setBackgroundColor(Color.BLACK);

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				// Returning true marks the alert as handled by the app, so the WebView shows no
				// alert dialog of its own.
				return true;
			}
		});

		String passedData = "userName=" + userName + "&password=" + password
				+ "&resolutionWidth=" + screenX + "&resolutionHeight="
				+ screenY + "&appsCode=YOUR_APP_CODE&deviceType=android&MagazineID=123";
		webView.postUrl("https://mobi.store.example/",
				EncodingUtils.getBytes(passedData, "BASE64"));
		// The regex hides the password value up to the next '&' before the body is logged.
		Log.d("hai", passedData.replaceFirst("&password=[^&]*", "&password=***"));

	}

	/**
	 * Gives buttons on this screen the Gothic font from the app's assets.
	 */
	@Override
	public void FontSetting(Button input) 
    {
		Typeface font = Typeface.createFromAsset(getAssets(),"font/Gothic.TTF");
    	input.setTypeface(font);
	}

	@Override
	public void onBackPressed() {
		gotoShelf();
	}

	private class HelloWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads each followed link inside this same WebView rather than handing it off.
			view.loadUrl(url);
			return true;

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// onPageFinished runs for every page that loads, including later link loads. The
			// isShowing check means the dialog is dismissed only once.
			if (progressBar.isShowing()) {
				progressBar.dismiss();
			}
			
		}
	}

	private void gotoShelf() {
		// Any exception from freeing or destroying the WebView is ignored, so navigation to the
		// shelf always goes ahead.
		try {
			webView.freeMemory();
			webView.destroy();
		} catch (Exception e) {
		}

		EvreTixConstants.syncTheShelf = true;
		Intent intent = new Intent(PurchaseActivity.this,
				NewShelfActivity.class);
		// CLEAR_TOP closes the activities stacked above an existing NewShelfActivity in the task.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
