/*
 * Shows search result rows and drives paging. The scroll listener set up in the constructor calls
 * onLoadMore once the last row becomes visible, and the loading flag blocks further calls until
 * setLoaded or insertData ends that round. The screen answers by fetching a page and appending it
 * with insertData, which also ends the round. Each row shows the cover, Russian name, year and
 * kind, and a tap goes to onItemClick.
 */
package com.dorlefen.zonaapp.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlefen.zonaapp.R;
import com.dorlefen.zonaapp.models.VideoShortModel;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Film and series rows (cover, Russian name, year and kind) for the search results. Works directly
 * on the list that the screen passes in, and asks for the next page when the list is scrolled to
 * its last row.
 */
public class AdapterVideoFilms extends RecyclerView.Adapter<AdapterVideoFilms.ViewHolder> {

    /**
     * Items per page; onLoadMore receives getItemCount() / PAGE_SIZE.
     */
    private static final int PAGE_SIZE = 10;

    private final Context context;
    /**
     * This is the screen's own list; appending here also changes the list the screen passed in.
     */
    private final List<VideoShortModel> items;
    /**
     * True from a load-more call until the round is ended; scroll events in between ask for
     * nothing.
     */
    private boolean loading;
    private OnItemClickListener onItemClickListener;
    private OnLoadMoreListener onLoadMoreListener;

    public interface OnItemClickListener {
        void onItemClick(View view, VideoShortModel obj, int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int current_page);
    }

    public AdapterVideoFilms(Context context, RecyclerView recyclerView, List<VideoShortModel> items) {
        this.context = context;
        this.items = items;
        // The layout manager is read on each scroll, so it may be set after this constructor.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (!(view.getLayoutManager() instanceof LinearLayoutManager)) return;
                int last = ((LinearLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition();
                // An empty list has no last row, so it never asks for a next page.
                if (!loading && onLoadMoreListener != null && getItemCount() > 0 && last == getItemCount() - 1) {
                    // Set before the call, so a listener that ends the round at once, as when no
                    // pages remain, clears it again.
                    loading = true;
                    // With 20 rows this passes 2; with 15 rows it passes 1, since the division
                    // drops the remainder.
                    onLoadMoreListener.onLoadMore(getItemCount() / PAGE_SIZE);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /**
     * Ends the current load-more round, so reaching the last row asks again.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * Appends the items and ends the load-more round that fetched them.
     */
    public void insertData(List<VideoShortModel> newItems) {
        setLoaded();
        // Inserting 10 rows after 20 notifies positions 20 to 29 only, so the visible rows keep
        // their state.
        int start = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_film, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final VideoShortModel obj = items.get(position);
        // A series from 2015 shows "2015 • Сериал"; without a year only the kind shows.
        String kind = obj.getSerial() ? "Сериал" : "Фильм";
        holder.title.setText(obj.getNameRus());
        holder.date.setText(TextUtils.isEmpty(obj.getYear()) ? kind : obj.getYear() + " • " + kind);
        // A row without a cover shows the placeholder instead of a recycled row's image.
        Picasso.get().cancelRequest(holder.image);
        // The cancel just above stops a load begun for this row's earlier item from landing later
        // on the reused view.
        if (TextUtils.isEmpty(obj.getCover())) {
            holder.image.setImageResource(R.drawable.ic_thumbnail);
        } else {
            Picasso.get().load(obj.getCover()).placeholder(R.drawable.ic_thumbnail).into(holder.image);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The position is read at click time, not captured at bind, so it follows
                    // later inserts.
                    onItemClickListener.onItemClick(view, obj, holder.getAdapterPosition());
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView date;

        ViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            title = v.findViewById(R.id.title);
            date = v.findViewById(R.id.date);
        }
    }
}
