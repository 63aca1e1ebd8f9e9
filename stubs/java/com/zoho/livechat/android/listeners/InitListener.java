// Stand-in for the support chat SDK's InitListener (not served here): told whether the chat initialised.
package com.zoho.livechat.android.listeners;

public interface InitListener {
    void onInitSuccess();

    void onInitError(int errorCode, String errorMessage);
}
