/*
 * Binds actor cards for a RecyclerView: each row shows one actor's name and, through Picasso, the
 * cover photo, with the thumbnail drawable while it loads or when there is none. The list is held
 * as given, so changes to it show only after the owner notifies the adapter.
 */
package com.dorlefen.zonaapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlefen.zonaapp.R;
import com.dorlefen.zonaapp.models.SerialInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Actor cards (photo and name) for the horizontal list on the film detail screen. The
 * RecyclerView argument is the list this adapter goes into; the caller sets its layout manager.
 */
public class AdapterActors extends RecyclerView.Adapter<AdapterActors.ViewHolder> {

    private final Context context;
    private final List<SerialInfo.Actors> items;

    public AdapterActors(Context context, RecyclerView recyclerView, List<SerialInfo.Actors> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView adds the view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_actor, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SerialInfo.Actors actor = items.get(position);
        holder.name.setText(actor.getName());
        // An actor without a photo shows the placeholder instead of a recycled card's image.
        Picasso.get().cancelRequest(holder.image);
        // The cancel just above stops a load started for this card's earlier actor from finishing
        // later and replacing the new picture.
        if (TextUtils.isEmpty(actor.getCover())) {
            holder.image.setImageResource(R.drawable.ic_thumbnail);
        } else {
            Picasso.get().load(actor.getCover()).placeholder(R.drawable.ic_thumbnail).into(holder.image);
        }
    }

    /**
     * Finds the two views once per card, so binding doesn't search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        ViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            name = v.findViewById(R.id.name);
        }
    }
}
