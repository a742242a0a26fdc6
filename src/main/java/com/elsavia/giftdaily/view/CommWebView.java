/*
 * Shows an HTML fragment: setText wraps the fragment between header and footer HTML read from raw
 * resources and loads the result, applying display settings through configure first. JavaScript
 * and DOM storage are on from construction.
 */
package com.elsavia.giftdaily.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.elsavia.giftdaily.AppContext;
import com.elsavia.giftdaily.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * CommWebView
 */
public class CommWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public CommWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colour 0 is fully transparent, so the page shows over whatever lies behind the view.
        this.setBackgroundColor(0);

        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    /**
     * Lines are joined without separators, so line breaks in the resource are lost; any read
     * failure yields an empty string.
     */
    public static String readRawResource(int resId) {
        String result = "";
        try {

            InputStreamReader inputstream = new InputStreamReader(AppContext.getInstance().getResources().openRawResource(resId));

            BufferedReader bf = new BufferedReader(inputstream);

            String line;

            while ( (line = bf.readLine()) != null ) {
                result = result + line;
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }

        return result;
    }

    /**
     * Returns this so calls can be chained; setText reapplies it on every call.
     */
    public CommWebView configure() {

        this.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        this.setVerticalScrollBarEnabled(false);
        this.setVerticalScrollbarOverlay(false);
        this.setHorizontalScrollBarEnabled(false);
        this.setHorizontalScrollbarOverlay(false);

        if (Build.VERSION.SDK_INT >= 21) {
            this.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private String text;

    public String getText() {
        return text;
    }

    /**
     * Empty or null HTML is ignored and leaves both the page and getText unchanged. With a null
     * base URL, relative links in the fragment have nothing to resolve against.
     */
    public void setText(String htmlText) {

        if ( !TextUtils.isEmpty(htmlText) ) {
            configure();
            this.text = htmlText;

            StringBuilder builder = new StringBuilder();
            String header = readRawResource(R.raw.header);
            String footer = readRawResource(R.raw.footer);

            builder.append(header).append(htmlText).append(footer);
            loadDataWithBaseURL(null, builder.toString(), "text/html", "utf-8", null);
        }
    }
}
