/*
 * Maintains the Accounts table through a list of account names and a form with a name field and a
 * group spinner. Tapping a name loads that account into the form and stores its id in idn. Save
 * then updates that account, or inserts a new one when idn is 0. Delete works only on a loaded
 * account, refuses while any Tran row refers to it, and asks for confirmation. Every change
 * relaunches the activity, so fillList rebuilds the list and the form starts empty.
 */
package com.valmelin.myassistant;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class CreateAccount extends AppCompatActivity {
    DBHelper db;
    /**
     * 0 means no existing account is loaded. A list click sets it to the account id, and it is
     * reset to 0 after each save or delete.
     */
    int idn=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);


        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        String datapath = settings.getString("Datapath","MYASSIDATA.db");
        db = new DBHelper(this, datapath);
        final Spinner Sachop = findViewById(R.id.AcSpin);
        // Group choices come from the acGroup array resource; a stored acgroup is turned back into
        // a spinner position with adapt.getPosition.
        final ArrayAdapter<CharSequence> adapt = ArrayAdapter.createFromResource(this,
                R.array.acGroup, android.R.layout.simple_spinner_item);
        adapt.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        Sachop.setAdapter(adapt);
        fillList();
        Button SaveBtn=findViewById(R.id.SaveBtn);
        SaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String AcName=((EditText)findViewById(R.id.acNameTxt)).getText().toString();
                String AcGroup=((Spinner)findViewById(R.id.AcSpin)).getSelectedItem().toString();
                // An empty name is ignored without any message; the group always has a value from
                // the spinner.
                if(!AcName.equals("")){
                    // quotes doubled so the values stay inside the SQL literals
                    String safeName=AcName.replace("'","''");
                    String safeGroup=AcGroup.replace("'","''");
                    try{
                        // idn alone decides between insert and update, so an account loaded from
                        // the list is edited in place and keeps its id.
                        if(idn==0){
                            db.ExecuteSQL("INSERT INTO Accounts (acname,acgroup) values('"+safeName+"','"+safeGroup+"')",CreateAccount.this );
                        }else{
                            db.ExecuteSQL("UPDATE Accounts SET acname='"+safeName+"',acgroup='"+safeGroup+"' where id="+idn ,CreateAccount.this );
                        }

                        ((EditText)findViewById(R.id.acNameTxt)).setText("");
                        idn=0;
                        // Restarting the activity rebuilds the list through fillList and clears
                        // the form state.
                        finish();
                        startActivity(getIntent());
                        Toast.makeText(CreateAccount.this,"Done",Toast.LENGTH_SHORT).show();
                    }catch(Exception ex){
                        Toast.makeText(CreateAccount.this,ex.getMessage(),Toast.LENGTH_SHORT).show();
                    }

                }
               }
        });
        Button DelBtn=findViewById(R.id.DelBtn);
        DelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no account loaded, the delete button does nothing.
                if(idn==0){
                    return;
                }
                // Only the row count is used: a single transaction on the account blocks deletion.
                Cursor ddr = db.CreateRs("Select * from Tran where AccountID= " + idn);
                int num = ddr.getCount();
                ddr.close();
                if (num > 0) {
                    Toast.makeText(CreateAccount.this, "PLEASE DELETE ALL ENTRIES RELATED TO THIS ACCOUNT  FIRST..!", Toast.LENGTH_LONG).show();
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(CreateAccount.this);
                builder.setTitle(R.string.app_name);
                builder.setMessage("Are you sure?.");
                builder.setIcon(R.drawable.ic_diary_foreground);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The delete runs only after Yes is chosen and uses the idn loaded at that
                        // moment.
                        db.ExecuteSQL("DELETE FROM Accounts where id="+idn,CreateAccount.this);
                        Toast.makeText(CreateAccount.this,"ACCOUNT DELETED..!",Toast.LENGTH_LONG).show();
                        ((EditText)findViewById(R.id.acNameTxt)).setText("");
                        idn=0;
                        finish();
                        startActivity(getIntent());
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        final ListView accountList=findViewById(R.id.acList);
        accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // This list is built once, with the same query fillList used, so click positions line
            // up with the ListView rows; the relaunch after every change keeps the two in step.
            ArrayList<String> arrayList=db.CreateArrayList("Accounts","acname");
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The lookup is by name. If several accounts share that name, the loop leaves the
                // form and idn holding the last matching row.
                Cursor ddr=db.CreateRs("Select * from Accounts where acname='"+arrayList.get(position).replace("'","''")+"'");
                ddr.moveToFirst();
                while(!ddr.isAfterLast()){
                    ((EditText)findViewById(R.id.acNameTxt)).setText(ddr.getString(ddr.getColumnIndex("acname")));
                    ((Spinner)findViewById(R.id.AcSpin)).setSelection( adapt.getPosition(ddr.getString(2)));
                    idn=ddr.getInt(0);
                    ddr.moveToNext();
                }
                ddr.close();
            }
        });
    }

    /**
     * Binds all account names to the ListView in the order CreateArrayList returns them.
     */
    private void fillList() {
        ListView lst=findViewById(R.id.acList);
        ArrayList<String> arrayList=db.CreateArrayList("Accounts","acname");
        ArrayAdapter adapter = new  ArrayAdapter<String>(this,android.R.layout.simple_list_item_1 , arrayList);
        lst.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }
}
