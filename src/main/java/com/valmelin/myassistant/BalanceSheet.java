/*
 * Builds a two-column balance sheet from the SQLite ledger. onCreate opens the database named in
 * shared preferences and loads a banner ad, then fills an asset list and a liability list only
 * when the starting intent carries extras. Each list queries the per-account sum of Tran.Amount
 * one account group at a time, then adds a heading row, one row per account and a closing Total.
 * The rows go to that list's own RecyclerView through BalanceSheetAdapter. Asset-side sums are
 * negated before display, while liability-side sums are shown as stored, and getAc turns each
 * account id into its name with a further query.
 */
package com.valmelin.myassistant;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;

public class BalanceSheet extends AppCompatActivity {
    private AdView mAdView2;
    private RecyclerView.LayoutManager layoutManager;
    private String sDt;
    private String eDt;
    private String Acti;
    private DBHelper db;
    DecimalFormat formatter;
    private BalanceSheetAdapter baladapter;
    private ratheesh dateRanges;
    private AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_sheet);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String DBpa=preferences.getString("Datapath","MYASSIDATA.db");
        db=new DBHelper(this,DBpa);
        dateRanges=new ratheesh();
        mAdView = findViewById(R.id.baladd);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("803ADB6A4CD82ADDDB9EC1AE8B8E3369")
                .build();
        mAdView.loadAd(adRequest);
        // "#.00" always prints two decimals but no leading zero, so 1234.5 shows as "1234.50" and
        // 0.5 as ".50".
        formatter=new DecimalFormat("#.00");
        Bundle extras = getIntent().getExtras();
        // Without extras neither list is filled, so both recyclers stay empty.
        if (extras == null) {
            return;
        }
        else{
            try {
                eDt=  dateRanges.IndianToSqlFormat(extras.getString("edate"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
           try{
               FillAsset();
               FillLiability();
            }catch (ParseException e){
               e.printStackTrace();
            }
    }
    private void FillAsset() throws ParseException {
        // sum adds up every account row in all sections, including rows hidden by the "-.00" test
        // below, so the Total can include balances that are not listed.
        Double sum = 0.0,sum2 = 0.0;
        String calcuvalue;
        ArrayList<BalanceSheetItems> balItems=new ArrayList<>();
        balItems.add(new BalanceSheetItems("Particulars","Amount"));
        //ac---------------fixed assets
        Cursor pndRs=db.CreateRs("Select Accounts.id,sum(Tran.Amount) from Accounts inner join Tran on Accounts.id=Tran.AccountID where Accounts.acgroup='Fixed Assets' group by Accounts.id");
        // On an empty cursor moveToFirst leaves it after the last row, so the loop is skipped and
        // no heading is added for that group.
        pndRs.moveToFirst();
        if(pndRs.getCount()>0)
            balItems.add(new BalanceSheetItems("Fixed Assets",""));
        while (!pndRs.isAfterLast()) {
            // Asset balances are negated for display: an account whose transactions sum to -2500
            // is listed as 2500.00 and adds 2500 to sum.
            sum2=pndRs.getDouble(1)*-1;
            sum=sum+sum2;
            calcuvalue = formatter.format(sum2);
            // A negated zero formats as "-.00", as does a small negative value that rounds to
            // zero, so such accounts are left out. A positive value below 0.005 shows as ".00" and
            // is kept.
            if (!calcuvalue.equals("-.00")) {
                balItems.add(new BalanceSheetItems(getAc(pndRs.getString(0)), calcuvalue));
            }
            pndRs.moveToNext();
        }
        pndRs.close();
        //ac--------------------------assets
        Cursor pndRs1=db.CreateRs("Select Accounts.id,sum(Tran.Amount) from Accounts inner join Tran on Accounts.id=Tran.AccountID where Accounts.acgroup='Assets' group by Accounts.id");
        pndRs1.moveToFirst();
        if(pndRs1.getCount()>0)
            balItems.add(new BalanceSheetItems("Assets",""));
        while (!pndRs1.isAfterLast()) {
            sum2=pndRs1.getDouble(1)*-1;
            sum=sum+sum2;
            calcuvalue = formatter.format(sum2);
            if (!calcuvalue.equals("-.00")) {
                balItems.add(new BalanceSheetItems(getAc(pndRs1.getString(0)), calcuvalue));
            }
            pndRs1.moveToNext();
        }
        pndRs1.close();
        //ac--------------Debtors
        Cursor pndRs2=db.CreateRs("Select Accounts.id,sum(Tran.Amount) from Accounts inner join Tran on Accounts.id=Tran.AccountID where Accounts.acgroup='Debtors' group by Accounts.id");
        pndRs2.moveToFirst();
        if(pndRs2.getCount()>0)
            balItems.add(new BalanceSheetItems("Debtors",""));
        while (!pndRs2.isAfterLast()) {
            sum2=pndRs2.getDouble(1)*-1;
            sum=sum+sum2;
            calcuvalue = formatter.format(sum2);
            if (!calcuvalue.equals("-.00")) {
                balItems.add(new BalanceSheetItems(getAc(pndRs2.getString(0)), calcuvalue));
            }
            pndRs2.moveToNext();
        }
        pndRs2.close();
        //ac---------cash-in-hand
        Cursor pndRs3=db.CreateRs("Select sum(Tran.Amount) from  Tran");
        // The query sums Tran.Amount over every transaction of every account, with no sign change.
        // An aggregate without GROUP BY gives exactly one row, so the loop runs once and the
        // Cash-in-hand heading and row are always shown.
        pndRs3.moveToFirst();
            balItems.add(new BalanceSheetItems("Cash-in-hand",""));
        while (!pndRs3.isAfterLast()) {
            sum2=pndRs3.getDouble(0);
            sum=sum+sum2;
            calcuvalue = formatter.format(sum2);
                balItems.add(new BalanceSheetItems("Cash-in-hand", calcuvalue));
              pndRs3.moveToNext();
        }
        pndRs3.close();
        // Example: fixed assets 1000, debtors 500 and cash 200 give a Total of 1700.00.
        calcuvalue = formatter.format(sum);
        balItems.add(new BalanceSheetItems("Total", calcuvalue));


        RecyclerView assetRecycler = findViewById(R.id.assetRecycler);
        assetRecycler.setHasFixedSize(true);
        // Each recycler gets its own LinearLayoutManager; FillLiability reassigns this field, so
        // it only holds the latest one.
        layoutManager = new LinearLayoutManager(this);
        baladapter = new BalanceSheetAdapter(balItems);
        assetRecycler.setLayoutManager(layoutManager);
        assetRecycler.setAdapter(baladapter);
    }
    private void FillLiability() throws ParseException {
        Double sum = 0.0,sum2 = 0.0;
        String calcuvalue;
        ArrayList<BalanceSheetItems> balItems=new ArrayList<>();
        balItems.add(new BalanceSheetItems("Particulars","Amount"));
        //ac---------------capital
        Cursor pndRs=db.CreateRs("Select Accounts.id,sum(Tran.Amount) from Accounts inner join Tran on Accounts.id=Tran.AccountID where Accounts.acgroup='Capital' group by Accounts.id");
        pndRs.moveToFirst();
        if(pndRs.getCount()>0)
            balItems.add(new BalanceSheetItems("Capital",""));
        while (!pndRs.isAfterLast()) {
            // Liability-side sums are not negated, so a Capital account summing to 3000 is listed
            // as 3000.00. A zero sum formats as ".00" and, unlike on the asset side, is not
            // removed by the "-.00" test.
            sum2=pndRs.getDouble(1);
            sum=sum+sum2;
            calcuvalue = formatter.format(sum2);
            if (!calcuvalue.equals("-.00")) {
                balItems.add(new BalanceSheetItems(getAc(pndRs.getString(0)), calcuvalue));
            }
            pndRs.moveToNext();
        }
        pndRs.close();
        //ac--------------------------liabilities
        Cursor pndRs1=db.CreateRs("Select Accounts.id,sum(Tran.Amount) from Accounts inner join Tran on Accounts.id=Tran.AccountID where Accounts.acgroup='Liabilities' group by Accounts.id");
        pndRs1.moveToFirst();
        if(pndRs1.getCount()>0)
            balItems.add(new BalanceSheetItems("Liabilities",""));
        while (!pndRs1.isAfterLast()) {
            sum2=pndRs1.getDouble(1);
            sum=sum+sum2;
            calcuvalue = formatter.format(sum2);
            if (!calcuvalue.equals("-.00")) {
                balItems.add(new BalanceSheetItems(getAc(pndRs1.getString(0)), calcuvalue));
            }
            pndRs1.moveToNext();
        }
        pndRs1.close();
        //ac--------------Creditors
        Cursor pndRs2=db.CreateRs("Select Accounts.id,sum(Tran.Amount) from Accounts inner join Tran on Accounts.id=Tran.AccountID where Accounts.acgroup='Creditors' group by Accounts.id");
        pndRs2.moveToFirst();
        if(pndRs2.getCount()>0)
            balItems.add(new BalanceSheetItems("Creditors",""));
        while (!pndRs2.isAfterLast()) {
            sum2=(pndRs2.getDouble(1));
            sum=sum+sum2;
            calcuvalue = formatter.format(sum2);
            // Creditors uses a numeric test instead, so only accounts with an exact zero sum are
            // dropped; a value such as 0.001 is kept and shows as ".00".
            if (sum2!=0) {
                balItems.add(new BalanceSheetItems(getAc(pndRs2.getString(0)), calcuvalue));
            }
            pndRs2.moveToNext();
        }
        pndRs2.close();
        //  ac--------------profit and loss
        Cursor pnd = db.CreateRs("Select Accounts.id,sum(Tran.Amount) from Accounts inner join Tran on Accounts.id=Tran.AccountID where Accounts.acgroup='Profit And Loss'");
        // This query has no GROUP BY, so the aggregate yields one row even when no account is in
        // the group. The heading and a single "Profit and loss" row, carrying the combined sum of
        // all such accounts, therefore always appear.
        pnd.moveToFirst();
        if (pnd.getCount()>0)
            balItems.add(new BalanceSheetItems("Profit and loss", ""));
        while (!pnd.isAfterLast()) {
            sum2 = pnd.getDouble(1);
            sum = sum + sum2;
            calcuvalue = formatter.format(sum2);
            balItems.add(new BalanceSheetItems("Profit and loss", calcuvalue));
            pnd.moveToNext();
        }
        pnd.close();
        calcuvalue = formatter.format(sum);
        balItems.add(new BalanceSheetItems("Total", calcuvalue));


        RecyclerView liabilitiesRecycler = findViewById(R.id.liabilitiesRecycler);
        liabilitiesRecycler.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        baladapter = new BalanceSheetAdapter(balItems);
        liabilitiesRecycler.setLayoutManager(layoutManager);
        liabilitiesRecycler.setAdapter(baladapter);
    }
    /**
     * Returns the acname of the account with a matching id, or an empty string when none matches;
     * the loop breaks after the first row, so it acts as a single if.
     */
    public String getAc(String accNumber){//get account name from account number
        String Accname="";
        String accqry="Select acname from Accounts where id='"+accNumber+"'";
        Cursor rs=db.CreateRs(accqry);
        rs.moveToFirst();
        while (!rs.isAfterLast()) {
            Accname=rs.getString(0);
            break;
        }
        rs.close();
        return Accname;
    }
}
