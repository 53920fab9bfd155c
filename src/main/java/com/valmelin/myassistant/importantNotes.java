/*
 * Lets the user write, edit, delete and share one row of the ImpNotes table. onCreate opens the
 * database named by the "Datapath" preference. If a "notetitle" extra arrives, it loads the row
 * with that title into the two text fields and keeps the row's id in idn. Save inserts when idn is
 * 0 and updates that id otherwise. Delete needs a saved row and a confirmed dialog. Both save and
 * delete then start notelist and finish this screen. The two share methods send note text through
 * a system chooser.
 */
package com.valmelin.myassistant;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class importantNotes extends AppCompatActivity {
    Button SaveBtn;
    Button DelBtn;
    DBHelper db;
    /**
     * Zero means the screen holds a new, unsaved note. Any other value is the id read from column
     * 0 of the loaded row. Save and delete both branch on it.
     */
    int idn=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_important_notes);
        SharedPreferences prefsSet = PreferenceManager.getDefaultSharedPreferences(this);
        // The list screen reads the same "Datapath" key with the same "MYASSIDATA.db" fallback, so
        // both screens open the same file.
        String DbSPath=prefsSet.getString("Datapath", "MYASSIDATA.db");
        db=new DBHelper(importantNotes.this,DbSPath);
        Bundle paras=getIntent().getExtras();
        if(paras!=null){
            if(paras.get("notetitle")!=""){
                // single quotes are doubled so the title stays inside the SQL literal
                Cursor crs=db.CreateRs("Select * from ImpNotes where NoteTitle='"+paras.get("notetitle").toString().replace("'","''")+"'");
                crs.moveToFirst();
                // If several rows share the title, each pass overwrites the fields and idn, so the
                // last row returned wins. With no match the fields stay empty and idn stays 0, so
                // a save inserts a new row.
                while(!crs.isAfterLast()){
                    EditText tit=findViewById(R.id.TitleTxtIMNOTES);
                    // Columns are read by position from "Select *": 0 is the id, 1 the title and 2
                    // the detail.
                    tit.setText(crs.getString(1));
                    EditText det=findViewById(R.id.notetxt);
                    det.setText(crs.getString(2));
                    idn=crs.getInt(0);
                    crs.moveToNext();
                }
                crs.close();
            }
        }
        SaveBtn=findViewById(R.id.SaveBtn);
        SaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText tit=findViewById(R.id.TitleTxtIMNOTES);
                EditText det=findViewById(R.id.notetxt);
                String title=tit.getText().toString();
                String detail=det.getText().toString();
                // An empty title makes the button do nothing, and no message is shown. An empty
                // detail is still saved.
                if (!title.equals("")) {
                    try {
                        // Doubling single quotes keeps user text inside the SQL string literals.
                        // For example, a title It's becomes 'It''s'.
                        if (idn==0)
                            db.ExecuteSQL("INSERT INTO ImpNotes (NoteTitle,NoteDet) values('"+title.replace("'","''")+"','"+detail.replace("'","''")+"')",importantNotes.this);
                        else
                            db.ExecuteSQL("UPDATE ImpNotes SET NoteTitle='"+title.replace("'","''")+"',NoteDet='"+detail.replace("'","''")+"' where id="+idn,importantNotes.this);

                        idn=0;
                        Toast.makeText(importantNotes.this,"Done",Toast.LENGTH_SHORT).show();

                        // The list is started fresh and this screen is finished, so Back does not
                        // return to the note just saved.
                        Intent rtn=new Intent(importantNotes.this,notelist.class);
                        startActivity(rtn);
                        finish();
                    }
                    catch (Exception ex){Toast.makeText(importantNotes.this,ex.getMessage(),Toast.LENGTH_SHORT).show();}
                }
            }
        });

        DelBtn=findViewById(R.id.DelBtn);
        DelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // For an unsaved note (idn 0), the button does nothing. The row is removed
                    // only when Yes is chosen; No just closes the dialog.
                    if (idn != 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(importantNotes.this);
                        builder.setTitle("MY ASSISTANT").setMessage("Are you sure to delete this note ?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                db.ExecuteSQL("Delete from ImpNotes where id="+idn,importantNotes.this);
                                Intent rtn=new Intent(importantNotes.this,notelist.class);
                                startActivity(rtn);
                                finish();
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).show();
                    }
                }
                catch (Exception ex){Toast.makeText(importantNotes.this,ex.getMessage(),Toast.LENGTH_SHORT).show();}
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void shareSel(View view){
        EditText BackTxt=findViewById(R.id.notetxt);
        int start=BackTxt.getSelectionStart();
        int end=BackTxt.getSelectionEnd();
        // A selection made backwards starts after its end.
        String sstr=BackTxt.getText().toString().substring(Math.min(start,end),Math.max(start,end));
        // When the cursor sits with no text selected, start equals end, so the substring is empty
        // and a toast is shown instead of sharing.
        if (sstr.equals(""))
            Toast.makeText(this,"NOTHING SELECTED",Toast.LENGTH_SHORT).show();
        else {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, sstr);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share via"));
        }
    }

    /**
     * Sends the whole detail field, even when it is empty. The title is not included.
     */
    public void shareAll(View view){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        EditText et=findViewById(R.id.notetxt);
        sendIntent.putExtra(Intent.EXTRA_TEXT,et.getText().toString());
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }


}
