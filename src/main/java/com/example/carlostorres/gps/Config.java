package com.example.carlostorres.gps;

/**
 * Clase que se utiliza para cargar el objeto con la información de la configuración de las tarifas
 */
public class Config {

    private double bandDown;
    private double distanceRel;
    private double priceRel;


    /**
     * Every value stays 0.0 until its setter runs, and the setters accept any number without
     * checks.
     */
    public Config(){}

    public void setBandDown(double bandDown) {
        this.bandDown = bandDown;
    }

    public void setDistanceRel(double distanceRel) {
        this.distanceRel = distanceRel;
    }

    public void setPriceRel(double priceRel) {
        this.priceRel = priceRel;
    }

    public double getBandDown() {
        return bandDown;
    }

    public double getDistanceRel() {
        return distanceRel;
    }

    public double getPriceRel() {
        return priceRel;
    }
}
