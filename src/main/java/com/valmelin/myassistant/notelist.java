/*
 * Lists note titles and opens the note editor, importantNotes. onCreate loads a banner ad and
 * opens the database named by the "Datapath" preference. The list is filled in onCreate and again
 * in onResume, so notes saved or deleted in the editor show on return. The new-note button starts
 * the editor with no extras. Tapping a title looks the note up by that title and passes it as the
 * "notetitle" extra.
 */
package com.valmelin.myassistant;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class notelist extends AppCompatActivity {
    DBHelper db;
    int idn=0;

    private AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notelist);

        //AD BANNER
        mAdView  = findViewById(R.id.notlistAdview);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("803ADB6A4CD82ADDDB9EC1AE8B8E3369")
                .build();
        mAdView.loadAd(adRequest);

        SharedPreferences prefsSet = PreferenceManager.getDefaultSharedPreferences(this);
        String DbSPath=prefsSet.getString("Datapath", "MYASSIDATA.db");
        db=new DBHelper(notelist.this,DbSPath);

        fillList();
        Button newBtn=findViewById(R.id.newnotebtn);
        newBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an extra the editor keeps idn at 0, so its save inserts a new row. This
                // list is not finished here, unlike the tap path.
                Intent rtn=new Intent(notelist.this,importantNotes.class);
                startActivity(rtn);
            }
        });

        ListView lv=findViewById(R.id.notelist);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // single quotes are doubled so the title stays inside the SQL literal
                            Cursor ncrs=db.CreateRs("Select * from ImpNotes where NoteTitle='"+((String)parent.getItemAtPosition(position)).replace("'","''")+"'");
                            ncrs.moveToFirst();
                            // One editor is started for each row with the tapped title, so
                            // duplicate titles open more than one screen. Each of those loads by
                            // title, so they all end up showing the last matching row.
                            while(!ncrs.isAfterLast()){
                                Intent rtn=new Intent(notelist.this,importantNotes.class);
                                rtn.putExtra("notetitle",ncrs.getString(1));
                                startActivity(rtn);
                                finish();
                                ncrs.moveToNext();
                            }
                            ncrs.close();
            }
        });

    }
    private void fillList(){
        ListView lv=findViewById(R.id.notelist);
        // A new adapter is built on every call from the titles db.CreateArrayList returns for
        // ImpNotes and NoteTitle. The old adapter is dropped, not updated.
        ArrayList<String> lstnotes=db.CreateArrayList("ImpNotes","NoteTitle");
        ArrayAdapter<String> adapterLst=new ArrayAdapter<>(notelist.this,android.R.layout.simple_list_item_1,lstnotes);
        lv.setAdapter(adapterLst);
        adapterLst.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first start the list is filled twice.
        fillList();
    }
}
