/*
 * First-run screen that picks where the database file is kept and stores that choice in default
 * shared preferences. Once "DataStored" is set, it forwards to Login at once. On Continue it
 * writes "DataStored" and "Datapath" based on the checked radio button, then opens Login and
 * finishes.
 */
package com.valmelin.myassistant;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

public class PrefActi extends AppCompatActivity {

    Context context;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pref);
        context = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String TempStr = preferences.getString("DataStored", "NOTSET");
        // finish() does not end onCreate, so the toast and the click listener below are still set
        // up after forwarding.
        if (!TempStr.equals("NOTSET")) {
            startActivity(new Intent(this, Login.class));
            finish();
        }
        // On a first run this shows NOTSET, because no path has been saved yet.
        String s2 = preferences.getString("Datapath", "NOTSET");
        Toast.makeText(this, "Connected to Database : " + s2, Toast.LENGTH_LONG).show();

        findViewById(R.id.CONTINUE).setOnClickListener(new View.OnClickListener() {
            // One editor is created with the listener and reused for every click.
            SharedPreferences.Editor ed = preferences.edit();

            @Override
            public void onClick(View view) {
                if (((RadioButton) findViewById(R.id.rdinternal)).isChecked()) {
                    ed.putString("DataStored", "INTERNAL");
                    ed.putString("Datapath", "MYASSIDATA.db");
                } else if (((RadioButton) findViewById(R.id.rdexternal)).isChecked()) {
                    ed.putString("DataStored", "SDCARD");
                    File FilePath = context.getExternalFilesDir(null);
                    // The external choice stores a full path inside the app's external files
                    // directory, while the internal choice stores only the file name.
                    ed.putString("Datapath", FilePath.getAbsolutePath() + "/" + "MYASSIDATA.db");
                }
                // With neither button checked nothing is written, yet Login still opens and the
                // choice screen returns on the next launch.
                ed.apply();
                startActivity(new Intent(PrefActi.this, Login.class));
                finish();
            }
        });
    }

}
