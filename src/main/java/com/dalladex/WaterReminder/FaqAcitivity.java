/*
 * Shows one of two bundled HTML pages in a WebView under a matching header, chosen by the
 * "TypeOfValue" extra of the launching Intent. The value "FAQ" loads the FAQ page, and any other
 * value loads the terms of service. onCreate sets the layout first, because findViews looks up its
 * views and updateUI then wires the back button that closes the screen.
 */
package com.dalladex.WaterReminder;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

public class FaqAcitivity extends AppCompatActivity {
    ImageButton back_button;
    TextView header_tv;
    WebView webView;
    String currentString;

 @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_acitivity);
     findViews();
     updateUI();


    }

    private void findViews() {
        back_button=(ImageButton)findViewById(R.id.back_button);
        header_tv=(TextView)findViewById(R.id.header_tv);
        webView=(WebView)findViewById(R.id.webview);
        // The launching Intent must carry extras holding this key, since the value is used at once
        // in the equals call below.
        currentString=getIntent().getExtras().getString("TypeOfValue");
        // The match is exact and case-sensitive, so "faq" or any other string falls through to the
        // terms page.
        if(currentString.equals("FAQ")){
            header_tv.setText("FAQ");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl("file:///android_asset/faqs.html");


        }
        else{
            header_tv.setText("Terms Of Service");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl("file:///android_asset/termsofservice.html");
        }
    }

    private void updateUI() {
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing this screen returns to whichever activity started it; nothing is passed
                // back.
                finish();
            }
        });
    }
}
