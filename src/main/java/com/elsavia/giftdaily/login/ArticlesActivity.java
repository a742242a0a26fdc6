/*
 * Read-only screen showing one of two agreement articles, chosen by the ARTICLE string extra; its
 * read button simply closes the screen.
 */
package com.elsavia.giftdaily.login;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleActivity;

/**
 * 注册条约文章
 */
public class ArticlesActivity extends AbsTitleActivity {

    private TextView readButton;

    /**
     * Defaults to 1 and is replaced by readIntentData. 1 picks the reg_18183_article title and any
     * other value picks reg_elsavia_article.
     */
    private int articleType = 1;


    @Override
    protected String titleName() {
        return articleType == 1 ? getString(R.string.reg_18183_article) : getString(R.string.reg_elsavia_article);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_article_layout;
    }

    @Override
    protected void onInitView(View view) {
        readButton = (TextView) view.findViewById(R.id.read_btn);
        readButton.setOnClickListener(this);
    }

    @Override
    protected void readIntentData() {
        Intent intent = getIntent();
        // Callers must put a numeric string under "ARTICLE"; Integer.parseInt throws
        // NumberFormatException for null or non-numeric text.
        articleType = Integer.parseInt(intent.getStringExtra("ARTICLE"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.read_btn:
                // Closing the screen is all the read button does; nothing is recorded about the
                // article having been read.
                finish();
                break;

            default:
                break;
        }
    }
}
