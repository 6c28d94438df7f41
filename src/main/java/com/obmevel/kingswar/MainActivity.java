/*
 * Connects a Unity game to the CK SDK. onCreate registers icksdkListener and starts the SDK, and
 * every lifecycle and result callback after that is passed on to CKSDK. The listener records login
 * state in userId and channelId and relays results to the Unity GameObject "SDKMsgRcvr" through
 * UnitySendMessage. login does nothing until onInitResult has set mInit, so SDK init must finish
 * first. Public methods cover payment, role reporting, device details, storage and the clipboard;
 * the storage helpers try the primary external volume first and then the first removable one.
 */
package com.obmevel.kingswar;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import com.ck.sdk.CKSDK;
import com.ck.sdk.ICKSDKListener;
import com.ck.sdk.InitResult;
import com.ck.sdk.LoginResult;
import com.ck.sdk.PayParams;
import com.ck.sdk.PayResult;
import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.interfaces.ExitIAPListener;
import com.ck.sdk.plugin.CKPay;
import com.ck.sdk.plugin.CKUser;
import com.ck.sdk.utils.files.SPUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
    private static final String TAG = "WXQS";
    /**
     * Static, so it is shared by all instances; each clipboard method fetches the service again
     * and reassigns it before use.
     */
    public static ClipboardManager clipboard = null;
    /**
     * Read and written only by isValidHits; it starts at 0, so the first check always passes.
     */
    protected long lastClickTime;
    /**
     * Set only by onInitResult and never cleared; it is the only gate on login().
     */
    private boolean mInit = false;
    /**
     * Null until a login result arrives; pay() also overwrites it with the value saved under
     * "USER_ID".
     */
    private String userId = null;
    private String channelId = null;
    /**
     * Registered in onCreate before CKSDK init, so the init result is not lost.
     */
    ICKSDKListener icksdkListener = new ICKSDKListener() {
        @Override
        public void onAuthResult(boolean success, int code, String message, String extra) {
        }

        @Override
        public void onInitResult(InitResult initResult) {
            // initResult is not inspected, so any init callback marks the SDK ready.
            MainActivity.this.mInit = true;
            Log.d(MainActivity.TAG, "Init finish && Succ ");
        }

        @Override
        public void onLoginResult(LoginResult loginResult) {
            Log.d(MainActivity.TAG, "login finish && Succ ");
            MainActivity.this.userId = loginResult.getUid();
            String token = loginResult.getToken();
            String game_id = loginResult.getGameId();
            MainActivity.this.channelId = loginResult.getChannel();
            // Fields are joined by commas in the order token, uid, game id, channel; for example
            // token "t", uid "42", game "7" and channel "3" give "t,42,7,3".
            String loginInfo = String.format("%s,%s,%s,%s", token, MainActivity.this.userId, game_id, MainActivity.this.channelId);
            System.out.println("onLoginResult >>>>> " + MainActivity.this.userId + "," + game_id + "," + MainActivity.this.channelId);
            // UnitySendMessage takes a GameObject name, a method name on it and one string
            // argument.
            UnityPlayer.UnitySendMessage("SDKMsgRcvr", "LoginCallBack", loginInfo);
        }

        @Override
        public void onLogout() {
            Log.d(MainActivity.TAG, "SDK onLogout succ, msg : 退出登陆 ");
            UnityPlayer.UnitySendMessage("SDKMsgRcvr", "LogoutCallBack", "");
        }

        @Override
        public void onPayResult(PayResult payResult) {
            // The payload is empty and is the same message that code 11 sends on failure, so the
            // message by itself does not tell success from failure.
            UnityPlayer.UnitySendMessage("SDKMsgRcvr", "PayCallback", "");
            Log.d(MainActivity.TAG, "SDK pay succ, msg : " + payResult);
        }

        @Override
        public void onResult(int code, String message) {
            // Going by the log texts, code 2 is init failure, 5 is login failure and 11 is pay
            // failure; every other code is only logged. After an init failure mInit stays false,
            // so login() stays a no-op.
            switch (code) {
                case 2:
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    Log.e(MainActivity.TAG, "SDK Init failed, msg : " + message);
                    return;
                case 5:
                    // The popup message for a failed login is posted to the UI thread before it is
                    // sent.
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.SendSysMsg("登录失败");
                        }
                    });
                    Log.e(MainActivity.TAG, "login falied code  " + code + "msg " + message);
                    return;
                case 11:
                    Log.e(MainActivity.TAG, "pay falied code  " + code + "msg " + message);
                    UnityPlayer.UnitySendMessage("SDKMsgRcvr", "PayCallback", "");
                    // Unlike case 5, the popup is sent straight from the callback thread.
                    MainActivity.this.SendSysMsg("支付失败");
                    return;
                default:
                    Log.e(MainActivity.TAG, "code  " + code + "msg " + message);
                    return;
            }
        }

        @Override
        public void onSwitchAccount() {
        }

        @Override
        public void onSwitchAccount(LoginResult loginResult) {
        }
    };

    /**
     * Every user-facing message goes to the NotifyPopMsg method of the same receiver object.
     */
    private void SendSysMsg(String message) {
        UnityPlayer.UnitySendMessage("SDKMsgRcvr", "NotifyPopMsg", message);
    }

    /**
     * Returns null before any login or pay call has set userId.
     */
    public String GetPlatId() {
        return this.userId;
    }

    public void copyTextToClipboard(String str) throws Exception {
        // The service is fetched again on every call; the clip label "data" does not affect the
        // copied text.
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("data", str);
        clipboard.setPrimaryClip(mClipData);
    }

    public void exit() {
        // The SDK decides the exit path. onFinish closes at once, showExit asks this activity to
        // show its own confirmation, and onCancle leaves the game running.
        CKSDK.getInstance().exitGame(new ExitIAPListener() {
            @Override
            public void onCancle() {
            }

            @Override
            public void onFinish() {
                // The order is: release SDK resources, finish the activity, then end the process.
                CKSDK.getInstance().release();
                MainActivity.this.finish();
                System.exit(0);
            }

            @Override
            public void showExit() {
                // The negative button has an empty handler, so that choice only closes the dialog.
                new AlertDialog.Builder(MainActivity.this).setMessage("退出游戏").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CKSDK.getInstance().release();
                        MainActivity.this.finish();
                        System.exit(0);
                    }
                }).create().show();
            }
        });
    }

    public String getAPPID() {
        System.out.println("getAPPID >>>>> 1");
        // The SDK app id is returned as a string; the printouts only mark entry and exit.
        String appID = String.valueOf(CKSDK.getInstance().getCKAppID());
        System.out.println("getAPPID >>>>> 2");
        return appID;
    }

    public String getClientVersion() {
        // Stays empty if the package lookup fails.
        String version = "";
        PackageManager manager = getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            version = info.versionName;
            int versionCode = info.versionCode;
            System.out.println(versionCode + " " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public String getDefaultExternStoragePath() {
        String str = null;
        // Any state other than mounted, such as read-only or removed, gives null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            str = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        Log.d(TAG, "GetDefaultExternStoragePath()" + str);
        return str;
    }

    public long getDefaultExternStorageSize() {
        // Returns 0 when storage is not mounted; otherwise the usable bytes on the primary
        // external volume.
        long ulSize = 0;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File path = Environment.getExternalStorageDirectory();
            ulSize = path.getUsableSpace();
            Log.d(TAG, "usableSpace" + ulSize);
        }
        return ulSize;
    }

    // Returns the path of the first removable storage volume, found through the hidden StorageManager API.
    public String getExtraExternStoragePath() {
        StorageManager mStorageManager = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
        try {
            Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = mStorageManager.getClass().getMethod("getVolumeList");
            Method getPath = storageVolumeClazz.getMethod("getPath");
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
            Object result = getVolumeList.invoke(mStorageManager);
            int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String path = (String) getPath.invoke(storageVolumeElement);
                if ((Boolean) isRemovable.invoke(storageVolumeElement)) {
                    Log.d(TAG, "GetExtraExternStorgePath()" + path);
                    return path;
                }
            }
            return null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e2) {
            e2.printStackTrace();
            return null;
        } catch (NoSuchMethodException e3) {
            e3.printStackTrace();
            return null;
        } catch (IllegalAccessException e4) {
            e4.printStackTrace();
            return null;
        }
    }

    public long getExtraExternStorageSize() {
        long result = 0;
        // Returns 0 when no removable volume is found.
        String path = getExtraExternStoragePath();
        if (path != null) {
            StatFs sf = new StatFs(path);
            long blockSize = sf.getBlockSize();
            long availableSize = sf.getAvailableBlocks();
            // Free bytes are the block size times the available blocks, multiplied as longs; for
            // example 4096 × 1,000,000 = 4,096,000,000.
            result = availableSize * blockSize;
            Log.d(TAG, "GetExtraExternStorgeSize()" + result);
        }
        return result;
    }

    public String getIMEI() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Reads the device identifier from the telephony service.
        return telephonyManager.getDeviceId();
    }

    public String getOpenGLExtensions() {
        return null;
    }

    public String getPhoneSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getPhoneType() {
        return Build.MODEL;
    }

    public String getPlatType() {
        // The SDK's current channel value, converted to a string.
        return String.valueOf(CKSDK.getInstance().getCurrChannel());
    }

    public String getSDKProvider() {
        return "chuangku";
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name; an identifier of 0 means it was not found, and
        // the method then returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public String getSubAPPID() {
        System.out.println("getSubAPPID >>>>> 1");
        // Same pattern as getAPPID, for the sub app id.
        String sub_appID = String.valueOf(CKSDK.getInstance().getSubCKAppId());
        System.out.println("getSubAPPID >>>>> 2");
        return sub_appID;
    }

    public String getTextFromClipboard() {
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Only a plain-text primary clip is read, and only its first item is used.
        if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType("text/plain")) {
            ClipData.Item addedText = clipboard.getPrimaryClip().getItemAt(0);
            return addedText.getText().toString();
        }
        // Returns the four-character string "null", not a null reference, when there is no text
        // clip.
        return "null";
    }

    /**
     * filePath is relative to a storage root. The primary external volume is tried first, then the
     * first removable volume, and the installer opens only if the file exists. The return value
     * says whether it was found.
     */
    public boolean installApk(String filePath) {
        Log.i("unitytest", "开始执行安装: " + filePath);
        boolean exists = false;
        String APKPath = filePath;
        String path = getDefaultExternStoragePath();
        if (path != null) {
            // Adds a trailing slash so that joining works whatever the root looks like; for
            // example "/storage/emulated/0" and "game/u.apk" give
            // "/storage/emulated/0/game/u.apk".
            if (!path.endsWith("/")) {
                path = path + "/";
            }
            APKPath = path + filePath;
            try {
                File file = new File(APKPath);
                exists = file.exists();
            } catch (Exception e) {
            }
        }
        // Used when the primary volume is missing or does not have the file.
        if (!exists) {
            String path2 = getExtraExternStoragePath();
            if (path2 != null) {
                if (!path2.endsWith("/")) {
                    path2 = path2 + "/";
                }
                APKPath = path2 + filePath;
                // Reset so the result reflects only the removable volume.
                exists = false;
                try {
                    File file = new File(APKPath);
                    exists = file.exists();
                } catch (Exception e2) {
                }
            }
        }
        if (exists) {
            File toInstall = new File(APKPath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Needed because the intent starts a separate installer activity with its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Log.w(TAG, "正常进行安装");
            // The file URI and the APK MIME type send the file to the system package installer.
            intent.setDataAndType(Uri.fromFile(toInstall), "application/vnd.android.package-archive");
            startActivity(intent);
        }
        return exists;
    }

    /**
     * Resolves the path exactly as installApk does, but launches nothing.
     */
    public boolean isFileExist(String filePath) {
        String APKPath = filePath;
        boolean exists = false;
        String path = getDefaultExternStoragePath();
        if (path != null) {
            if (!path.endsWith("/")) {
                path = path + "/";
            }
            APKPath = path + filePath;
            try {
                File file = new File(APKPath);
                exists = file.exists();
            } catch (Exception e) {
            }
        }
        if (!exists) {
            String path2 = getExtraExternStoragePath();
            if (path2 != null) {
                if (!path2.endsWith("/")) {
                    path2 = path2 + "/";
                }
                APKPath = path2 + filePath;
                exists = false;
                try {
                    File file = new File(APKPath);
                    exists = file.exists();
                } catch (Exception e2) {
                }
            }
        }
        return exists;
    }

    public boolean isSupportAccountCenter() {
        return CKUser.getInstance().isSupportAccountCenter();
    }

    public boolean isSupportLogout() {
        return CKUser.getInstance().isSupportLogout();
    }

    protected boolean isValidHits() {
        // A call within 3000 ms of the last accepted call returns false and does not move the
        // timestamp. For example, after a call accepted at t=10000, a call at 12000 is rejected
        // and one at 13001 is accepted.
        if (System.currentTimeMillis() - this.lastClickTime <= 3000) {
            return false;
        }
        this.lastClickTime = System.currentTimeMillis();
        return true;
    }

    public void login() {
        // Calls made before init finishes are dropped without any message.
        if (this.mInit) {
            CKUser.getInstance().login();
        }
    }

    public void logout() {
        CKUser.getInstance().logout();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each lifecycle override calls super first and then passes the same arguments to the SDK.
        super.onActivityResult(requestCode, resultCode, data);
        CKSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back presses go through the SDK exit flow instead of closing the activity directly.
        exit();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        CKSDK.getInstance().onConfigurationChanged(configuration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Game type is set first, then the listener is registered, and only then does init start,
        // so no init callback is missed.
        CKUser.getInstance().setGameType(1, this);
        CKSDK.getInstance().setSDKListener(this.icksdkListener);
        CKSDK.getInstance().init(this);
        // Crash reporting starts after the SDK init call.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CKSDK.getInstance().onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first event of a held key. The super result is
        // still returned afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CKSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CKSDK.getInstance().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CKSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CKSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CKSDK.getInstance().onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        CKSDK.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CKSDK.getInstance().onStop();
    }

    public void pay(String productId, int totalprice, String productName, String productDesc, String paynotifyurl, String myextension) {
        PayParams payParams = new PayParams();
        payParams.setProductId(productId);
        payParams.setPrice(totalprice);
        payParams.setProductName(productName);
        payParams.setProductDesc(productDesc);
        payParams.setExtension(myextension);
        payParams.setPayNotifyUrl(paynotifyurl);
        // Login is checked through the "USER_ID" value the SDK stored in preferences, not through
        // the login callback, and that value replaces the userId field.
        this.userId = SPUtil.getString(this, "USER_ID", null);
        if (this.userId != null) {
            CKPay.getInstance().pay(payParams);
        } else {
            // Without a stored id, no pay request is made and only a popup is sent.
            SendSysMsg("尚未登陆，请先登陆");
        }
    }

    /**
     * paramString is expected to be a JSON object with callType, roleCTime, roleId, roleName,
     * playerLevel, serverId and serverName. Invalid JSON leaves every default in place.
     */
    public void sendUserInfo(String paramString) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(paramString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int callType = 0;
        long roleCTime = 0;
        String roleID = "0";
        String roleName = "";
        String roleLevel = "0";
        String zoneID = "0";
        String zoneName = "";
        if (jsonObject != null) {
            try {
                // Reading stops at the first missing key. For example, if "roleName" is absent,
                // callType, roleCTime and roleID are filled, while roleName, level and zone keep
                // "", "0", "0" and "".
                callType = jsonObject.getInt("callType");
                roleCTime = jsonObject.getLong("roleCTime");
                roleID = jsonObject.getString("roleId");
                roleName = jsonObject.getString("roleName");
                roleLevel = jsonObject.getString("playerLevel");
                zoneID = jsonObject.getString("serverId");
                zoneName = jsonObject.getString("serverName");
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        UserExtraData userExtraData = new UserExtraData();
        userExtraData.setCallType(callType);
        userExtraData.setRoleCTime(roleCTime);
        userExtraData.setRoleID(roleID);
        userExtraData.setRoleName(roleName);
        userExtraData.setRoleLevel(roleLevel);
        // The game name is fixed and does not come from the JSON.
        userExtraData.setGameName("全军出击");
        userExtraData.setZoneId(zoneID);
        userExtraData.setZoneName(zoneName);
        // The zone id and name are reused as the server id and name, so both pairs always match.
        userExtraData.setServerID(zoneID);
        userExtraData.setServerName(zoneName);
        System.out.println("sendUserInfo ----> " + paramString);
        System.out.println("sendUserInfo ----> gameName: 全军出击");
        CKUser.getInstance().submitExtraData(userExtraData);
    }

    public void showAccountCenter() {
        // isSupportAccountCenter tells whether the SDK offers this screen.
        CKUser.getInstance().showAccountCenter();
    }
}
