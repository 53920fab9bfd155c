/*
 * Lets the user set one budget amount per account and shows the saved budgets. Account names from
 * Accounts fill a spinner. Save replaces the Budget row for the selected account's id, and delete
 * removes it. Both then relaunch the activity, so Fill reads the table again and rebuilds the
 * list. Tapping a listed row copies its account and amount back into the form. getAcno and getAc
 * convert between account names and Accounts ids, because Budget stores the id but the screen
 * shows names.
 */
package com.valmelin.myassistant;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BudgetAllocation extends AppCompatActivity {

    private RecyclerView.LayoutManager layoutManager;
    private BalanceSheetAdapter baladapter;
    private DBHelper db;
    private ratheesh nrm;
    DecimalFormat formatter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_budget_allocation);


        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // The database file name comes from the default preferences key "Datapath", falling back
        // to MYASSIDATA.db; the other screens open the database the same way.
        String datapath = settings.getString("Datapath","MYASSIDATA.db");
        db = new DBHelper(this, datapath);


        Spinner Sachop = findViewById(R.id.budaloaccount);
        // The spinner holds acname values, so its selected item is a name and must go through
        // getAcno before it can be matched against Budget.Account.
        ArrayList<String> acs = db.CreateArrayList("Accounts", "acname");
        ArrayAdapter<String> adapt = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, acs);
        Sachop.setAdapter(adapt);


        findViewById(R.id.budgetsave).setOnClickListener(v -> {
            Spinner sc = findViewById(R.id.budaloaccount);
            EditText amt = findViewById(R.id.budgetAmount);

            try {
                // Double.valueOf throws on empty or non-numeric text; the catch below turns that
                // into a toast and nothing is written.
                Double amount = Double.valueOf(amt.getText().toString());
                if (amount == null) {
                    amount = 0d;

                }
                if (sc.getSelectedItem() != null) {
                    // Deleting before inserting keeps at most one Budget row per account from this
                    // screen: saving 500 over an earlier 300 leaves only the 500 row.
                    db.ExecuteSQL("Delete from Budget where Account='" + getAcno(sc.getSelectedItem().toString()) + "'", this);
                    db.ExecuteSQL("INSERT into Budget (Account,Amount) values('" + getAcno(sc.getSelectedItem().toString()) + "'," + amount + ")", this);
                    // Finishing and restarting with the same intent rebuilds the screen, so Fill
                    // shows the changed table.
                    finish();
                    startActivity(getIntent());
                }

            } catch (Exception ex) {
                Toast.makeText(BudgetAllocation.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

        });

        findViewById(R.id.budgetdelete).setOnClickListener(v -> {
            try {
                Spinner sc = findViewById(R.id.budaloaccount);
                // With an empty spinner getSelectedItem returns null, and the resulting exception
                // ends up in the toast instead of running the delete.
                db.ExecuteSQL("Delete from Budget where Account='" + getAcno(sc.getSelectedItem().toString()) + "'", BudgetAllocation.this);
                Toast.makeText(BudgetAllocation.this, "Deleted", Toast.LENGTH_LONG).show();
                finish();
                startActivity(getIntent());


            } catch (Exception ex) {
                Toast.makeText(BudgetAllocation.this, ex.getMessage(), Toast.LENGTH_LONG).show();
            }

        });


        Fill();
    }


    private void Fill() {
        // "#.00" always prints two decimals and drops a lone leading zero: 1200 becomes "1200.00"
        // and 0.5 becomes ".50".
        formatter = new DecimalFormat("#.00");
        final ArrayList<BalanceSheetItems> arraylist = new ArrayList<>();
        // The header row sits at index 0, so data rows start at 1 and the click position below
        // indexes this same list directly.
        arraylist.add(new BalanceSheetItems("Account", "Amount"));
        Cursor ddr = db.CreateRs("Select * from Budget order by Account");
        ddr.moveToFirst();
        String strdbr;
        while (!ddr.isAfterLast()) {
            // Columns are read by position from Select *: column 1 is the account id and column 2
            // the amount.
            strdbr = formatter.format(ddr.getDouble(2));
            // getAc swaps the stored id for the account name, or for "" when no account has that
            // id.
            arraylist.add(new BalanceSheetItems(getAc(ddr.getString(1)), strdbr));
            ddr.moveToNext();
        }
        ddr.close();


        RecyclerView rview = findViewById(R.id.budgetRecycler);
        rview.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        baladapter = new BalanceSheetAdapter(arraylist);
        rview.setLayoutManager(layoutManager);
        rview.setAdapter(baladapter);

        //noinspection Convert2Lambda
        baladapter.SetOnItemsClickListner(new BalanceSheetAdapter.OnItemClickListner() {
            @Override
            public void OnItemClick(int pos) {

                try {
                    // The particulars text is the account name, which is also the spinner's item
                    // text, so getPosition can find the matching entry.
                    String item = arraylist.get(pos).getParticulars();
                    Spinner sc = findViewById(R.id.budaloaccount);
                    ArrayAdapter<String> ss = (ArrayAdapter<String>) ((Spinner) findViewById(R.id.budaloaccount)).getAdapter();
                    getAcno(item);
                    int spinnerPosition = ss.getPosition(item);
                    ((Spinner) findViewById(R.id.budaloaccount)).setSelection(spinnerPosition);

                    ((EditText) findViewById(R.id.budgetAmount)).setText(arraylist.get(pos).getAmount().toString());

                } catch (Exception ex) {
                    Toast.makeText(BudgetAllocation.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Returns the id of the first account whose name matches, or "" when none does.
     */
    public String getAcno(String AcName) {
        // quotes doubled so names with apostrophes stay inside the SQL literal
        String safeName = AcName == null ? null : AcName.replace("'", "''");
        Cursor ddr1 = db.CreateRs("Select id from Accounts where acname='" + safeName + "'");
        ddr1.moveToFirst();
        String em = "";
        if (!ddr1.isAfterLast()) {
            em = ddr1.getString(0);
        }
        ddr1.close();
        return em;

    }

    /**
     * The reverse of getAcno: returns the name for an id, or "" when the id is not found.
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
