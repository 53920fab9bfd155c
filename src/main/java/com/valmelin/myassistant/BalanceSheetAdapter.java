/*
 * Shows BalanceSheetItems rows in a RecyclerView, inflating one balancesheetlay view per holder
 * and writing the particulars and amount texts into it. A row whose amount is an empty string is
 * styled as a section heading. An optional listener set on the adapter is handed to each holder at
 * creation and reports the clicked row's adapter position.
 */
package com.valmelin.myassistant;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class BalanceSheetAdapter extends RecyclerView.Adapter<BalanceSheetAdapter.BalanceSheetviewHolder> {

    private ArrayList<BalanceSheetItems> balanceSheetItems;
    private BalanceSheetAdapter.OnItemClickListner mListner;
    public interface OnItemClickListner {
        void OnItemClick(int position);
    }

    /**
     * Holders capture the listener when they are created, so holders built before this call keep
     * the earlier one.
     */
    public void SetOnItemsClickListner(BalanceSheetAdapter.OnItemClickListner listner) {
        mListner = listner;
    }

    public static class BalanceSheetviewHolder extends RecyclerView.ViewHolder {
        public TextView particu;
        public TextView amt;

        public BalanceSheetviewHolder(@NonNull View itemView, final BalanceSheetAdapter.OnItemClickListner listner) {
            super(itemView);

             particu = itemView.findViewById(R.id.balanceLayoutParticulars);
             amt = itemView.findViewById(R.id.balanceLayoutAmount);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listner != null) {
                        // Clicks are ignored while the position is NO_POSITION, as happens for a
                        // row being removed.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listner.OnItemClick(position);
                        }

                    }
                }
            });
        }
    }

    /**
     * Keeps the caller's list itself, so later changes to it show only after the adapter is
     * notified.
     */
    public BalanceSheetAdapter(ArrayList<BalanceSheetItems> Items) {
        balanceSheetItems = Items;
    }

    @NonNull
    @Override
    public BalanceSheetviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.balancesheetlay, parent, false);
        return new BalanceSheetAdapter.BalanceSheetviewHolder(v, mListner);
    }

    @Override
    public void onBindViewHolder(@NonNull BalanceSheetAdapter.BalanceSheetviewHolder holder, int position) {
        BalanceSheetItems currentItem = balanceSheetItems.get(position);
        holder.particu.setText(currentItem.getParticulars());
        holder.amt.setText(currentItem.getAmount());
        // Holders are recycled, so both branches set colour and size; otherwise a heading's dark
        // red 14 sp style would stay on a reused account row. The Particulars/Amount header row
        // and the Total rows have amounts and get the normal style.
        if (currentItem.getAmount().equals("")){
            holder.particu.setTextColor(Color.parseColor("#FF980000"));
            holder.particu.setTextSize(14);
        }
        else {
            holder.particu.setTextColor(Color.parseColor("#000000"));
            // back to the normal size, which the amount column keeps
            holder.particu.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.amt.getTextSize());
        }


    }

    @Override
    public int getItemCount() {
        return balanceSheetItems.size();
    }
}
