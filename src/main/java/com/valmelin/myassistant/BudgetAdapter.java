/*
 * Shows budget rows in a RecyclerView, each with an account name, a progress bar of spent value
 * against its maximum, and a figure text taken from budgetItems. A bar turns red when its progress
 * value exceeds the maximum and is green otherwise. Clicks are reported by adapter position to a
 * listener that each holder receives when it is created.
 */
package com.valmelin.myassistant;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class BudgetAdapter extends RecyclerView.Adapter<BudgetAdapter.BudgetViewHolder>{
    private ArrayList<budgetItems> budgetItems;
    private OnItemClickListner mListner;
    Context context;

    public interface OnItemClickListner {
        void OnItemClick(int position);
    }

    /**
     * Only holders created after this call receive the listener; existing ones keep the one passed
     * at their creation.
     */
    public void setOnItemClickListener(OnItemClickListner listner) {
        mListner = listner;
    }

    public static class BudgetViewHolder extends RecyclerView.ViewHolder {

        public TextView AccountTxt;
        public ProgressBar ProBar;
        public TextView inFigures;

        public BudgetViewHolder(@NonNull View itemView, final OnItemClickListner listner) {
            super(itemView);

            AccountTxt = itemView.findViewById(R.id.budgetlayAccount);
            ProBar = itemView.findViewById(R.id.budgetlayProg);
            inFigures = itemView.findViewById(R.id.budgetlayinFig);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listner != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listner.OnItemClick(position);
                        }

                    }
                }
            });
        }
    }

    public BudgetAdapter(ArrayList<budgetItems> Items) {
        budgetItems = Items;
    }

    @Override
    public BudgetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.budgetlay, parent, false);
        return new BudgetViewHolder(v, mListner);
    }

    @Override
    public void onBindViewHolder(BudgetViewHolder holder, int position) {
        budgetItems currentItem = budgetItems.get(position);
        holder.AccountTxt.setText(currentItem.getAcName());
        // The maximum is set before the progress so the progress is clamped against this row's
        // maximum, not one left on a recycled bar. For example, progress 150 for a max of 200
        // would otherwise become 100 under a previous max of 100.
        holder.ProBar.setMax(currentItem.getMaxValue());
        holder.ProBar.setProgress(currentItem.getProValue());
        // The tint is reset to green on every bind because a recycled bar may still be red. A row
        // at 250 against 200 turns red, and its bar shows full because ProgressBar caps progress
        // at the maximum.
        holder.ProBar.setProgressTintList(ColorStateList.valueOf(Color.GREEN));
        if (currentItem.getProValue() > currentItem.getMaxValue())
            holder.ProBar.setProgressTintList(ColorStateList.valueOf(Color.RED));

        holder.inFigures.setText(currentItem.getInFigure());
    }

    @Override
    public int getItemCount() {
        return budgetItems.size();
    }
}
