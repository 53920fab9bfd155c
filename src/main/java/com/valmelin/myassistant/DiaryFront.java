/*
 * Calendar screen for the diary. Picking a day formats it as yyyy-MM-dd into dt and previews that
 * day's DiaryTbl text. The show button then opens DiaryEntry with dt as the "SelDat" extra. dt
 * starts as today's date, so the button works before any day is picked. DiaryOpnSearch opens the
 * diary search screen.
 */
package com.valmelin.myassistant;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CalendarView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DiaryFront extends AppCompatActivity {
    /**
     * Shared by the two listeners: the date listener writes it, and the show button reads it.
     */
    String dt;
    DBHelper db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_front);
        CalendarView calDiary=findViewById(R.id.calenDiary);
        String xDBPath = PreferenceManager.getDefaultSharedPreferences(this).getString("Datapath", "MYASSIDATA.db");
        db=new DBHelper(this,xDBPath);
        final Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        dt=df.format( c.getTime() );
        calDiary.setOnDateChangeListener( new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                Calendar c1=Calendar.getInstance();
                // CalendarView reports months 0-based, as Calendar.set expects, so they pass
                // through unchanged.
                c1.set(year,month,dayOfMonth);
                SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
                dt=sdf.format(c1.getTime());
                ((TextView)findViewById(R.id.DiaryQuicktxt)).setText("");
                Cursor rss;
                try {
                    rss=  db.CreateRs("Select * from DiaryTbl where DDate='"+dt+"'");
                  rss.moveToFirst();
                    // Column 2 is read as the text; with several rows for one day, the last one
                    // read stays shown.
                    while (!rss.isAfterLast())
                    {
                        ((TextView)findViewById(R.id.DiaryQuicktxt)).setText(rss.getString(2));
                        rss.moveToNext();
                    }
                    rss.close();
                }
                catch (Exception ew)
                {
                    Toast.makeText(DiaryFront.this, ew.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        } );
        findViewById( R.id.showDiaryEntry).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent s=new Intent(DiaryFront.this,DiaryEntry.class);
                // Only the date is sent, so DiaryEntry finds the row by DDate, not by id.
                s.putExtra("SelDat",dt);
                startActivity(s);
            }
        } );

    }
    public void DiaryOpnSearch(View v)
    {
        Intent s=new Intent(this,SerchInDiary.class);
        startActivity(s);
    }
}
