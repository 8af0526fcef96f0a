/*
 * Drives Splash through its failure paths. Tests that need a server answer write the body into one
 * shared temp file, store the main and alternate data URLs through AdUtils, then build Splash and
 * wait for a dialog or for HomeActivity. One server process serves the whole class; StubServer
 * reads the settings file on each request, so rewriting it between tests changes the answer
 * without a restart.
 */
package com.sydedor.effect.lightroom.video.editor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.sydedor.effect.lightroom.video.editor.app.PG.HomeActivity;
import com.sydedor.effect.lightroom.video.editor.app.PG.Splash;
import com.sydedor.effect.lightroom.video.editor.app.Utility.AdUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Splash's error paths. A second stub server on port 8767 answers whatever each test writes into its
 * settings file; 8768 has nothing listening. The default server (8765) is the one .ci/run starts.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashErrorsTest {
    private static final String TEST_SERVER = "http://localhost:8767/", NOTHING = "http://localhost:8768/";
    private static Path settings;
    private static Process server;
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // Created empty; each launch overwrites it before Splash runs.
        settings = Files.createTempFile("app-data", ".json");
        server = Host.startServer(8767, settings);
    }

    @AfterClass
    public static void stopServer() {
        // Ends the server process started for this class.
        server.destroy();
    }

    /**
     * The answer and both URLs are set before the activity is built, so they are in place when
     * Splash starts.
     */
    private Splash launch(String main, String alternate, String answer) throws Exception {
        Files.writeString(settings, answer);
        AdUtils.set_main_data_url(app, main);
        AdUtils.set_alternate_data_urls(app, alternate);
        return Robolectric.buildActivity(Splash.class).setup().get();
    }

    @Test
    public void noConnectionAsksForSettingsAndChecksAgainOnReturn() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the settings round trip.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // With no active network Splash must show the no-connection dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Host.runUntil(() -> Host.dialogMessage() != null, 5_000);
        assertEquals(app.getString(R.string.msg_connection_not_available), Host.dialogMessage());

        Host.press(AlertDialog.BUTTON_POSITIVE);
        Intent settingsIntent = Host.nextStarted();
        assertEquals(Settings.ACTION_SETTINGS, settingsIntent.getAction());
        // Splash starts the settings screen for a result, with request code 362.
        assertEquals(362, shadowOf(splash).getNextStartedActivityForResult().requestCode);

        shadowOf(cm).setActiveNetworkInfo(connected);
        // Even a cancelled result leads Splash to check again; with the network back it reaches
        // Home.
        shadowOf(splash).receiveResult(settingsIntent, Activity.RESULT_CANCELED, null);
        Host.open(HomeActivity.class, 30_000);
    }

    @Test
    public void answerWithoutSettingsShowsServerAlertAndOkLeaves() throws Exception {
        // Status 1 without an addDatas block gives the server-wrong alert, and OK finishes Splash.
        Splash splash = launch(TEST_SERVER, TEST_SERVER, "{\"statuscode\":1}");
        Host.runUntil(() -> Host.dialogMessage() != null, 30_000);
        assertEquals(app.getString(R.string.msg_server_some_thing_wrong), Host.dialogMessage());
        Host.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void unparsableSettingsShowServerAlert() throws Exception {
        // a_type holds text where a number is expected, so parsing fails and the same alert shows.
        launch(TEST_SERVER, TEST_SERVER, "{\"statuscode\":1,\"addDatas\":{\"a_type\":\"one\"}}");
        Host.runUntil(() -> Host.dialogMessage() != null, 30_000);
        assertEquals(app.getString(R.string.msg_server_some_thing_wrong), Host.dialogMessage());
    }

    @Test
    public void statusFourShowsTheServersMessageThenMaintenance() throws Exception {
        // This is the shape StubServer sends for wrong headers: the server's own message is shown
        // first, then the maintenance dialog.
        Splash splash = launch(TEST_SERVER, TEST_SERVER, "{\"statuscode\":4,\"message\":\"Not allowed.\"}");
        Host.runUntil(() -> Host.dialogMessage() != null, 30_000);
        assertEquals("Not allowed.", Host.dialogMessage());
        Host.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.msg_server_maintenance), Host.dialogMessage());
        Host.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void unreachableMainMovesToTheAlternate() throws Exception {
        // Main has nothing listening and the alternate answers the real settings; once Home is
        // reached the alternate is stored as the main URL.
        launch(NOTHING, TEST_SERVER, new String(Files.readAllBytes(Path.of("stubs/server/app-data.json"))));
        Host.open(HomeActivity.class, 60_000);
        assertEquals(TEST_SERVER, AdUtils.get_main_data_url(app, ""));
    }

    @Test
    public void nothingReachableShowsMaintenanceAndTryAgainRestoresTheDefaults() throws Exception {
        // Neither URL answers; the negative button restores the defaults at 8765 and 8766, and
        // Splash then reaches Home through the default server.
        launch(NOTHING, NOTHING, "");
        Host.runUntil(() -> Host.dialogMessage() != null, 60_000);
        assertEquals(app.getString(R.string.msg_server_maintenance), Host.dialogMessage());
        Host.press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("http://localhost:8765/", AdUtils.get_main_data_url(app, ""));
        assertEquals("http://localhost:8766/", AdUtils.get_alternate_data_urls(app));
        Host.open(HomeActivity.class, 30_000);
    }
}
