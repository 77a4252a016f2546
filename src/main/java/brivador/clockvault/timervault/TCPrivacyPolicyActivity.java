/*
 * Shows the privacy policy in a JavaScript-enabled WebView, with a progress dialog covering the
 * load until the page finishes. AdGate.canShowAds chooses the source. True loads the remote policy
 * page; false loads the bundled asset copy and also shows a connect-to-internet toast. Load errors
 * are shown as toasts carrying the WebView's error description.
 */
package brivador.clockvault.timervault;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import app.ads.util.AdGate;

public class TCPrivacyPolicyActivity extends Activity {

    public WebView webView;
    public ImageView backButton;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setMessage("Please wait...");
        // The dialog can be cancelled, including by touching outside it, so the user is not stuck
        // if the page never finishes.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        backButton=findViewById(R.id.fback);

        webView = findViewById(R.id.webView1);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        //Enable javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // Captured so the anonymous WebViewClient can use the activity as the toast's context.
        final Activity activity = this;

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs when the page finishes loading, which is what normally closes the dialog.
                progressDialog.dismiss();
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
            }
        });


        AdGate adGate = AdGate.getInstance(getApplicationContext());
        // The flag is whatever canShowAds returns, and only true leads to the remote page.
        boolean isOnline=adGate.canShowAds(getApplicationContext());

        if(isOnline == true) {
            progressDialog.show();

            try {
                webView.loadUrl("http://developer.example/2018/01/privacy-policy.html");

            } catch (Exception e) {
                // Closes the dialog so it is not left showing if loadUrl throws.
                progressDialog.dismiss();

            }
        } else {
            progressDialog.show();

            try {

                webView.loadUrl("file:///android_asset/Privacypolicy.html");

            } catch (Exception e) {
                progressDialog.dismiss();
            }
            // Shown even though the bundled copy has already been loaded.
            Toast.makeText(getApplicationContext(), "Please connect to internet! ", Toast.LENGTH_LONG).show();
        }
    }
}
