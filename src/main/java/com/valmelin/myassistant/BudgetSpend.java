/*
 * Shows, for every budgeted account, how much was posted to it in Tran between the start and end
 * dates kept in settings. Each Budget row gets one summed query over its account and date range.
 * That produces a budgetItems entry holding the account name, the budget, the amount spent and a
 * text label. The entries go to BudgetAdapter in a RecyclerView, and a caption above the list
 * shows the date range.
 */
package com.valmelin.myassistant;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;

public class BudgetSpend extends AppCompatActivity {
    DBHelper db;
    ratheesh nrm;
    BudgetAdapter adapter;
    DecimalFormat formatter;

    private String sDt;
    private String eDt;
    private String Acti;
    private AdView mAdView;
    private AdView mAdView2;
    private RecyclerView.LayoutManager layoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_budget_spent);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        String datapath = settings.getString("Datapath","MYASSIDATA.db");
        db = new DBHelper(this, datapath);
        nrm = new ratheesh();
        formatter = new DecimalFormat("#.00");

        final ArrayList<budgetItems> arraylist = new ArrayList<>();
        // Settings keys "1" and "2" hold the start and end dates in the same text form that TDate
        // is compared against in SQL.
        String startDate = db.getFromSettings("1");
        String endDate = db.getFromSettings("2");


        try {
            TextView tx = findViewById(R.id.BudSpendCap);
            // If a date cannot be parsed, the caption keeps its layout text and the list is still
            // built.
            tx.setText("BUDGET SPEND BETWEEN " + nrm.SqlToIndianFormat(startDate) + " and " + nrm.SqlToIndianFormat(endDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Cursor dr = db.CreateRs("Select * from Budget");
        dr.moveToFirst();
        while (!dr.isAfterLast()) {
            // The range uses BETWEEN, so both end dates count; grouping by AccountID gives at most
            // one row for each budget.
            Cursor ddr = db.CreateRs("Select AccountId,sum(Amount) from Tran where AccountID=" + dr.getInt(1) + " and TDate between '" + startDate + "' and '" + endDate + "' group by AccountID");
            ddr.moveToFirst();
            while (!ddr.isAfterLast()) {
                // getInt keeps only the whole part of the sum, and a negative total is flipped, so
                // a sum of -450.75 against a budget of 1000 shows as "450 of 1000".
                int amm = ddr.getInt(1);
                if (ddr.getInt(1) < 0) {
                    amm = ddr.getInt(1) * -1;
                }
                arraylist.add(new budgetItems(getAc(ddr.getString(0)), dr.getInt(2), amm, amm + " of " + dr.getInt(2)));
                ddr.moveToNext();
            }
            // A budget with nothing spent in the period still gets its row.
            if (ddr.getCount() == 0) {
                arraylist.add(new budgetItems(getAc(dr.getString(1)), dr.getInt(2), 0, "0 of " + dr.getInt(2)));
            }
            ddr.close();
            dr.moveToNext();
        }
        dr.close();


        RecyclerView rview = findViewById(R.id.budgetRecycler);
        rview.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        adapter = new BudgetAdapter(arraylist);
        rview.setLayoutManager(layoutManager);
        rview.setAdapter(adapter);
    }
    /**
     * Looks up the account name for an id, returning "" when no account matches.
     */
    public String getAc(String AcNo) {
        Cursor ddr1 = db.CreateRs("Select acname from Accounts where id='" + AcNo + "'");
        ddr1.moveToFirst();
        String em = "";
        if (!ddr1.isAfterLast()) {
            em = ddr1.getString(0);
        }
        ddr1.close();
        return em;

    }
}
