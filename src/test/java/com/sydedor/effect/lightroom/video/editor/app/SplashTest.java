/*
 * Launches Splash with whatever data URLs are stored, waits for HomeActivity, then parses the stub
 * server's app-data.json with Gson and checks that each setting Splash stored matches the file.
 * The impressions interval is in seconds in the file but stored in milliseconds, so a value of 30
 * must read back as 30000.
 */
package com.sydedor.effect.lightroom.video.editor.app;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.sydedor.effect.lightroom.video.editor.app.PG.HomeActivity;
import com.sydedor.effect.lightroom.video.editor.app.PG.Splash;
import com.sydedor.effect.lightroom.video.editor.app.Utility.AdUtils;
import com.sydedor.effect.lightroom.video.editor.app.Utility.objects.MetaValuesData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileReader;

/**
 * Launch against the stub server that .ci/run starts on localhost:8765.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void fetchesTheSettingsAndOpensHome() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Host.open(HomeActivity.class, 30_000);

        MetaValuesData.AddDatas file;
        try (FileReader reader = new FileReader("stubs/server/app-data.json")) {
            file = new Gson().fromJson(reader, MetaValuesData.class).addDatas;
        }
        assertEquals(file.app_update, AdUtils.get_app_update_data(splash));
        assertEquals(file.a_type, AdUtils.get_a_type_data(splash));
        assertEquals(file.a_admob_id, AdUtils.get_a_admob_id_data(splash));
        assertEquals(file.i_adx_id, AdUtils.get_i_adx_id_data(splash));
        assertEquals(file.req_token, AdUtils.get_req_token(splash));
        assertEquals(file.impressions_interval * 1000L, AdUtils.get_impressions_interval(splash));
        assertEquals(file.app_counter, AdUtils.get_app_counter(splash));
    }
}
