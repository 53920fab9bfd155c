/*
 * Records a transfer between two accounts as two Tran rows that share one TranID: a positive
 * Income row for the first spinner's account and a negative Expense row for the second. onCreate
 * opens DBHelper on the database path from preferences and fills both spinners with account names.
 * When extras are present, it loads the pair of rows for the "Tid" extra into the form. SaveData
 * validates the form, picks or reuses the TranID, deletes the old pair when editing and inserts
 * both rows. It then opens showAfterBalance with both account ids. DelTransaction removes both
 * rows together.
 */
package com.valmelin.myassistant;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.icu.util.Calendar;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class TransferEntry extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    DBHelper db;
    /**
     * TranID shared by both rows of the transfer.
     */
    String trid = "";
    /**
     * Ids written by the two inserts in SaveData: fAc for the Income row and sAc for the Expense
     * row, passed on to showAfterBalance.
     */
    String sAc,fAc;
    /**
     * Non-null means the screen is editing the transfer named by the "Tid" extra.
     */
    Bundle bundle=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_entry);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        String dp=sp.getString("Datapath","MYASSIDATA.db");
        //CREATE DB CONNECTION
        db=new DBHelper(this,dp);
        //SET DATE
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String formatted = sdf.format(Calendar.getInstance().getTime());
        ((TextView)findViewById(R.id.transferDate)).setText(formatted);
        //FILL ACCOUNT SPINNER
        Spinner sp1=findViewById(R.id.transferFrmAc);
        // Both spinners list the same account names from two separate lists, so each can be
        // selected independently.
        ArrayList ars=db.CreateArrayList("Accounts","acname");
        ArrayAdapter sar1=new ArrayAdapter(this,R.layout.support_simple_spinner_dropdown_item,ars);
        sp1.setAdapter(sar1);
        //FILL ACCOUNT SPINNER
        Spinner sp2=findViewById(R.id.transferToAc);
        ArrayList ars2=db.CreateArrayList("Accounts","acname");
        ArrayAdapter sar2=new ArrayAdapter(this,R.layout.support_simple_spinner_dropdown_item,ars2);
        sp2.setAdapter(sar2);
        //RECEIVE BUNDLE
        bundle=getIntent().getExtras() ;
        if(bundle!=null)
        {
            // Ordering by id returns the pair in insertion order: first the Income row for the
            // first account, then the Expense row for the second.
            Cursor c=db.CreateRs("Select * from Tran where TranID="+getTid()+" order by id");
            c.moveToFirst();
            while (!c.isAfterLast())
            {
                ((TextView)findViewById(R.id.transferIDTxt)).setText(c.getString(1));
                ((TextView)findViewById(R.id.transferDate)).setText(c.getString(2));
                ((TextView)findViewById(R.id.transferAmt)).setText(c.getString(4));
                ((TextView)findViewById(R.id.transferNarration)).setText(c.getString(6));
                // The first row of the pair sets the ID, date, amount, narration and the first
                // account. The amount is shown as stored, which is positive for the Income row.
                int pos=((ArrayAdapter)((Spinner)findViewById(R.id.transferFrmAc)).getAdapter()).getPosition(getAc(c.getString(3)));
                ((Spinner)findViewById(R.id.transferFrmAc)).setSelection(pos);
                // The loop steps over two rows per pass, taking the second account from the
                // Expense row before moving past the pair.
                c.moveToNext();
                int pos1=((ArrayAdapter)((Spinner)findViewById(R.id.transferToAc)).getAdapter()).getPosition(getAc(c.getString(3)));
                ((Spinner)findViewById(R.id.transferToAc)).setSelection(pos1);
                c.moveToNext();
            }
            c.close();
        }
    }
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Calendar here is android.icu.util.Calendar, whose getTime still returns a java.util.Date
        // that SimpleDateFormat can format. Months arrive zero-based and are set as is.
        Calendar c=Calendar.getInstance();
        c.set(Calendar.YEAR,year);
        c.set(Calendar.MONTH,month);
        c.set(Calendar.DATE,dayOfMonth);
        SimpleDateFormat fs=new SimpleDateFormat("yyyy/MM/dd");
        String shortDate=fs.format(c.getTime());
        ((TextView)findViewById(R.id.transferDate)).setText(shortDate);
    }
    //CLICK METHODS
    public void OpnDatePicker(View V){
        // Initialize a new DatePickerDialog instance
        DatePickerDialog dpd = new DatePickerDialog(TransferEntry.this,TransferEntry.this
                ,
                Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.DATE)
        );
        // Finally, display DatePickerDialog
        dpd.show();
    }
    public void SaveData(View V)
    {
        String acID = "";
        TextView dt = findViewById(R.id.transferDate);
        Spinner sp1 = findViewById(R.id.transferFrmAc);
        Spinner sp2 = findViewById(R.id.transferToAc);
        EditText edt1 = findViewById(R.id.transferNarration);
        EditText edt2 = findViewById(R.id.transferAmt);
        if (dt.getText().toString().equals("")) {
            return;
        }
        // An empty first spinner means no accounts exist, so the dialog offers CreateAccount and
        // then closes this screen.
        if (sp1.getSelectedItemPosition() < 0) {
            AlertDialog.Builder ad = new AlertDialog.Builder(this);
            ad.setMessage("No accounts found you must create it first");
            ad.setTitle("CREATE ACCOUNT");
            ad.setPositiveButton("Create", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(TransferEntry.this, CreateAccount.class));
                    finish();
                }
            });
            AlertDialog a = ad.create();
            a.show();
            return;

        } else {
            // The second account and the amount are required. Each check shows a toast and returns
            // before anything is written.
            if (sp2.getSelectedItemPosition() < 0) {
                Toast.makeText(this, "Select an account to continue.", Toast.LENGTH_LONG).show();
                return;
            }
            if (edt2.getText().toString().equals("")) {
                Toast.makeText(this, "Enter amount...", Toast.LENGTH_LONG).show();
                return;
            }
            if (edt1.getText().equals("")) {
                edt1.setText("");
            }
            //CHECK ID
            trid =((TextView)findViewById(R.id.transferIDTxt)).getText().toString();
            // A new transfer takes the current maximum TranID plus one, or 1 when the table is
            // empty. Because trid is "" here, a maximum of 7 gives "8".
            if(trid.equals(""))
            {
                Cursor c = db.CreateRs("Select max(TranID) as newid from Tran");
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    if (c.getString(0) == null) {
                        trid = "1";
                    } else {
                        trid = trid + (Integer.parseInt(c.getString(0)) + 1);
                    }
                    c.moveToNext();
                }
                c.close();
            }

            //GET DEBIT ACCOUNT ID
            Cursor ids = db.CreateRs("Select id from Accounts where acname='" + sp1.getSelectedItem().toString().replace("'", "''") + "'");
            ids.moveToFirst();

            while (!ids.isAfterLast()) {
                acID = ids.getString(0);
                ids.moveToNext();
            }
            ids.close();

            // With no id found for the first account name, the save stops before any delete or
            // insert.
            if (acID.equals(""))
                return;

            //GET AMOUNT
            Double ac = Double.parseDouble(edt2.getText().toString());
            // When editing, this removes both rows of the old pair, since they share the TranID,
            // before the two inserts write it again.
            if (bundle != null) {
                db.ExecuteSQL("Delete from Tran where TranID=" + getTid(), this);
            }
            try {
                // single quotes in the narration are doubled so the SQL literal stays intact
                db.ExecuteSQL("INSERT INTO Tran (TranID,TDate,AccountID,Amount,TranType,Narration) " +
                        "values(" + trid + ",'" + dt.getText() + "'," + acID + "," + ac + ",'Income','" + edt1.getText().toString().replace("'", "''") + "')",this);

                // Recorded only after the Income insert returns without throwing.
                fAc = acID;
            } catch (Exception ex) {
                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }


            //GET CREDIT ACCOUNT ID
            Cursor ids2 = db.CreateRs("Select id from Accounts where acname='" + sp2.getSelectedItem().toString().replace("'", "''") + "'");
            ids2.moveToFirst();
            while (!ids2.isAfterLast()) {
                acID = ids2.getString(0);
                ids2.moveToNext();
            }
            ids2.close();
            // A missing second account id returns here, after the first row has already been
            // written.
            if (acID.equals(""))
                return;

            //GET AMOUNT
            Double ac2 = Double.parseDouble(edt2.getText().toString());
            // The second row stores the same amount negated. For example, 100 becomes -100.0 under
            // Expense, so the pair sums to zero.
            ac2 = ac2 * -1;
            try {
                db.ExecuteSQL("INSERT INTO Tran (TranID,TDate,AccountID,Amount,TranType,Narration) " +
                        "values(" + trid + ",'" + dt.getText() + "'," + acID + "," + ac2 + ",'Expense','" + edt1.getText().toString().replace("'", "''") + "')",this);

                sAc=acID;
            } catch (Exception ex) {
                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
            // TMode "2" tells showAfterBalance that there are two account ids, fAcID and sAcID.
            Intent in = new Intent(this, showAfterBalance.class);
            in.putExtra("TMode", "2");
            in.putExtra("fAcID", fAc);
            in.putExtra("sAcID", sAc);
            startActivity(in);
            finish();

     }
    }

    //GETTERS
    private long getTid()
    {
        // Reads the "Tid" extra as text, trims it and parses it as a long, so it must hold digits,
        // possibly surrounded by spaces.
        return Long.parseLong(String.valueOf(bundle.get("Tid")).trim());
    }
    public String getAcName(String ID)
    {
        try{
            // The id is put into the query without quotes. A missing row or a failed query falls
            // into the catch, which shows the message and returns "".
            Cursor c= db.CreateRs("Select acname from Accounts where id="+ID);
            c.moveToFirst();
            String name = c.getString(0);
            c.close();
            return name;
        }catch (Exception ex)
        {
            Toast.makeText(this,ex.getMessage(),Toast.LENGTH_LONG).show();
            return  "";
        }
    }
    /**
     * Returns the name of the first account whose id matches, or "" when none does.
     */
    public String getAc(String s)
    {
        Cursor C= db.CreateRs("Select acname from Accounts where id='"+s+"'");
        C.moveToFirst();
        while (!C.isAfterLast())
        {
            String name = C.getString(0);
            C.close();
            return name;
        }
        C.close();
        return "";
    }

    /**
     * Deleting needs a loaded transfer; a new entry only shows a toast.
     */
    public void DelTransaction(View view) {
        if(bundle==null)
        {
            Toast.makeText(this,"Select a transaction to Delete..",Toast.LENGTH_LONG).show();
            return;
        }else
        {
            AlertDialog.Builder ad = new AlertDialog.Builder(this);
            ad.setIcon(android.R.drawable.ic_menu_help);
            ad.setMessage("Are you sure to delete this Transaction");
            ad.setTitle("DELETE");
            ad.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Removes every row with this TranID, which covers both halves of the
                    // transfer, then closes the screen.
                    db.ExecuteSQL("Delete from Tran where TranID="+getTid(),TransferEntry.this);
                    Toast.makeText(TransferEntry.this,"Deleted",Toast.LENGTH_LONG).show();
                    finish();
                }
            });

            ad.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            ad.show();
        }
    }
}
