/*
 * Shows saved pages as a RecyclerView list, one row per ExampleItem with its title and link.
 * Tapping a row starts MainActivity with that row's link as an intent extra.
 */
package com.jaltevik.tws;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class ExampleAdapter extends RecyclerView.Adapter<ExampleAdapter.ExampleViewHolder> {
    /**
     * Read on each bind and count, so it must not change size without the adapter being told.
     */
    private ArrayList<ExampleItem> mExampleList;
    /**
     * Used only to start MainActivity from the click listener.
     */
    private Context mContext;

    public static class ExampleViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitleView;
        public TextView mLinkView;

        public ExampleViewHolder(View itemView) {
            super(itemView);
            mTitleView = itemView.findViewById(R.id.textView_title);
            mLinkView = itemView.findViewById(R.id.textView_link);
        }
    }

    public ExampleAdapter(ArrayList<ExampleItem> exampleList, Context context) {
        mExampleList = exampleList;
        mContext = context;
    }

    @Override
    public ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout parameters; RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.example_item, parent, false);
        return new ExampleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ExampleViewHolder holder, int position) {
        // Final so the click listener can capture it; because holders are recycled, each bind sets
        // a new listener bound to the current item.
        final ExampleItem currentItem = mExampleList.get(position);
        holder.mTitleView.setText(currentItem.getTitle());
        holder.mLinkView.setText(currentItem.getLink());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open the saved page in the main screen
                Intent intent = new Intent(mContext, MainActivity.class);
                // The link travels under the extra key FavURL.
                intent.putExtra("FavURL", currentItem.getLink());
                // Lets startActivity work even when the stored context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, as happens when nothing has been saved, shows zero rows instead of failing.
        return mExampleList == null ? 0 : mExampleList.size();
    }
}
