/*
 * Records a single income or expense row in the Tran table, or edits and deletes one when the
 * launching intent carries extras. onCreate opens DBHelper on the database path stored in shared
 * preferences and fills the account and type spinners. When extras are present, it then loads the
 * row selected by the "Tid" extra into the form. SaveData validates the form, reuses or allocates
 * a TranID, looks up the account id by name and gives the amount a sign from the type. It deletes
 * the old row when editing, inserts the new one and opens showAfterBalance. The bundle field, set
 * in onCreate, is what SaveData, DelSingEntry and getTid use to tell an edit from a new entry.
 */
package com.valmelin.myassistant;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import java.util.Calendar;

public class SingleEntry extends AppCompatActivity implements DatePickerDialog.OnDateSetListener{

    /**
     * Opened in onCreate and used by every later query, so no method here may run before onCreate.
     */
    DBHelper db;
    /**
     * TranID to save, taken from the ID text view or allocated in SaveData.
     */
    String trid = "";
    /**
     * Launching extras; non-null means the screen is editing the transaction named by the "Tid"
     * extra.
     */
    Bundle bundle=null;
    ratheesh nrm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_entry);
        // Dates are kept as yyyy/MM/dd text, so zero-padded values sort and compare correctly as
        // strings.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String formatted = sdf.format(Calendar.getInstance().getTime());
        ((TextView)findViewById(R.id.singleEntryDate)).setText(formatted);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference holds the database file name, with "MYASSIDATA.db" used when nothing has
        // been saved.
        String dp=sp.getString("Datapath","MYASSIDATA.db");
        db=new DBHelper(this,dp);
        //FILL ACCOUNT SPINNER
        Spinner sp1=findViewById(R.id.singleEntryACSpin);
        // Account names fill the spinner, and SaveData later maps the selected name back to an id
        // with a name lookup.
        ArrayList ars=db.CreateArrayList("Accounts","acname");
        ArrayAdapter sar1=new ArrayAdapter(this,R.layout.support_simple_spinner_dropdown_item,ars);
        sp1.setAdapter(sar1);
        //FILL TRANSACTION MODE
        Spinner sp2=findViewById(R.id.singleEntryTypeSpin);
        ArrayAdapter ad=ArrayAdapter.createFromResource(this,R.array.IncExp,android.R.layout.simple_spinner_item);
        ad.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        sp2.setAdapter(ad);
        // Any extras at all put the screen into edit mode, and getTid then expects a numeric "Tid"
        // value among them.
        bundle=getIntent().getExtras() ;
        if(bundle!=null)
        {
            // Columns 1 to 6 are read as TranID, date, account id, amount, type and narration, the
            // same order the insert in SaveData writes them.
            Cursor c=db.CreateRs("Select * from Tran where TranID="+getTid());
            c.moveToFirst();
            while (!c.isAfterLast())
            {
                ((TextView)findViewById(R.id.singleEntryIDTxt)).setText(c.getString(1));
                ((TextView)findViewById(R.id.singleEntryDate)).setText(c.getString(2));
                // The stored account id is turned into a name with getAc so that the spinner
                // position can be found. An unknown id yields "" and a position of -1.
                int pos=((ArrayAdapter)((Spinner)findViewById(R.id.singleEntryACSpin)).getAdapter()).getPosition(getAc(c.getString(3)));
                ((Spinner)findViewById(R.id.singleEntryACSpin)).setSelection(pos);
                int pos2=((ArrayAdapter)((Spinner)findViewById(R.id.singleEntryTypeSpin)).getAdapter()).getPosition(c.getString(5));
                ((Spinner)findViewById(R.id.singleEntryTypeSpin)).setSelection(pos2);
                // Expenses are stored as negative amounts, so the form shows the magnitude. For
                // example, a stored -120.0 is displayed as 120.0 and gets its sign back from the
                // type when saved.
                Double d=0.0;
                Double amt = Double.parseDouble(c.getString(4).toString());
                if(amt<0)
                {
                    d=Double.parseDouble(c.getString(4))*-1;
                }else
                {
                    d=Double.parseDouble(c.getString(4));
                }
                ((TextView)findViewById(R.id.singleEntryAmout)).setText(String.valueOf(d));
                ((TextView)findViewById(R.id.singleEntryNarration)).setText(c.getString(6));
                c.moveToNext();
            }
            c.close();
        }



        //OPEN DATE PICKER BUTTON
        findViewById(R.id.singleEntryOPenD).setOnClickListener(new View.OnClickListener() {

            // The dialog opens on today's date and reports the chosen date to onDateSet on this
            // activity.
            public void onClick(View view) {
                // Initialize a new DatePickerDialog instance
                DatePickerDialog dpd = new DatePickerDialog(SingleEntry.this,SingleEntry.this
                        ,
                        Calendar.getInstance().get(Calendar.YEAR),
                        Calendar.getInstance().get(Calendar.MONTH),
                        Calendar.getInstance().get(Calendar.DATE)
                );

                // Finally, display DatePickerDialog
                dpd.show();
            }
        });
    }
    //DATE PICKER METHODS
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

        // DatePicker months are zero-based just like Calendar.MONTH, so the value is set without
        // adjustment.
        Calendar c=Calendar.getInstance();
        c.set(Calendar.YEAR,year);
        c.set(Calendar.MONTH,month);
        c.set(Calendar.DATE,dayOfMonth);
        SimpleDateFormat fs=new SimpleDateFormat("yyyy/MM/dd");
        String shortDate=fs.format(c.getTime());
        ((TextView)findViewById(R.id.singleEntryDate)).setText(shortDate);
    }
    //SAVE DATA
    public void SaveData(View V)
    {
        try
        {
            String acID="";
            TextView dt=findViewById(R.id.singleEntryDate);
            Spinner sp1=findViewById(R.id.singleEntryACSpin);
            Spinner sp2=findViewById(R.id.singleEntryTypeSpin);
            EditText edt1=findViewById(R.id.singleEntryNarration);
            EditText edt2=findViewById(R.id.singleEntryAmout);
            if(dt.getText().equals(""))
            {
                return;
            }


            // A position below zero means the spinner has no items, so no account exists yet. The
            // dialog offers to open CreateAccount and closes this screen.
            if(sp1.getSelectedItemPosition()<0){
                AlertDialog.Builder ad=new AlertDialog.Builder(this);
                ad.setMessage("No accounts found you must create it first");
                ad.setTitle("CREATE ACCOUNT");
                ad.setPositiveButton("Create", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(SingleEntry.this,CreateAccount.class));
                        finish();
                    }
                });
                AlertDialog a=ad.create();
                a.show();
                return;
            }else {
                // Type and amount are required. Each check shows a toast and stops the save before
                // the database is touched.
                if (sp2.getSelectedItem().toString().equals("")) {
                    Toast.makeText(this, "Select transaction type.", Toast.LENGTH_LONG).show();
                    return;
                }
                if (edt2.getText().toString().equals("")) {
                    Toast.makeText(this, "Enter amount..", Toast.LENGTH_LONG).show();
                    return;
                }
                if (edt1.getText().equals("")) {
                    edt1.setText("");
                }
                //CHECK ID
                trid = ((TextView) findViewById(R.id.singleEntryIDTxt)).getText().toString();
                // An empty ID field means a new entry, so the next TranID is one more than the
                // current maximum, or 1 when the table is empty and max returns null.
                if (trid.equals("")) {
                    Cursor c = db.CreateRs("Select max(TranID) as newid from Tran");
                    c.moveToFirst();
                    while (!c.isAfterLast()) {
                        if (c.getString(0) == null) {
                            trid = "1";
                        } else {
                            // trid is still "" here, so the concatenation only turns the number
                            // into text. For example, a maximum of 41 gives "42".
                            trid = trid + (Integer.parseInt(c.getString(0)) + 1);
                        }
                        c.moveToNext();
                    }
                    c.close();
                }

                //GET ACCOUNT ID
                Cursor ids = db.CreateRs("Select id from Accounts where acname='" + sp1.getSelectedItem().toString().replace("'", "''") + "'");
                ids.moveToFirst();
                while (!ids.isAfterLast()) {
                    acID = ids.getString(0);
                    ids.moveToNext();
                }
                ids.close();
                // With no account id found for the selected name, the save stops without writing
                // anything.
                if (acID.equals("")) {
                    return;
                }
                //SET PLUS OR MINUS TO AMOUNT
                Double ac = Double.parseDouble(edt2.getText().toString());
                // The amount is stored with a sign: Expense rows are negated and every other type
                // stays positive. For example, entering 50 as Expense stores -50.0.
                if (sp2.getSelectedItem().equals("Expense")) {
                    ac = Double.parseDouble(edt2.getText().toString()) * -1;
                }
                //DELETE THE TRANSACTION IF IT WAS EXISTING...SO WE CAN PREVENT DOUBLE ENTRY
                if (bundle != null) {
                    // When editing, the old row is removed first and then rewritten under the same
                    // TranID from the ID field, so the edit replaces the row instead of adding a
                    // second one.
                    db.ExecuteSQL("Delete from Tran where TranID=" + getTid() , this);
                }
                //SAVE DATA
                try {
                    // single quotes in the narration are doubled so the SQL literal stays intact
                    db.ExecuteSQL("INSERT INTO Tran (TranID,TDate,AccountID,Amount,TranType,Narration) " +
                            "values(" + trid + ",'" + dt.getText() + "'," + acID + "," + ac + ",'" + sp2.getSelectedItem() + "','" + edt1.getText().toString().replace("'", "''") + "')", this);

                    // TMode "1" together with the single account id fAcID is passed to
                    // showAfterBalance, and this screen closes.
                    Intent in = new Intent(this, showAfterBalance.class);
                    in.putExtra("TMode", "1");
                    in.putExtra("fAcID", acID);
                    startActivity(in);
                    finish();

                } catch (Exception ex) {
                    Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

        }catch (Exception ex)
        {
            // Any exception outside the inner insert block shows this fixed account-creation hint,
            // whatever the actual cause was.
            Toast.makeText(this, "CREATE ACCOUNTS. TAP ACCOUNTS MENU->CREATE ACCOUNT", Toast.LENGTH_SHORT).show();
        }

    }
    //DELETE A SINGLE TRANSACTION
    public void DelSingEntry(View V)
    {
        try
        {
            // Deleting needs the loaded transaction from edit mode; a new entry only shows a
            // toast.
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
                        // Removes every Tran row with this TranID, then closes the screen.
                        db.ExecuteSQL("Delete from Tran where TranID="+getTid(),SingleEntry.this);
                        Toast.makeText(SingleEntry.this,"Deleted",Toast.LENGTH_SHORT).show();
                        SingleEntry.this.finish();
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
        }catch (Exception ex)
        {
            Toast.makeText(this,ex.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Reads the "Tid" extra as text, trims it and parses it as a long, so the value must be
     * digits, possibly surrounded by spaces.
     */
    private long getTid()
    {
        return Long.parseLong(String.valueOf(bundle.get("Tid")).trim());
    }
    /**
     * Maps an account id to its name by returning the first matching row, or "" when no account
     * has that id.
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

}
