/*
 * Shows a list of summaryItems in a RecyclerView, one statementlayout row each with account name,
 * debit and credit. The listener given to setOnItemClickListner is passed into each view holder as
 * it is created. A tap on a row then reports that row's adapter position to the listener.
 */
package com.valmelin.myassistant;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class statementAdapter  extends RecyclerView.Adapter<statementAdapter.statementViewHolder> {
    private ArrayList<summaryItems> SummaryItems;
    private OnItemClickListner mListner;

    public interface OnItemClickListner{
        void onItemClick(int position);
    }

    /**
     * Set this before rows are created. Each holder keeps the listener it was built with, so
     * holders made earlier still hold the old one, or null.
     */
    public void setOnItemClickListner(OnItemClickListner listner){
        mListner=listner;
    }

    public static class statementViewHolder extends RecyclerView.ViewHolder{
        public TextView ACName;
        public TextView  Debit;
        public  TextView Credit;

        public statementViewHolder(View itemView,final OnItemClickListner listner){
            super(itemView);
            ACName=itemView.findViewById(R.id.statelayAcName);
            Debit=itemView.findViewById(R.id.statelayDebit);
            Credit=itemView.findViewById(R.id.stateLayCred);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listner!=null){
                        // Taps on a row that is being removed or not yet laid out have no position
                        // and are dropped.
                        int position=getAdapterPosition();
                        if (position!=RecyclerView.NO_POSITION){
                            listner.onItemClick(position);
                        }
                    }
                }
            });
        }
    }
    /**
     * Keeps the caller's list itself. Later changes to that list show only after the adapter is
     * notified.
     */
    public statementAdapter(ArrayList<summaryItems> SummaryItems){
        this.SummaryItems=SummaryItems;
    }

    @Override
    public statementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View  v= LayoutInflater.from(parent.getContext()).inflate(R.layout.statementlayout,parent,false);
        return new statementViewHolder(v,mListner);
    }

    @Override
    public void onBindViewHolder(statementViewHolder holder, int position) {
        // Each position binds the item at the same index, so the list must not shrink without
        // notifying the adapter.
        summaryItems currentItem=SummaryItems.get(position);
        holder.ACName.setText(currentItem.getAcName());
        holder.Debit.setText(currentItem.getDebit());
        holder.Credit.setText(currentItem.getCredit());
    }

    @Override
    public int getItemCount() {
        return SummaryItems.size();
    }



}
