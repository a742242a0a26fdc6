// Stand-in for Umeng push's com.umeng.message.IUmengCallback (no registry serves the Umeng push
// SDK): the answer of PushAgent.enable.
package com.umeng.message;

public interface IUmengCallback {

    void onSuccess();

    void onFailure(String errorCode, String errorMessage);
}
