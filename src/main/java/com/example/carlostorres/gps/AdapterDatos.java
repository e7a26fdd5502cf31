/*
 * Binds a list of RegistroViaje trip records to a RecyclerView, one row per record.
 * onCreateViewHolder inflates the list_registros row, and the ViewHolderDatos constructor looks up
 * its four text fields once. onBindViewHolder then hands the record at each position to
 * cargarDatos, which fills in the distance, the formatted price, the hour and the day.
 */
package com.example.carlostorres.gps;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterDatos extends RecyclerView.Adapter<AdapterDatos.ViewHolderDatos> {

    /**
     * Kept by reference, so rows show whatever the caller's list holds at the time they are bound.
     */
    ArrayList<RegistroViaje> registroViajes;

    public  AdapterDatos(ArrayList<RegistroViaje> viajes){

        registroViajes = viajes;

    }

    @Override
    public ViewHolderDatos onCreateViewHolder(ViewGroup viewGroup, int i) {

        View vista = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_registros, null, false);

        return new ViewHolderDatos(vista);
    }

    @Override
    public void onBindViewHolder(ViewHolderDatos viewHolderDatos, int i) {

        viewHolderDatos.cargarDatos(registroViajes.get(i));

    }

    @Override
    public int getItemCount() {
        return registroViajes.size();
    }

    public class ViewHolderDatos extends RecyclerView.ViewHolder {

        TextView txtPrecio, txtDistancia, txtDia, txtHora;

        public ViewHolderDatos(View itemView) {
            super(itemView);

            txtPrecio = itemView.findViewById(R.id.txtTablaPrecio);
            txtDistancia = itemView.findViewById(R.id.txtTablaDistancia);
            txtDia = itemView.findViewById(R.id.txtTablaDia);
            txtHora = itemView.findViewById(R.id.txtTablaHora);

        }

        public void cargarDatos(RegistroViaje registroViaje) {

            // Adds a literal dollar sign, at least two integer digits and two decimals, so 47.5
            // shows as $47.50 and 7 shows as $07.00.
            DecimalFormat formatoMoneda = new DecimalFormat("$#00.00");

            txtDistancia.setText(registroViaje.getDistancia());
            txtPrecio.setText(formatoMoneda.format(registroViaje.getPrecio()));
            txtHora.setText(registroViaje.getHora());
            txtDia.setText(registroViaje.getDia());

        }
    }
}
