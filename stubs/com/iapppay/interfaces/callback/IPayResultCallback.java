// Stand-in for iapppay's com.iapppay.interfaces.callback.IPayResultCallback (no registry serves
// the SDK): the answer of IAppPay.startPay.
package com.iapppay.interfaces.callback;

public interface IPayResultCallback {

    void onPayResult(int resultCode, String signvalue, String resultInfo);
}
