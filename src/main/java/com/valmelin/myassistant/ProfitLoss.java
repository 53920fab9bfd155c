/*
 * Shows a profit and loss summary for the accounts in the group 'Profit And Loss' over a date
 * range taken from the intent extras. FillList sums each such account's transactions in the range
 * into an income or expense column, puts a balance forward row from all earlier transactions first
 * when the checkbox is ticked, then appends a total row and a net profit or net loss row. Every
 * tick or untick reruns FillList, which rebuilds the list and its adapter. Tapping a row looks up
 * the account id by its name and opens LedgerView for it.
 */
package com.valmelin.myassistant;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;

public class ProfitLoss extends AppCompatActivity {
    private DBHelper db;
    private RecyclerView.LayoutManager layoutManager;
    CheckBox proChk;
    private ratheesh nrm;
    private String sDt;
    private String eDt;
    private String Acti;
    private statementAdapter statementadapter;
    DecimalFormat formatter ;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit_loss);

        SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(this);
        // Same Datapath preference and default file as the print and diary screens, so they open
        // the same database.
        String path= sf.getString("Datapath","MYASSIDATA.db");

        db=new DBHelper(this,path);//get database
        nrm = new ratheesh();
        formatter = new DecimalFormat("#.00");

        Bundle bundle=getIntent().getExtras();
        // Without extras the method returns before proChk and the list are set up, leaving the
        // screen empty.
        if(bundle== null) return;
        try {
            // Dates arrive in display form and are converted for the SQL queries; if conversion
            // fails the error is only printed and the field stays null.
            sDt = nrm.IndianToSqlFormat(bundle.getString("sdate"));
            eDt = nrm.IndianToSqlFormat(bundle.getString("edate"));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        proChk = findViewById(R.id.profCheckBox);

        FillList();
    }

    private void FillList() {

        Cursor rs;
        Double TIncome = 0.0;
        Double TExpense = 0.0;

        try {
            final ArrayList<summaryItems> arraylist = new ArrayList<summaryItems>();

            TextView Caption = findViewById(R.id.profitandLossCaption);
            Caption.setText("Profit and Loss Statement between " + nrm.SqlToIndianFormat(sDt) + " and " + nrm.SqlToIndianFormat(eDt));

            arraylist.add(new summaryItems("Account", "Income", "Expense"));

            Double Inc;
            Double Exp;
            // The first pass uses the checkbox's initial state from the layout; later passes run
            // from its change listener.
            if (proChk.isChecked()) {
                try {
                    // Every transaction of the group dated before the start date is summed into a
                    // single figure, giving one balance forward row rather than one per account.
                    rs = db.CreateRs("Select sum(Tran.Amount) as Amount from Accounts inner join Tran on Accounts.id=Tran.AccountID where TDate< '" + sDt + "' and Accounts.acgroup='Profit And Loss'");
                    rs.moveToFirst();
                    while (!rs.isAfterLast()) {
                        Inc = 0.0;
                        Exp = 0.0;

                        // The sum is NULL when there are no earlier rows; getDouble reads it as 0,
                        // so the row shows zero in both columns.
                        if (rs.getDouble(0) < 0) {
                            Exp = rs.getDouble(0) * -1;
                            TExpense = TExpense + Exp;
                        } else if (rs.getDouble(0) > 0) {
                            Inc = rs.getDouble(0);
                            TIncome = TIncome + Inc;
                        }
                        // Balance forward counts toward the totals, so a prior net income of 100
                        // raises TIncome by 100 before the range rows are added.
                        arraylist.add(new summaryItems("Balance Forward", formatter.format(Inc), formatter.format(Exp)));
                        rs.moveToNext();
                    }
                    rs.close();

                } catch (Exception e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
            // The inner join lists only accounts with at least one transaction in the range, one
            // row per account name, so accounts sharing a name are merged into one row.
            rs = db.CreateRs("Select Accounts.acname as acname,sum(Tran.Amount) as Amount from Accounts inner join Tran on Accounts.id=Tran.AccountID where Tran.TDate between '" + sDt + "' and '" + eDt + "' and Accounts.acgroup='Profit And Loss' group by Accounts.acname");
            rs.moveToFirst();
            while (!rs.isAfterLast()) {
                Inc = 0.0;
                Exp = 0.0;

                // A sum of exactly zero matches neither branch and shows .00 in both columns.
                if (Double.parseDouble(rs.getString(1)) < 0) {
                    Exp = Double.parseDouble(rs.getString(1)) * -1;
                    TExpense = TExpense + Exp;
                } else if (Double.parseDouble(rs.getString(1)) > 0) {
                    Inc = Double.parseDouble(rs.getString(1));
                    TIncome = TIncome + Inc;
                }
                arraylist.add(new summaryItems(rs.getString(0), formatter.format(Inc), formatter.format(Exp)));
                rs.moveToNext();
            }
            rs.close();

            // Example: accounts summing to +500 and -300 give a Total row of 500.00 and 300.00.
            arraylist.add(new summaryItems("Total", formatter.format(TIncome), formatter.format(TExpense)));

            //Add Result

            String lbl = "Net Profit";
            Double Amount = 0.0;
            Double NProfit = TIncome - TExpense;
            Double NLoss = 0.0;
            // Continuing, 500 - 300 = 200 is shown as Net Profit in the income column; with -700
            // instead, NProfit = -200 becomes NLoss = 200, the label turns to Net Loss and the
            // income column shows .00.
            if (NProfit < 0) {
                NLoss = NProfit * -1;
                NProfit = 0.0;
                lbl = "Net Loss";
            }

            arraylist.add(new summaryItems(lbl, formatter.format(NProfit), formatter.format(NLoss)));

            final RecyclerView recyclerView = findViewById(R.id.profitandLossRecycler);
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(this);
            statementadapter = new statementAdapter(arraylist);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(statementadapter);

            statementadapter.setOnItemClickListner(new statementAdapter.OnItemClickListner() {
                @Override
                public void onItemClick(int position) {
                    // Every row, including the header, balance forward, total and result rows,
                    // reaches this handler; a row opens a ledger only if an account with that
                    // exact name exists, since getAcNo returns an empty string otherwise.
                    String ACName = arraylist.get(position).getAcName();
                    if (ACName == "") return;

                    Intent ledger = new Intent(ProfitLoss.this,LedgerView.class);
                    // The ledger takes its dates from settings keys 1 and 2, not from this
                    // statement's sDt and eDt.
                    ledger.putExtra("sDate",db.getFromSettings("1"));
                    ledger.putExtra("eDate",db.getFromSettings("2"));
                    String AcId = getAcNo(ACName);
                    if(AcId.equals("")) return;
                    ledger.putExtra("ACname",ACName);
                    ledger.putExtra("AcId",AcId);
                    startActivity(ledger);
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }

        // The listener is set again on every rebuild, replacing the earlier one; the drawable swap
        // shows the new tick state before the list is rebuilt.
        proChk = findViewById(R.id.profCheckBox);
        proChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isChecked()) {
                    proChk.setButtonDrawable(android.R.drawable.checkbox_on_background);
                } else {
                    proChk.setButtonDrawable(android.R.drawable.checkbox_off_background);
                }
                FillList();
            }
        });

    }

    /**
     * Returns the id of the first account whose name matches exactly, or an empty string when none
     * does; the cursor is closed on both paths.
     */
    public String getAcNo(String text) {
        Cursor rs;
        // Quotes are doubled so the name stays inside the SQL string literal
        rs=db.CreateRs("Select id from Accounts where acname='" + (text == null ? null : text.replace("'", "''")) + "'" );
        rs.moveToFirst();
        while(rs.isAfterLast() == false) {
            String id = rs.getString(0);
            rs.close();
            return id;
        }
        rs.close();
        return "";
    }

}
