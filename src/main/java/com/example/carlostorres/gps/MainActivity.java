/*
 * Runs a trip meter screen whose single action button cycles through three states kept in
 * actionBand (1 shows play, 2 pause, 3 replay), starting and stopping GPS_service. While the
 * service runs, a receiver for "location_update" broadcasts turns each reported distance into a
 * shown distance and price through Calculos and fills registroViaje. Pausing after a positive
 * price inserts that trip into the viajes SQLite table. State, texts and theme are saved to the
 * "valores" preferences in onPause and onStop and restored in onResume, which also repaints the
 * day or night look. A dialog estimates a price for a typed distance, and another button opens
 * RegistrosActivity.
 */
package com.example.carlostorres.gps;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.Calendar;

public class MainActivity extends AppCompatActivity {

    private LinearLayout fondo;
    private ImageView imgLogo;

    private ImageButton btnAction;

    private Button btnRegistro;
    private Button btnEstimar;
    private BroadcastReceiver broadcastReceiver;

    JSONTask jsonTask;
    Calculos calculos;
    ConnectivityManager cm;
    /**
     * Button state: 1 means the next tap starts measuring, 2 means it pauses, 3 means it clears
     * the display; actionButton resets any other value to 1.
     */
    private int actionBand = 1;
    /**
     * Counts taps on the price text; every tap schedules its own reset to 0 after 500 ms, so taps
     * at 0 and 300 ms reach 2 and drop to 0 at 500 ms.
     */
    private int dobleclick = 0;
    /**
     * Numeric price from the latest location update; btnPause records a trip only while this is
     * above 0.0.
     */
    private Double priceNum = 0.0;
    /**
     * Held while the screen is in front so the display stays on, dimmed; it is made
     * non-reference-counted in onCreate.
     */
    protected PowerManager.WakeLock wakelock;
    /**
     * nocturno selects the dark theme; enViaje becomes true on the first location update after
     * Play and turns false only when btnPause records the trip.
     */
    private boolean nocturno, enViaje;

    /**
     * distance and price hold the texts last shown, kept so onPause and the receiver can save them
     * to preferences.
     */
    private String distance;
    private String price;

    private TextView txtPrice;
    private TextView txtDistance;
    SharedPreferences sharedPreferences;

    private FloatingActionButton floatBtnNocturno;

    /**
     * Trip being assembled: the start time and day come from cargarHoraYDia, distance and price
     * from each broadcast, and all four are written by registrarViaje.
     */
    RegistroViaje registroViaje = new RegistroViaje();

    /**
     * Two decimals with at least one integer digit, so 0.5 becomes "0.50" and 12.345 becomes
     * "12.35"; the decimal separator follows the default locale.
     */
    DecimalFormat df = new DecimalFormat("#0.00");

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate's acquire as well; because the lock is not reference-counted, the
        // second acquire does not stack and one release still frees it.
        wakelock.acquire();

        // Restores what onPause, onStop or the receiver saved; the defaults apply on first launch,
        // giving a "0.00" price and state 1.
        sharedPreferences = getSharedPreferences("valores", Context.MODE_PRIVATE);
        price = sharedPreferences.getString("price", "0.00");
        distance = sharedPreferences.getString("distance", "Distancia:");
        actionBand = sharedPreferences.getInt("actionBand", 1);
        nocturno = sharedPreferences.getBoolean("nocturno", false);
        enViaje = sharedPreferences.getBoolean("enviaje", false);
        registroViaje.setHora(sharedPreferences.getString("hora", ""));
        registroViaje.setDia(sharedPreferences.getString("dia", ""));

        txtDistance.setText(distance);
        txtPrice.setText(price);

        // Each state repaints the theme, then sets the button icon and price colour: the _push
        // icons and dark colours belong to the night theme.
        if (actionBand == 1) {
            if (nocturno) {
                vistaDeNoche();
                btnAction.setImageDrawable(getResources().getDrawable(R.drawable.play_light_push));
                txtPrice.setTextColor(getResources().getColor(R.color.monoWhiteDark));
            } else {
                vistaDeDia();
                btnAction.setImageDrawable(getResources().getDrawable(R.drawable.play_light));
                txtPrice.setTextColor(getResources().getColor(R.color.lightPrice));
            }
        }

