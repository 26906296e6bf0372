/*
 * Backs the background picker grid: setItems copies the bg asset names, each cell loads its image
 * with Glide from the asset URI, and the cell's tag holds its adapter position. A click parses
 * that tag back to an index, stores the chosen path as the background and calls closeEditor on the
 * hosting PreviewActivity, so the context passed in has to be that activity.
 */
package com.callanix.car.free.picker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.callanix.car.free.R;
import com.callanix.car.free.activity.PreviewActivity;
import com.callanix.car.free.utils.DisplayUtils;
import com.callanix.car.free.utils.PreferenceStore;

import java.util.ArrayList;

public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    int itemCount = 0;
    Context context;
    private ArrayList<String> items = new ArrayList<String>();

    public BackgroundAdapter(Context context) {
        this.context = context;
    }

    /**
     * Re-tags the cell with its position on each bind, since recycled cells move between positions
     * and onClick reads this tag.
     */
    private void loadImage(int position, BackgroundViewHolder holder) {
        String imguri = "file:///android_asset/bg/"+items.get(position);

        Glide.with(context).load(imguri).into(holder.photo);
        holder.cell.setTag(position);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo_grid, parent, false);
        BackgroundViewHolder holder = new BackgroundViewHolder(view);
        holder.cell = view.findViewById(R.id.flGridCell);
        // Cells are half the screen width plus 160 px tall, e.g. 1080 px gives 700 px, taller than
        // the cells of the other pickers.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.getScreenWidth() / 2 + 160);
        holder.cell.setLayoutParams(param);
        holder.cell.setOnClickListener(this);
        holder.photo = view.findViewById(R.id.ivPhoto);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        loadImage(position, (BackgroundViewHolder) holder);
    }

    /**
     * Copies the given names into this adapter's own list and redraws the whole grid; the argument
     * must not be null, since addAll needs a collection.
     */
    public void setItems(ArrayList<String> items) {
        this.items.clear();
        this.items.addAll(items);
        itemCount = items.size();
        notifyDataSetChanged();
    }

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {
            case R.id.flGridCell:
                final int i = Integer.parseInt(v.getTag() + "");
                // Stored with an android_asset/ prefix to the same setting that a cropped gallery
                // image fills with a cache file path.
                PreferenceStore.setBackground("android_asset/bg/" + items.get(i));
                ((PreviewActivity)context).closeEditor();
                notifyDataSetChanged();
                break;
        }
    }

    public static class BackgroundViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;
        FrameLayout cell;

        public BackgroundViewHolder(View itemView) {
            super(itemView);
        }
    }

}
