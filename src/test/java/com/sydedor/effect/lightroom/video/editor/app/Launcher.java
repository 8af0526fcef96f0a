package com.sydedor.effect.lightroom.video.editor.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydedor.effect.lightroom.video.editor.app.PG.HomeActivity;
import com.sydedor.effect.lightroom.video.editor.app.Utility.AdUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start, run by start.sh (not part of the test suite): Robolectric creates
 * MyApplication from the manifest, the manifest's content providers are created, the manifest's
 * launcher activity is started from the launch
 * Intent, and Splash's own flow runs against the server until HomeActivity shows. Prints the
 * screen reached, its controls and the settings that came from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Host.createProviders();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Launcher activity: " + launcher.getName());
        Robolectric.buildActivity(launcher, launch).setup();

        HomeActivity home = Host.open(HomeActivity.class, 60_000);
        System.out.println("Screen reached: " + home.getClass().getName());
        printControls(home.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            TextView message = dialog.findViewById(android.R.id.message);
            System.out.println("Dialog showing: " + (message == null ? dialog : message.getText()));
        }
        System.out.println("Settings from the server at " + AdUtils.get_main_data_url(app, "") + ": app_update="
                + AdUtils.get_app_update_data(app) + " a_type=" + AdUtils.get_a_type_data(app) + " i_type="
                + AdUtils.get_i_type_data(app) + " app_counter=" + AdUtils.get_app_counter(app)
                + " impressions_interval=" + AdUtils.get_impressions_interval(app) + " ms req_token="
                + AdUtils.get_req_token(app));
    }

    /** Each clickable view with an id, with the word shown on it or beside it. */
    private static void printControls(View view) {
        if (view.isClickable() && view.getId() != View.NO_ID) {
            View holder = view instanceof ViewGroup ? view : (View) view.getParent();
            System.out.println("  control " + view.getResources().getResourceEntryName(view.getId())
                    + " (" + view.getClass().getSimpleName() + "): \"" + firstText(holder) + "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printControls(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static CharSequence firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CharSequence text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }
}
