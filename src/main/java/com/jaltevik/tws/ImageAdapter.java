/*
 * Fills a ListView row layout with a text label and an image for each position.
 */
package com.jaltevik.tws;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ImageAdapter extends ArrayAdapter<String> {
    /**
     * Parallel to the label array: entry i is the drawable for label i.
     */
    private final int[] imageId;

    public ImageAdapter(Activity context, String[] web, int[] imageId) {
        super(context, R.layout.list_single, web);
        this.imageId = imageId;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Reuses a recycled row when given one, so it only inflates when the list has nothing to
        // recycle.
        View rowView = view != null ? view : LayoutInflater.from(getContext()).inflate(R.layout.list_single, parent, false);
        TextView txtTitle = rowView.findViewById(R.id.txt);
        ImageView imageView = rowView.findViewById(R.id.img);
        txtTitle.setText(getItem(position));
        // The image array must be at least as long as the label array.
        imageView.setImageResource(imageId[position]);
        return rowView;
    }
}
