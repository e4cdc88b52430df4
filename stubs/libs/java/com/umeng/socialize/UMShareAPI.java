// Stand-in for the Umeng social SDK's UMShareAPI (com.umeng.socialize): a sign-in stand-in, no real third-party
// sign-in. getPlatformInfo reports a profile for this device at once: uid = platform name + the device's ANDROID_ID.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) { return INSTANCE; }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        Map<String, String> data = new HashMap<>();
        data.put("uid", platform.name() + (deviceId == null ? "device" : deviceId));
        data.put("name", platform == SHARE_MEDIA.WEIXIN ? "微信用户" : "QQ用户");
        data.put("gender", "男");
        data.put("iconurl", "");
        listener.onComplete(platform, 2, data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) { }
}
