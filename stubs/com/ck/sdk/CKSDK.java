// Stand-in for the channel SDK (sign-in and billing): a plain stand-in that lets the game's activity run.
// It reads the app's ids from the manifest's <meta-data>, keeps the listener that CKUser and CKPay
// answer through, and has no exit screen of its own.
package com.ck.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ck.sdk.interfaces.ExitIAPListener;

public class CKSDK {
    private static final CKSDK instance = new CKSDK();
    private ICKSDKListener listener;
    private Activity context;
    private int appId;
    private int subAppId;
    private int channel;

    public static CKSDK getInstance() {
        return instance;
    }

    public void setSDKListener(ICKSDKListener listener) {
        this.listener = listener;
    }

    public ICKSDKListener getSDKListener() {
        return this.listener;
    }

    public Activity getContext() {
        return this.context;
    }

    public void init(Activity activity) {
        this.context = activity;
        try {
            Bundle metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            this.appId = metaData.getInt("CK_APPID");
            this.subAppId = metaData.getInt("CK_SUB_APPID");
            this.channel = metaData.getInt("CK_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            this.listener.onResult(2, e.toString());
            return;
        }
        this.listener.onInitResult(new InitResult());
    }

    public int getCKAppID() {
        return this.appId;
    }

    public int getSubCKAppId() {
        return this.subAppId;
    }

    public int getCurrChannel() {
        return this.channel;
    }

    public void exitGame(ExitIAPListener exitListener) {
        exitListener.showExit();
    }

    public void release() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration configuration) {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
