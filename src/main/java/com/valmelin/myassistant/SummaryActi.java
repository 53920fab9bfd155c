/*
 * Shows per-account income and expense totals for the current month, the current year or all time
 * in a RecyclerView. onCreate opens DBHelper on the database path from preferences and builds the
 * month view. The three button handlers rebuild the list with another period. Each FillList call
 * runs one grouped sum query, splits each account's net sum into an income or an expense column
 * and attaches a fresh statementAdapter. Tapping a row resolves the account id by name with
 * getAcNo and opens LedgerView for that account.
 */
package com.valmelin.myassistant;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SummaryActi extends AppCompatActivity {
    private DBHelper db;
    private RecyclerView.LayoutManager layoutManager;
    private statementAdapter statementadapter;
    /**
     * Provides the first and last day of the current month or year, used as date bounds in
     * FillList.
     */
    private ratheesh nrm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        String dp=sp.getString("Datapath","MYASSIDATA.db");
        db=new DBHelper(this,dp);
        //LOAD STATMENT OF MONTH
        nrm =new ratheesh();
        FillList("Month");
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * The argument selects the period: "Month" and "Year" filter Tran.TDate between two bounds,
     * and any other value sums every row.
     */
    private void FillList(String t)
    {
        try
        {
            final ArrayList items=new ArrayList<>();
            String fd = "";
            String td = "";
            Cursor c;
            if (t == "Month") {
                fd = nrm.firstDayOfMonth();
                td = nrm.lastDayOfMonth();
                ((TextView) findViewById(R.id.summaryName)).setText("Monthly Summary");
                // Amounts are summed per account name across joined Tran rows. The between test
                // compares date text, which matches calendar order for yyyy/MM/dd strings.
                c = db.CreateRs("Select Accounts.acname as acname,sum(Tran.Amount) as Amount from Accounts inner join Tran on Accounts.id=Tran.AccountID where Tran.TDate between '" + fd + "' and '" + td + "' group by Accounts.acname");
            } else if (t == "Year") {
                fd = nrm.firstDayOfYear();
                td = nrm.lastDayOfYear();
                ((TextView) findViewById(R.id.summaryName)).setText("Yearly Summary");
                c = db.CreateRs("Select Accounts.acname as acname,sum(Tran.Amount) as Amount from Accounts inner join Tran on Accounts.id=Tran.AccountID where Tran.TDate between '" + fd + "' and '" + td + "' group by Accounts.acname");
            } else {

                ((TextView) findViewById(R.id.summaryName)).setText("Total Summary");
                c = db.CreateRs("Select Accounts.acname as acname,sum(Tran.Amount) as Amount from Accounts inner join Tran on Accounts.id=Tran.AccountID group by Accounts.acname");

            }
            // Position 0 holds the column header, so data rows start at index 1 in both the list
            // and the adapter.
            items.add(new summaryItems("Account", "Income", "Expense"));
            c.moveToFirst();
            while (!c.isAfterLast()) {
                Double inc = 0.0;
                Double exp = 0.0;
                // The net sum goes to one column only. For example, -250.5 gives income 0.0 and
                // expense 250.5, 300 gives income 300.0 and expense 0.0, and exactly 0 leaves both
                // at 0.0.
                if (Double.parseDouble(c.getString(1)) < 0) {
                    exp = Double.parseDouble(c.getString(1)) * -1;
                    inc = 0.0;
                } else if (Double.parseDouble(c.getString(1)) > 0) {
                    exp = 0.0;
                    inc = Double.parseDouble(c.getString(1));
                }
                items.add(new summaryItems(c.getString(0), inc.toString(), exp.toString()));
                c.moveToNext();
            }
            c.close();
            RecyclerView rv = findViewById(R.id.summaryRcycler);
            rv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(this);
            // A new adapter and layout manager are created on every call, replacing the previous
            // list entirely.
            statementadapter = new statementAdapter(items);
            rv.setLayoutManager(layoutManager);
            rv.setAdapter(statementadapter);
            statementadapter.setOnItemClickListner(new statementAdapter.OnItemClickListner() {
                @Override
                public void onItemClick(final int position) {
                    // The listener reads from the same items list that the adapter was given, so
                    // the clicked position maps directly to its summaryItems entry.
                    String acc = ((summaryItems) items.get(position)).getAcName();
                    if (acc == "") {
                        return;
                    }
                    Intent in = new Intent(SummaryActi.this, LedgerView.class);
                    // The ledger date range comes from settings entries "1" and "2", not from the
                    // period shown on this screen.
                    in.putExtra("sDate", db.getFromSettings("1"));
                    in.putExtra("eDate", db.getFromSettings("2"));
                    String acID = getAcNo(acc);
                    if (acID.equals("")) {
                        return;
                    }
                    in.putExtra("ACname", acc);
                    in.putExtra("AcId", acID);
                    startActivity(in);

                }
            });
        }catch (Exception ex)
        {
            Toast.makeText(this,ex.getMessage(),Toast.LENGTH_SHORT).show();
        }


    }

    //CLICK METHODS
    public void MonthBtnClick(View V)
    {
        FillList("Month");
    }
    public void totalBtnClick(View V)
    {
        FillList("Total");
    }
    public void yearBtnClick(View V)
    {
        FillList("Year");
    }
    /**
     * Returns the id of the first account with this exact name, or "" when there is none. Quotes
     * in the name are doubled to keep the SQL literal intact.
     */
    public String getAcNo(String An){
        Cursor cr = db.CreateRs("Select id from Accounts where acname='" + An.replace("'", "''") + "'");
        cr.moveToFirst();
        while (!cr.isAfterLast()) {
            String id = cr.getString(0);
            cr.close();
            return id;
        }
        cr.close();
        return "";
    }
}