        // In state 2 the price is red until the first location update sets enViaje, and green
        // afterwards.
        if (actionBand == 2) {

            if (nocturno) {
                vistaDeNoche();
                btnAction.setImageDrawable(getResources().getDrawable(R.drawable.pause_light_push));
                if (enViaje) {
                    txtPrice.setTextColor(getResources().getColor(R.color.monoGreenDark));
                } else {
                    txtPrice.setTextColor(getResources().getColor(R.color.lightRed));
                }
            } else {
                vistaDeDia();
                btnAction.setImageDrawable(getResources().getDrawable(R.drawable.pause_light));
                if (enViaje) {
                    txtPrice.setTextColor(getResources().getColor(R.color.greenPlay));
                } else {
                    txtPrice.setTextColor(getResources().getColor(R.color.lightRed));
                }
            }

        }
        if (actionBand == 3) {

            if (nocturno) {
                vistaDeNoche();
                btnAction.setImageDrawable(getResources().getDrawable(R.drawable.replay_light_push));
                txtPrice.setTextColor(getResources().getColor(R.color.monoWhiteDark));
            } else {
                vistaDeDia();
                btnAction.setImageDrawable(getResources().getDrawable(R.drawable.replay_light));
                txtPrice.setTextColor(getResources().getColor(R.color.lightPrice));
            }
        }


        // Registered only once per activity instance and unregistered only in onDestroy, so
        // updates keep arriving and being saved while the activity is paused or stopped.
        if (broadcastReceiver == null) {
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    // Every update forces the measuring state, so a broadcast arriving in state 1
                    // or 3 puts the button back on pause.
                    enViaje = true;
                    actionBand = 2;
                    // The "distancia" extra is read as an object, turned to text and parsed as a
                    // double; a missing extra would fail here with a NullPointerException.
                    txtDistance.setText("Distancia: " + calculos.formatDistance(Double.valueOf(intent.getExtras().get("distancia").toString())));
                    txtPrice.setText(df.format(calculos.price(Double.valueOf(intent.getExtras().get("distancia").toString()))));
                    if (nocturno) {
                        txtPrice.setTextColor(getResources().getColor(R.color.monoGreenDark));
                    } else {
                        txtPrice.setTextColor(getResources().getColor(R.color.greenPlay));
                    }
                    // The shown texts are also stored so onPause can save them and onResume can
                    // redisplay them.
                    price = df.format(calculos.price(Double.valueOf(intent.getExtras().get("distancia").toString())));
                    distance = "Distancia: " + calculos.formatDistance(Double.valueOf(intent.getExtras().get("distancia").toString()));


                    // registroViaje takes the formatted distance text but the unformatted numeric
                    // price.
                    registroViaje.setDistancia(calculos.formatDistance(Double.valueOf(intent.getExtras().get("distancia").toString())));
                    registroViaje.setPrecio(calculos.price(Double.valueOf(intent.getExtras().get("distancia").toString())));

                    // Saved on each update with commit, which writes synchronously, so the latest
                    // fare survives even if onPause never runs.
                    sharedPreferences = getSharedPreferences("valores", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("price", price);
                    editor.putString("distance", distance);
                    editor.commit();


                    // Kept numerically because btnPause tests it against 0.0 before recording the
                    // trip.
                    priceNum = calculos.price(Double.valueOf(intent.getExtras().get("distancia").toString()));
                }
            };

            registerReceiver(broadcastReceiver, new IntentFilter("location_update"));
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        wakelock.release();

