/*
 * Checks that MainActivity fetches the fares through its JSONTask. With nothing listening, the
 * preferences stay empty. With a local FareServer on the port of url_tarifas, the fares it answers
 * with are stored, shown by RegistrosActivity and used by the estimate dialog. Reuses start and
 * estimate from MainActivityTest.
 */
package com.example.carlostorres.gps;

import static com.example.carlostorres.gps.MainActivityTest.estimate;
import static com.example.carlostorres.gps.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

import stubs.FareServer;

@RunWith(RobolectricTestRunner.class)
public class FaresFromServerTest {

    static MainActivity startAndFetch() throws Exception {
        MainActivity activity = start(true);
        // get blocks until the background download finishes; idling the main looper then runs
        // onPostExecute, which is the step that writes the preferences.
        activity.jsonTask.get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startFetchesTheFaresFromTheServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences tarifa = app.getSharedPreferences("tarifa", Context.MODE_PRIVATE);
        startAndFetch();
        assertFalse(tarifa.contains("bandDown"));

        // The fares 45, 200 and 3 are exact as floats, so the asserts below can use a zero delta.
        HttpServer server = FareServer.start(new URL(app.getString(R.string.url_tarifas)).getPort(), 45, 200, 3);
        try {
            startAndFetch();
        } finally {
            // Stopping in finally frees the port even when the fetch throws.
            server.stop(0);
        }
        assertEquals(45f, tarifa.getFloat("bandDown", 0), 0);
        assertEquals(200f, tarifa.getFloat("distanceRel", 0), 0);
        assertEquals(3f, tarifa.getFloat("priceRel", 0), 0);

        RegistrosActivity registros = Robolectric.buildActivity(RegistrosActivity.class).setup().get();
        assertEquals("$45.00", ((TextView) registros.findViewById(R.id.txtPrecioMin)).getText().toString());
        assertEquals("200m", ((TextView) registros.findViewById(R.id.txtRelDistancia)).getText().toString());
        assertEquals("$3.00", ((TextView) registros.findViewById(R.id.txtRelPrecio)).getText().toString());
        // Following the rules in TripsTest.fareRules, 2.5 km is 1500 m past the first 1000, which
        // is 7.5 blocks of 200 m rounded up to 8, and 45 + 8 × 3 gives 69.00.
        assertEquals("2.5 Km - $69.00", estimate(start(true), "2.5"));
    }
}
