/*
 * Shows one account's ledger for a date range given in the launching intent: a caption, an opening
 * balance, the transactions with a running balance, and totals for income, expense and closing
 * balance. FillList runs two queries on Tran, the sum of amounts before the start date and the
 * rows inside the range, builds LedgerItem rows from them and sets a new adapter on each call. The
 * checkbox reruns FillList so the opening balance row and its share of the running balance can be
 * switched on and off. Amounts below zero count as expense and the rest as income, and balances
 * are shown unsigned with an " Ex" or " In" suffix.
 */
package com.valmelin.myassistant;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;

public class LedgerView extends AppCompatActivity {
    ratheesh nrm;
    DBHelper db;
    /**
     * Open, TInc, TExp and Clos keep the last formatted texts written by FillList.
     */
    String bDt, fDt, acid, acname, Open = "", TInc = "", TExp = "", Clos = "";
    Double ClosD = 0.00;
    Bundle bundle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ledger_view);
        String TempLoc = PreferenceManager.getDefaultSharedPreferences(this).getString("Datapath", "MYASSIDATA.db");
        db = new DBHelper(this, TempLoc);
        nrm = new ratheesh();
        bundle = getIntent().getExtras();
        // Without extras the screen stays empty and no checkbox or print listeners are attached.
        if (bundle == null) return;
        bDt = bundle.getString("sDate");
        fDt = bundle.getString("eDate");
        acid = bundle.getString("AcId");
        acname = bundle.getString("ACname");
        try {
            TextView Cap = findViewById(R.id.LedgerViewCaption);
            String capti = "Account of " + acname + " from " + nrm.SqlToIndianFormat(bDt) + " to " + nrm.SqlToIndianFormat(fDt);
            Cap.setText(capti);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            FillList(bDt, fDt, acid);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Toggling the checkbox rebuilds the whole list with the same range, so the opening row
        // and the running balances change together.
        final CheckBox checkBox = findViewById(R.id.LedgerlayCheck);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    checkBox.setButtonDrawable(android.R.drawable.checkbox_on_background);
                } else {
                    checkBox.setButtonDrawable(android.R.drawable.checkbox_off_background);
                }
                try {
                    FillList(bDt, fDt, acid);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.ledgViewPrint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nxt = new Intent(LedgerView.this, PrintPreview.class);
                nxt.putExtra("sDate", bDt);
                nxt.putExtra("eDate", fDt);
                nxt.putExtra("AcId", acid);
                nxt.putExtra("AcName", acname);
                startActivity(nxt);
            }
        });
    }

    private RecyclerView.LayoutManager layoutManager;
    private LedgerAdapter ledgerAdapter;

    /**
     * Worked case: prior sum -50, then +200 and -30 in range. With the box checked, the rows read
     * 50.00 Ex, 150.00 In and 120.00 In; unchecked, they read 200.00 In and 170.00 In. The closing
     * label shows 120.00 In either way. The "#.00" pattern prints zero as ".00".
     */
    private void FillList(String BDate, String EDate, String AccountID) throws ParseException {
        final ArrayList<LedgerItem> items = new ArrayList<>();
        CheckBox ch = findViewById(R.id.LedgerlayCheck);//CHECKBOX FOR SHOWING THE OPENING BALANCE ROW
        DecimalFormat df = new DecimalFormat("#.00");
        Double MonthIncome = 0.00, MonthExpense = 0.00;
        Double TotIncome = 0.00, TotExpense = 0.00;
        Double OpeningBalance = 0.00;
        Double ClosingBalance = 0.00;
        String RowBalance;

        // An aggregate without GROUP BY returns exactly one row, so the loop below runs once.
        Cursor Temp = db.CreateRs("Select Sum(Amount) as amount from Tran where tDate <" + sqlText(BDate) + " and AccountID=" + sqlText(AccountID));
        Temp.moveToFirst();
        while (!Temp.isAfterLast()) {
            Double bb = Temp.getDouble(0);
            if (bb < 0) {
                Open = new DecimalFormat("#.00").format(bb * -1) + " Ex";
                // The income and expense variables are reused here to fill the two amount columns
                // of the balance row.
                MonthExpense = bb * -1;
                MonthIncome = 0.00;
            } else {
                Open = new DecimalFormat("#.00").format(bb) + " In";
                MonthIncome = bb;
                MonthExpense = 0.00;
            }
            TextView Bal = findViewById(R.id.LedgerOpening);
            Bal.setText(Open);
            // The opening sum always goes into the closing figure, even when the checkbox hides
            // its row.
            OpeningBalance += bb;
            if (ch.isChecked()) {
                // the running balance only starts from the opening balance when its row is shown
                ClosingBalance += bb;
                if (bb < 0) {
                    RowBalance = df.format(bb * -1) + " Ex";
                } else {
                    RowBalance = df.format(bb) + " In";
                }
                items.add(new LedgerItem("","Balance", "Balance", df.format(MonthIncome), df.format(MonthExpense), RowBalance,""));
            }
            Temp.moveToNext();
        }
        Temp.close();

        // Columns are read by position below (1 id, 2 date, 3 account, 4 amount, 6 narration), so
        // these reads depend on the Tran column order. Ordering by id after date keeps entries on
        // the same day stable.
        Cursor rs = db.CreateRs("Select * from Tran where tDate between " + sqlText(BDate) + " and " + sqlText(EDate) + " and AccountID=" + sqlText(AccountID) + " order by tDate,id");
        rs.moveToFirst();
        while (!rs.isAfterLast()) {
            // Each row triggers one more query to turn the column-3 id into an account name.
            String nam = getAc(rs.getString(3));
            Double amo = rs.getDouble(4);
            if (amo < 0) {
                MonthExpense = amo * -1;
                TotExpense += MonthExpense;
                MonthIncome = 0.00;
            } else {
                MonthIncome = amo;
                TotIncome += MonthIncome;
                MonthExpense = 0.00;
            }
            // The running balance goes up by income and down by expense, starting at zero or at
            // the opening sum.
            ClosingBalance = ClosingBalance + (MonthIncome - MonthExpense);
            if (ClosingBalance < 0) {
                RowBalance = df.format(ClosingBalance * -1) + " Ex";
            } else {
                RowBalance = df.format(ClosingBalance) + " In";
            }
            items.add(new LedgerItem(rs.getString(1), nrm.SqlToIndianFormat(rs.getString(2)), nam, df.format(MonthIncome), df.format(MonthExpense), RowBalance, rs.getString(6)));
            rs.moveToNext();
        }
        rs.close();
        TInc = df.format(TotIncome);
        TExp = df.format(TotExpense);
        // Worked from the totals, not the running balance, so the checkbox has no effect on it.
        double Cl = (OpeningBalance + TotIncome) - TotExpense;
        if (Cl < 0) {
            Clos = df.format(Cl * -1) + " Ex";
        } else {
            Clos = df.format(Cl) + " In";
        }
        TextView Inc = findViewById(R.id.LedgerIncome);
        Inc.setText(TInc);
        TextView Exp = findViewById(R.id.LedgerExpense);
        Exp.setText(TExp);
        TextView Clo = findViewById(R.id.LedgerBalance);
        Clo.setText(Clos);
        RecyclerView LedgerlView = findViewById(R.id.LedgerRecycler);
        LedgerlView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        ledgerAdapter = new LedgerAdapter(items);

        LedgerlView.setLayoutManager(layoutManager);
        LedgerlView.setAdapter(ledgerAdapter);
        ledgerAdapter.setOnItemClickListner(new LedgerAdapter.OnItemClickListner() {
            @Override
            public void onItemClick(int position) {
                String TranID = items.get(position).getTranID();
                // Rows built with an empty id, the balance row, open no entry screen.
                if (TranID == "")
                    return;
                Cursor Type = db.CreateRs("Select * from Tran where TranID=" + TranID);
                int count = Type.getCount();
                Type.close();
                // More than one Tran row with the same TranID is treated as a transfer, and a
                // single row as a single entry.
                if (count > 1) {
                    if (TranID.equals("")) return;
                    Intent Tran = new Intent(LedgerView.this, TransferEntry.class);
                    Tran.putExtra("Tid", TranID);
                    startActivity(Tran);
                } else {
                    if (TranID.equals("")) return;
                    Intent Tran = new Intent(LedgerView.this, SingleEntry.class);
                    Tran.putExtra("Tid", TranID);
                    startActivity(Tran);
                }
            }
        }); //ABOVE CODE IS THE EVENT CALLED WHEN ONE ITEM IS CLICKED ON LIST VIEW ITEM

    }

    /**
     * Returns the account name for an id, or an empty string when no account matches.
     */
    public String getAc(String Id) {
        String getStr;
        Cursor curAc = db.CreateRs("Select acname from Accounts where id=" + sqlText(Id));
        curAc.moveToFirst();
        if (!curAc.isAfterLast()) {
            getStr = curAc.getString(0);
        } else {
            getStr = "";
        }
        curAc.close();
        return getStr;
    }

    /**
     * Quotes the value as an SQL string literal with inner quotes escaped; null becomes the text
     * 'null' through String.valueOf.
     */
    private static String sqlText(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
}
