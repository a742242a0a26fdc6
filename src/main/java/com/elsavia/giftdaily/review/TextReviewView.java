/*
 * Shows a text review by inflating a layout and putting the review content in its text view.
 * Entries of type 5 get larger black text, and every other type keeps the layout's styling.
 */
package com.elsavia.giftdaily.review;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elsavia.giftdaily.R;

public class TextReviewView extends FrameLayout {

    public TextReviewView(Context context, final ReviewContentResponse reviewContentResponse) {
        super(context);
        bind(reviewContentResponse);
    }

    private void bind(final ReviewContentResponse reviewContentResponse) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_review_text_layout, this, true);

        final TextView content = (TextView) findViewById(R.id.review_text_content);
        // setTextSize with a bare float uses scaled pixels, so 18 grows with the user's font
        // scale.
        if (reviewContentResponse.type == 5) {
            content.setTextSize(18);
            content.setTextColor(Color.BLACK);
        }

        content.setText(reviewContentResponse.content);
    }
}
