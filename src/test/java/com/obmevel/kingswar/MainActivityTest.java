/*
 * Drives MainActivity's bridge between Unity and the channel SDK under Robolectric, with no device
 * and no engine. Each test gets a freshly set-up activity, calls the methods the game would call,
 * and reads the results back from the log: messages for Unity appear under the tag
 * UnitySendMessage, role data under CKUser and SDK init under WXQS. CKUser and CKPay call the SDK
 * listener before returning, so every answer is already logged when the call ends. Device state is
 * set through Robolectric shadows before the method under test reads it.
 */
package com.obmevel.kingswar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ck.sdk.PayResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    /**
     * setup() runs create, start, postCreate, resume and visible, so the SDK's init has already
     * run before any test body starts; startInitsSdkAndBugly relies on this and makes no call of
     * its own.
     */
    @Before
    public void start() {
        // The field is static and outlives each activity, so it is cleared before the build;
        // clipboard() needs a fresh activity with nothing copied.
        MainActivity.clipboard = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // What reached Unity, as "gameObject/method: text".
    private static List<String> unity() {
        List<String> sent = new ArrayList<>();
        // Robolectric clears ShadowLog between tests, so the list holds only this test's messages,
        // in sending order; setup itself sends nothing to Unity, as the exact list in
        // signOutAnswersLogoutCallBack shows.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage")) {
            sent.add(item.msg);
        }
        return sent;
    }

    private static String logged(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    /**
     * Registers a directory under the cache dir as a mounted, removable volume with the shadow
     * StorageManager and returns it, so the caller can put files or StatFs figures there. Until
     * this runs there is no removable volume, which is why the extra-storage getters first give
     * null and 0.
     */
    private File removableVolume() {
        File dir = new File(activity.getCacheDir(), "sdcard1");
        dir.mkdirs();
        StorageManager storage = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("sd", dir, "SD", UserHandle.SYSTEM, "mounted").setIsRemovable(true).build());
        return dir;
    }

    @Test
    public void startInitsSdkAndBugly() {
        assertTrue(logged("WXQS").contains("Init finish && Succ"));
        assertFalse(ShadowLog.getLogsForTag("CrashReport").isEmpty());
    }

    @Test
    public void signInAnswersLoginCallBackAndPlatId() {
        activity.login();
        String answer = unity().get(0);
        assertTrue(answer, answer.startsWith("SDKMsgRcvr/LoginCallBack: "));
        // The callback text is four comma-separated fields: field 1 must equal GetPlatId, and
        // fields 2 and 3 must be 10001 and 100, the same values getAPPID and getPlatType give;
        // field 0 is not checked.
        String[] info = answer.substring("SDKMsgRcvr/LoginCallBack: ".length()).split(",");
        assertEquals(4, info.length);
        assertEquals(activity.GetPlatId(), info[1]);
        assertEquals("10001", info[2]);
        assertEquals("100", info[3]);
        // A second sign-in must keep field 1. CKUser.login stores USER_ID on the first sign-in and
        // reuses it after that, while every sign-in gets a new UUID token.
        activity.login();
        assertEquals(info[1], unity().get(1).split(",")[1]);
    }

    @Test
    public void signInBeforeInitDoesNothing() {
        // get() builds the activity without running any lifecycle step, so the init that setup
        // triggers never happens; login must then send nothing to Unity.
        Robolectric.buildActivity(MainActivity.class).get().login();
        assertTrue(unity().isEmpty());
    }

    @Test
    public void sdkResultCodes() {
        // Code 2 is what CKSDK.init reports when the metadata read fails, and it must only be
        // logged under WXQS. Code 5 must give exactly one NotifyPopMsg, and code 7 nothing;
        // comparing the whole list proves 2 and 7 send nothing to Unity.
        activity.icksdkListener.onResult(5, "denied");
        activity.icksdkListener.onResult(2, "init");
        activity.icksdkListener.onResult(7, "other");
        assertEquals(List.of("SDKMsgRcvr/NotifyPopMsg: 登录失败"), unity());
        assertTrue(logged("WXQS").contains("SDK Init failed, msg : init"));
    }

    @Test
    public void signOutAnswersLogoutCallBack() {
        activity.logout();
        assertEquals(List.of("SDKMsgRcvr/LogoutCallBack: "), unity());
    }

    @Test
    public void payBeforeSignInAsksToSignIn() {
        activity.pay("p1", 6, "gems", "60 gems", "http://localhost/notify", "ext");
        assertEquals(List.of("SDKMsgRcvr/NotifyPopMsg: 尚未登陆，请先登陆"), unity());
    }

    @Test
    public void paySignedInIsUnpaidAndPaidAnswerIsPassedOn() {
        // Sign-in comes first because pay refuses without it; its LoginCallBack sits at index 0,
        // and subList cuts it off.
        activity.login();
        activity.pay("p1", 6, "gems", "60 gems", "http://localhost/notify", "ext");
        // CKPay only ever answers onResult 11, so the test calls onPayResult itself to produce a
        // paid answer.
        activity.icksdkListener.onPayResult(new PayResult());
        List<String> sent = unity();
        assertEquals(List.of("SDKMsgRcvr/PayCallback: ", "SDKMsgRcvr/NotifyPopMsg: 支付失败", "SDKMsgRcvr/PayCallback: "), sent.subList(1, sent.size()));
    }

    @Test
    public void roleInfoReachesSdk() {
        // serverId fills both zoneId and serverID, serverName fills zoneName and serverName, and
        // playerLevel becomes roleLevel. gameName is fixed rather than read from the input.
        activity.sendUserInfo("{\"callType\":2,\"roleCTime\":1700000000,\"roleId\":\"r9\",\"roleName\":\"Li\",\"playerLevel\":\"30\",\"serverId\":\"s3\",\"serverName\":\"East\"}");
        String data = logged("CKUser");
        assertTrue(data, data.contains("callType=2, roleCTime=1700000000, roleID=r9, roleName=Li, roleLevel=30, gameName=全军出击, zoneId=s3, zoneName=East, serverID=s3, serverName=East"));
    }

    @Test
    public void malformedRoleInfoSendsDefaults() {
        // Input that is not JSON is still submitted: the id, level and time fields fall back to 0,
        // the names to empty strings, and gameName keeps its fixed value.
        activity.sendUserInfo("not json");
        String data = logged("CKUser");
        assertTrue(data, data.contains("callType=0, roleCTime=0, roleID=0, roleName=, roleLevel=0, gameName=全军出击, zoneId=0, zoneName=, serverID=0, serverName="));
    }

    @Test
    public void quitShowsDialogAndCancelStays() {
        activity.exit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("退出游戏", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The dialog's button handler dismisses through a message posted to the main looper, so
        // the looper must be idled before isShowing can turn false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Dismissed first, so the next check can only pass if onBackPressed shows a dialog again.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        activity.onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void accountCentre() {
        assertTrue(activity.isSupportAccountCenter());
        assertTrue(activity.isSupportLogout());
        activity.showAccountCenter();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void appAndChannelIds() {
        assertEquals("10001", activity.getAPPID());
        assertEquals("1", activity.getSubAPPID());
        assertEquals("100", activity.getPlatType());
        assertEquals("chuangku", activity.getSDKProvider());
        assertEquals("1.0", activity.getClientVersion());
    }

    @Test
    public void deviceInfo() {
        // These shadows are set after setup, so passing here shows the getters read the device at
        // call time rather than keeping values from create.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        ShadowBuild.setVersionRelease("15");
        ShadowBuild.setModel("Pixel 9");
        assertEquals("860000000000001", activity.getIMEI());
        assertEquals("15", activity.getPhoneSystemVersion());
        assertEquals("Pixel 9", activity.getPhoneType());
        assertTrue(activity.getStatusBarHeight() > 0);
        assertNull(activity.getOpenGLExtensions());
    }

    @Test
    public void storage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), activity.getDefaultExternStoragePath());
        assertTrue(activity.getDefaultExternStorageSize() > 0);
        assertNull(activity.getExtraExternStoragePath());
        assertEquals(0, activity.getExtraExternStorageSize());

        File sd = removableVolume();
        // registerStats takes total, free and available blocks, here 100, 20 and 10. The expected
        // size is available blocks times the shadow's 4096-byte block size: 10 × 4096 = 40960, not
        // the free or total count.
        ShadowStatFs.registerStats(sd, 100, 20, 10);
        assertEquals(sd.getPath(), activity.getExtraExternStoragePath());
        assertEquals(10L * 4096, activity.getExtraExternStorageSize());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertNull(activity.getDefaultExternStoragePath());
        assertEquals(0, activity.getDefaultExternStorageSize());
    }

    @Test
    public void clipboard() throws Exception {
        // With nothing copied, a fresh activity gives the string "null", not a null reference.
        // This depends on start clearing the static field.
        assertEquals("null", activity.getTextFromClipboard());
        ClipboardManager system = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        system.setPrimaryClip(ClipData.newPlainText("other app", "invite-7"));
        assertEquals("invite-7", activity.getTextFromClipboard());
        activity.copyTextToClipboard("invite-42");
        assertEquals("invite-42", activity.getTextFromClipboard());
    }

    @Test
    public void updatePackageOnPrimaryStorageIsInstalled() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File apk = new File(Environment.getExternalStorageDirectory(), "update/game.apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        assertTrue(activity.isFileExist("update/game.apk"));
        assertTrue(activity.installApk("update/game.apk"));
        // installApk takes a path relative to the external storage root. It must start an
        // ACTION_VIEW intent with the package-archive MIME type and a file Uri, then return true.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals(Uri.fromFile(apk), intent.getData());
    }

    @Test
    public void updatePackageFallsBackToRemovableStorageOrIsMissing() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertFalse(activity.isFileExist("update/game.apk"));
        assertFalse(activity.installApk("update/game.apk"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // When primary storage lacks the package, the same relative path on the removable volume
        // is found, and the install intent points at that copy.
        File apk = new File(removableVolume(), "update/game.apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        assertTrue(activity.isFileExist("update/game.apk"));
        assertTrue(activity.installApk("update/game.apk"));
        assertEquals(Uri.fromFile(apk), shadowOf(activity).getNextStartedActivity().getData());
    }
}
