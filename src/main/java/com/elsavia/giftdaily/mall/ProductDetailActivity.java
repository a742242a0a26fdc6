/*
 * Shows one product's detail page and starts a credit purchase for it. onCreate binds the views,
 * reads the product id from the launch intent and then requests the product detail; showProduct
 * fills the page from the stored productDetail. The option dialog writes the chosen options and
 * quantity into the static CartCache, which the dismiss listeners, submitPurchase and
 * checkCreditAndOrder read back. A buy click runs checkLoginAndBuy, then submitPurchase, which
 * fetches the user's credit when userCredit is -1, then checkCreditAndOrder, which opens the order
 * confirmation page when the credit covers the cart item's price.
 */
package com.elsavia.giftdaily.mall;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.ad.AdTracker;
import com.elsavia.giftdaily.abs.AbsFragmentActivity;
import com.elsavia.giftdaily.account.AccountLoginLauncher;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.account.AccountToken;
import com.elsavia.giftdaily.cart.model.CartItem;
import com.elsavia.giftdaily.cart.cache.CartCache;
import com.elsavia.giftdaily.common.WebViewActivity;
import com.elsavia.giftdaily.common.dialog.PrettyAlertDialog;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.gift.GiftDetailActivity;
import com.elsavia.giftdaily.home.HomeFragment;
import com.elsavia.giftdaily.home.action.PayAction;
import com.elsavia.giftdaily.home.response.BannerResponse;
import com.elsavia.giftdaily.mall.action.ProductDetailAction;
import com.elsavia.giftdaily.mall.option.ProductOptionDialog;
import com.elsavia.giftdaily.mall.response.ProductCurrentRateArrayResponse;
import com.elsavia.giftdaily.mall.response.ProductDescriptionResponse;
import com.elsavia.giftdaily.mall.response.ProductDetailResponse;
import com.elsavia.giftdaily.mall.response.ProductImageResponse;
import com.elsavia.giftdaily.mall.response.ProductOptionResponse;
import com.elsavia.giftdaily.mall.response.ProductResponse;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.personal.respone.UserInfoResponse;
import com.elsavia.giftdaily.task.TaskDetailActivity;
import com.elsavia.giftdaily.task.TaskMainActivity;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.view.FadeTextView;
import com.elsavia.giftdaily.view.countdownview.CountdownView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ProductDetailActivity extends AbsFragmentActivity {
    private com.elsavia.giftdaily.view.ProgressTip progressTip;
    private RelativeLayout rootLayout, adLayout;

    private RelativeLayout mainLayout;
    private RelativeLayout  currentRateLayout;
    private RelativeLayout optionListLayout;
    private LinearLayout descriptionListLayout;

    private LinearLayout loadingLayout;

    private boolean sending = false;
    private LinearLayout buyLayout,unableBuyLayout,adClickLayout;
    private TextView priceText,originalPriceText,adText,unableBuyText,taskListText,titleText;
    private FadeTextView optionSelectText;
    /**
     * Set only by readProductId from the "product_id" extra; loadProduct sends no request when it
     * is zero or negative.
     */
    private long productId;

    private CountdownView countdownView;
    /**
     * Null until a detail request succeeds with data, and reset to null when a success callback
     * carries no data; every later step reads options and stock from it.
     */
    private ProductDetailResponse productDetail;

    /**
     * Time of the last buy attempt that passed validation, used for a 1000 ms debounce: an attempt
     * at 5000 ms passes, one at 5600 ms returns early, one at 6100 ms passes again.
     */
    private long lastBuyClickTime = 0;
    /**
     * Credit balance, where -1 means not known yet; it is reset to -1 after a new login or a
     * failed balance request, so that submitPurchase fetches the balance again.
     */
    private int userCredit = -1;

    /**
     * Sends the id as a string extra, so 42 travels as "42" and readProductId turns it back into
     * 42L with Long.parseLong.
     */
    public static void launch(Context context, long productId) {
        ActivityLauncher.start(context, ProductDetailActivity.class, new Pair<String, String>("product_id", String.valueOf(productId)));
    }


    /**
     * Reports every touch that reaches the activity itself as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }


    /**
     * Fills the ad row from the static HomeFragment.bannerResponse. If that response is null,
     * nothing changes. If it has no shop detail banner or an empty type value, adLayout is hidden.
     * The click listener chooses a destination page from the numeric type.
     */
    private void bindAdBanner() {
        try{
            if (HomeFragment.bannerResponse != null) {
                final BannerResponse banner = HomeFragment.bannerResponse.mShopDetailBanner;
                if(banner != null && !StringUtils.isEmpty(banner.type1.value)){
                    try{
                        // A type value that is not numeric throws here; the inner catch hides
                        // adLayout instead of leaving an ad row with no listener.
                        final int type = Integer.parseInt(banner.type1.value);
                        String text = banner.title1.value;
                        adText.setText(text);
                        adClickLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Types 2 to 6 open a web page or a task, gift, game or product
                                // page, parsing id1 on each click. Any other type opens nothing,
                                // but the click is still reported below.
                                switch (type) {
                                    case 6: // web page
                                        String adTitle = banner.title1.value;
                                        String adURL = banner.url1.value;
                                        WebViewActivity.start(ProductDetailActivity.this, adTitle, adURL);
                                        break;
                                    case 4: // task detail
                                        int taskId = Integer.parseInt(banner.id1.value);
                                        TaskDetailActivity.launch(ProductDetailActivity.this, taskId);
                                        break;
                                    case 3: // gift detail
                                        int giftId = Integer.parseInt(banner.id1.value);
                                        GiftDetailActivity.start(ProductDetailActivity.this, giftId);
                                        break;
                                    case 5: // game detail
                                        int gameId = Integer.parseInt(banner.id1.value);
                                        GameDetailActivity.start(ProductDetailActivity.this, gameId);
                                        break;
                                    case 2: // product detail
                                        long productId = Integer.parseInt(banner.id1.value);
                                        ProductDetailActivity.launch(ProductDetailActivity.this,productId);
                                        break;
                                    default:
                                        break;
                                }
                                // Runs after every branch, including the default one, so each tap
                                // on the ad sends the click ping URL.
                                AdTracker.reportClick(banner.url1.clickpingurl);
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                        adLayout.setVisibility(View.GONE);
                    }
                }else{
                    adLayout.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Shows progressTip, then registers the request through onNewRequest. On success the response
     * is stored and rendered; on error a toast is shown. The tip is dismissed in both callbacks.
     */
    private void loadProduct() {
        if (productId <= 0) {
            return;
        }
        progressTip.show();
        onNewRequest(ApiHelper.request(this, ProductDetailAction.newInstance(productId),
                new ResponseCallback<ProductDetailResponse>() {
                    @Override
                    public void onSuccess(ProductDetailResponse data, ServerResponse response) {
                        // A success callback with null data counts as a failed load, so
                        // showProduct is not run on a stale or empty detail.
                        if (data != null) {
                            productDetail = data;
                            showProduct();
                        } else {
                            onProductLoadFailed();
                            productDetail = null;
                        }
                        // Any exception thrown while dismissing the tip is caught and printed, so
                        // the callback always finishes after the product has been stored.
                        try {
                            if (progressTip != null) {
                                progressTip.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ProductDetailResponse data, ServerResponse response, ErrorCode errorCode) {
                        try {
                            if (progressTip != null) {
                                progressTip.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Prefers the server's own error text when the response carries one;
                        // otherwise the message of the error code is shown.
                        if (data != null && !TextUtils.isEmpty(data.error)) {
                            ToastUtils.show(ProductDetailActivity.this, data.error);
                        } else {
                            ToastUtils.show(ProductDetailActivity.this, errorCode.message);
                        }
                    }
                }));
    }

    private void onProductLoadFailed() {
    }

    /**
     * Renders productDetail into the views. productDetail.product is read without a null check, so
     * a detail that reaches here must carry a product.
     */
    private void showProduct() {
        if (productDetail != null) {
                ProductResponse product = productDetail.product;
                List<ProductImageResponse> imagesList = productDetail.imagesList;
                ProductDescriptionResponse description = productDetail.productDescriptionResponse;
                List<String> urlList = description == null ? null : description.descriptionList;
                ProductCurrentRateArrayResponse currentRate = product.productCurrentRateArray;

                if(titleText != null){
                    titleText.setText(product.name);
                }else{
                    titleText.setText("");
                }

                // Both prices pass through StringUtils.formatNumber and the same credit format
                // string; the original price shows with the strike-through set in onCreate.
                priceText.setText(String.format(getString(R.string.text_product_credit),StringUtils.formatNumber(product.priceRated2Credit)));
                originalPriceText.setText(String.format(getString(R.string.text_product_credit),StringUtils.formatNumber(product.marketPriceRated2Credit)));

                // On this page the current-rate row is always hidden and the task list link is
                // always shown, whatever the product data holds.
                currentRateLayout.setVisibility(View.GONE);
                taskListText.setVisibility(View.VISIBLE);
                // The description container is cleared on both branches, so a second render
                // replaces the images instead of appending to them.
                if (urlList != null && urlList.size() > 0) {
                    descriptionListLayout.removeAllViews();
                    final List<String> descriptionCopy = urlList;
                // The image views are built in a posted runnable, one per URL and in list order,
                // each full width with its height following the image.
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < descriptionCopy.size(); i++) {
                            final String url = descriptionCopy.get(i).toString();
                            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            SmartImageView imageView = new SmartImageView(ProductDetailActivity.this);
                            imageView.setAdjustViewBounds(true);
                            // Loads a compressed form of each URL and uses the loading drawable
                            // both while loading and on failure.
                            imageView.displayImageWithListener(ImageUrlUtils.getCompressedImageUrl(url),
                                    R.drawable.ico_loading,
                                    R.drawable.ico_loading,
                                    null);
                            imageView.setLayoutParams(imageParams);
                            descriptionListLayout.addView(imageView);
                        }
                    }
                });
                } else {
                    descriptionListLayout.removeAllViews();
                }

                // status 1 means the product is open for sale
                if (product.quantity <= 0 || product.status != 1) {
                    buyLayout.setVisibility(View.GONE);
                    // Status is checked before quantity, so a product that is both out of stock
                    // and not open for sale shows the disabled text; for example quantity 0 with
                    // status 2 gives text_product_disabled.
                    if (product.status != 1) {
                        unableBuyText.setText(R.string.text_product_disabled);
                    } else {
                        unableBuyText.setText(R.string.text_product_sold_out);
                    }
                    unableBuyLayout.setVisibility(View.VISIBLE);
                } else {
                    buyLayout.setVisibility(View.VISIBLE);
                    unableBuyLayout.setVisibility(View.GONE);
                }

                // Products with options show the option prompt. Products without options show the
                // quantity already in CartCache for this id; for example a count of 3 is formatted
                // into text_product_option_select_count as "3".
                List<ProductOptionResponse> productOptionsList = productDetail.productOptionsList;
                if (productOptionsList != null && productOptionsList.size() > 0) {
                    optionSelectText.setText(R.string.text_product_option_select_title);
                } else {
                    int cartCount = CartCache.getCartQuantity(productId);
                    if (cartCount > 0) {
                        optionSelectText.setText(String.format(getString(R.string.text_product_option_select_count), (cartCount + "")));
                    } else {
                        optionSelectText.setText(R.string.text_product_option_select_count_title);
                    }
                }
            }

    }

    /**
     * Both branches open the same ProductOptionDialog after a post and differ only in the dismiss
     * listener. The first branch (product id set and a non-empty option list) shows the chosen
     * option names. The other branch shows the cart quantity for this product.
     */
    private void showOptionDialog() {
        if (productDetail != null) {
            final List<ProductOptionResponse> optionList = productDetail.productOptionsList;
            if (productId > 0 && optionList != null && optionList.size() > 0) {
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        ProductOptionDialog dialog = new ProductOptionDialog(ProductDetailActivity.this, productDetail,
                                optionList, true);
                        dialog.show();
                        // The listener runs after the dialog closes, so it reads CartCache values
                        // the dialog has just written.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                String optionNames = CartCache.getOptionValueNames();
                                if (StringUtils.isEmpty(optionNames)) {
                                    optionSelectText.setText(R.string.text_product_option_select_title);
                                } else {
                                    optionSelectText.setText(String.format(getString(R.string.text_product_option_select), optionNames));
                                }
                                // Refreshes priceText with CartCache.getTotalQuantity() passed
                                // through the credit format string.
                                priceText.setText(String.format(getString(R.string.text_product_credit), StringUtils.formatNumber(CartCache.getTotalQuantity())));
                            }
                        });
                    }
                });
            } else {
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        ProductOptionDialog dialog = new ProductOptionDialog(ProductDetailActivity.this, productDetail,
                                optionList, true);
                        dialog.show();
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                int count = CartCache.getCartQuantity(productId);
                                if (count > 0) {
                                    optionSelectText.setText(String.format(getString(R.string.text_product_option_select_count), (count + "")));
                                } else {
                                    optionSelectText.setText(R.string.text_product_option_select_count_title);
                                }
                                priceText.setText(String.format(getString(R.string.text_product_credit), StringUtils.formatNumber(CartCache.getTotalQuantity())));
                            }
                        });
                    }
                });
            }
        }

    }

    /**
     * A logged-in user goes straight to submitPurchase. Otherwise the login flow runs, and on
     * success the cached credit is dropped so the new account's balance is fetched; cancelling
     * login does nothing.
     */
    private void checkLoginAndBuy() {
        boolean isLogin = AccountManager.getInstance().isLoggedIn();
        if (!isLogin) {
            AccountManager.getInstance().createLoginLauncher().launch(this, new AccountLoginLauncher.ResultCallback() {
                @Override
                public void onSuccess(AccountToken token) {
                    userCredit = -1;
                    submitPurchase();
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            submitPurchase();
        }
    }

    /**
     * Validates the cart against the product and then either fetches the credit balance or goes
     * straight to checkCreditAndOrder. productDetail is read without a check, which the btn_do
     * guard in onClick covers.
     */
    private void submitPurchase() {
        if (System.currentTimeMillis() - lastBuyClickTime < 1000) {
            return;
        }
        boolean optionSelect = true;
        // For a product with options, every option must be chosen in CartCache before anything
        // else happens.
        List<ProductOptionResponse> optionList = productDetail.productOptionsList;

        final CartItem item = CartCache.getCartItem(productId);
        if (optionList != null
                && optionList.size() > 0) {
            if (!CartCache.hasAllOptionsSelected(productDetail.productOptionsList)) {
                optionSelect = false;
            }
        }

        if (!optionSelect) {
            ToastUtils.show(this, R.string.text_product_option_need_select);
            return;
        }
        // Checks the chosen quantity against stock first and then against maxBuy, where a maxBuy
        // of zero or less means no limit. Quantity 5 with stock 3 gives the stock toast; quantity
        // 3 with stock 10 and maxBuy 2 gives the limit toast.
        if (item != null) {
            int quantity = item.quantity;
            ProductResponse productResponse = productDetail.product;
            if (quantity > productResponse.quantity) {
                ToastUtils.show(this, R.string.text_product_count_stock_overflow);
                return;
            }
            if (productResponse.maxBuy > 0 && quantity > productResponse.maxBuy) {
                ToastUtils.show(this, R.string.text_product_count_overflow);
                return;
            }
        }

        // Stamped only after validation passes, so an attempt rejected for missing options or
        // quantity does not start the 1000 ms window.
        lastBuyClickTime = System.currentTimeMillis();
        // With the balance unknown, PayAction fetches user info. On success creditTotal is stored
        // and the order check continues. On error the credit stays unknown and the account is
        // logged out.
        if (userCredit == -1) {
            final com.elsavia.giftdaily.view.ProgressTip loadingTip = new com.elsavia.giftdaily.view.ProgressTip(this);
            loadingTip.show();
            if (item != null) {
                onNewRequest(ApiHelper.request(this, PayAction.newInstance(), new ResponseCallback<UserInfoResponse>() {
                    @Override
                    public void onSuccess(UserInfoResponse data, ServerResponse response) {
                        if (loadingTip != null) {
                            loadingTip.dismiss();
                        }
                        userCredit = data.creditTotal;
                        checkCreditAndOrder();
                    }

                    @Override
                    public void onError(UserInfoResponse data, ServerResponse response, ErrorCode errorCode) {
                        if (loadingTip != null) {
                            loadingTip.dismiss();
                        }
                        userCredit = -1;
                        AccountManager.getInstance().logout(ProductDetailActivity.this);
                    }
                }));
            } else {
                // With no cart item there is nothing to price, so the user is asked to choose a
                // quantity and no request is sent.
                userCredit = -1;
                ToastUtils.show(this, R.string.text_product_option_select_count_title);
                if (loadingTip != null) {
                    loadingTip.dismiss();
                }
            }
        } else {
            if (item != null) {
                checkCreditAndOrder();
            } else {
                ToastUtils.show(this, R.string.text_product_option_select_count_title);
                if (progressTip != null) {
                    progressTip.dismiss();
                }
            }
        }
    }

    /**
     * Compares userCredit with the cart item's price and needs a cart item for this product id.
     * For example, credit 500 against price 800 builds the need-more-credit dialog, whose yes
     * button opens the task list; credit 900 opens ProductOrderConfirmActivity.
     */
    private void checkCreditAndOrder() {
        double price = CartCache.getCartItem(productId).price;
        if (userCredit < price) {
            PrettyAlertDialog dialog = new PrettyAlertDialog(this,
                    getString(R.string.text_product_need_more_credit), false, true);
            dialog.setYesText(getString(R.string.text_product_earn_credit));
            dialog.setYesListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TaskMainActivity.launch(ProductDetailActivity.this);
                }
            });
        } else {
            ProductOrderConfirmActivity.launch(this, productId);
        }
    }

    /**
     * A missing or non-numeric extra makes Long.parseLong throw, so this page must be opened
     * through launch or with an equivalent numeric string extra.
     */
    protected void readProductId() {
        String pidString = getIntent().getStringExtra("product_id");
        productId = Long.parseLong(pidString);
    }

    /**
     * Handles the views registered with setClickable in onCreate. The buy button repeats the stock
     * and status test from showProduct, so a hidden or stale buy layout cannot start a purchase.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.head_back_btn:
                finish();
                break;
            case R.id.head_action_btn:
                // Records an analytics event before opening the help page in the web view.
                MobclickAgent.onEvent(this,"product_help_layout");
                String url = "https://support.example/helper/";
                String title = getString(R.string.personal_help);
                WebViewActivity.start(ProductDetailActivity.this, title, url);
                break;
            case R.id.rl_option_list:
                showOptionDialog();
                break;
            case R.id.tv_tasklist:
                TaskMainActivity.launch(ProductDetailActivity.this);
                break;
            case R.id.btn_do:
                if(productDetail != null
                        && productDetail.product != null
                        && productDetail.product.quantity > 0
                        && productDetail.product.status == 1){
                    checkLoginAndBuy();
                }
                break;
            case R.id.rl_current_rate:
                PanicBuyActivity.start(this);
                break;
        }
    }

    /**
     * Views are bound before readProductId and loadProduct, because the request callbacks and
     * bindAdBanner write into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_layout);
        progressTip = new com.elsavia.giftdaily.view.ProgressTip(this);
        mainLayout = (RelativeLayout)findViewById(R.id.rl_main);
        loadingLayout = (LinearLayout)findViewById(R.id.ll_loading);
        rootLayout = (RelativeLayout)findViewById(R.id.root_layout);
        adLayout = (RelativeLayout)findViewById(R.id.rl_selector_ad);
        adClickLayout = (LinearLayout)findViewById(R.id.ll_ad_click);
        optionListLayout = (RelativeLayout)findViewById(R.id.rl_option_list);
        currentRateLayout = (RelativeLayout)findViewById(R.id.rl_current_rate);
        descriptionListLayout = (LinearLayout)findViewById(R.id.ll_descriptionList);
        countdownView = (CountdownView)findViewById(R.id.cd_main);
        buyLayout = (LinearLayout)findViewById(R.id.btn_do);
        unableBuyLayout = (LinearLayout)findViewById(R.id.btn_unable_do);
        priceText = (TextView)findViewById(R.id.tv_price);
        originalPriceText = (TextView)findViewById(R.id.tv_oriprice);
        // setFlags replaces the paint's existing flags with strike-through alone, so the original
        // price is drawn crossed out.
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        adText = (TextView)findViewById(R.id.tv_selector_ad);
        optionSelectText = (FadeTextView)findViewById(R.id.tv_option_select);
        unableBuyText = (TextView)findViewById(R.id.tv_unable_do);
        taskListText = (TextView)findViewById(R.id.tv_tasklist);
        titleText = (TextView)findViewById(R.id.head_title);

        readProductId();

        // The cart is cleared unless CartCache already holds a quantity for this product id, so
        // the page starts from an empty cart in that case.
        if(CartCache.getCartQuantity(productId) <= 0){
            CartCache.clearCart();
        }

        loadProduct();
        bindAdBanner();

        // Registers this activity as the click handler for the listed ids; onClick dispatches them
        // by view id.
        setClickable(this, R.id.btn_do, R.id.tv_selector_ad, R.id.rl_option_list, R.id.head_back_btn,
                R.id.rl_current_rate, R.id.tv_tasklist, R.id.head_action_btn);
    }
}
