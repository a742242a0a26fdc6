/*
 * Shows the order confirmation screen for one product taken from the cart cache, and submits an
 * exchange order for it. onInitView parses the product id, looks up the cached CartItem and its
 * product detail, binds the views, fills the product info and then fetches the user's addresses;
 * it finishes early if the id is not positive or no cart item exists. The product's shippingType
 * drives every branch: types 1, 2 and 4 use a saved address whose id is kept in addressId, while
 * type 3 uses a game address returned from GameAddressActivity and copied field by field into the
 * receiver fields. The submit button checks login, validates the address state for the type, sends
 * the order, clears the cart and opens the result screen.
 */
package com.elsavia.giftdaily.mall;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.account.AccountLoginLauncher;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.account.AccountToken;
import com.elsavia.giftdaily.address.AddressInfo;
import com.elsavia.giftdaily.address.AddressManagerActivity;
import com.elsavia.giftdaily.address.GameAddressActivity;
import com.elsavia.giftdaily.address.request.AddressListAction;
import com.elsavia.giftdaily.address.response.AddressListResponse;
import com.elsavia.giftdaily.address.response.AddressResponse;
import com.elsavia.giftdaily.cart.model.CartItem;
import com.elsavia.giftdaily.cart.cache.CartCache;
import com.elsavia.giftdaily.mall.action.ExchangeOrderAction;
import com.elsavia.giftdaily.mall.response.ProductDetailResponse;
import com.elsavia.giftdaily.mall.response.ProductOrderSubmitResponse;
import com.elsavia.giftdaily.mall.response.ProductResponse;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.view.ProgressTip;

import java.util.List;

public class ProductOrderConfirmActivity extends AbsTitleActivity {

    /**
     * Only one of these two layouts is visible: the add layout for shippingType 3, and the modify
     * layout for every other type.
     */
    private RelativeLayout addAddressLayout;
    private RelativeLayout modifyAddressLayout;

    private TextView addressModifyText;
    private TextView productNameText;
    private TextView productOptionText;
    private TextView productPriceText;
    private TextView productCountText;
    private TextView totalMoneyText;
    private TextView addressAddText;

    private SmartImageView coverImage;

    /**
     * Parsed from the "product_id" string extra; a value of 0 or less makes onInitView finish the
     * screen.
     */
    private long productId;
    /**
     * Id of the chosen saved address for shipping types 1, 2 and 4. submitOrder rejects values
     * below 1, so the default 0 means no address has been chosen yet.
     */
    private long addressId;

    /**
     * Taken from the cached cart item in onInitView. loadAddress, onActivityResult, submitOrder
     * and bindProductInfo all read its product.shippingType.
     */
    private ProductDetailResponse productDetail;
    private CartItem cartItem;

    /**
     * Both are refilled from CartCache in submitOrder just before the order is sent, so these
     * starting values are never sent.
     */
    private int cartType = 0;
    private String cartKey = "";

    /**
     * Receiver fields for types other than 1, 2 and 4, copied from AddressInfo in
     * onActivityResult. province holds the server, city the role, county the account and
     * detailAddress the password. submitOrder requires all seven strings to be non-empty for those
     * types.
     */
    private String receiverName = "";
    private int gameAddressId = 0;
    private String province = "";
    private String city = "";
    private String county = "";
    private String detailAddress = "";
    private String receiverPhone = "";
    private String receiverQq = "";

    /**
     * Last game address picked; when set, tapping the add layout passes it to GameAddressActivity
     * instead of opening it empty.
     */
    private AddressInfo gameAddress;

