/*
 * Builds a full-screen popup holding a JavaScript-enabled WebView above a bottom strip, with a
 * CLOSE button on the right and, optionally, a checkbox on the left. Closing is reported to Unity
 * as setWebViewClose. The constructor sizes the strip from the screen. CreateWebView then builds
 * the views on the UI thread, and SetVisibleWebView, queued after it on the same thread, sees the
 * new WebView. webViewDialog is non-null while the popup is open. Each close path dismisses it,
 * destroys the WebView and clears the field. m_bCheckBoxCheck outlives a popup and seeds the next
 * checkbox.
 */
package nortera.com.gs_2016;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

public class WebViewUI
{
	private WebView mWebView;
	private Dialog webViewDialog;
	/**
	 * Last checkbox state, kept across popups of the same instance and sent to Unity as "True" or
	 * "False".
	 */
	private boolean m_bCheckBoxCheck;
	/**
	 * Height of the bottom strip: 64 px scaled by screen height over 640, so a 1280 px high screen
	 * gives 128 px.
	 */
	private int checkBoxHeight;
	private int checkBoxWidth;
	private int closeBtnWidth;

	public WebViewUI(Activity _activity)
	{
		//ui setting
		DisplayMetrics metrics = new DisplayMetrics();
		_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int ScreenHeight = metrics.heightPixels;
		float screenRatio = ScreenHeight/640.0f;

		checkBoxHeight = (int)(64.0f * screenRatio);
		checkBoxWidth = (metrics.widthPixels/2);
		closeBtnWidth = (metrics.widthPixels/4);
	}


	/**
	 * True from the moment CreateWebView's runnable creates the dialog until a close path clears
	 * it.
	 */
	public boolean isActiveUI()
	{
		return ( webViewDialog != null );
	}
    

	/**
	 * Must follow CreateWebView with the same activity; both post to the UI thread queue in order,
	 * so mWebView is already assigned when this runs.
	 */
	public void SetVisibleWebView(Activity _activity)
	{
		_activity.runOnUiThread(new Runnable()
		{
			public void run() 
			{
				mWebView.setVisibility(View.VISIBLE);
			}
		});
	}

    private void UnitySendMessage(String sendMethod , String params)
    {
        UnityPlayer.UnitySendMessage(GSStringKey.NativeListener, sendMethod, params);	
    }

