/*
 * Lets the user choose a statement's start and end dates, then opens the statement kind named by
 * the "incexp" extra. Both fields start at the current year's first and last day, which ratheesh
 * turns into display form, and DateFields makes each field open a picker that writes the chosen
 * day back. The Show button reads the extra only when it is tapped. It passes both dates on
 * exactly as the fields show them.
 */
package com.valmelin.myassistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.ParseException;

/**
 * Picks the range of a statement, shown as dd/MM/yyyy, and opens the statement that the "incexp"
 * extra names: "incexp" the income and expense statement, "ProfitLos" profit and loss.
 */
public class DateSelector extends AppCompatActivity {
    ratheesh nrm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_selector);
        nrm = new ratheesh();
        // If the conversion throws, only the stack trace is printed and the fields keep whatever
        // text the layout gave them.
        try {
            ((TextView) findViewById(R.id.DateSelStart)).setText(nrm.SqlToIndianFormat(nrm.firstDayOfYear()));
            ((TextView) findViewById(R.id.DateSelEnd)).setText(nrm.SqlToIndianFormat(nrm.lastDayOfYear()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // This has to come after setContentView, because DateFields looks the two fields up by id
        // in the inflated layout.
        new DateFields(this, R.id.DateSelStart, R.id.DateSelEnd);
        findViewById(R.id.DateSelShow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String.valueOf turns a missing extra into the text "null", so the comparisons
                // below never see null and fall through to the return.
                String kind = String.valueOf(getIntent().getStringExtra("incexp"));
                Intent s;
                if (kind.equals("incexp")) {
                    s = new Intent(DateSelector.this, IncomeExpenseStateMent.class);
                } else if (kind.equals("ProfitLos")) {
                    s = new Intent(DateSelector.this, ProfitLoss.class);
                } else {
                    // Any other kind opens nothing and the screen stays as it is.
                    return;
                }
                // The dates go out in the displayed dd/MM/yyyy form; they are not converted back
                // to yyyy/MM/dd here.
                s.putExtra("sdate", ((TextView) findViewById(R.id.DateSelStart)).getText().toString());
                s.putExtra("edate", ((TextView) findViewById(R.id.DateSelEnd)).getText().toString());
                startActivity(s);
            }
        });
    }
}