    /**
     * Runs only when logged in and preselects the first address in the list: physical addresses
     * for shippingType 1, virtual ones for types 2 and 4. Type 3 gets nothing here. It needs
     * productDetail and addressModifyText to be set, which onInitView does before calling it.
     */
    private void loadAddress() {
        if (AccountManager.getInstance().isLoggedIn()) {
            onNewRequest(ApiHelper.request(
                    this,
                    AddressListAction.create(),
                    new ResponseCallback<AddressListResponse>() {

                        @Override
                        public void onSuccess(AddressListResponse data, ServerResponse resp) {
                            if (data != null) {
                                int shippingType = productDetail.product.shippingType;
                                if (shippingType == 1) {
                                    List<AddressResponse> addressList = data.mAddresses;
                                    if (addressList != null && addressList.size() > 0 ) {
                                        AddressResponse addressResponse = addressList.get(0);
                                        if (addressResponse != null) {
                                            ProductOrderConfirmActivity.this.addressId = addressResponse.id;
                                            // For province P, city C, county X, address D and name
                                            // N, the text is "P C X D(N)".
                                            String text = addressResponse.province + " " +
                                                    addressResponse.city + " " +
                                                    addressResponse.county + " " +
                                                    addressResponse.address +
                                                    "(" + addressResponse.name + ")";
                                            addressModifyText.setText(text);
                                        }
                                    }
                                } else if (shippingType == 2 ||
                                        shippingType == 4) {
                                    // Types 2 and 4 both read the virtual list.
                                    List<AddressResponse> addressList = data.mVirtualAddresses;
                                    if (addressList != null && addressList.size() > 0 ) {
                                        AddressResponse addressResponse = addressList.get(0);
                                        if (addressResponse != null) {
                                            ProductOrderConfirmActivity.this.addressId = addressResponse.id;
                                            // For mobile M and qq Q, the text is "M(QQ:Q)".
                                            String text = addressResponse.mobile +
                                                    "(QQ:" + addressResponse.qq +")";
                                            addressModifyText.setText(text);
                                        }
                                    }
                                }
                            }
                        }

                        // An error leaves addressId at its previous value, so with no earlier
                        // choice submitOrder will ask for an address.
                        @Override
                        public void onError(AddressListResponse data, ServerResponse resp,
                                            ErrorCode errorCode) {

                        }
                    }
            ));
        }
    }

    /**
     * The id goes in as a string extra, and readIntentData parses it back with Long.parseLong.
     */
    public static void launch(Context context, long productId) {
        ActivityLauncher.launch(context, ProductOrderConfirmActivity.class, new Pair<String, String>("product_id", String.valueOf(productId)));
    }

