/*
 * Backs the dial picker grid: setItems copies the dial asset names, each cell loads its image with
 * Glide from the asset URI, and the cell's tag holds its adapter position. A click parses the tag
 * back to an index, stores the path relative to the assets root as the clock choice and calls
 * closeEditor on the hosting PreviewActivity, so the context has to be that activity.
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

public class DialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    int itemCount = 0;
    Context context;
    private ArrayList<String> items = new ArrayList<String>();

    public DialAdapter(Context context) {
        this.context = context;
    }

    /**
     * Re-tags the cell on every bind because recycled cells change position, and onClick depends
     * on the tag.
     */
    private void loadImage(int position, DialViewHolder holder) {
        String imguri = "file:///android_asset/dial/"+items.get(position);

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
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo_grid_clock, parent, false);
        DialViewHolder holder = new DialViewHolder(view);
        holder.cell = view.findViewById(R.id.flGridCell);
        // Cell height is half the screen width, e.g. 1080 px gives 540 px, so with two columns the
        // cells come out close to square.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.getScreenWidth()/2);
        holder.cell.setLayoutParams(param);
        holder.cell.setOnClickListener(this);
        holder.photo = view.findViewById(R.id.ivPhoto);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        loadImage(position, (DialViewHolder) holder);
    }

    /**
     * Replaces the names with a copy of the given list and redraws everything; a null argument
     * cannot be copied.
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
                // Choosing x.png, for example, stores dial/x.png, relative to the assets root with
                // no android_asset prefix.
                PreferenceStore.setClock("dial/" + items.get(i));
                ((PreviewActivity)context).closeEditor();
                notifyDataSetChanged();
                break;
        }
    }

    public static class DialViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;
        FrameLayout cell;

        public DialViewHolder(View itemView) {
            super(itemView);
        }
    }

}
