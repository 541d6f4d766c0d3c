/*
 * Hosts a WebView with JavaScript enabled. It loads the URL given at construction when the view is
 * created, or a later one through displayWebview. Pages opened from links stay in the same
 * WebView, and loading progress is forwarded to the host activity's window progress bar.
 */
package com.lib.wiltoncore.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lib.wiltoncore.R;

/**
 * Display fullscreen WebView.
 */
public class FullscreenWebviewFragment extends BaseFragment {

	private Context cxt;
	private View view_root;
    private WebView mWebView;

    /**
     * Held only in this field and never put in the arguments, so a fragment recreated through the
     * empty constructor loads nothing until displayWebview is called.
     */
    private String mURL;



    public FullscreenWebviewFragment() {
        this.mURL = null;
    }


	public FullscreenWebviewFragment(String web_url) {
		this.mURL = web_url;
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);		
		this.cxt = getSherlockActivity();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.cxt = getSherlockActivity();

		view_root = inflater.inflate(R.layout.fragment_fullscreenwebview, container, false);

        this.mWebView = (WebView) view_root.findViewById(R.id.webview_fullscreenwebview);
        this.mWebView.setWebViewClient(new SolnefenWebViewClient());

        // Progress arrives as 0 to 100 and the window progress scale runs from 0 to 10000, so it
        // is multiplied by 100; for example, 45 becomes 4500. The activity check covers callbacks
        // that arrive after the fragment has detached.
        this.mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {

                if (getSherlockActivity() != null) {
                    getSherlockActivity().setProgress(progress * 100);
                }
            }
        });

        WebSettings webSettings = this.mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        if (this.mURL != null && this.mURL.length() > 0) {
            this.mWebView.loadUrl(this.mURL);
        }

        return view_root;
	}


    /**
     * Show web page in WebView.
     * @param web_url address of the page to load
     */
	public void displayWebview(String web_url) {
        // Needs onCreateView to have run first, since it uses the WebView created there.
        this.mURL = web_url;
        if (this.mURL != null && this.mURL.length() > 0) {
            this.mWebView.loadUrl(this.mURL);
        }
    }


    public class SolnefenWebViewClient extends WebViewClient {

        /**
         * Loading the URL here and returning true keeps every link navigation inside this WebView
         * instead of passing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