    /**
     * Accepts any request code with RESULT_OK and casts the "address" extra by shipping type:
     * AddressInfo for type 3, AddressResponse for every other type. Nothing happens before
     * productDetail is set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && productDetail != null) {
            int shippingType = productDetail.product.shippingType;
            if (shippingType == 3) {
                AddressInfo gameAddrInfo = (AddressInfo)data.getSerializableExtra("address");
                if (gameAddrInfo != null) {
                    gameAddress = gameAddrInfo;
                    // addressId is reset to 0, while the game address fields carry the receiver
                    // data sent with the order.
                    addressId = 0;
                    gameAddressId = gameAddrInfo.channelId;
                    receiverName = gameAddrInfo.channelName;
                    province = gameAddrInfo.server;
                    city = gameAddrInfo.role;
                    county = gameAddrInfo.account;
                    detailAddress = gameAddrInfo.password;
                    receiverPhone = gameAddrInfo.phone;
                    receiverQq = gameAddrInfo.qq;

                    // The text shows the channel name, server, role and account only; the
                    // password, phone and qq are stored but not displayed.
                    String text = gameAddrInfo.channelName + " " +
                            gameAddrInfo.server + " " +
                            gameAddrInfo.role + " " +
                            gameAddrInfo.account;
                    addressAddText.setText(text);
                }
            } else {
                AddressResponse addressResponse = (AddressResponse) data.getSerializableExtra("address");
                if (addressResponse != null) {
                    // isVirtual picks the same two text formats that loadAddress uses for virtual
                    // and physical addresses.
                    boolean isVirtual = addressResponse.isVirtual;
                    addressId = addressResponse.id;
                    String text = isVirtual ? addressResponse.mobile
                            + "(QQ:" + addressResponse.qq + ")"
                            : addressResponse.province + " "
                            + addressResponse.city + " "
                            + addressResponse.county + " "
                            + addressResponse.address + "("
                            + addressResponse.name + ")";
                    addressModifyText.setText(text);
                }
            }
        }
    }

    /**
     * Submits right away when logged in. Otherwise it opens login and submits only after a
     * successful login; cancelling does nothing.
     */
    private void ensureLoginThenSubmit() {
        if (AccountManager.getInstance().isLoggedIn()) {
            submitOrder();
        } else {
            AccountManager.getInstance().createLoginLauncher().launch(
                    this,
                    new AccountLoginLauncher.ResultCallback() {
                        @Override
                        public void onSuccess(AccountToken accountToken) {
                            submitOrder();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }
            );
        }
    }

    /**
     * Validates the address for the shipping type, then sends an ExchangeOrderAction carrying both
     * the saved address id and the game address fields. A progress tip stays up until either
     * callback runs.
     */
    private void submitOrder() {
        // The cart quantity and the selected option value ids are read at submit time, not when
        // the screen opens.
        cartType = CartCache.getCartQuantity(productId);
        cartKey = CartCache.getOptionValueIds();
        final int shippingType = productDetail.product.shippingType;
        // Types 1, 2 and 4 need addressId of at least 1. Any other type needs the seven game
        // address strings, checked one by one, to be non-empty; the first empty one shows the same
        // need-address toast.
        if (shippingType == 1 ||
                shippingType == 2 ||
                shippingType == 4) {
            if (addressId < 1) {
                ToastUtils.show(this, R.string.text_product_order_need_address);
                return;
            }
        } else {
            if (StringUtils.isEmpty(receiverName) ||
                StringUtils.isEmpty(province) ||
                StringUtils.isEmpty(city) ||
                StringUtils.isEmpty(county) ||
                StringUtils.isEmpty(detailAddress) ||
                StringUtils.isEmpty(receiverPhone) ||
                StringUtils.isEmpty(receiverQq)) {
                ToastUtils.show(this, R.string.text_product_order_need_address);
                return;
            }
        }

        // Declared final so both callbacks can dismiss it.
        final ProgressTip mTip = new ProgressTip(this);
        mTip.show();
        onNewRequest(
                ApiHelper.request(
                        this,
                        ExchangeOrderAction.newInstance(
                                productId,
                                addressId,
                                cartType,
                                cartKey,
                                gameAddressId,
                                province,
                                city,
                                county,
                                detailAddress,
                                receiverPhone,
                                receiverQq
                        ),
                        new ResponseCallback<ProductOrderSubmitResponse>() {
                            @Override
                            public void onSuccess(ProductOrderSubmitResponse data, ServerResponse resp) {
                                if (mTip != null) {
                                    mTip.dismiss();
                                }
                                // The cart is cleared before the result screen opens with the
                                // shipping type. This screen then finishes, so back navigation
                                // skips the submitted order.
                                CartCache.clearCart();
                                ProductOrderResultActivity.launch(ProductOrderConfirmActivity.this, shippingType);
                                finish();
                            }

                            @Override
                            public void onError(ProductOrderSubmitResponse data, ServerResponse resp, ErrorCode errorCode) {
                                if (mTip != null) {
                                    mTip.dismiss();
                                }
                                // Shows the error text carried in the response body.
                                ToastUtils.show(ProductOrderConfirmActivity.this, data.error);
                            }
                        }
                )
        );
    }

    /**
     * Fills the product views from the cached cart item and wires the address layout click
     * handlers for the shipping type. It needs productDetail, cartItem and all view fields set,
     * which onInitView does first.
     */
    private void bindProductInfo() {
        ProductResponse product = productDetail.product;
        int shippingType = product.shippingType;
        String coverUrl = product.coverUrl;
        String productName = product.name;
        String selectedOptionName = CartCache.getOptionValueNames();
        // The unit price comes from originalPrice and the total from price, so price is shown as
        // the line total for the whole quantity.
        double price = cartItem.originalPrice;
        double totalPrice = cartItem.price;
        int quantity = cartItem.quantity;

        // Type 3 opens GameAddressActivity for a game address; the result comes back through
        // onActivityResult.
        if (shippingType == 3) {
            addAddressLayout.setVisibility(View.VISIBLE);
            addAddressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gameAddress == null) {
                        GameAddressActivity.start(ProductOrderConfirmActivity.this);
                    } else {
                        GameAddressActivity.start(ProductOrderConfirmActivity.this, gameAddress);
                    }
                }
            });
            modifyAddressLayout.setVisibility(View.GONE);
            modifyAddressLayout.setOnClickListener(null);
        } else {
            addAddressLayout.setVisibility(View.GONE);
            addAddressLayout.setOnClickListener(null);
            modifyAddressLayout.setVisibility(View.VISIBLE);
            // Type 1 opens the address manager in result mode, while types 2 and 4 both open it in
            // real mode.
            if (shippingType == 1) {
                modifyAddressLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AddressManagerActivity.startForResult(ProductOrderConfirmActivity.this);
                    }
                });
            } else if (shippingType == 2) {
                modifyAddressLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AddressManagerActivity.startForRealMode(ProductOrderConfirmActivity.this);
                    }
                });
            } else if (shippingType == 4) {
                modifyAddressLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AddressManagerActivity.startForRealMode(ProductOrderConfirmActivity.this);
                    }
                });
            }
        }

        // An empty cover URL shows the loading icon directly. Otherwise a quarter-width image URL
        // is loaded, with the loading icon used both while loading and on failure.
        if (!StringUtils.isEmpty(coverUrl)) {
            coverImage.displayImageWithListener(
                    ImageUrlUtils.getQuarterWidthImageUrl(ProductOrderConfirmActivity.this, coverUrl),
                    R.drawable.ico_loading,
                    R.drawable.ico_loading,
                    null
            );
        } else {
            coverImage.setImageResource(R.drawable.ico_loading);
        }
        productNameText.setText(productName);
        // quantity + "" turns the int into the string argument the format resource receives.
        productCountText.setText( String.format(getString(R.string.text_product_order_confirm_count), quantity + "") );
        productPriceText.setText( String.format(getString(R.string.text_product_credit), StringUtils.formatNumber(price)) );
        productOptionText.setText(selectedOptionName);
        // The formatted total is parsed as HTML, so markup in the string resource is rendered
        // rather than shown as text.
        totalMoneyText.setText( Html.fromHtml( String.format(getString(R.string.text_product_order_confirm_total_money), StringUtils.formatNumber(totalPrice)) ) );
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_product_order_confirm_layout;
    }

    @Override
    protected String titleName() {
        return getString(R.string.text_product_order_confirm_title);
    }

    /**
     * After the base class handles the click, btn_do starts the login check followed by the
     * submit.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch(view.getId()) {
            case R.id.btn_do:
                ensureLoginThenSubmit();
                break;
        }
    }

    /**
     * The order matters: the id must be parsed before the cart lookup, and the views must be found
     * before bindProductInfo and loadAddress write to them. The two early returns skip all view
     * setup.
     */
    @Override
    protected void onInitView(View view) {
        readIntentData();
        if (productId <= 0) {
            finish();
            return;
        }
        cartItem = CartCache.getCartItem(productId);
        if (cartItem != null) {
            productDetail = cartItem.productDetail;
        } else {
            finish();
            return;
        }
        addAddressLayout = (RelativeLayout)findViewById(R.id.rl_address_add);
        modifyAddressLayout = (RelativeLayout)findViewById(R.id.rl_address_modify);
        addressModifyText = (TextView)findViewById(R.id.tv_address_modify_text);
        addressAddText = (TextView)findViewById(R.id.tv_address_add_text);
        productNameText = (TextView)findViewById(R.id.tv_product_name);
        productOptionText = (TextView)findViewById(R.id.tv_product_option);
        productPriceText = (TextView)findViewById(R.id.tv_product_price);
        productCountText = (TextView)findViewById(R.id.tv_product_count);
        totalMoneyText = (TextView)findViewById(R.id.tv_total_money);
        coverImage = (SmartImageView)findViewById(R.id.iv_product_cover);
        bindProductInfo();
        loadAddress();

        setClickable(this, R.id.btn_do);
    }

    @Override
    protected void readIntentData() {
        // Long.parseLong throws if the extra is missing or not numeric; launch always supplies it.
        productId = Long.parseLong(getIntent().getStringExtra("product_id"));
    }

}
