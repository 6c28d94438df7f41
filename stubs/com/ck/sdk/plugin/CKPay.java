// Stand-in for the channel SDK's billing: no payment can be made here, so every order answers unpaid
// (onResult 11, the pay-failed code).
package com.ck.sdk.plugin;

import com.ck.sdk.CKSDK;
import com.ck.sdk.PayParams;

public class CKPay {
    private static final CKPay instance = new CKPay();

    public static CKPay getInstance() {
        return instance;
    }

    public void pay(PayParams payParams) {
        CKSDK.getInstance().getSDKListener().onResult(11, "unpaid: no billing service in this stand-in");
    }
}
