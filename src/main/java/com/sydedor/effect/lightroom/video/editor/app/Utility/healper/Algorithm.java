package com.sydedor.effect.lightroom.video.editor.app.Utility.healper;

import android.content.Context;

import com.sydedor.effect.lightroom.video.editor.app.Utility.AdUtils;

/**
 * The app server's addresses and the names and token of the headers sent with each request.
 * Both addresses point at the app's server on this machine; the backup takes over when the
 * default cannot be reached.
 */
public class Algorithm {

    public String data_default_url() {
        return "http://localhost:8765/";
    }

    public String data_backup_url() {
        return "http://localhost:8766/";
    }

    public String data_main_url(Context context) {
        return AdUtils.get_main_data_url(context, data_default_url());
    }

    public String data_key_auth_token() {
        return "auth-token";
    }

    public String data_pack_token_values() {
        return "light-effect-video-editor";
    }

    public String data_key_package_name() {
        return "package-name";
    }

    public String data_key_request_token() {
        return "request-token";
    }
}
