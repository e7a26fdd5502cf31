/*
 * Prices a trip from its distance, using tariff values read once from the tarifa preferences at
 * construction: a base fare, a price per step and a step length in metres. It also offers helpers
 * for display.
 */
package com.example.carlostorres.gps;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.DecimalFormat;

public class Calculos {

    private  double band_down, price_rel, distance_rel;

    public Calculos(Context context){
        // Defaults apply when a key was never saved: a base of 40, 2.5 per step and steps of 100
        // m.
        SharedPreferences preferencesTar = context.getSharedPreferences("tarifa", Context.MODE_PRIVATE);
        band_down = preferencesTar.getFloat("bandDown", 40);
        price_rel = preferencesTar.getFloat("priceRel", 2.5f );
        distance_rel = preferencesTar.getFloat("distanceRel", 100 );
    }


    public int intRounderPrice(double x){

        return (int) x;
    }


    public double priceXminDistance(){

        return price_rel;
    }

    public double minDistance(){

        return distance_rel;
    }

    public double bandPrice(){

        return band_down;
    }

    /**
     * Tarifa base hasta 1000 m; después se suma priceXminDistance por cada tramo
     * de minDistance iniciado.
     */
    public double price(double distance){
        double price;

        if (distance<=1000) {
            price = bandPrice();
        }
        else {
            // Every started step counts. With the defaults, 1250 m gives ceil(250/100) = 3 steps,
            // so the price is 40 + 3 * 2.5 = 47.5.
            price = bandPrice() + (Math.ceil((distance-1000)/minDistance())*priceXminDistance());
        }

        return price;

    }



    public String formatDistance(double distance){

        DecimalFormat formatea = new DecimalFormat("#0.0");

        // Converts metres to kilometres with one decimal, for example 1234 becomes "1.2 km.".
        return formatea.format(distance/1000)+" km.";
    }

}