        // Saves the full state, including the shown price and distance, which onResume reads back.
        sharedPreferences = getSharedPreferences("valores", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt("actionBand", actionBand);

        editor.putString("price", price);
        editor.putString("distance", distance);
        editor.putBoolean("nocturno", nocturno);

        editor.putBoolean("enviaje", enViaje);

        editor.putString("dia", registroViaje.getDia());
        editor.putString("hora", registroViaje.getHora());

        editor.commit();

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Saves the state flags and trip time again but not the price or distance texts, which
        // onPause and the receiver already store.
        sharedPreferences = getSharedPreferences("valores", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt("actionBand", actionBand);

        editor.putBoolean("nocturno", nocturno);
        editor.putBoolean("enviaje", enViaje);

        editor.putString("dia", registroViaje.getDia());
        editor.putString("hora", registroViaje.getHora());

        editor.commit();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wakelock.release();

        // Null only if onResume never ran; otherwise the receiver registered there is removed
        // here.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helper is built here and dropped; registrarViaje builds its own instance with the
        // same name and version to write trips.
        new ConnectionSQLiteHelper(getApplicationContext(),"db_viajes",null,1);

        // The JSON task starts only when Wi-Fi or mobile data reports CONNECTED at launch;
        // otherwise it is not run for this activity instance.
        if (isOnline(getApplicationContext())) {
            jsonTask = new JSONTask(getApplicationContext());
            jsonTask.execute();
        }

        calculos = new Calculos(this);


        // Window features must be requested before setContentView adds content, which is why the
        // title and fullscreen settings come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_main);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "etiqueta");
        // Non-reference-counted so the acquire here and the one in onResume need only one release.
        wakelock.setReferenceCounted(false);
        wakelock.acquire();


        btnAction = findViewById(R.id.BotonAccion);

        btnRegistro = findViewById(R.id.btnRegistro);
        btnEstimar = findViewById(R.id.btnEstimar);

        txtPrice = findViewById(R.id.textValorPrecio);
        txtDistance = findViewById(R.id.textDistanciaRecorrida);

        fondo=findViewById(R.id.layoutFondo);
        imgLogo=findViewById(R.id.imgLogo);


        floatBtnNocturno = findViewById(R.id.FloatBtnNocturno);
        // Flips the theme and nocturno together; the flag is only persisted in onPause and onStop.
        floatBtnNocturno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                
                if (nocturno) {
                    vistaDeDia();
                    nocturno = false;
                } else {
                    vistaDeNoche();
                    nocturno = true;
                }

            }
        });


        // Initial texts; onResume runs after onCreate and replaces them with the saved values.
        txtPrice.setText("0.00");
        txtDistance.setText("");


        distance = txtDistance.getText().toString();
        price = txtPrice.getText().toString();

        //Para solicitar permisos de ubicacion
        if (!runtime_permissions())
            ConfigureButton();


        txtPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dobleclick++;

                Handler handler = new Handler();

                handler.postDelayed(new Runnable() {
                    public void run() {
                        dobleclick = 0;
                    }
                }, 500);
            }
        });


        btnEstimar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInputDialog();
            }
        });

        // Opens the list of recorded trips in a separate activity.
        btnRegistro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), RegistrosActivity.class);
                startActivity(i);
            }
        });

    }

    /**
     * Returns true only on Android M or later when neither fine nor coarse location is granted,
     * after asking for both with request code 100; granting either one already makes it return
     * false.
     */
    private boolean runtime_permissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new
                            String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION},
                    100);

            return true;
        }

        return false;
    }

    /**
     * Until this runs the action button has no listener, so taps on it do nothing.
     */
    private void ConfigureButton() {
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                actionButton();
            }
        });
    }

    private void actionButton() {
        switch (actionBand) {
            case 1:
                btnPlay();
                break;

            case 2:
                btnPause();
                break;
            case 3:
                btnReplay();
                break;
            // A value outside 1 to 3, for example from corrupted preferences, is reset without
            // repainting, so that tap does nothing and the next one starts measuring.
            default:
                actionBand = 1;
                break;
        }
    }


    /**
     * Clears the shown fare and distance and returns to state 1; enViaje and priceNum are left as
     * btnPause left them.
     */
    private void btnReplay() {

        if (nocturno) {
            btnAction.setImageDrawable(getResources().getDrawable(R.drawable.play_light_push));
            txtPrice.setTextColor(getResources().getColor(R.color.monoWhiteDark));
        } else {
            btnAction.setImageDrawable(getResources().getDrawable(R.drawable.play_light));
            txtPrice.setTextColor(getResources().getColor(R.color.lightPrice));
        }

        price = "0.00";
        txtPrice.setText(price);
        distance = "";
        txtDistance.setText(distance);

        actionBand = 1;
    }

    /**
     * Stops the service before recording, so registroViaje holds the values of the last broadcast
     * received.
     */
    private void btnPause() {


        Intent i = new Intent(getApplicationContext(), GPS_service.class);
        stopService(i);

        if (nocturno) {
            btnAction.setImageDrawable(getResources().getDrawable(R.drawable.replay_light_push));
            txtPrice.setTextColor(getResources().getColor(R.color.monoWhiteDark));
        } else {
            btnAction.setImageDrawable(getResources().getDrawable(R.drawable.replay_light));
            txtPrice.setTextColor(getResources().getColor(R.color.lightPrice));
        }

        actionBand = 3;

        // A trip is saved only if at least one location update arrived and produced a positive
        // price; a pause right after Play records nothing.
        if (enViaje && priceNum > 0.0) {
            registrarViaje();
            enViaje = false;
            priceNum = 0.0;
        }
    }

    /**
     * Starting the service moves to state 2 with a red price that the first location update turns
     * green.
     */
    private void btnPlay() {


        Intent i = new Intent(getApplicationContext(), GPS_service.class);
        startService(i);

        actionBand = 2;

        if (nocturno) {
            btnAction.setImageDrawable(getResources().getDrawable(R.drawable.pause_light_push));
        } else {
            btnAction.setImageDrawable(getResources().getDrawable(R.drawable.pause_light));
        }
        txtPrice.setTextColor(getResources().getColor(R.color.lightRed));

        // Stamps the start time and day of the trip now, so the saved trip carries when measuring
        // began rather than when it stopped.
        cargarHoraYDia();

    }


    private void showInputDialog() {

        // The same inflated view gives both the dialog content and the title and input fields
        // filled in below.
        View prompView = LayoutInflater.from(MainActivity.this).inflate(R.layout.input_dialog, null);


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);

        alertDialogBuilder.setView(prompView);

        final EditText edtValor = prompView.findViewById(R.id.edtValor);

        TextView txtTitulo = prompView.findViewById(R.id.txtTitulo);

        txtTitulo.setText("Distancia (Km):");
        edtValor.setHint("#.#");

        // setup a dialog window
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        try {
                            // An empty entry shows nothing; otherwise a custom toast shows the
                            // typed kilometres and the estimated price.
                            if (!edtValor.getText().toString().isEmpty()) {
                                final Toast toast = new Toast(getApplicationContext());

                                View toast_layout = getLayoutInflater().inflate(R.layout.toast_valor, findViewById(R.id.lytLayout));
                                toast.setView(toast_layout);

                                TextView textView = toast_layout.findViewById(R.id.toastMessage);
                                // The typed kilometres are multiplied by 1000 before
                                // calculos.price, so an entry of 2.5 is priced as 2500.0, the
                                // scale of the broadcast distance.
                                textView.setText(edtValor.getText().toString() + " Km" + " - $" + df.format(calculos.price(Double.valueOf(edtValor.getText().toString()) * 1000)));

                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.show();
                            }
                        } catch (NumberFormatException e) {
                            // A distance that is not a number, such as ".", gives no estimate, like an empty one.
                        }

                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        // create an alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the request sent by runtime_permissions with code 100 is handled here.
        if (requestCode == 100) {
            // Both results must be granted: the request lists fine and then coarse location, so
            // indexes 0 and 1 follow that order.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                ConfigureButton();
            } else if (grantResults.length > 0 && shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                runtime_permissions();
            }
        }

    }

    /**
     * Runs a single ping and treats exit code 0 as reachable; waitFor blocks the calling thread
     * until the process ends, and any exception gives false.
     */
    public Boolean isOnlineNet() {

        try {
            Process p = Runtime.getRuntime().exec("ping -c 1 www.google.es");
            int val = p.waitFor();
            return val == 0;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }

    /**
     * True when either the Wi-Fi or the mobile network reports the CONNECTED state; a device
     * without one of these network types gets null for it and falls through to the other check.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo datosNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        return (
                (wifiNetwork != null && String.valueOf(wifiNetwork.getState()).equals("CONNECTED")) ||
                        (datosNetwork != null && String.valueOf(datosNetwork.getState()).equals("CONNECTED"))
        );
    }

    /**
     * Minutes below 10 get a leading zero and the hour uses the 24-hour field without padding, so
     * 9:05 gives "9:05" and 14:30 gives "14:30"; both hour branches build the same text.
     */
    private void cargarHoraYDia() {

        if (Calendar.getInstance().get(Calendar.MINUTE) < 10) {
            if (Calendar.getInstance().get(Calendar.HOUR) < 10) {
                registroViaje.setHora(String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) + ":0" + String.valueOf(Calendar.getInstance().get(Calendar.MINUTE)));
            } else {
                registroViaje.setHora(String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) + ":0" + String.valueOf(Calendar.getInstance().get(Calendar.MINUTE)));
            }
        } else {
            if (Calendar.getInstance().get(Calendar.HOUR) < 10) {
                registroViaje.setHora(String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(Calendar.getInstance().get(Calendar.MINUTE)));
            } else {
                registroViaje.setHora(String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(Calendar.getInstance().get(Calendar.MINUTE)));
            }
        }


        // Builds the Spanish weekday name plus day and month; Calendar.MONTH starts at 0, hence
        // the +1, so a Monday 3 July gives "Lunes 3/7".
        switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                registroViaje.setDia("Domingo " + String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) + "/" + String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1));
                break;
            case Calendar.MONDAY:
                registroViaje.setDia("Lunes " + String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) + "/" + String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1));
                break;

            case Calendar.TUESDAY:
                registroViaje.setDia("Martes " + String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) + "/" + String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1));
                break;

            case Calendar.WEDNESDAY:
                registroViaje.setDia("Miércoles " + String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) + "/" + String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1));
                break;

            case Calendar.THURSDAY:
                registroViaje.setDia("Jueves " + String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) + "/" + String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1));
                break;

            case Calendar.FRIDAY:
                registroViaje.setDia("Viernes " + String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) + "/" + String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1));
                break;

            case Calendar.SATURDAY:
                registroViaje.setDia("Sábado " + String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) + "/" + String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1));
                break;

        }

    }

    /**
     * Keeps the viajes table at 50 rows or fewer: when it already holds 50 or more, the row the
     * query returns first is deleted by its first column before the insert, so 50 rows become 49
     * and then 50 again.
     */
    private void registrarViaje() {


        ConnectionSQLiteHelper conn=new ConnectionSQLiteHelper(getApplicationContext(),"db_viajes",null,1);

        SQLiteDatabase db=conn.getWritableDatabase();

        /**
         * Se borra el primer registro de la base de datos al superar los 50 registros
         */
        SQLiteDatabase base=conn.getWritableDatabase();
        // The cursor is used only for its row count and its first row's id, and is closed before
        // the insert.
        Cursor cursor2=base.rawQuery("SELECT * FROM viajes", null);

        if (cursor2.getCount() >= 50){
            cursor2.moveToFirst();
            int idToDelete = cursor2.getInt(0);
            base.delete("viajes", "id="+idToDelete, null);
        }
        cursor2.close();

        // Column names must match the viajes table created by ConnectionSQLiteHelper; price is
        // stored as a number and distance as its formatted text.
        ContentValues values = new ContentValues();
        values.put("precio", registroViaje.getPrecio());
        values.put("distancia", registroViaje.getDistancia());
        values.put("hora", registroViaje.getHora());
        values.put("dia", registroViaje.getDia());

        db.insert("viajes",null,values);
        db.close();
        base.close();

    }

    /**
     * Day theme: light background and logo, then the icon and price colour for the current state,
     * matching the table in onResume.
     */
    public void vistaDeDia() {

        floatBtnNocturno.setImageDrawable(getResources().getDrawable(R.drawable.ic_wb_sunny_black_24dp));
        txtDistance.setTextColor(getResources().getColor(R.color.lightPrice));

        btnAction.setBackgroundDrawable(getResources().getDrawable(R.drawable.anima_btnaction));

        fondo.setBackgroundColor(getResources().getColor(R.color.monoWhiteDark));

        imgLogo.setImageDrawable(getResources().getDrawable(R.drawable.logorachi));

        // No case matches values outside 1 to 3, leaving the previous icon and colour in place.
        switch (actionBand) {
            case 1: {
                btnAction.setImageDrawable(getResources().getDrawable(R.drawable.play_light));
                txtPrice.setTextColor(getResources().getColor(R.color.lightPrice));
                break;
            }

            case 2: {
                btnAction.setImageDrawable(getResources().getDrawable(R.drawable.pause_light));

                if (enViaje) {
                    txtPrice.setTextColor(getResources().getColor(R.color.greenPlay));
                } else {
                    txtPrice.setTextColor(getResources().getColor(R.color.lightRed));
                }

                break;
            }

            case 3: {
                btnAction.setImageDrawable(getResources().getDrawable(R.drawable.replay_light));
                txtPrice.setTextColor(getResources().getColor(R.color.lightPrice));
                break;
            }
        }
    }

    /**
     * Night theme: dark background, white logo and the _push icons, with the price colour chosen
     * per state as in the day theme.
     */
    public void vistaDeNoche() {

        floatBtnNocturno.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness_3_black_24dp));
        txtDistance.setTextColor(getResources().getColor(R.color.monoWhiteDark));

        btnAction.setBackgroundDrawable(getResources().getDrawable(R.drawable.anima_btnaction_white));

        fondo.setBackgroundColor(getResources().getColor(R.color.background_dark));

        imgLogo.setImageDrawable(getResources().getDrawable(R.drawable.logorachiblanco));


        switch (actionBand) {
            case 1: {
                btnAction.setImageDrawable(getResources().getDrawable(R.drawable.play_light_push));
                txtPrice.setTextColor(getResources().getColor(R.color.monoWhiteDark));
                break;
            }

            // As in the day theme, state 2 shows red until a location update sets enViaje, then
            // green.
            case 2: {
                btnAction.setImageDrawable(getResources().getDrawable(R.drawable.pause_light_push));

                if (enViaje) {
                    txtPrice.setTextColor(getResources().getColor(R.color.monoGreenDark));
                } else {
                    txtPrice.setTextColor(getResources().getColor(R.color.lightRed));
                }

                break;

            }

            case 3: {
                btnAction.setImageDrawable(getResources().getDrawable(R.drawable.replay_light_push));
                txtPrice.setTextColor(getResources().getColor(R.color.monoWhiteDark));
                break;
            }
        }
    }


}
