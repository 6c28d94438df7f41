// Stand-in for the channel SDK (sign-in and billing): the listener that the SDK answers through.
package com.ck.sdk;

public interface ICKSDKListener {
    void onAuthResult(boolean success, int code, String message, String extra);

    void onInitResult(InitResult initResult);

    void onLoginResult(LoginResult loginResult);

    void onLogout();

    void onPayResult(PayResult payResult);

    void onResult(int code, String message);

    void onSwitchAccount();

    void onSwitchAccount(LoginResult loginResult);
}
