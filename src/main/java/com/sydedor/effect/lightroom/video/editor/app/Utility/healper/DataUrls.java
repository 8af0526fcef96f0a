package com.sydedor.effect.lightroom.video.editor.app.Utility.healper;

import android.app.Activity;

import com.loopj.android.http.RequestParams;
import com.sydedor.effect.lightroom.video.editor.app.Utility.AdUtils;
import com.sydedor.effect.lightroom.video.editor.app.Utility.Utils;

/**
 * Paths and form parameters of the app server's calls.
 */
public class DataUrls {

    public static String getUrlCallAppsData() {
        return "api/apps-data";
    }

    /**
     * Sends the device facts stored by MyApplication and the installed version code.
     */
    public static RequestParams getRequestParamsStart(Activity activity) {
        RequestParams params = new RequestParams();
        params.put("screen_information", Utils.getPref(activity, "screen_information", ""));
        params.put("app_version", AdUtils.getAppVersionCode(activity));
        return params;
    }
}
