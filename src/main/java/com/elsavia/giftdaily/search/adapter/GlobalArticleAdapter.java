/*
 * Feeds paged article search results into a LoadAdapter list, building each page request from the
 * page number and the GlobalSearchActivity's current query. buildPageFrom and isLastPage cast the
 * generic response to ArticleListResponse and delegate to typed helpers. The callback from
 * createResponseListener hands success and error, with the request mode it was made for, to
 * onSucceedInternal and onErrorInternal.
 */
package com.elsavia.giftdaily.search.adapter;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.search.GlobalSearchActivity;
import com.elsavia.giftdaily.search.action.ArticleSearchAction;
import com.elsavia.giftdaily.search.item.ArticleItemController;
import com.elsavia.giftdaily.search.response.Article;
import com.elsavia.giftdaily.search.response.ArticleListResponse;

import java.util.List;

public class GlobalArticleAdapter extends LoadAdapter {

    /**
     * Kept as the concrete activity type because onNewRequest reads its query on every page
     * request.
     */
    private GlobalSearchActivity searchActivity;

    public GlobalArticleAdapter(GlobalSearchActivity context) {
        super(context);
        searchActivity = context;
    }

    /**
     * Returns the response's own list. Position 1 is stamped on the first article only when the
     * inherited page counter is 1. Example: page 1 with three articles sets only the first; page 2
     * changes nothing.
     */
    public List<Article> loadArticles(ArticleListResponse response) {
        if (page == 1 && response.mArticles != null && response.mArticles.size() > 0) {
            response.mArticles.get(0).position = 1;
        }
        return response.mArticles;
    }

    /**
     * A page shorter than 20 articles ends paging. 19 results stop; exactly 20 ask for another
     * page, even if that page comes back empty.
     */
    public boolean isLastArticlesPage(ArticleListResponse response) {
        return response.mArticles.size() < 20;
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        List<Article> data = loadArticles((ArticleListResponse) response);
        return data;
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return isLastArticlesPage((ArticleListResponse) response);
    }

    @Override
    public ListItemController<Article> onNewController() {
        return new ArticleItemController();
    }

    /**
     * reqMode is captured by the anonymous callback so both outcomes reach the base handlers
     * tagged with the request they answer.
     */
    @Override
    public ResponseCallback<ArticleListResponse> createResponseListener(final LoadAdapter.ListViewCallback.ReqMode reqMode) {
        return new ResponseCallback<ArticleListResponse>() {
            @Override
            public void onSuccess(ArticleListResponse response, ServerResponse serverResponse) {
                onSucceedInternal(response, serverResponse, reqMode);
            }

            @Override
            public void onError(ArticleListResponse articleListResponse, ServerResponse serverResponse, ErrorCode errorCode) {
                onErrorInternal(articleListResponse, serverResponse, errorCode, reqMode);
            }
        };
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        return ArticleSearchAction.newInstance(page, searchActivity.getQuery());
    }


}
