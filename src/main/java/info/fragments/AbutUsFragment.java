/*
 * Loads a remote about-us HTML page into a WebView with JavaScript enabled, shows a blocking
 * progress dialog while it loads, and slides the page in from the left. The URL is
 * SplashActivity.DomainName with a fixed relative path appended, so that prefix has to end with a
 * path separator. The anonymous WebViewClient reads and writes the fragment's progressDialog
 * field.
 */
package info.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.TextView;

import info.belledor.mydoctor.R;
import info.belledor.mydoctor.SplashActivity;

@SuppressWarnings("deprecation")
public class AbutUsFragment extends Fragment {
	ScrollView linearLayout;
	TextView mTitle,mDeclaration;
	Activity mactivity;
	ProgressDialog progressDialog;
	public AbutUsFragment(){}
	
	WebView mWebView;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		mactivity=this.getActivity();
		 View rootView = inflater.inflate(R.layout.fragment_about_us, container, false);
		 
		 mWebView = (WebView) rootView.findViewById(R.id.webview2);
		  mWebView.getSettings().setJavaScriptEnabled(true);
		  mWebView.loadUrl(SplashActivity.DomainName+"ftp/AboutUs/aboutus.html");
		  mWebView.setWebViewClient(new WebViewClient() {
				
			    @Override
			    public void onLoadResource(WebView view, String url) {
			    // Nothing sets this field back to null, so the dialog is created only for the
			    // first resource this fragment instance loads; later resources skip this block.
			    if(progressDialog == null){
			        progressDialog = ProgressDialog.show(mactivity, "", "");					
			        progressDialog.setContentView(R.layout.progress_main);
			        progressDialog.setCancelable(false);
			        progressDialog.show();
				    }
				}
			    @Override
			    public void onPageFinished(WebView view, String url) {
				          if (progressDialog.isShowing()) {
				              progressDialog.dismiss();
				          }
				  }
			});
		 animate();
		return rootView;
	}
	@SuppressLint("NewApi")
	public void animate() {

		   Animation animation = AnimationUtils.loadAnimation(mactivity,
		     R.anim.slide_in_left);
		   // A fixed one-second duration replaces whatever duration the animation resource
		   // declares.
		   animation.setDuration(1000);
		   mWebView.setAnimation(animation);
		   mWebView.animate();
		   animation.start();
	
	}
}
