package com.valmelin.myassistant;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Picks the range of a statement, shown as dd/MM/yyyy, and opens the statement that the "incexp"
 * extra names: "incexp" the income and expense statement, "ProfitLos" profit and loss.
 */
public class DateSelector extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    ratheesh nrm;
    int SelDateCon = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_selector);
        nrm = new ratheesh();
        try {
            ((TextView) findViewById(R.id.DateSelStart)).setText(nrm.SqlToIndianFormat(nrm.firstDayOfYear()));
            ((TextView) findViewById(R.id.DateSelEnd)).setText(nrm.SqlToIndianFormat(nrm.lastDayOfYear()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        findViewById(R.id.DateSelStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPicker(1);
            }
        });
        findViewById(R.id.DateSelEnd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPicker(2);
            }
        });
        findViewById(R.id.DateSelShow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String kind = String.valueOf(getIntent().getStringExtra("incexp"));
                Intent s;
                if (kind.equals("incexp")) {
                    s = new Intent(DateSelector.this, IncomeExpenseStateMent.class);
                } else if (kind.equals("ProfitLos")) {
                    s = new Intent(DateSelector.this, ProfitLoss.class);
                } else {
                    return;
                }
                s.putExtra("sdate", ((TextView) findViewById(R.id.DateSelStart)).getText().toString());
                s.putExtra("edate", ((TextView) findViewById(R.id.DateSelEnd)).getText().toString());
                startActivity(s);
            }
        });
    }

    /**
     * The picker opens on today; con tells onDateSet which field to fill: 1 start, 2 end.
     */
    private void ShowPicker(int con) {
        SelDateCon = con;
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, this, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, dayOfMonth);
        String picked = new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
        ((TextView) findViewById(SelDateCon == 1 ? R.id.DateSelStart : R.id.DateSelEnd)).setText(picked);
    }
}
