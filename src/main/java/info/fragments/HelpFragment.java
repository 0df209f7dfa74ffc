/*
 * Loads a help page from the server into a WebView and lets the page show a custom view, such as
 * full-screen video, in a separate frame. MyChromeClient swaps visibility between the content
 * frame and the target frame. It keeps the shown view and its callback in fields that
 * onBackPressed also reads. A Fragment has no back callback of its own, so the host activity must
 * call onBackPressed for back to close the custom view first.
 */
package info.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import info.belledor.mydoctor.R;
import info.belledor.mydoctor.SplashActivity;

public class HelpFragment extends Fragment {
	Activity mactivity;
	private MyChromeClient mClient;
	 private View mCustomView;
	 private FrameLayout mTargetView;
	 private WebChromeClient.CustomViewCallback mCustomViewCallback;
	 private FrameLayout mContentView;
	public HelpFragment(){}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			mactivity = this.getActivity();
			View rootView = inflater.inflate(R.layout.fragment_help, container, false);
					WebView mWebView = (WebView) rootView.findViewById(R.id.webview3);
					// Both frames are found by tag, so the layout must tag them content_view and
					// target_view; otherwise these fields are null.
					mContentView = (FrameLayout) rootView.findViewWithTag("content_view");
					mTargetView = (FrameLayout) rootView.findViewWithTag("target_view");
					mClient = new MyChromeClient();
					mWebView.setWebChromeClient(mClient);
					mWebView.loadUrl(SplashActivity.DomainName+"ftp/help/test1.html");
		return rootView;
	}
	 public void onBackPressed() {
	        if (mCustomView != null) {
	            mClient.onHideCustomView();
	            return;
	        }
	        mactivity.finish();
	      
	    }

	    class MyChromeClient extends WebChromeClient {
	        @Override
	        public void onShowCustomView(View view, CustomViewCallback callback) {
	            mCustomViewCallback = callback;
	            mTargetView.addView(view);
	            mCustomView = view;
	            mContentView.setVisibility(View.GONE);
	            mTargetView.setVisibility(View.VISIBLE);
	            mTargetView.bringToFront();
	        }

	        @Override
	        public void onHideCustomView() {
	            if (mCustomView != null) {
	                mCustomView.setVisibility(View.GONE);
	                mTargetView.removeView(mCustomView);
	                // Clearing this field before hiding the frame lets the next onBackPressed go
	                // on to finish the activity.
	                mCustomView = null;
	                mTargetView.setVisibility(View.GONE);
	                mCustomViewCallback.onCustomViewHidden();
	                mContentView.setVisibility(View.VISIBLE);
	            }
	        }
	    }
}
