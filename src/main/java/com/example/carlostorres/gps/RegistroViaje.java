/*
 * Plain data holder for one finished trip, with getters and setters and no checks. The price is a
 * double, while distance, time and day are kept as text exactly as given, so any formatting has to
 * happen before they are set.
 */
package com.example.carlostorres.gps;

/**
 * Un viaje terminado: precio, distancia recorrida, hora y día de inicio
 */
public class RegistroViaje {

    private double precio;
    private String distancia;
    private String hora;
    private String dia;

    public double getPrecio() {
        return precio;
    }

    public void setPrecio(double precio) {
        this.precio = precio;
    }

    public String getDistancia() {
        return distancia;
    }

    public void setDistancia(String distancia) {
        this.distancia = distancia;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getDia() {
        return dia;
    }

    public void setDia(String dia) {
        this.dia = dia;
    }
}
