package com.valmelin.myassistant;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date fields shown as dd/MM/yyyy. Tapping one opens a DatePickerDialog on today, as Ledger's
 * fields do, and the picked day is written back to that field.
 */
class DateFields implements DatePickerDialog.OnDateSetListener {
    private TextView picking;

    DateFields(final Activity activity, int... ids) {
        for (int id : ids) {
            final TextView field = activity.findViewById(id);
            field.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picking = field;
                    Calendar c = Calendar.getInstance();
                    new DatePickerDialog(activity, DateFields.this, c.get(Calendar.YEAR),
                            c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                }
            });
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, dayOfMonth);
        picking.setText(new SimpleDateFormat("dd/MM/yyyy").format(c.getTime()));
    }
}
