/*
 * Shows the privacy policy in a WebView: the online page when DisplayUtils reports a network, and
 * otherwise a bundled asset copy plus a toast asking the user to connect. A cancelable progress
 * dialog is shown before either load and dismissed when a page finishes or when loadUrl throws.
 * Load errors appear as toasts carrying the WebView's description.
 */
package com.callanix.car.free.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.callanix.car.free.R;
import com.callanix.car.free.utils.DisplayUtils;

public class PrivacyPolicyActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        final ProgressDialog progressDialog = new ProgressDialog(PrivacyPolicyActivity.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(true);
        WebView webview= findViewById(R.id.webView1);
        findViewById(R.id.ivbtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webview.getSettings().setJavaScriptEnabled(true);
        final Activity activity = this;
        // Setting a client keeps page loads inside this WebView and gives the hooks that drive the
        // dialog and the error toast.
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Handle the error
                Toast.makeText(activity,description,Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
                super.onPageFinished(view, url);


            }
        });
        // In both branches the dialog is shown before loadUrl, because loading runs asynchronously
        // and onPageFinished is what closes it.
        if(DisplayUtils.isNetworkAvailable()) {
            progressDialog.show();
            try{
                webview.loadUrl("https://policy.example/privacy/policy.html");

            }catch (Exception e){
                progressDialog.dismiss();
            }

        }else{
            progressDialog.show();
            try{
                webview.loadUrl("file:///android_asset/Privacypolicy.html");

            }catch (Exception e){
                progressDialog.dismiss();
            }
            Toast.makeText(getApplicationContext(),"Please connect to internet! ",Toast.LENGTH_SHORT).show();
        }

    }
}
