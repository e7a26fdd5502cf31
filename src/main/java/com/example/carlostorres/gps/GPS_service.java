package com.example.carlostorres.gps;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;

/**
 * Clase de servicio para el gps, sigue la ubicación y emite la distancia recorrida
 */
public class GPS_service extends Service {
    private LocationManager locationManager;

    private LocationListener listener;


    private Location pAnterior;
    private boolean firstime;


    private Double distancia; // Almacenamos en la clase el valor distancia

    public GPS_service() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Each new service instance starts counting from zero.
        distancia = 0.0;
        firstime = true;

        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                Intent intent;

                if (firstime) { //Si es la primera vez que se obtiene la ubicación se asigna sin calculo de distancia
                    // The first fix only sets the reference point, so the total stays 0.0.
                    pAnterior = location;
                    firstime = false;
                } else {
                    distancia = distancia + location.distanceTo(pAnterior); // Se calcula la distancia desde punto anterior
                    pAnterior = location;
                }

                // Every fix, including the first, broadcasts the running total in meters.
                intent = new Intent("location_update");
                intent.putExtra("distancia", distancia);

                sendBroadcast(intent);
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {

            }

            @Override
            public void onProviderEnabled(String s) {

            }

            @Override
            public void onProviderDisabled(String s) {

                Intent gpsSettingsIntent = new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Starting an activity from a service context requires a new task; without the
                // flag the call throws.
                gpsSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(gpsSettingsIntent);
            }

        };

        // Requesting updates needs location permission; without it the request throws
        // SecurityException.
        locationManager = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);

        //Se programa que las actualizaciones sean por cualquier distancia y en cualquier intervalo de tiempo
        locationManager.requestLocationUpdates("gps", 0, 0, listener);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener stops GPS use once the service ends.
        if (locationManager != null) {
            //stop receiving the location update
            locationManager.removeUpdates(listener);
        }
    }
}
