/*
 * Shows and edits the DiaryTbl row for one date, through a DBHelper opened on the file named by
 * the "Datapath" preference. onCreate finds the row from a "Did" id extra, or else from a "SelDat"
 * date extra. With no extras it starts on today's date with no row. The row's id is kept in Rid: 0
 * makes the save button insert, and any other value makes it update that id. PrevDay and NextDay
 * reset Rid before looking up the new date. DelKeyPress deletes the row with id Rid after a
 * confirmation and then opens DiaryFront.
 */
package com.valmelin.myassistant;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DiaryEntry extends AppCompatActivity {
    DBHelper db;
    /**
     * Id of the shown DiaryTbl row, or 0 while the shown date has no stored row; it chooses
     * between insert and update on save and names the row to delete.
     */
    int Rid;
    private AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_entry);
        // Falls back to "MYASSIDATA.db" when the preference has never been set.
        String xDBPath = PreferenceManager.getDefaultSharedPreferences(this).getString("Datapath", "MYASSIDATA.db");
        db=new DBHelper(this,xDBPath);
        mAdView = findViewById(R.id.adViewdiary);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID_1").addTestDevice("YOUR_TEST_DEVICE_ID_2").build();
        mAdView.loadAd(adRequest);
        Cursor rss;
        // Starts at 0 so that, if no row matches below, the first save inserts a new row.
        Rid=0;
        Bundle extras = getIntent().getExtras();
        if(extras !=null)
        {
            try
            {


                // "Did" takes precedence over "SelDat"; the id is parsed as a long, so a
                // non-numeric value throws and only reaches the toast in the catch below.
                if(extras.get("Did")!=null)
                    rss=db.CreateRs("Select * from DiaryTbl where id="+Long.parseLong(extras.get("Did").toString().trim()));
                else
                {
                    ((TextView)findViewById(R.id.diaryEntryDateTxt)).setText( extras.get("SelDat").toString());
                    // quotes are doubled so the date stays inside the SQL literal
                    rss=db.CreateRs("Select * from DiaryTbl where DDate='"+extras.get("SelDat").toString().replace("'", "''")+"'");
                }
                // Columns are read by position, taking 0 as the id, 1 as the date and 2 as the
                // text. With several rows on one date, the view and Rid end on the last row read.
                // With none, isAfterLast is true at once and the fields keep the values set above.
                rss.moveToFirst();
                while (!rss.isAfterLast())
                {
                    ((TextView)findViewById(R.id.diaryEntryDateTxt)).setText( rss.getString( 1 ) );
                    ((TextView)findViewById(R.id.DiaryText)).setText( rss.getString( 2 ) );
                    Rid=rss.getInt(0);
                    rss.moveToNext();
                }
                rss.close();
            }
            catch (Exception ew)
            {
                // A failed lookup only shows the message; Rid keeps whatever it held, 0 unless a
                // row was already read.
                Toast.makeText(this, ew.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        else
        {
            // Today in yyyy-MM-dd, the same text form the DDate queries compare against; Rid stays
            // 0, so a save inserts.
            final Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            ((TextView)findViewById(R.id.diaryEntryDateTxt)).setText(df.format(c.getTime()));
        }
       Button DiarySaveBtn=findViewById(R.id.DiarySaveBtn);
        DiarySaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView Dt=findViewById(R.id.diaryEntryDateTxt);
                EditText Txt=findViewById(R.id.DiaryText);
                // quotes are doubled so the date and the entered text stay inside the SQL literal
                String EDt=Dt.getText().toString().replace("'", "''");
                String ETxt=Txt.getText().toString().replace("'", "''");

                // Rid 0 means this screen has no stored row yet, so insert; otherwise rewrite the
                // row with id Rid.
                if(Rid==0)
                {
                    if(db.ExecuteSQL("INSERT INTO DiaryTbl (DDate,DText) values('" + EDt + "','" + ETxt + "')", DiaryEntry.this)!=false)
                    {
                        Toast.makeText(DiaryEntry.this, "Saved Successfully", Toast.LENGTH_LONG).show();
                        // The new row's id, so that a further save updates it instead of inserting again.
                        Cursor nrs=db.CreateRs("Select max(id) from DiaryTbl");
                        // The aggregate query returns one row, and its max(id) is taken as the id
                        // of the insert just made.
                        nrs.moveToFirst();
                        Rid=nrs.getInt(0);
                        nrs.close();
                    }
                }
                else
                {
                    // Both columns are rewritten from the screen, so the date shown is stored
                    // together with the text.
                    if(  db.ExecuteSQL("UPDATE  DiaryTbl SET " +
                            "DDate='" + EDt + "'," +
                            "DText='" + ETxt + "' " +
                            "where id=" + Rid,DiaryEntry.this )!=false)
                        Toast.makeText(DiaryEntry.this, "Saved Successfully", Toast.LENGTH_LONG).show();
                }
            }
        });
        Button btnDel=findViewById(R.id.DelDiaryEntry);
    }

    /**
     * Steps the screen back one day. It parses the shown yyyy-MM-dd date and lets Calendar
     * subtract a day, so the first of a month becomes the last day of the previous month. Then it
     * clears the text and loads that date's row, if there is one.
     */
    public void PrevDay(View v)
    {
        // Reset first so that a day without a row is saved as a new insert instead of overwriting
        // the previous day's row.
        Rid=0;
        String CDAte=((TextView)findViewById(R.id.diaryEntryDateTxt)).getText().toString();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            // If the text does not parse, the trace is printed and c keeps the current time, so
            // the step is taken from today.
            c.setTime(formatter.parse(CDAte));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.add(Calendar.DATE, -1);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        ((TextView)findViewById(R.id.diaryEntryDateTxt)).setText(sf.format(c.getTime()));
       ((TextView)findViewById(R.id.DiaryText)).setText("");
        Cursor rss;
        try {

            rss=db.CreateRs("Select * from DiaryTbl where DDate='"+((TextView)findViewById(R.id.diaryEntryDateTxt)).getText().toString()+"'");
            rss.moveToFirst();
            // As in onCreate, the last matching row wins; with no match Rid stays 0 and the text
            // stays cleared.
            while (!rss.isAfterLast())
            {
                ((TextView)findViewById(R.id.diaryEntryDateTxt)).setText( rss.getString( 1 ) );
                ((TextView)findViewById(R.id.DiaryText)).setText( rss.getString( 2 ) );
                Rid=rss.getInt(0);
                rss.moveToNext();
            }
            rss.close();
        }
        catch (Exception ew)
        {
            Toast.makeText(this, ew.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Mirrors PrevDay with a step of one day forward; the same reset of Rid and parse fallback
     * apply.
     */
    public void NextDay(View v)
    {
        Rid=0;
        String CDAte=((TextView)findViewById(R.id.diaryEntryDateTxt)).getText().toString();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(formatter.parse(CDAte));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.add(Calendar.DATE, 1);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        ((TextView)findViewById(R.id.diaryEntryDateTxt)).setText(sf.format(c.getTime()));
        ((TextView)findViewById(R.id.DiaryText)).setText("");
        Cursor rss;
        try {

            rss=db.CreateRs("Select * from DiaryTbl where DDate='"+((TextView)findViewById(R.id.diaryEntryDateTxt)).getText().toString()+"'");
            rss.moveToFirst();
            while (!rss.isAfterLast())
            {
                ((TextView)findViewById(R.id.diaryEntryDateTxt)).setText( rss.getString( 1 ) );
                ((TextView)findViewById(R.id.DiaryText)).setText( rss.getString( 2 ) );
                Rid=rss.getInt(0);
                rss.moveToNext();
            }
            rss.close();
        }
        catch (Exception ew)
        {
            Toast.makeText(this, ew.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a confirmation dialog. YES deletes the row with the current Rid and starts
     * DiaryFront, and NO only cancels the dialog.
     */
    public void DelKeyPress(View v)
    {
        try
        {
            final AlertDialog.Builder builder = new AlertDialog.Builder( this );
            builder.setTitle( "DELETE" );
            builder.setMessage( "Are you sure to delete this Entry ? " );
            builder.setCancelable( true );
            builder.setIcon( R.drawable.ic_budgset_foreground );
            builder.setPositiveButton( "YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // DiaryFront is started whatever ExecuteSQL returns.
                    db.ExecuteSQL("Delete from DiaryTbl where id="+Rid,DiaryEntry.this);
                    Intent s=new Intent(DiaryEntry.this, DiaryFront.class);
                    startActivity(s);

                }
            } );

            builder.setNegativeButton( "NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            } );
            builder.show();

        }
        catch (Exception ew)
        {
            Toast.makeText(this, ew.getMessage(), Toast.LENGTH_LONG).show();
        }

    }
}
