/*
 * Binds one article row in the search results. inflate builds the row and keeps its child views in
 * fields. bind fills those views from an Article and makes the whole row open the article URL in
 * WebViewActivity, and unbind removes that click handler. Because bind writes into the views found
 * by the most recent inflate, inflate must run before bind.
 */
package com.elsavia.giftdaily.search.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.common.WebViewActivity;
import com.elsavia.giftdaily.search.response.Article;
import com.elsavia.giftdaily.view.FadeTextView;
import com.elsavia.giftdaily.view.RRImageView;

public class ArticleItemController implements ListItemController {

    private RRImageView icon;
    private FadeTextView nameView;
    private FadeTextView infoView;
    private View topMargin;

    public void bindArticle(final Context context, final Article article, View convertView) {
        // Only the item whose position is 1 gets the extra top spacing; every other row hides it.
        topMargin.setVisibility(article.position == 1 ? View.VISIBLE : View.GONE);

        icon.displayImage(article.cover, R.drawable.ico_loading);
        nameView.setText(article.title);
        infoView.setText(article.desc);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page opens with an empty title string and the article's url.
                WebViewActivity.start(context, "", article.url);
            }
        });
    }

    @Override
    public void bind(Context context, Object item, View convertView) {
        // The cast assumes the adapter hands this controller only Article items.
        Article resp = (Article) item;
        bindArticle(context, resp, convertView);
    }

    @Override
    public View inflate(Context context) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_search_article_info_layout, null, false);
        icon = (RRImageView) itemView.findViewById(R.id.article_icon);
        nameView = (FadeTextView) itemView.findViewById(R.id.article_name);
        infoView = (FadeTextView) itemView.findViewById(R.id.article_info);
        topMargin = itemView.findViewById(R.id.top_margin);
        return itemView;
    }

    @Override
    public void unbind(Context context, View convertView) {
        convertView.setOnClickListener(null);
    }
}
