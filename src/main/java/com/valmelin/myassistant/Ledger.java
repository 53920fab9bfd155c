/*
 * Lets the user pick an account and a date range, then opens LedgerView for them. The yearly,
 * monthly and weekly radio buttons fill the two date views from nrm's period helpers. Tapping
 * either view opens a DatePickerDialog, and onDateSet writes its result as dd/MM/yyyy into the
 * view that SelDateCon selects. The show button converts both texts with nrm.IndianToSqlFormat and
 * passes them along with the account name and its id from getAcNo.
 */
package com.valmelin.myassistant;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.icu.util.Calendar;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class Ledger extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    DBHelper db;
    /**
     * Target of the next picker result: 1 for the start view, any other value for the end view.
     * Each view's click sets it before showing the dialog.
     */
    int SelDateCon;
    ratheesh nrm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ledger);
        String DBPath = PreferenceManager.getDefaultSharedPreferences(this).getString("Datapath", "MYASSIDATA.db");
        db=new DBHelper(this,DBPath);
        nrm=new ratheesh();
        ((RadioButton)findViewById(R.id.LedgerYearlyRadio)).setChecked(true);
        try {
            ((TextView) findViewById(R.id.stDateTxt)).setText(nrm.SqlToIndianFormat(nrm.firstDayOfYear()));
            ((TextView) findViewById(R.id.edDateTxt)).setText(nrm.SqlToIndianFormat(nrm.lastDayOfYear()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SelDateCon=1;
        {
            final Spinner spin1=findViewById(R.id.LedgerACName);
            // Spinner items are the acname values of Accounts, and the selected name is mapped
            // back to an id when Show is pressed.
            ArrayList<String> spinnerValues=db.CreateArrayList("Accounts","acname");
            ArrayAdapter<String> adp1=
                    new ArrayAdapter<String>(this,
                            R.layout.support_simple_spinner_dropdown_item,spinnerValues);
            spin1.setAdapter(adp1);
        }
        findViewById(R.id.stDateTxt).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelDateCon=1;
                // The picker opens on today's date, not on the date already in the view.
                final Calendar c= Calendar.getInstance();
                int year=c.get(Calendar.YEAR);
                int month=c.get(Calendar.MONTH);
                int day=c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dd=new DatePickerDialog(Ledger.this,Ledger.this,year,month,day);
                dd.show();
           }
        } );
        findViewById(R.id.edDateTxt).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelDateCon=2;
                final Calendar c= Calendar.getInstance();
                int year=c.get(Calendar.YEAR);
                int month=c.get(Calendar.MONTH);
                int day=c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dd=new DatePickerDialog(Ledger.this,Ledger.this,year,month,day);
                dd.show();
            }
        } );
        findViewById(R.id.LedgerYearlyRadio).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ((TextView) findViewById(R.id.stDateTxt)).setText(nrm.SqlToIndianFormat(nrm.firstDayOfYear()));
                    ((TextView) findViewById(R.id.edDateTxt)).setText(nrm.SqlToIndianFormat(nrm.lastDayOfYear()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } );      findViewById(R.id.LedgerMonthlyRadio).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ((TextView) findViewById(R.id.stDateTxt)).setText(nrm.SqlToIndianFormat(nrm.firstDayOfMonth()));
                    ((TextView) findViewById(R.id.edDateTxt)).setText(nrm.SqlToIndianFormat(nrm.lastDayOfMonth()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } );
        findViewById(R.id.LedgerWeeklyRadio).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ((TextView) findViewById(R.id.stDateTxt)).setText(nrm.SqlToIndianFormat(nrm.firstDayOfWeek()));
                    ((TextView) findViewById(R.id.edDateTxt)).setText(nrm.SqlToIndianFormat(nrm.lastDayOfWeek()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } );
        findViewById(R.id.LedgerShowBtn).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent s=new Intent(Ledger.this,LedgerView.class);
                try{
                    s.putExtra("sDate", nrm.IndianToSqlFormat(((TextView)findViewById(R.id.stDateTxt)).getText().toString()));
                    s.putExtra("eDate",nrm.IndianToSqlFormat(((TextView)findViewById(R.id.edDateTxt)).getText().toString()));


                    // The id is looked up by name on every press, since the spinner holds names
                    // only.
                    String ii=getAcNo(((Spinner)findViewById(R.id.LedgerACName)).getSelectedItem().toString());
                    if( ii==null)return;
                    s.putExtra("ACname",((Spinner)findViewById(R.id.LedgerACName)).getSelectedItem().toString());
                    s.putExtra("AcId",ii);
                        startActivity(s);
                }catch(ParseException p){p.printStackTrace();}
            }
        } );
    }

    /**
     * Finishing this screen after starting AccountsMenu keeps it out of the back stack.
     */
    public void OpenMenu(View v)
    {
        Intent s=new Intent(this,AccountsMenu.class);
        startActivity(s);
        finish();
    }
    @Override
    public  void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
    {
        // Only year, month and day of a copy of now are changed. The picker's 0-based month is
        // what Calendar expects, and the time of day never reaches the text.
        Calendar c1=Calendar.getInstance();
        c1.set(Calendar.YEAR,year);
        c1.set(Calendar.MONTH,month);
        c1.set(Calendar.DAY_OF_MONTH,dayOfMonth);


        SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");


        // SelDateCon 1 fills the start view; 2, or any other value, fills the end view.
        if(SelDateCon==1) { ((TextView)findViewById(R.id.stDateTxt)).setText(sdf.format(c1.getTime()));}
        else {((TextView)findViewById(R.id.edDateTxt)).setText(sdf.format(c1.getTime()));}
    }
    /**
     * Same lookup as in IncomeExpenseStateMent: the first matching id as a string, or "" when no
     * account has that name.
     */
    public   String getAcNo(String ACname) {
        // quotes are doubled so the name stays inside the SQL literal
        Cursor rss = db.CreateRs("Select id from Accounts where acname='"+ACname.replace("'", "''")+"'");
        String Dt = "";
        rss.moveToFirst();
        while (!rss.isAfterLast()) {
            Dt = rss.getString(0);
            break;
        }
        rss.close();
        return  Dt;
    }
}
