/*
 * Builds an income and expense statement for a date range from Tran and Accounts and shows it in a
 * RecyclerView through statementAdapter. onCreate converts the "sdate" and "edate" extras with nrm
 * into sDt and eDt, then calls FillList. FillList adds a caption row, a Balance Forward row
 * summing Tran before sDt, one row per account between sDt and eDt, a Total row and a Cash-In-Hand
 * row. Negative sums go to the expense column and positive sums to income. Tapping a row looks up
 * the account id by name and opens LedgerView.
 */
package com.valmelin.myassistant;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;

public class IncomeExpenseStateMent extends AppCompatActivity {
    private RecyclerView.LayoutManager layoutManager;
    private statementAdapter statementadapter;
    private AdView mAdView;
    private  DBHelper db;
    private ratheesh nrm;
    private   String sDt,eDt,Acti;
    DecimalFormat formatter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_expense_state_ment);
        String xDBPath = PreferenceManager.getDefaultSharedPreferences(this).getString("Datapath", "MYASSIDATA.db");
        db=new DBHelper(this,xDBPath);
        nrm=new ratheesh();
        mAdView = findViewById(R.id.incexpadd);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID_1").addTestDevice("YOUR_TEST_DEVICE_ID_2").build();
        mAdView.loadAd(adRequest);
        // Always two decimals with no leading zero: 0 prints as .00, 0.5 as .50 and 1234.5 as
        // 1234.50.
        formatter = new DecimalFormat("#.00");
        Bundle extras = getIntent().getExtras();
        // Without extras the activity returns before FillList, so no rows are built.
        if (extras == null) {return;} else
        {

            // On a ParseException the trace is printed and FillList still runs with whatever
            // values were set.
            try {
                sDt= nrm.IndianToSqlFormat(extras.getString("sdate"));
                eDt= nrm.IndianToSqlFormat(extras.getString("edate"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        FillList();
    }
private  void FillList()
{
    try
    {
        // Running totals over the Balance Forward and account rows; Acbal later holds their
        // difference.
        Double Income=0.00,Expense=0.00,Acbal=0.00;
        ArrayList<summaryItems> summaryRows=new ArrayList<>();
        final TextView CS=findViewById(R.id.inExpenseCaption);
        CS.setText("Income Expense Statement between "+nrm.SqlToIndianFormat(sDt)+" and "+nrm.SqlToIndianFormat(eDt));

        // The first row carries the column captions.
        summaryRows.add(new summaryItems("Account","Income","Expense"));
        Cursor rs;
        try
        {
            // Everything dated before sDt collapses into one signed sum; TDate is compared with
            // sDt as text.
            rs=db.CreateRs("Select sum(Amount) as Amount from Tran where TDate< '"+sDt+"'");

            rs.moveToFirst();
            while (!rs.isAfterLast())
            {
                Double rowIncome=0.0,rowExpense=0.0;
                // The sign picks the column: -250 shows as 0.00 income and 250.00 expense. A sum
                // of 0 adds nothing to either total. With no earlier rows the sum is NULL, which
                // getDouble reads as 0, so the Balance Forward row shows zero.
                if(rs.getDouble(0)<0) { rowExpense = rs.getDouble(0) * -1;rowIncome = 0.0;Expense=Expense+rowExpense;}
                else if(rs.getDouble(0)>0)
                { rowIncome =rs.getDouble(0);rowExpense=0.0;Income=Income+rowIncome;}
                summaryRows.add(new summaryItems("Balance Forward",formatter.format(rowIncome),formatter.format(rowExpense)));
                rs.moveToNext();
            }
            rs.close();
        }catch (Exception w){Toast.makeText(this,w.getMessage(),Toast.LENGTH_SHORT).show();}

        // The inner join leaves out transactions with no matching Accounts row, between includes
        // both end dates, and accounts sharing one acname are merged into one row.
        rs=db.CreateRs("Select Accounts.acname as acname,sum(Tran.Amount) as Amount from Accounts inner join Tran on Accounts.id=Tran.AccountID where Tran.TDate between '"+sDt+"' and '"+eDt+"' group by Accounts.acname");
        rs.moveToFirst();
        while (!rs.isAfterLast())
        {
            Double rowIncome=0.0,rowExpense=0.0;
            // The sum is read as a string and parsed; a sum of 0 still adds a row with .00 in both
            // columns but leaves the totals unchanged.
            if(Double.parseDouble(rs.getString(1))<0) { rowExpense =Double.parseDouble(rs.getString(1)) * -1;rowIncome=0.0;Expense=Expense+rowExpense;}
            else if(Double.parseDouble(rs.getString(1))>0)
            { rowIncome =Double.parseDouble(rs.getString(1));rowExpense=0.0;Income=Income+rowIncome;}
            summaryRows.add(new summaryItems(rs.getString(0),formatter.format(rowIncome),formatter.format(rowExpense)));
            rs.moveToNext();
        }
        rs.close();
    // The Total row shows the two running totals before they are netted below.
    summaryRows.add(new summaryItems("Total",formatter.format(Income),formatter.format(Expense)));
        Acbal=Income-Expense;
        // Expense is reused as the Cash-In-Hand row's second column, so both totals are zeroed
        // first.
        Income=0.0;Expense=0.0;
        // A deficit moves to the expense side: income 500 and expense 800 give Acbal -300, shown
        // as .00 and 300.00. A surplus of 200 shows as 200.00 and .00.
        if(Acbal<0){Expense=Acbal*-1;Acbal=0.0;}
        summaryRows.add(new summaryItems("Cash-In-Hand",formatter.format(Acbal),formatter.format(Expense)));
        RecyclerView rv=findViewById(R.id.incexpStateRecycler);
        rv.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        statementadapter=new statementAdapter(summaryRows);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(statementadapter);
        // position indexes summaryRows, the same list the adapter shows, so the caption and
        // summary rows can be tapped too.
        statementadapter.setOnItemClickListner(new statementAdapter.OnItemClickListner() {
            @Override
            public void onItemClick(int position) {
                String ss=summaryRows.get(position).getAcName();
                // Names that match no account, such as Total (unless an account has that name),
                // stop at the empty-id check below.
                if(ss=="") return;
                else
                {
                    Intent s=new Intent(IncomeExpenseStateMent.this, LedgerView.class);
                    // The range sent comes from db.getFromSettings, not from this statement's sDt
                    // and eDt.
                    s.putExtra("sDate",db.getFromSettings("1"));
                    s.putExtra("eDate",db.getFromSettings("2"));
                    String ii=getAcNo(ss);
                    if( ii.equals(""))return;
                    s.putExtra("ACname",ss);
                    s.putExtra("AcId",ii);
                    startActivity(s);
                }
            }

        });
    }
    catch (Exception er){Toast.makeText(this,er.getMessage(),Toast.LENGTH_LONG).show();}

}
    /**
     * Returns the id of the first Accounts row with that name as a string, or "" when none
     * matches; the break makes the loop act as a single if.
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
