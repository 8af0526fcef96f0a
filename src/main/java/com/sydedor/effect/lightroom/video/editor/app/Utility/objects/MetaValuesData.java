/*
 * Mirrors the server's app-data answer, with the same status code and message as every answer and
 * all settings carried in the nested AddDatas object. The four prefixed groups of fields share one
 * shape: a type, a percentage, mostly a loader, and two id strings.
 */
package com.sydedor.effect.lightroom.video.editor.app.Utility.objects;

/**
 * The app-data answer: the app's settings and its ad settings, in addDatas.
 */
public class MetaValuesData {
    public int statuscode;
    public String message;
    public AddDatas addDatas;

    public static class AddDatas {
        public int app_update, mediation_fb, rotate_data, show_consent, direct_add, direct_add_progress,
                update_ad_error, retry_ad_error, show_ad_border, show_ad_on_share;
        public int b_type, b_percentage, b_loader;
        public String b_admob_id, b_adx_id;
        public int n_type, n_percentage, n_loader;
        public String n_admob_id, n_adx_id;
        public int i_type, i_percentage, i_loader;
        public String i_admob_id, i_adx_id;
        /**
         * Unlike the three groups above it, this group has no loader field.
         */
        public int a_type, a_percentage;
        public String a_admob_id, a_adx_id;
        public String app_token, req_token, srno;
        public String account_short_url, account_name, account_email, account_privacy_policy;
        public int app_counter, impressions_interval;
    }
}
