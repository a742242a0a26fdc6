// Stand-in for the Tencent QQ SDK's com.tencent.tauth.IUiListener (no registry serves the QQ
// SDK): the answer of a QQ login or share.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
