/*
 * Lists one day's Tran rows. onCreate and the picker's onDateSet both pass the day to FillList in
 * yyyy/MM/dd, the form TDate is matched against. FillList rewrites the date field in display form
 * and rebuilds the list from a fresh query. Tapping a row counts the Tran rows that share its
 * TranID to choose which entry screen to open.
 */
package com.valmelin.myassistant;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The Tran rows of one day, today when it opens; the date field opens a picker for another day,
 * and tapping a row opens its entry.
 */
public class DayBook extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    DBHelper db;
    ratheesh nrm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_book);
        // When the preference is unset, the database file is MYASSIDATA.db.
        String DBPath = PreferenceManager.getDefaultSharedPreferences(this).getString("Datapath", "MYASSIDATA.db");
        db = new DBHelper(this, DBPath);
        nrm = new ratheesh();
        // Today's date is formatted the same way entries are stored, so a plain string equality on
        // TDate finds them.
        FillList(new SimpleDateFormat("yyyy/MM/dd").format(Calendar.getInstance().getTime()));
        findViewById(R.id.DayBookDate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on today, not on the day currently shown.
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(DayBook.this, DayBook.this, c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        // month is zero-based, as the picker gives it, so (2021, 0, 15) becomes "2021/01/15" and
        // the field then shows "15/01/2021".
        c.set(year, month, dayOfMonth);
        FillList(new SimpleDateFormat("yyyy/MM/dd").format(c.getTime()));
    }

    /**
     * One row per Tran row of the day (yyyy/MM/dd), in id order: a positive amount under Debit, a
     * negative one under Credit as a magnitude.
     */
    private void FillList(String day) {
        // A failed conversion leaves the previous date text in the field, but the list below is
        // still rebuilt for the new day.
        try {
            ((TextView) findViewById(R.id.DayBookDate)).setText(nrm.SqlToIndianFormat(day));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        final ArrayList<incexpStateItems> items = new ArrayList<>();
        // "#.00" prints no leading zero, so 0 shows as ".00", 7.5 as "7.50" and 100 as "100.00".
        DecimalFormat df = new DecimalFormat("#.00");
        // The left join keeps rows whose account no longer exists, and their account name comes
        // back null. The day is bound as a parameter, not spliced into the SQL.
        Cursor rs = db.getReadableDatabase().rawQuery("Select Tran.id,Tran.TranID,Accounts.acname,Tran.Amount,Tran.Narration from Tran left join Accounts on Accounts.id=Tran.AccountID where Tran.TDate=? order by Tran.id", new String[]{day});
        while (rs.moveToNext()) {
            // Example: a transfer of 40 stored as +40 and -40 gives one row showing "40.00 | .00"
            // and another showing ".00 | 40.00".
            double amount = rs.getDouble(3);
            items.add(new incexpStateItems(rs.getString(0), rs.getString(1), rs.getString(2),
                    df.format(amount < 0 ? 0 : amount), df.format(amount < 0 ? -amount : 0), rs.getString(4)));
        }
        rs.close();
        // Each call installs a new layout manager and adapter, which replaces the list of the day
        // shown before.
        RecyclerView rv = findViewById(R.id.DayBookRecycler);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        inexAdapter adapter = new inexAdapter(items);
        // The listener reads the items list built by this same call, so each position indexes into
        // the day on screen.
        adapter.setOnItemClickListner(new inexAdapter.OnItemClickListner() {
            @Override
            public void OnItemClick(int position) {
                // A TranID shared by several rows is a transfer; a single row is a single entry.
                String TranID = items.get(position).getTranid();
                // Only the number of matching rows is used. The cursor is closed as soon as that
                // count has been read.
                Cursor Type = db.getReadableDatabase().rawQuery("Select id from Tran where TranID=?", new String[]{TranID});
                Intent Tran = new Intent(DayBook.this, Type.getCount() > 1 ? TransferEntry.class : SingleEntry.class);
                Type.close();
                // "Tid" carries the TranID, not the row id, so a transfer screen can load both of
                // its rows.
                Tran.putExtra("Tid", TranID);
                startActivity(Tran);
            }
        });
        rv.setAdapter(adapter);
    }
}
