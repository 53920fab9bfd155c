/*
 * Shows a list of incexpStateItems in a RecyclerView, one incomeexpenselay row each with id,
 * account, debit, credit and narration. The listener given to setOnItemClickListner is passed into
 * each view holder as it is created. A tap on a row then reports that row's adapter position to
 * the listener.
 */
package com.valmelin.myassistant;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class inexAdapter extends RecyclerView.Adapter<inexAdapter.inexViewHolder> {
    private ArrayList<incexpStateItems> incexpStateItemsArrayList;
    private OnItemClickListner itemClickListner;

    public interface OnItemClickListner{
        void OnItemClick(int position);
    }

    /**
     * Set this before the RecyclerView creates rows. Each holder keeps the listener it was built
     * with, so holders made earlier still hold the old one, or null.
     */
    public void setOnItemClickListner(OnItemClickListner listner){
        itemClickListner=listner;
    }

    public static class inexViewHolder extends RecyclerView.ViewHolder {
        public TextView idTxt;
        public TextView accountTxt;
        public TextView debitTxt;
        public TextView creditTxt;
        public TextView Narrationtxt;

        public inexViewHolder(View view,final OnItemClickListner listner){
            super(view);
            idTxt=view.findViewById(R.id.incexpLayID);
            accountTxt=view.findViewById(R.id.incexplayAccount);
            debitTxt=view.findViewById(R.id.incexpLayDebit);
            creditTxt=view.findViewById(R.id.incexpLayCredit);
            Narrationtxt=view.findViewById(R.id.incexpLayNarration);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listner!=null){
                        // While a row is being removed or has not been laid out, its position is
                        // NO_POSITION, so such taps are dropped.
                        int Position=getAdapterPosition();
                        if (Position!=RecyclerView.NO_POSITION)
                            listner.OnItemClick(Position);
                    }
                }
            });
        }
    }

    /**
     * Keeps the caller's list itself. Later changes to that list show only after the adapter is
     * notified.
     */
    public inexAdapter(ArrayList<incexpStateItems> incexpStateItemsArrayList){
        this.incexpStateItemsArrayList=incexpStateItemsArrayList;
    }

    @Override
    public inexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.incomeexpenselay,parent,false);
        return new inexViewHolder(view,itemClickListner);
    }

    @Override
    public void onBindViewHolder(inexViewHolder holder, int position) {
        // Positions index straight into the list, so the list size given by getItemCount must
        // match what the RecyclerView was told.
        incexpStateItems incexpStateItem=incexpStateItemsArrayList.get(position);
        holder.idTxt.setText(incexpStateItem.getId());
        holder.accountTxt.setText(incexpStateItem.getAccount());
        holder.debitTxt.setText(incexpStateItem.getDebit());
        holder.creditTxt.setText(incexpStateItem.getCredit());
        holder.Narrationtxt.setText(incexpStateItem.getNarration());
    }

    @Override
    public int getItemCount() {
        return incexpStateItemsArrayList.size();
    }

}