	//using WebView
    @SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	public void CreateWebView(final Activity _activity,final String url ,final String postData ,final int nWid , final int nHei  , final boolean bCheckBoxShow ,final String checkBoxText) // URL , PostData
	{
		_activity.runOnUiThread(new Runnable() {
			public void run() 
			{	
			    // Initialize components of the app
			    mWebView = new WebView(_activity);

			    WebSettings webSettings = mWebView.getSettings();

			    webSettings.setSavePassword(false);
			    webSettings.setSaveFormData(false);

			    webSettings.setJavaScriptEnabled(true);

	          
			    // Android 5.0+: allow compatible mixed content and third-party cookies
			    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			    {
		          webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		          CookieManager cookieManager = CookieManager.getInstance();
		          cookieManager.setAcceptCookie(true);
		          cookieManager.setAcceptThirdPartyCookies(mWebView, true);
			    }


			    // The WebView fills the width and the height minus the strip; with nHei 1000 and a
			    // 128 px strip it is 872 px high.
			    FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(nWid,nHei - checkBoxHeight);
				webViewParams.topMargin=0;
				webViewParams.leftMargin=0;

				mWebView.setBackground(new ColorDrawable(Color.BLACK));

			    mWebView.loadUrl(url);

				// Loads every followed link in this same WebView, so navigation never leaves the
				// popup.
				mWebView.setWebViewClient(
			    new WebViewClient()
			    {
			        @Override
			        public boolean shouldOverrideUrlLoading(WebView view, String url)
			        {
			            view.loadUrl(url);
			            return true;
			        }
			        public void onReceivedSslError (WebView view, final SslErrorHandler handler, SslError error)
			        {
			            super.onReceivedSslError(view, handler, error);
			        }
			    });


                mWebView.setLayoutParams(webViewParams);
			    

         // Back first walks the WebView history. Only when there is no history left does it close
         // the popup and report "close". Returning true consumes every key pressed in the dialog.
         webViewDialog = new Dialog(_activity)
			    {
			    @Override
			    public boolean onKeyDown(int keyCode, KeyEvent event) {
			        if (keyCode == KeyEvent.KEYCODE_BACK)
			        {
				            if((mWebView != null) && (webViewDialog != null))
				            {
				                if(mWebView.canGoBack())
				                {
				                    mWebView.goBack();
				                }
				                else
				                {
				                    webViewDialog.dismiss();
				                    mWebView.destroy();
				                    webViewDialog = null;
				                    UnitySendMessage("setWebViewClose", "close");
				                }
				            }
			        }
			         return true;
			    }};
			    
			    webViewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			    webViewDialog.getWindow().setGravity(Gravity.CENTER);
			    webViewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			    webViewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

			    Button closeButton = new Button(webViewDialog.getContext());
				closeButton.setBackgroundColor(Color.TRANSPARENT);
				closeButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				closeButton.setPadding(0, 0, 0, 0);
				closeButton.setTextColor(Color.WHITE);

				closeButton.setText(" CLOSE ");

		        FrameLayout.LayoutParams  closeButtonParams = new FrameLayout.LayoutParams(closeBtnWidth,checkBoxHeight);
		        // Places the button in the strip at the bottom right: its top is nHei minus the
		        // strip height, and its left is nWid minus a quarter of the screen width.
		        closeButtonParams.topMargin=nHei- checkBoxHeight;
		        closeButtonParams.leftMargin= nWid - closeBtnWidth;
				
				closeButton.setOnClickListener(new View.OnClickListener()
			    {
			       public void onClick(View v)
			       {
			            if(webViewDialog != null)
			            {
			                webViewDialog.dismiss();
			                mWebView.destroy();
			                webViewDialog = null;
			                
			                // Without a checkbox, Unity gets an empty argument; otherwise it gets
			                // the last checkbox state.
			                if(bCheckBoxShow == false)
			                {
			                    UnitySendMessage("setWebViewClose", "");
			                }
			                else
			                {
			                    if(m_bCheckBoxCheck == true)
			                    {
			                        UnitySendMessage("setWebViewClose", "True");
			                    }
			                    else
			                    {
			                        UnitySendMessage("setWebViewClose", "False");
			                    }
			                }
			            }
			       }
			    });

				webViewDialog.addContentView(mWebView, webViewParams);
				webViewDialog.addContentView(closeButton, closeButtonParams);

				if(bCheckBoxShow == true)
				{
					CheckBox checkBox = new CheckBox(_activity);
					checkBox.setTextColor(Color.WHITE);
					checkBox.setText(checkBoxText);
					checkBox.setBackgroundColor(Color.BLACK);
					checkBox.setChecked(m_bCheckBoxCheck);
					
					checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
					{
					    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					    {
					        // Toggling the checkbox closes the popup at once and reports the new
					        // state, just as CLOSE does when the checkbox is shown.
					        m_bCheckBoxCheck = isChecked;
					        webViewDialog.dismiss();
					        mWebView.destroy();
					        webViewDialog = null;
					        
					        if(m_bCheckBoxCheck == true)
					        {
					            UnitySendMessage("setWebViewClose", "True");
					        }
					        else
					        {
					            UnitySendMessage("setWebViewClose", "False");
					        }

					    }
					    
					});

                    FrameLayout.LayoutParams checkParams;
                    checkParams  = new FrameLayout.LayoutParams(checkBoxWidth, checkBoxHeight);

                    checkParams.topMargin = nHei - checkBoxHeight;
                    checkParams.leftMargin = 0;

                    webViewDialog.addContentView(checkBox, checkParams);
				}
			    
			    // Touches outside do not close the popup; only Back at the start of history, CLOSE
			    // or the checkbox do.
			    webViewDialog.setCanceledOnTouchOutside(false);
			    webViewDialog.show();

		}
		});
	}
}
