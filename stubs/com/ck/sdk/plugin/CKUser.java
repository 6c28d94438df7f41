// Stand-in for the channel SDK's sign-in: a guest sign-in. The user id is made once and kept in the
// SDK's SharedPreferences under "USER_ID"; each sign-in gets a new token.
package com.ck.sdk.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import com.ck.sdk.CKSDK;
import com.ck.sdk.LoginResult;
import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.utils.files.SPUtil;

import java.util.UUID;

public class CKUser {
    private static final String TAG = "CKUser";
    private static final CKUser instance = new CKUser();
    private int gameType;

    public static CKUser getInstance() {
        return instance;
    }

    public void setGameType(int type, Activity activity) {
        this.gameType = type;
    }

    public void login() {
        CKSDK sdk = CKSDK.getInstance();
        Activity context = sdk.getContext();
        String uid = SPUtil.getString(context, "USER_ID", null);
        if (uid == null) {
            uid = String.valueOf(System.currentTimeMillis());
            context.getSharedPreferences(SPUtil.FILE_NAME, Context.MODE_PRIVATE).edit().putString("USER_ID", uid).apply();
        }
        String token = UUID.randomUUID().toString();
        sdk.getSDKListener().onLoginResult(new LoginResult(uid, token, String.valueOf(sdk.getCKAppID()), String.valueOf(sdk.getCurrChannel())));
    }

    public void logout() {
        CKSDK sdk = CKSDK.getInstance();
        sdk.getContext().getSharedPreferences(SPUtil.FILE_NAME, Context.MODE_PRIVATE).edit().remove("USER_ID").apply();
        sdk.getSDKListener().onLogout();
    }

    public boolean isSupportLogout() {
        return true;
    }

    public boolean isSupportAccountCenter() {
        return true;
    }

    public void showAccountCenter() {
        Activity context = CKSDK.getInstance().getContext();
        new AlertDialog.Builder(context).setMessage("USER_ID: " + SPUtil.getString(context, "USER_ID", null)).create().show();
    }

    public void submitExtraData(UserExtraData data) {
        Log.d(TAG, "submitExtraData: " + data + " (gameType=" + this.gameType + ")");
    }
}
