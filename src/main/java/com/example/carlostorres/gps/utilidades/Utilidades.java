/*
 * Holds the trips table name, its column names and the CREATE statement built from them.
 */
package com.example.carlostorres.gps.utilidades;

public class Utilidades {

    //Constantes campos tabla viajes
    public static final String TABLA_VIAJES="viajes";
    public static final String CAMPO_ID="id";
    public static final String CAMPO_PRECIO="precio";
    public static final String CAMPO_DISTANCIA="distancia";
    public static final String CAMPO_HORA="hora";
    public static final String CAMPO_DIA="dia";


    /**
     * The column order here fixes the positions that callers use to read rows by index.
     */
    public static final String CREAR_TABLA="CREATE TABLE "+TABLA_VIAJES +"("+CAMPO_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
            +CAMPO_PRECIO+" REAL, "+CAMPO_DISTANCIA+" TEXT, "+CAMPO_HORA+" TEXT, "+CAMPO_DIA+" TEXT)";

}
