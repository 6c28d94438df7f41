// Stand-in for the channel SDK (sign-in and billing): reads the SDK's SharedPreferences.
package com.ck.sdk.utils.files;

import android.content.Context;

public class SPUtil {
    public static final String FILE_NAME = "ck_sdk";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
