/*
 * Shows account balances once an entry has been saved. onCreate reads the period bounds from
 * Settings and takes account ids and a mode from the intent extras. For the account "fAcID" it
 * shows the sum of Tran amounts over all time and within the period. When TMode is "2", it shows
 * the same two sums for "sAcID". One button opens DayBook. The other returns to SingleEntry for
 * mode "1" or TransferEntry for mode "2". Both finish this screen.
 */
package com.valmelin.myassistant;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class showAfterBalance extends AppCompatActivity {
    DBHelper db;
    /**
     * The period start and end are taken from columns 1 and 2 of Settings. If there are several
     * rows, the last one read wins.
     */
    String Sdt,Edt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_after_balance);
        SharedPreferences prefsSet = PreferenceManager.getDefaultSharedPreferences(this);
        String DbSPath=prefsSet.getString("Datapath", "MYASSIDATA.db");
        db=new DBHelper(showAfterBalance.this,DbSPath);

        Cursor srs=db.CreateRs("Select * from Settings");
        // On a new cursor, moveToNext lands on the first row, just as moveToFirst does.
        srs.moveToNext();
        while (!srs.isAfterLast()){
            Sdt=srs.getString(1);Edt=srs.getString(2);
            srs.moveToNext();
        }
        srs.close();

        Bundle prms=getIntent().getExtras();
        if (prms!=null){
            String fact=getAc(prms.getString("fAcID"));

            // The second account's section stays hidden unless the mode-"2" branch below shows it
            // again.
            findViewById(R.id.showbalSlayout).setVisibility(View.GONE);
            // This total has no date filter. An aggregate query returns exactly one row, so the
            // loop sets the text once. SUM gives NULL when the account has no transactions.
            Cursor rs=db.CreateRs("Select sum(Amount) as Amount from Tran where AccountID="+prms.getString("fAcID"));
            rs.moveToFirst();
            while (!rs.isAfterLast()){
                TextView ft=findViewById(R.id.showbalFTot);
                ft.setText(rs.getString(0));
                rs.moveToNext();
            }
            rs.close();
            // BETWEEN includes both ends, and TDate is compared as text with Sdt and Edt. The
            // result is the period sum beside the all-time total.
            rs=db.CreateRs("Select sum(Amount) as Amount from Tran where AccountID="+prms.getString("fAcID")+" and TDate between '"+Sdt+"' and '"+Edt+"'");
            rs.moveToFirst();
            while (!rs.isAfterLast()){
                // The account name is set inside the loop, but the aggregate's single row means it
                // is set once.
                TextView facName=findViewById(R.id.showBalFAcName);facName.setText(fact);
                TextView ft=findViewById(R.id.showbalFCurr);
                ft.setText(rs.getString(0));
                rs.moveToNext();
            }
            rs.close();

            if (prms.getString("TMode").equals("2")) {
                String tact = getAc(prms.getString("sAcID"));
                findViewById(R.id.showbalSlayout).setVisibility(View.VISIBLE);

                Cursor trs=db.CreateRs("Select sum(Amount) as Amount from Tran where AccountID="+prms.getString("sAcID"));
                trs.moveToFirst();
                while (!trs.isAfterLast()){
                    TextView st=findViewById(R.id.showbalSTot);
                    st.setText(trs.getString(0));
                    trs.moveToNext();
                }
                trs.close();
                trs=db.CreateRs("Select sum(Amount) as Amount from Tran where AccountID="+prms.getString("sAcID")+" and TDate between '"+Sdt+"' and '"+Edt+"'");
                trs.moveToFirst();
                while (!trs.isAfterLast()){
                    TextView Tpr=findViewById(R.id.showBalSAcName);Tpr.setText(tact);
                    TextView st=findViewById(R.id.showbalSCurr);
                    st.setText(trs.getString(0));
                    trs.moveToNext();
                }
                trs.close();

            }
        }
        findViewById(R.id.showBalOpenDaybookBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent trn=new Intent(showAfterBalance.this,DayBook.class);
                startActivity(trn);
                finish();

            }
        });
        findViewById(R.id.showbalReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a TMode other than "1" or "2", the button does nothing.
                if (prms.getString("TMode").equals("1")){
                    Intent trn=new Intent(showAfterBalance.this,SingleEntry.class);
                    startActivity(trn);
                    finish();
                }
                else if(prms.getString("TMode").equals("2")) {
                    Intent trn=new Intent(showAfterBalance.this,TransferEntry.class);
                    startActivity(trn);
                    finish();
                }
            }
        });
    }

    /**
     * Returns the acname of the first Accounts row whose id matches, or "" when none does. The
     * cursor is closed on both paths before returning.
     */
    public String getAc(String acid){
        Cursor acRs=db.CreateRs("Select acname from Accounts where id='"+acid+"'");
        acRs.moveToFirst();
        while(!acRs.isAfterLast()){
            String name = acRs.getString(0);
            acRs.close();
            return name;
        }
        acRs.close();
        return "";
    }
}
