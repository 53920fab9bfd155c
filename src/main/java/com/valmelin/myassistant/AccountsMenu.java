/*
 * Acts as a menu screen whose public methods each start another activity when their view is
 * clicked. Apart from its layout it keeps no state, and the only data passed on are string extras
 * for the date selector and the balance sheet.
 */
package com.valmelin.myassistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

public class AccountsMenu extends AppCompatActivity {
    private AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_accounts_menu);
    }
    /**
     * The View argument is never read; the signature only lets the method serve as a click
     * callback, and the same holds for every handler below.
     */
    public void CreateAC(View view){
        Intent i= new Intent(this,CreateAccount.class);
        startActivity(i);
    }
    public void OpenSingEntry(View view){
        Intent i= new Intent(this,SingleEntry.class);
        startActivity(i);
    }
    public void OpenDayBook(View view){
        Intent i= new Intent(this,DayBook.class);
        startActivity(i);
    }
    public void OpenTransfer(View view){
        Intent i= new Intent(this,TransferEntry.class);
        startActivity(i);
    }
    public void OpenSummary(View view){
        Intent i=new Intent(this,SummaryActi.class);
        startActivity(i);
    }
    public void OpenLedger(View view){
        Intent i=new Intent(this,Ledger.class);
        startActivity(i);
    }
    /**
     * DateSelector serves two reports, and the "incexp" extra tells it which one: "incexp" here
     * and "ProfitLos" in OpenProfit.
     */
    public void ShowDateDialogu(View view){
        Intent i=new Intent(this,DateSelector.class);
        i.putExtra("incexp","incexp");
        startActivity(i);
    }
    public void OpenProfit(View view){
        Intent i=new Intent(this,DateSelector.class);
        i.putExtra("incexp","ProfitLos");
        startActivity(i);
    }
    public void OpenBalance(View view){
        Intent i=new Intent(this,BalanceSheet.class);
        // BalanceSheet reads "edate" and converts it with IndianToSqlFormat, so the value must be
        // in a form that method parses.
        i.putExtra("edate", "2020/05/08");
        startActivity(i);
    }
    public void OpenBudAllo(View view){
        Intent intent = new Intent(this, BudgetAllocation.class);
        startActivity(intent);
    }
    public void OpenBudSpend(View view){
        Intent intent = new Intent(this, BudgetSpend.class);
        startActivity(intent);
    }
}
