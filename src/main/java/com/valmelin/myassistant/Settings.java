package com.valmelin.myassistant;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Edits the one Settings row: the period's start and end, shown as dd/MM/yyyy and stored as
 * yyyy/MM/dd, and the password Login asks for (empty: no password screen).
 */
public class Settings extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    DBHelper db;
    ratheesh nrm;
    int SelDateCon = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        String DbSPath = PreferenceManager.getDefaultSharedPreferences(this).getString("Datapath", "MYASSIDATA.db");
        db = new DBHelper(this, DbSPath);
        nrm = new ratheesh();
        try {
            ((TextView) findViewById(R.id.SettingsStart)).setText(nrm.SqlToIndianFormat(db.getFromSettings("1")));
            ((TextView) findViewById(R.id.SettingsEnd)).setText(nrm.SqlToIndianFormat(db.getFromSettings("2")));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        ((EditText) findViewById(R.id.SettingsPassword)).setText(db.getFromSettings("3"));
        findViewById(R.id.SettingsStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPicker(1);
            }
        });
        findViewById(R.id.SettingsEnd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPicker(2);
            }
        });
        findViewById(R.id.SettingsSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    db.getWritableDatabase().execSQL("UPDATE Settings SET StartDate=?,EndDate=?,Password=?",
                            new Object[]{
                                    nrm.IndianToSqlFormat(((TextView) findViewById(R.id.SettingsStart)).getText().toString()),
                                    nrm.IndianToSqlFormat(((TextView) findViewById(R.id.SettingsEnd)).getText().toString()),
                                    ((EditText) findViewById(R.id.SettingsPassword)).getText().toString()});
                    Toast.makeText(Settings.this, "Saved", Toast.LENGTH_SHORT).show();
                    finish();
                } catch (Exception ex) {
                    Toast.makeText(Settings.this, ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The picker opens on today; con tells onDateSet which field to fill: 1 start, 2 end.
     */
    private void ShowPicker(int con) {
        SelDateCon = con;
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, this, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, dayOfMonth);
        String picked = new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
        ((TextView) findViewById(SelDateCon == 1 ? R.id.SettingsStart : R.id.SettingsEnd)).setText(picked);
    }
}
