/*
 * Downloads the fare settings on a background thread from the URL in the url_tarifas string
 * resource and parses the JSON body into a Config. Back on the main thread, it writes the three
 * values into the private "tarifa" preferences. Any failure returns null, and onPostExecute then
 * leaves the stored fares as they were, so a run without a server changes nothing.
 */
package com.example.carlostorres.gps;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Descarga del servidor la configuración de las tarifas y la guarda en las preferencias "tarifa"
 */
public class JSONTask extends AsyncTask<Void, Void, Config> {

    private Context context;

    public JSONTask(Context context) {
        this.context = context;
    }

    @Override
    protected Config doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.url_tarifas)).openConnection();
            // Both timeouts are five seconds, so an unreachable server ends in the catch below
            // instead of blocking the task indefinitely.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] data = new byte[1024];
                for (int n; (n = in.read(data)) != -1; ) {
                    buffer.write(data, 0, n);
                }
            } finally {
                // The finally disconnects even when the read loop throws, before the exception
                // reaches the outer catch.
                connection.disconnect();
            }

            JSONObject json = new JSONObject(buffer.toString("UTF-8"));
            Config config = new Config();
            // getDouble throws when a key is missing or not numeric, so a partial answer is
            // dropped whole instead of being half stored.
            config.setBandDown(json.getDouble("bandDown"));
            config.setDistanceRel(json.getDouble("distanceRel"));
            config.setPriceRel(json.getDouble("priceRel"));
            return config;
        } catch (Exception e) {
            // Sin servidor o sin respuesta válida se siguen usando las tarifas guardadas.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Config config) {
        if (config != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("tarifa", Context.MODE_PRIVATE).edit();
            editor.putFloat("bandDown", (float) config.getBandDown());
            editor.putFloat("distanceRel", (float) config.getDistanceRel());
            editor.putFloat("priceRel", (float) config.getPriceRel());
            // commit writes synchronously, so the new fares can be read as soon as onPostExecute
            // returns.
            editor.commit();
        }
    }
}
