package com.valmelin.myassistant;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Binds DiaryViewItems rows to diarylayout, showing each entry's date and text.
 */
public class DiaryAdapter extends RecyclerView.Adapter<DiaryAdapter.DiaryViewHolder> {
    private ArrayList<DiaryViewItems> diaryItems;
    private OnItemClickListner mListner;

    public interface OnItemClickListner {
        void onItemClick(int position);
    }

    /**
     * Call this before any views are created: each holder keeps the listener it got when made.
     */
    public void setOnItemClickListener(OnItemClickListner listner) {
        mListner = listner;
    }

    public static class DiaryViewHolder extends RecyclerView.ViewHolder {
        public TextView Date;
        public TextView Text;

        public DiaryViewHolder(View itemView, final OnItemClickListner listner) {
            super(itemView);
            Date = itemView.findViewById(R.id.diaryLayDate);
            Text = itemView.findViewById(R.id.diaryLayText);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listner != null) {
                        // Clicks at NO_POSITION, while a row is removed or laid out, are dropped.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listner.onItemClick(position);
                        }
                    }
                }
            });
        }
    }

    /**
     * The list is kept by reference, not copied.
     */
    public DiaryAdapter(ArrayList<DiaryViewItems> DiaryItems) {
        diaryItems = DiaryItems;
    }

    @Override
    public DiaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.diarylayout, parent, false);
        return new DiaryViewHolder(v, mListner);
    }

    @Override
    public void onBindViewHolder(DiaryViewHolder holder, int position) {
        DiaryViewItems currentItem = diaryItems.get(position);
        holder.Date.setText(currentItem.getDt());
        holder.Text.setText(currentItem.getDiaryText());
    }

    @Override
    public int getItemCount() {
        return diaryItems.size();
    }
}
