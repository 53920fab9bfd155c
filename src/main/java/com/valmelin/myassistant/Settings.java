/*
 * Loads the Settings row into the form through getFromSettings, showing the stored yyyy/MM/dd
 * dates in display form. Save writes all three fields back in one UPDATE. That UPDATE has no WHERE
 * clause, so it changes every Settings row; DBHelper.onCreate inserts exactly one. DateFields lets
 * both date fields be picked from a calendar.
 */
package com.valmelin.myassistant;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.ParseException;

/**
 * Edits the one Settings row: the period's start and end, shown as dd/MM/yyyy and stored as
 * yyyy/MM/dd, and the password Login asks for (empty: no password screen).
 */
public class Settings extends AppCompatActivity {
    DBHelper db;
    ratheesh nrm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // This is the same preference and default file name used by the other screens shown here.
        String DbSPath = PreferenceManager.getDefaultSharedPreferences(this).getString("Datapath", "MYASSIDATA.db");
        db = new DBHelper(this, DbSPath);
        nrm = new ratheesh();
        // If a stored date fails to convert, the date fields keep the layout's text, and the
        // password below is still loaded.
        try {
            ((TextView) findViewById(R.id.SettingsStart)).setText(nrm.SqlToIndianFormat(db.getFromSettings("1")));
            ((TextView) findViewById(R.id.SettingsEnd)).setText(nrm.SqlToIndianFormat(db.getFromSettings("2")));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        ((EditText) findViewById(R.id.SettingsPassword)).setText(db.getFromSettings("3"));
        // DateFields only adds click listeners, so the values loaded above stay in place until a
        // date is picked.
        new DateFields(this, R.id.SettingsStart, R.id.SettingsEnd);
        findViewById(R.id.SettingsSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The dates are converted back to yyyy/MM/dd inside the try. A field that
                    // fails to convert shows its error and writes nothing.
                    db.getWritableDatabase().execSQL("UPDATE Settings SET StartDate=?,EndDate=?,Password=?",
                            new Object[]{
                                    nrm.IndianToSqlFormat(((TextView) findViewById(R.id.SettingsStart)).getText().toString()),
                                    nrm.IndianToSqlFormat(((TextView) findViewById(R.id.SettingsEnd)).getText().toString()),
                                    ((EditText) findViewById(R.id.SettingsPassword)).getText().toString()});
                    // The screen closes only after the UPDATE has succeeded.
                    Toast.makeText(Settings.this, "Saved", Toast.LENGTH_SHORT).show();
                    finish();
                } catch (Exception ex) {
                    // Any Exception is caught here, parse and SQL errors alike, and the screen
                    // stays open so the user can correct the input.
                    Toast.makeText(Settings.this, ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
