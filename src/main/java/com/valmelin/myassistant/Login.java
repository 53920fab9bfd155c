/*
 * Guards MainActivity behind a password stored as setting "3" in the database, and skips straight
 * to MainActivity when that setting is empty. LOGINCLICK compares the typed text with the stored
 * value exactly, case and spaces included.
 */
package com.valmelin.myassistant;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Login extends AppCompatActivity {

    DBHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        String TempLoc= PreferenceManager.getDefaultSharedPreferences(this).getString("Datapath","MYASSIDATA.db");
        db = new DBHelper(this,TempLoc);
        String Setstr = db.getFromSettings("3");
        // An empty stored password means no login is required.
        if (Setstr.equals("")) {
            db.close();
            finish();
            Intent in = new Intent(this,MainActivity.class);

            startActivity(in);
        }
    }

    public void LOGINCLICK(View view) {
        EditText txt = findViewById(R.id.passtxt);
        String ff=  db.getFromSettings("3");
        // The helper is closed before the comparison, whether or not the password matches.
        db.close();
        if (ff.equals(txt.getText().toString())) {
            finish();
            Intent c = new Intent(Login.this, MainActivity.class);
            // This flag is only added after a successful password match.
            c.putExtra("loged","yes");
            startActivity(c);

            Toast.makeText(this, "WELCOME TO MYASSISTANT", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "PASSWORD MISMATCH", Toast.LENGTH_LONG).show();
        }
    }
}
