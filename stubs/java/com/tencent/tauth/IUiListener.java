package com.tencent.tauth;

/**
 * Stand-in for the QQ sign-in SDK (not served): how a sign-in or profile request answers.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
