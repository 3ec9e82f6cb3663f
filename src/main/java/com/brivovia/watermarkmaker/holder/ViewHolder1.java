/*
 * Caches the image view and lock icon view of one list item, so an adapter can bind them without
 * repeated lookups.
 */
package com.brivovia.watermarkmaker.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.brivovia.watermarkmaker.R;

public class ViewHolder1 extends RecyclerView.ViewHolder {
    public ImageView lock;
    public ImageView image;

    public ViewHolder1(View itemView) {
        super(itemView);
        // Either field is null if the item layout lacks that id.
        this.image = itemView.findViewById(R.id.image);
        this.lock=itemView.findViewById(R.id.iv_lock);
    }
}
