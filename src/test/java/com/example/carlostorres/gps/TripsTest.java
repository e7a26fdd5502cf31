/*
 * Tests the trip flow end to end. GPS_service turns location fixes into "location_update"
 * broadcasts, and MainActivity prices the broadcast distance live and keeps it in "valores".
 * Stopping a trip writes a row to the viajes table, capped at fifty, and replay resets the meter.
 * RegistrosActivity lists the fares and the trips. fareRules pins the Calculos price and distance
 * format for the default fares and for fares stored in "tarifa".
 */
package com.example.carlostorres.gps;

import static com.example.carlostorres.gps.MainActivityTest.icon;
import static com.example.carlostorres.gps.MainActivityTest.start;
import static com.example.carlostorres.gps.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TripsTest {

    Application app = RuntimeEnvironment.getApplication();

    /**
     * Longitude and time are fixed, so two fixes differ only in latitude; 0.01 degree of latitude
     * is about 1.1 km.
     */
    static Location fix(double latitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(-99.13);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Starts a trip and sends one distance in metres straight to the activity's receiver, without
     * the service; idling the main looper delivers the broadcast.
     */
    MainActivity runTripOf(double metres) {
        MainActivity activity = start(true);
        activity.findViewById(R.id.BotonAccion).performClick();
        app.sendBroadcast(new Intent("location_update").putExtra("distancia", metres));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void gpsServiceBroadcastsTheDistanceOfEachFix() {
        // Permission is granted before create so the service can register for location updates.
        shadowOf(app).grantPermissions(MainActivityTest.LOCATION);
        ServiceController<GPS_service> service = Robolectric.buildService(GPS_service.class).create();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

        shadowOf(locationManager).simulateLocation(fix(19.43));
        shadowOf(locationManager).simulateLocation(fix(19.44));
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The first fix has nothing to compare against, so its broadcast carries 0.0.
        assertEquals("location_update", sent.get(0).getAction());
        assertEquals(0.0, sent.get(0).getDoubleExtra("distancia", -1), 0);
        double expected = fix(19.44).distanceTo(fix(19.43));
        // The last broadcast carries the distance between the two fixes, matched within a
        // centimetre.
        assertEquals(expected, sent.get(sent.size() - 1).getDoubleExtra("distancia", -1), 0.01);

        // Turning the gps provider off is expected to open the system location settings screen.
        shadowOf(locationManager).setProviderEnabled("gps", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        service.destroy();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void liveFareFollowsTheDistance() {
        MainActivity activity = runTripOf(1340);
        // 1340 m is shown as 1.3 km and priced at 50.00: 340 m past 1000 is 3.4 blocks of 100 m,
        // rounded up to 4, so 40 + 4 × 2.50.
        assertEquals("Distancia: 1.3 km.", text(activity, R.id.textDistanciaRecorrida));
        assertEquals("50.00", text(activity, R.id.textValorPrecio));
        assertEquals(MainActivityTest.color(R.color.greenPlay), ((TextView) activity.findViewById(R.id.textValorPrecio)).getCurrentTextColor());
        assertEquals("50.00", app.getSharedPreferences("valores", 0).getString("price", null));
        assertEquals("Distancia: 1.3 km.", app.getSharedPreferences("valores", 0).getString("distance", null));
    }

    @Test
    public void stoppingATripSavesItAndKeepsTheFiftyNewest() {
        // Same file name and version as the app uses, so this handle sees the rows the activity
        // writes; the fifty rows fill the table to its cap.
        SQLiteDatabase db = new ConnectionSQLiteHelper(app, "db_viajes", null, 1).getWritableDatabase();
        for (int i = 0; i < 50; i++) {
            ContentValues values = new ContentValues();
            values.put("precio", 40.0);
            db.insert("viajes", null, values);
        }

        MainActivity activity = runTripOf(1340);
        // The second press on the action button ends the trip: the service is stopped and the icon
        // turns to replay.
        activity.findViewById(R.id.BotonAccion).performClick();
        assertEquals(GPS_service.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(R.drawable.replay_light, icon(activity, R.id.BotonAccion));

        Cursor cursor = db.rawQuery("SELECT COUNT(*), MIN(id) FROM viajes", null);
        cursor.moveToFirst();
        assertEquals(50, cursor.getInt(0));
        // Still 50 rows and the lowest id is now 2, so saving the new trip dropped the oldest row.
        assertEquals(2, cursor.getInt(1));
        cursor = db.rawQuery("SELECT precio, distancia, hora, dia FROM viajes ORDER BY id DESC", null);
        cursor.moveToFirst();
        // The newest row holds this trip: price 50.0, the distance text without its "Distancia:"
        // prefix, the time as hours and two-digit minutes, and the day as a weekday name followed
        // by two numbers joined by a slash.
        assertEquals(50.0, cursor.getDouble(0), 0);
        assertEquals("1.3 km.", cursor.getString(1));
        assertTrue(cursor.getString(2).matches("\\d{1,2}:\\d\\d"));
        assertTrue(cursor.getString(3).matches("(Lunes|Martes|Miércoles|Jueves|Viernes|Sábado|Domingo) \\d{1,2}/\\d{1,2}"));
    }

    @Test
    public void replayResetsTheMeter() {
        MainActivity activity = runTripOf(1340);
        // The first press stops and saves the trip; the second press, on replay, clears the price
        // and distance and shows play again.
        activity.findViewById(R.id.BotonAccion).performClick();
        activity.findViewById(R.id.BotonAccion).performClick();
        assertEquals("0.00", text(activity, R.id.textValorPrecio));
        assertEquals("", text(activity, R.id.textDistanciaRecorrida));
        assertEquals(R.drawable.play_light, icon(activity, R.id.BotonAccion));
    }

    @Test
    public void tripsScreenListsFaresAndTripsNewestFirst() {
        MainActivity main = start(true);
        RegistrosActivity activity = Robolectric.buildActivity(RegistrosActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.TablaDeRegistros)).getAdapter().getItemCount());

        // Each runTripOf builds a new MainActivity; stopping saves 50.00 for 1340 m and 40.00 for
        // 1000 m.
        runTripOf(1340).findViewById(R.id.BotonAccion).performClick();
        runTripOf(1000).findViewById(R.id.BotonAccion).performClick();
        main.findViewById(R.id.btnRegistro).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(RegistrosActivity.class.getName(), opened.getComponent().getClassName());

        activity = Robolectric.buildActivity(RegistrosActivity.class, opened).setup().get();
        // With no "tarifa" preferences, the screen shows the default fares: 40 minimum, 100 m per
        // block, 2.50 per block.
        assertEquals("$40.00", ((TextView) activity.findViewById(R.id.txtPrecioMin)).getText().toString());
        assertEquals("100m", ((TextView) activity.findViewById(R.id.txtRelDistancia)).getText().toString());
        assertEquals("$2.50", ((TextView) activity.findViewById(R.id.txtRelPrecio)).getText().toString());
        RecyclerView table = activity.findViewById(R.id.TablaDeRegistros);
        assertEquals(2, table.getAdapter().getItemCount());
        // Newest first, so the 1000 m trip at 40.00 is row 0.
        assertEquals("$40.00", row(table, 0, R.id.txtTablaPrecio));
        assertEquals("$50.00", row(table, 1, R.id.txtTablaPrecio));
        assertEquals("1.3 km.", row(table, 1, R.id.txtTablaDistancia));
    }

    static String row(RecyclerView table, int position, int id) {
        // Reads a cell from a row already laid out; findViewHolderForAdapterPosition returns null
        // for a row that is not on screen.
        return ((TextView) table.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void fareRules() {
        Calculos calculos = new Calculos(app);
        // Up to 1000 m only the base fare applies; beyond that, each started 100 m block adds
        // 2.50, so 1250 m is 3 blocks and 47.50.
        assertEquals(40.0, calculos.price(1000), 0);
        assertEquals(47.5, calculos.price(1250), 0);
        assertEquals(50.0, calculos.price(1340), 0);
        assertEquals("1.3 km.", calculos.formatDistance(1340));

        app.getSharedPreferences("tarifa", Context.MODE_PRIVATE).edit()
                .putFloat("bandDown", 45).putFloat("distanceRel", 200).putFloat("priceRel", 3).commit();
        // Built again after the commit so that the stored fares apply.
        calculos = new Calculos(app);
        assertEquals(45.0, calculos.price(1000), 0);
        assertEquals(69.0, calculos.price(2500), 0);
        // One metre past 1000 already starts a 200 m block, so 45 + 3 gives 48.
        assertEquals(48.0, calculos.price(1001), 0);
    }
}
