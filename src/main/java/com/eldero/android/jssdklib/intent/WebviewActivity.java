/*
 * Hosts a Cordova web view in its own screen, with a top bar of back, close, refresh and share
 * controls. intentActivity packs the page address, title and display options into intent extras.
 * onCreate sets the user-agent preference and the layout, then lets Cordova call makeWebView,
 * which takes the layout's SystemWebView and loads pages only while ElderoJSSDK.isvalid holds.
 * createViews then attaches MyWebViewClient, and initView reads the extras and wires the bar.
 * MyWebViewClient diverts payment, attachment, image and "/back" URLs and records load failures in
 * isError and reloadUrl, which the refresh button and onPageFinished read.
 */
package com.eldero.android.jssdklib.intent;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.eldero.android.jssdklib.ElderoJSSDK;
import com.eldero.android.jssdklib.R;
import com.eldero.android.utils.Constant;
import com.eldero.android.widget.statusbar.StatusBarCompat;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class WebviewActivity extends CordovaActivity {

	public static final String URL = "URL";
	public static final String TITLE = "TITLE";
	public static final String ISGOBACK = "ISGOBACK";
	public static final String TOP_TYOE = "TOP_TYOE";
	public static final String HAS_SHARE = "HAS_SHARE";
	public static final String SHARE_TITLE = "SHARE_TITLE";
	public static final String SHARE_TEXT = "SHARE_TEXT";
	public static final String SHARE_URL = "SHARE_URL";
	public static final String IMAGE_PATH = "IMAGE_PATH";
	public static final String IMAGE_URL = "IMAGE_URL";

	private String url = "";
	private String title = "";
	private String ename = "";
	private String isgoback = "";
	private String topType = "";
	private boolean hasShare = false;
	private String shareTitle = "";
	private String shareText = "";
	private String shareUrl = "";
	private String imagePath = "";
	private String imageUrl = "";

	private ImageView close_r1;
	private TextView title_txt;
	private RelativeLayout errorRl;
	private SystemWebView webView;
	private boolean isError = false;
	private String reloadUrl;

	/**
	 * This short form opens the screen with no share button: hasShare is false and the share and
	 * image fields are empty.
	 */
	public static void intentActivity(Activity activity, String url, String title, String isgoback, String topType) {
		intentActivity(activity, url, title, isgoback, topType, false, "", "", "", "", "");
	}

	public static void intentActivity(Activity activity, String url, String title, String isgoback, String topType, boolean hasShare, String shareTitle, String shareText, String shareUrl, String imagePath, String imageUrl) {
		Intent intent = new Intent();
		intent.setClass(activity, WebviewActivity.class);
		intent.putExtra(URL, url);
		intent.putExtra(TITLE, title);
		intent.putExtra(ISGOBACK, isgoback);
		intent.putExtra(TOP_TYOE, topType);
		intent.putExtra(HAS_SHARE, hasShare);
		intent.putExtra(SHARE_TITLE, shareTitle);
		intent.putExtra(SHARE_TEXT, shareText);
		intent.putExtra(SHARE_URL, shareUrl);
		intent.putExtra(IMAGE_PATH, imagePath);
		intent.putExtra(IMAGE_URL, imageUrl);
		activity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before init(), because the engine created there reads its preferences,
		// including AppendUserAgent, while setting up the view.
		preferences.set("AppendUserAgent",Constant.AppendUserAgent);
		// The layout has to be in place before init(), since makeWebView looks up the web view by
		// id inside it.
		setContentView(R.layout.jssdk_webview);
		super.init();
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.jssdk_layout_top));
		initView();
	}

	public void initView() {
		Intent intent = getIntent();
		if(intent != null){
			url = intent.getStringExtra(URL);
			title = intent.getStringExtra(TITLE);
			isgoback = intent.getStringExtra(ISGOBACK);
			topType = intent.getStringExtra(TOP_TYOE);
			hasShare = intent.getBooleanExtra(HAS_SHARE,false);
			shareTitle = intent.getStringExtra(SHARE_TITLE);
			shareText = intent.getStringExtra(SHARE_TEXT);
			shareUrl = intent.getStringExtra(SHARE_URL);
			imagePath = intent.getStringExtra(IMAGE_PATH);
			imageUrl = intent.getStringExtra(IMAGE_URL);
		}
		
		loadUrl(url);
		errorRl = findViewById(R.id.error_rl);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View errorView = layoutInflater.inflate(R.layout.jssdk_webview_errorview, errorRl, false);
		errorRl.addView(errorView);
		
		RelativeLayout top_rl = findViewById(R.id.top_rl);
		// A topType of "1" hides the whole top bar; any other value, including null, shows it.
		top_rl.setVisibility("1".equals(topType) ? View.GONE: View.VISIBLE);
		
		close_r1 = findViewById(R.id.top_close_iv);
		title_txt = findViewById(R.id.webview_title);
		title_txt.setText(title);
		
		ImageView share = findViewById(R.id.top_share_iv);
		// INVISIBLE rather than GONE keeps the share icon's space in the layout when there is
		// nothing to share.
		share.setVisibility(hasShare ? View.VISIBLE: View.INVISIBLE);
		close_r1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The error flag is cleared first, so the next onPageFinished hides the error layout if
		// the retry succeeds. The last failing URL is retried when one is known; otherwise the
		// current page is reloaded.
		findViewById(R.id.top_refresh_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isError=false;
				if(reloadUrl!=null&&!"".equals(reloadUrl)){
					webView.loadUrl(reloadUrl);
				}else{
					webView.reload();
				}
			}
		});
		// When isgoback is "1", the button closes the screen at once; otherwise it walks back
		// through the page history and closes only when none is left.
		findViewById(R.id.top_back_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if("1".equals(isgoback)){
					finish();
				}else{
					if (webView.canGoBack()){
						webView.goBack();
					}else{
						finish();
					}
				}
			}
		});
	}

	@Override
	protected CordovaWebView makeWebView() {
		webView = findViewById(R.id.cordova_webview);
		// Removes these named script interfaces from the view so pages cannot call them.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
		// A wide viewport with overview mode lays pages out at their declared width and zooms out
		// to fit the screen.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true); 
		webView.getSettings().setSavePassword(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// HTTPS pages may not load HTTP resources.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		// Wraps the engine so every load, including the first one from initView, passes the
		// validity check.
		return new CordovaWebViewImpl(new SystemWebViewEngine(webView, preferences)) {
			@Override
			public void loadUrlIntoView(String url, boolean recreatePlugins) {
				// An app that the validity check did not pass loads no page.
				if (ElderoJSSDK.isvalid) {
					super.loadUrlIntoView(url, recreatePlugins);
				}
			}
		};
	}

	@Override
	protected void createViews() {
		// The layout from onCreate already holds the web view, so this only gives it focus and
		// installs the custom client and the download listener.
		appView.getView().requestFocusFromTouch();
		webView.setWebViewClient(new MyWebViewClient((SystemWebViewEngine)appView.getEngine()));
		webView.setDownloadListener(new MyDownLoadListener(WebviewActivity.this));
	}

	private class MyWebViewClient extends SystemWebViewClient {
		MyWebViewClient(SystemWebViewEngine parentEngine) {
			super(parentEngine);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The scheme is matched anywhere in the URL, and the URL is parsed as an intent.
			// Clearing its component and selector leaves the system to choose a browsable app
			// instead of a component named inside the URL. True is returned even when no app
			// starts, so the web view never loads it.
			if (url.contains("alipays:")) {
				try {
					Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					intent.addCategory("android.intent.category.BROWSABLE");
					intent.setComponent(null);
					intent.setSelector(null);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			} else if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf") || url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx") || url.endsWith(".rar") || url.endsWith(".zip")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(WebviewActivity.this);
				builder.setTitle("是否下载此附件？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
						Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
						startActivity(intent);
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				});
				builder.show();
				return true;
			} else if (url.endsWith("jpg") || url.endsWith("png")) {
				return false;
			} else if (url.endsWith("/back")) {
				finish();
				return true;
			}
			return super.shouldOverrideUrlLoading(view,url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Only the refresh button clears isError, so once it is set, the error layout shows
			// after every finished page until then.
			if(isError){
				errorRl.setVisibility(View.VISIBLE);
			}else{
				errorRl.setVisibility(View.GONE);
			}
			if (view == null) {
				return;
			}
			// The close button appears only when there is history, because with no history the
			// back button already closes the screen.
			if (view.canGoBack()) {
				close_r1.setVisibility(View.VISIBLE);
			}else{
				close_r1.setVisibility(View.INVISIBLE);
			}
			// A title passed in the intent takes priority; otherwise the page's own title is shown
			// after each load.
			if (TextUtils.isEmpty(title)){
				title_txt.setText(view.getTitle());
			}
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Saved so that refresh retries the failing address rather than the page currently
			// shown.
			reloadUrl = failingUrl;
			isError = true;
		}
	}
}
