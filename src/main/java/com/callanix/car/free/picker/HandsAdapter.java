/*
 * Backs the hands picker grid: setItems copies the hands asset names, each cell loads its image
 * with Glide from the asset URI, and the cell's tag holds its adapter position. A click parses the
 * tag back to an index, stores four related asset paths built from that one name and calls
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

public class HandsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    int itemCount = 0;
    Context context;
    private ArrayList<String> items = new ArrayList<String>();

    public HandsAdapter(Context context) {
        this.context = context;
    }

    /**
     * The tag is refreshed on each bind because recycled cells move, and onClick reads it back as
     * the position.
     */
    private void loadImage(int position, HandsViewHolder holder) {
        String imguri = "file:///android_asset/hands/"+items.get(position);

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
        HandsViewHolder holder = new HandsViewHolder(view);
        holder.cell = view.findViewById(R.id.flGridCell);
        // Cell height is half the screen width, e.g. 1080 px gives 540 px.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.getScreenWidth()/2);
        holder.cell.setLayoutParams(param);
        holder.cell.setOnClickListener(this);
        holder.photo = view.findViewById(R.id.ivPhoto);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        loadImage(position, (HandsViewHolder) holder);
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
                // One pick writes four settings from the same name: a.png, for example, gives
                // hands/a.png, hhands/ha.png, mhands/ma.png and shands/sa.png, so each of those
                // folders needs a file with the matching prefixed name.
                PreferenceStore.setHands("hands/"+items.get(i));
                PreferenceStore.setHourHands("hhands/h"+items.get(i));
                PreferenceStore.setMinuteHands("mhands/m"+items.get(i));
                PreferenceStore.setSecondHands("shands/s"+items.get(i));
                ((PreviewActivity)context).closeEditor();
                notifyDataSetChanged();
                break;
        }
    }

    public static class HandsViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;
        FrameLayout cell;

        public HandsViewHolder(View itemView) {
            super(itemView);
        }
    }

}
