/*
 * Shows the stored fare settings and every recorded trip, newest first. onCreate reads three
 * floats from the "tarifa" preferences, formats them into text views, then reads all rows of the
 * trips table into RegistroViaje objects. It closes the cursor and the helper before handing the
 * list to AdapterDatos for a vertical RecyclerView.
 */
package com.example.carlostorres.gps;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.carlostorres.gps.utilidades.Utilidades;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RegistrosActivity extends AppCompatActivity {

    ArrayList<RegistroViaje> viajes;
    RecyclerView recycled;
    TextView txtPrecioMin,txtRelDistancia,txtRelPrecio;

    public RegistrosActivity() {
        viajes= new ArrayList<>();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registros);

        txtPrecioMin=findViewById(R.id.txtPrecioMin);
        txtRelDistancia=findViewById(R.id.txtRelDistancia);
        txtRelPrecio=findViewById(R.id.txtRelPrecio);

        // The "$" is printed as a literal, and there are always two decimals, so 40 shows as
        // "$40.00" and 2.5 as "$2.50".
        DecimalFormat df1 = new DecimalFormat("$#0.00");
        // The value is rounded to a whole number and padded to at least two digits, so 100 shows
        // as "100m" and 5 as "05m".
        DecimalFormat df2 = new DecimalFormat("#00m");

        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                "tarifa", Context.MODE_PRIVATE);

        // These defaults (40, 100, 2.5) are shown whenever the key has never been saved.
        Float precioBanDown = prefs.getFloat("bandDown", 40);
        Float precioDistanceRel = prefs.getFloat("distanceRel", 100);
        Float precioPrecioRel= prefs.getFloat("priceRel",2.5f);

        txtPrecioMin.setText(df1.format(precioBanDown));
        txtRelDistancia.setText(df2.format(precioDistanceRel));
        txtRelPrecio.setText(df1.format(precioPrecioRel));

        recycled=findViewById(R.id.TablaDeRegistros);
        recycled.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        recycled.setHasFixedSize(true);

        ConnectionSQLiteHelper conn = new ConnectionSQLiteHelper(getApplicationContext(), "db_viajes", null, 1);

        SQLiteDatabase db =conn.getReadableDatabase();

        // Ids come from AUTOINCREMENT and grow with each insert, so a descending id order puts the
        // latest trip first.
        String sql="SELECT * FROM "+ Utilidades.TABLA_VIAJES+" ORDER BY id desc";
        Cursor cursor = db.rawQuery(sql,null);
        while (cursor.moveToNext()) {
            RegistroViaje registro=new RegistroViaje();
            // The column indexes rely on SELECT * returning columns in CREAR_TABLA order: id 0,
            // precio 1, distancia 2, hora 3, dia 4.
            registro.setPrecio(cursor.getDouble(1));
            registro.setDistancia(cursor.getString(2));
            registro.setHora(cursor.getString(3));
            registro.setDia(cursor.getString(4));
            viajes.add(registro);
        }
        cursor.close();
        conn.close();

        AdapterDatos adapterDatos = new AdapterDatos(viajes);
        recycled.setAdapter(adapterDatos);

    }

}
