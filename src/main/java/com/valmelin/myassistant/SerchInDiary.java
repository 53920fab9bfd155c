/*
 * Lets the user search diary entries by text and open one. The search button runs FillResult,
 * which selects every DiaryTbl row whose DText contains the typed text, newest DDate first, and
 * shows them through a new DiaryAdapter. Tapping a result starts DiaryEntry with that entry's id
 * in the Did extra.
 */
package com.valmelin.myassistant;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SerchInDiary extends AppCompatActivity {
    DBHelper db;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private DiaryAdapter adapter;
    private DiaryViewItems items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serch_in_diary);

        SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(this);
        String path= sf.getString("Datapath","MYASSIDATA.db");
        db = new DBHelper(this,path);

        Button btnSrc = findViewById(R.id.DiarySearchBtn);
        btnSrc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                // An empty box is ignored; otherwise the pattern would be %% and list every entry.
                if(((EditText)findViewById(R.id.DiarySearchTxt)).getText().toString().equals("")) return;
                FillResult();
            }
        });

    }

    private void FillResult() {
        // Apart from the quote doubling, the text is used as typed, so % and _ in it keep their
        // LIKE wildcard meaning.
        Cursor rs;
        final ArrayList<DiaryViewItems> arrayList = new ArrayList<DiaryViewItems>();

        // Quotes are doubled so the search text stays inside the SQL string literal
        rs= db.CreateRs("Select * from DiaryTbl where DText like '%" + ((EditText) findViewById(R.id.DiarySearchTxt)).getText().toString().replace("'", "''") + "%' order by DDate DESC");
        rs.moveToFirst();
        while (!rs.isAfterLast()) {
            // The first three columns are read by position, so their meaning follows DiaryTbl's
            // column order.
            arrayList.add(new DiaryViewItems(rs.getString(0),rs.getString(1),rs.getString(2)));
            rs.moveToNext();
        }
        rs.close();

        // Each search replaces the adapter and click listener, so earlier results are discarded.
        recyclerView= findViewById(R.id.DiaryList);
        recyclerView.setHasFixedSize(true);
        layoutManager =new LinearLayoutManager(this);
        adapter = new DiaryAdapter(arrayList);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new DiaryAdapter.OnItemClickListner() {
            @Override
            public void onItemClick(int position) {
                // The listener reads the list captured from this search, so the position maps to
                // the row shown.
                String Did = arrayList.get(position).getId();
                Intent intent = new Intent(SerchInDiary.this, DiaryEntry.class);
                intent.putExtra("Did", Did);
                startActivity(intent);
            }
        });
    }

}
