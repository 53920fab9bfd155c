/*
 * Edits a single shopping list entry: item name, unit, rate, quantity, total and a purchased flag.
 * When the activity is started with a "Shpid" extra, it loads that ShopList row and works in edit
 * mode. Without extras it creates a new entry. Watchers on the quantity and rate fields keep the
 * total equal to their product while both hold valid numbers. Saving deletes the old row in edit
 * mode and inserts a fresh one, so an edited item gets a new id. Save and delete both go back to
 * ShopingList and close this screen.
 */
package com.valmelin.myassistant;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.NumberFormat;
import java.util.Locale;

public class CreteShopItem extends AppCompatActivity {
    EditText qtyTXT;
    EditText RateTXT;
    EditText Totaltxt;
    EditText ItemNameTxt;
    EditText UnitTXT;

    CheckBox Check;
    DBHelper db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crete_shop_item);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        String datapath = settings.getString("Datapath","MYASSIDATA.db");
        db = new DBHelper(this, datapath);

        qtyTXT=findViewById(R.id.qtyTXT);
        RateTXT=findViewById(R.id.RateTXT);
        Totaltxt=findViewById(R.id.TotalTXT);
        ItemNameTxt=findViewById(R.id.shopeItemTXT);
        Check= findViewById(R.id.PuchCHK);
        UnitTXT=findViewById(R.id.shopunitTXT);


        // Edit mode depends only on whether the intent carries any extras; the id used is whatever
        // "Shpid" holds.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try{
                // Columns are read by position: 1 into the name, 2 into the rate, 3 into the
                // quantity, 4 into the total, 5 is the purchased flag and 6 the unit.
                Cursor curs = db.CreateRs("Select * from ShopList where id=" + extras.get("Shpid"));
                curs.moveToFirst();
                while (!curs.isAfterLast()) {
                    ItemNameTxt.setText(curs.getString(1));
                    RateTXT.setText(curs.getString(2));
                    qtyTXT.setText(curs.getString(3));
                    Totaltxt.setText(curs.getString(4));
                    UnitTXT.setText(curs.getString(6));
                    // Only the text "1" ticks the box; any other stored value leaves it unticked.
                    if(curs.getString(5).equals("1")) {
                        Check.setChecked(true);
                    }else{
                        Check.setChecked(false);
                    }
                    curs.moveToNext();
                }
                curs.close();
            }catch(Exception ex){
                Toast.makeText( CreteShopItem.this,ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        qtyTXT.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Nothing is computed until both quantity and rate hold text.
                if(qtyTXT.getText().toString().equals("")||RateTXT.getText().toString().equals("")){
                    return;
                }
                Totaltxt = findViewById(R.id.TotalTXT);
                Double sum;
                try {
                    // For example, quantity 3 and rate 12.5 give 37.5, which is shown as "37.50".
                    sum = Double.parseDouble(qtyTXT.getText().toString()) * Double.parseDouble(RateTXT.getText().toString());
                } catch (NumberFormatException ex) {
                    return; // a number still being typed, such as "." or "-"
                }
                // plain digits with a dot, since the total is written into SQL as a number
                NumberFormat formatter = NumberFormat.getInstance(Locale.US);
                formatter.setGroupingUsed(false);
                // A US NumberFormat keeps at most three fraction digits by default, so 2.3456 is
                // shown as "2.346" while 2 becomes "2.00".
                formatter.setMinimumFractionDigits(2);
                Totaltxt.setText(formatter.format(sum));

            }
        });

        RateTXT.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(qtyTXT.getText().toString().equals("")||RateTXT.getText().toString().equals("")){
                    return;
                }
                Double sum;
                try {
                    sum=Double.parseDouble(qtyTXT.getText().toString())* Double.parseDouble(RateTXT.getText().toString());
                } catch (NumberFormatException ex) {
                    return;
                }
                // Unlike the quantity watcher, this uses Double.toString: 3 × 12.5 shows "37.5"
                // and 10000000.0 shows "1.0E7".
                Totaltxt.setText(sum.toString());

            }
        });

        Button ShopSaveBtn=findViewById(R.id.ShopSaveBtn);
                ShopSaveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(ItemNameTxt.getText().toString().equals("")){
                            Toast.makeText(CreteShopItem.this,"Please enter Item Name",Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Writing "0" here fires the quantity watcher. With a rate of 5 already
                        // entered, the total becomes "0.00" before the check on the total below.
                        if(qtyTXT.getText().toString().equals("")){
                            qtyTXT.setText("0");
                        }
                        if(RateTXT.getText().toString().equals("")){
                            RateTXT.setText("0");
                        }
                        if(Totaltxt.getText().toString().equals("")){
                            Totaltxt.setText("0");
                        }
                        int chk=0;
                        if(    ((CheckBox)findViewById(R.id.PuchCHK)).isChecked()){
                            chk=1;
                        }
                        // In edit mode the old row is removed first and the insert below creates a
                        // new row, so the entry gets a new id.
                        if(extras!=null){
                            db.ExecuteSQL("Delete from ShopList where id="+extras.get("Shpid"),CreteShopItem.this);
                        }
                        // quotes doubled so the texts stay inside the SQL literals
                        db.ExecuteSQL("Insert into ShopList (ItemName,ItemQty,ItemRate,ItemTotal,Purchd,Unit) Values('"+ItemNameTxt.getText().toString().replace("'","''")+"',"+qtyTXT.getText().toString()+","+RateTXT.getText().toString()+","+Totaltxt.getText().toString()+","+chk+",'"+UnitTXT.getText().toString().replace("'","''")+"')",CreteShopItem.this);
                        // Clearing empties quantity before rate, so the watchers return early
                        // instead of computing a total.
                        ClearView();
                        Intent intent = new Intent(CreteShopItem.this, ShopingList.class  );
                                            startActivity(intent);
                                            finish();
                    }
                });




        Button ShopdelBtn=findViewById(R.id.ShopDelBtn);
        ShopdelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if(extras!=null){
                       // Without extras there is no stored row, so the delete button does nothing.
                       db.ExecuteSQL("Delete from ShopList where id="+extras.get("Shpid"),CreteShopItem.this);
                        ClearView();
                        Intent intent = new Intent(CreteShopItem.this, ShopingList.class  );
                        startActivity(intent);
                        finish();
                    }
                }catch(Exception ex){
                    Toast.makeText(CreteShopItem.this,ex.getMessage(),Toast.LENGTH_LONG).show();
                }
            }
        });

    }
    /**
     * The unit field and the checkbox are left as they are; only the name and number fields are
     * emptied.
     */
    private void ClearView(){
        qtyTXT.setText("");
        ItemNameTxt.setText("");
        RateTXT.setText("");
        Totaltxt.setText("") ;
        }
}
