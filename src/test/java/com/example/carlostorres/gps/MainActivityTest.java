/*
 * Robolectric tests of MainActivity's day and night look, wake lock, location permission gate and
 * fare estimate dialog. Also holds static helpers that the other test classes import: start builds
 * a fully set-up activity, icon, text, background and color read what the screen shows, and
 * estimate drives the estimate dialog and returns the toast text.
 */
package com.example.carlostorres.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Fine location first, then coarse, the order the permission request is expected to use.
     */
    static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Permissions must be granted before the activity is built, because setup runs create, start
     * and resume in one go, and any check made there sees the state at that moment.
     */
    static MainActivity start(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static int icon(MainActivity activity, int id) {
        // Compares icons by the resource id the drawable was created from, not by pixels.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int background(MainActivity activity) {
        // Expects the background of layoutFondo to be a plain ColorDrawable; anything else fails
        // with a ClassCastException.
        return ((ColorDrawable) activity.findViewById(R.id.layoutFondo).getBackground()).getColor();
    }

    static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    static String estimate(MainActivity activity, String km) {
        activity.findViewById(R.id.btnEstimar).performClick();
        // Takes the most recently shown dialog, which is the one the click just opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Distancia (Km):", ((TextView) dialog.findViewById(R.id.txtTitulo)).getText().toString());
        ((EditText) dialog.findViewById(R.id.edtValor)).setText(km);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work posted by the OK handler before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Null means no toast was shown, which is how rejected input shows up in these tests.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastMessage)).getText().toString();
    }

    @Test
    public void startsInDayLookAndComesBackAsLeft() {
        // A Wi-Fi-only device has no mobile network.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals("0.00", text(activity, R.id.textValorPrecio));
        assertEquals(color(R.color.monoWhiteDark), background(activity));
        assertEquals(R.drawable.play_light, icon(activity, R.id.BotonAccion));
        // The wake lock is held while resumed, released by pause and stop, and taken again by
        // restart and resume.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        controller.pause().stop();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        controller.restart().resume();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // Saved state in "valores" is read on the next start: nocturno selects the dark look, the
        // price string is shown as stored, and actionBand 3 is expected to show the pressed replay
        // icon.
        activity.getSharedPreferences("valores", 0).edit()
                .putBoolean("nocturno", true).putInt("actionBand", 3).putString("price", "47.50").commit();
        activity = start(true);
        assertEquals("47.50", text(activity, R.id.textValorPrecio));
        assertEquals(color(R.color.background_dark), background(activity));
        assertEquals(R.drawable.replay_light_push, icon(activity, R.id.BotonAccion));
        assertEquals(R.drawable.logorachiblanco, icon(activity, R.id.imgLogo));
    }

    @Test
    public void actionButtonWaitsForLocationPermission() {
        MainActivity activity = start(false);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 100 is the one the permission result callback is later called with.
        assertEquals(100, request.requestCode);
        assertEquals(LOCATION[0], request.requestedPermissions[0]);
        assertEquals(LOCATION[1], request.requestedPermissions[1]);
        // Denied for good ("don't ask again"): no new request.
        activity.onRequestPermissionsResult(100, LOCATION, new int[]{-1, -1});
        assertSame(request, shadowOf(activity).getLastRequestedPermission());

        Application app = RuntimeEnvironment.getApplication();
        activity.findViewById(R.id.BotonAccion).performClick();
        // While permission is missing, pressing the action button starts no service.
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(app).grantPermissions(LOCATION);
        // Granting through the shadow first keeps later permission checks in line with the result
        // passed here.
        activity.onRequestPermissionsResult(100, LOCATION, new int[]{0, 0});
        activity.findViewById(R.id.BotonAccion).performClick();
        assertEquals(GPS_service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(R.drawable.pause_light, icon(activity, R.id.BotonAccion));
    }

    @Test
    public void nightButtonSwitchesTheLookBothWays() {
        MainActivity activity = start(true);
        TextView price = activity.findViewById(R.id.textValorPrecio);

        // Each row is the look expected after one more press: background, price text colour, logo,
        // action icon and night button icon. The first press goes from day to night and the second
        // goes back to day.
        int[][] looks = {
                {R.color.background_dark, R.color.monoWhiteDark, R.drawable.logorachiblanco, R.drawable.play_light_push, R.drawable.ic_brightness_3_black_24dp},
                {R.color.monoWhiteDark, R.color.lightPrice, R.drawable.logorachi, R.drawable.play_light, R.drawable.ic_wb_sunny_black_24dp}};
        for (int[] look : looks) {
            activity.findViewById(R.id.FloatBtnNocturno).performClick();
            assertEquals(color(look[0]), background(activity));
            assertEquals(color(look[1]), price.getCurrentTextColor());
            assertEquals(look[2], icon(activity, R.id.imgLogo));
            assertEquals(look[3], icon(activity, R.id.BotonAccion));
            assertEquals(look[4], icon(activity, R.id.FloatBtnNocturno));
        }
    }

    @Test
    public void estimatesTheFareOfATypedDistance() {
        MainActivity activity = start(true);
        // An empty string and a lone dot are not numbers, so neither produces a toast.
        assertNull(estimate(activity, ""));
        assertNull(estimate(activity, "."));
        // With the default fares, 2500 m is 1500 m past the first 1000, which is 15 blocks of 100
        // m at 2.50 each; 40 + 37.50 gives 77.50.
        assertEquals("2.5 Km - $77.50", estimate(activity, "2.5"));
    }
}
