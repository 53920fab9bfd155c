/*
 * Binds a list of LedgerItem rows to a RecyclerView, inflating one ledgerlayout row per item and
 * copying seven string fields into its text views. A click travels from the row view through its
 * view holder to an optional listener, which gets the row's adapter position. The listener is
 * handed to each holder when it is created, so holders made before setOnItemClickListner is called
 * keep a null listener and ignore clicks.
 */
package com.valmelin.myassistant;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class LedgerAdapter extends RecyclerView.Adapter<LedgerAdapter.LedgerViewHolder> {
    /**
     * Passed to every holder built in onCreateViewHolder; later changes do not reach holders that
     * already exist.
     */
    private OnItemClickListner mListner;

    public void setOnItemClickListner(OnItemClickListner listner) {
        mListner = listner;
    }

    private ArrayList<LedgerItem> ledgerItems;

    public interface OnItemClickListner {
        void onItemClick(int position);
    }

    /**
     * The list is kept by reference, so the caller's later changes to it show up only after the
     * RecyclerView is notified.
     */
    public LedgerAdapter(ArrayList<LedgerItem> LedgerItems) {

        ledgerItems = LedgerItems;
    }

    @Override
    public LedgerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ledgerlayout, parent, false);
        return new LedgerViewHolder(v, mListner);
    }

    @Override
    public void onBindViewHolder(LedgerViewHolder holder, int position) {
        LedgerItem currentItem = ledgerItems.get(position);
        holder.TranID.setText(currentItem.getTranID());
        holder.TDate.setText(currentItem.getTdate());
        holder.ACName.setText(currentItem.getAcName());
        // The Debit view shows the income text, and the Credit view shows the running balance, not
        // a credit amount.
        holder.Debit.setText(currentItem.getIncome());
        holder.Expense.setText(currentItem.getExpense());
        holder.Credit.setText(currentItem.getBalance());
        holder.Narration.setText(currentItem.getNarration());
    }

    @Override
    public int getItemCount() {
        return ledgerItems.size();
    }

    public static class LedgerViewHolder extends RecyclerView.ViewHolder {
        private TextView TranID;
        private TextView TDate;
        private TextView ACName;
        private TextView Debit;
        private TextView Expense;
        private TextView Credit;
        private TextView Narration;

        public LedgerViewHolder(View itemView, final OnItemClickListner Listner) {
            super(itemView);
            TranID = itemView.findViewById(R.id.ledgerLayTranID);
            TDate = itemView.findViewById(R.id.LedgerLayTdate);
            ACName = itemView.findViewById(R.id.LedgerlayACName);
            Debit = itemView.findViewById(R.id.LedgerlayDebit);
            Expense = itemView.findViewById(R.id.LedgerLayExp);
            Credit = itemView.findViewById(R.id.LedgerlayCredit);
            Narration = itemView.findViewById(R.id.LedgerlayNarration);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Listner != null) {
                        // Clicks are dropped while the row has no adapter position, for example
                        // during removal or a pending layout, so the listener never receives
                        // NO_POSITION.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            Listner.onItemClick(position);
                        }
                    }
                }
            });
        }

    }
}
