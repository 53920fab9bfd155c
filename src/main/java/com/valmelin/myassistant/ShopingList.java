package com.valmelin.myassistant;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Lists the shopping items by name. Tapping one opens it in CreteShopItem by its id, and the
 * new-item button opens a blank one.
 */
public class ShopingList extends AppCompatActivity {
    DBHelper db;
    // Row ids in the same order as the names shown, so a tapped position maps to its row.
    ArrayList<String> ids = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoping_list);
        String DbSPath = PreferenceManager.getDefaultSharedPreferences(this).getString("Datapath", "MYASSIDATA.db");
        db = new DBHelper(this, DbSPath);
        findViewById(R.id.newshopbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShopingList.this, CreteShopItem.class));
            }
        });
        ((ListView) findViewById(R.id.shoplist)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent item = new Intent(ShopingList.this, CreteShopItem.class);
                item.putExtra("Shpid", ids.get(position));
                startActivity(item);
                // CreteShopItem starts a new list after a save or a delete.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ids = db.CreateArrayList("ShopList", "id");
        ((ListView) findViewById(R.id.shoplist)).setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, db.CreateArrayList("ShopList", "ItemName")));
    }
}
