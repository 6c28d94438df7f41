// Stand-in for the channel SDK (sign-in and billing): the listener of CKSDK.exitGame.
package com.ck.sdk.interfaces;

public interface ExitIAPListener {
    void onCancle();

    void onFinish();

    void showExit();
}
