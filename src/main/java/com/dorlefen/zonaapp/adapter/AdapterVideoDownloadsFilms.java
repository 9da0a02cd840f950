/*
 * Lists downloaded or downloading videos and hands row actions to the screen through
 * OnItemClickListener. Each bind asks DownloadManager whether a pending, running or paused
 * download writes that row's file. The answer picks the button label and whether a press calls
 * stopDownload or deleteFile. A tap elsewhere on the row calls onItemClick with its current
 * position.
 */
package com.dorlefen.zonaapp.adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorlefen.zonaapp.R;
import com.dorlefen.zonaapp.models.DownloadFilm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the downloads screen: the video's name and one button. The button stops the download
 * while DownloadManager is still fetching that file, and deletes the file otherwise.
 */
public class AdapterVideoDownloadsFilms extends RecyclerView.Adapter<AdapterVideoDownloadsFilms.ViewHolder> {

    private final Context context;
    /**
     * A copy of the given list: the screen clears this adapter and then inserts its own list
     * again, which must not empty the screen's list.
     */
    private final List<DownloadFilm> items;
    private OnItemClickListener onItemClickListener;

    /**
     * Callbacks that the screen implements; the adapter itself stops and deletes nothing.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, DownloadFilm obj, int position);

        void deleteFile(String path, String name);

        void stopDownload(DownloadManager manager, long downloadId);
    }

    public AdapterVideoDownloadsFilms(Context context, List<DownloadFilm> items) {
        this.context = context;
        this.items = new ArrayList<>(items);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Notifies only the appended range, starting at the old size; inserting 3 rows after 5
     * notifies positions 5 to 7.
     */
    public void insertData(List<DownloadFilm> newItems) {
        int start = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    /**
     * Clearing invalidates every row, so the whole set is reported changed.
     */
    public void resetListData() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_download, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final DownloadFilm obj = items.get(position);
        // The download state is read at bind time and kept in the listeners. The label and the
        // action therefore stay as they were until the row is bound again, for example after the
        // screen reloads the list.
        final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        final long downloadId = findActiveDownload(manager, obj);
        holder.title.setText(obj.getNameVideo());
        holder.btnDelete.setText(downloadId != -1 ? "Остановить" : "Удалить");
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener == null) return;
                if (downloadId != -1) {
                    onItemClickListener.stopDownload(manager, downloadId);
                } else {
                    onItemClickListener.deleteFile(obj.getPathVideo(), obj.getNameVideo());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // getAdapterPosition gives the row's position at click time, which may differ
                    // from the bind-time position after inserts.
                    onItemClickListener.onItemClick(view, obj, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Returns the id of the pending, running or paused download that writes this file (matched by
     * its local path, or by its title, which Download sets to the file's name), or -1 if none.
     */
    private long findActiveDownload(DownloadManager manager, DownloadFilm film) {
        if (manager == null) return -1;
        // The status flags are OR-ed, so one query returns downloads in any of the three states;
        // finished and failed ones are left out.
        DownloadManager.Query query = new DownloadManager.Query().setFilterByStatus(
                DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PENDING | DownloadManager.STATUS_PAUSED);
        Cursor cursor = manager.query(query);
        if (cursor == null) return -1;
        try {
            String path = new File(film.getPathVideo()).getAbsolutePath();
            while (cursor.moveToNext()) {
                String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                String title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                // A row with a null local URI can still match by its title.
                boolean samePath = localUri != null && path.equals(Uri.parse(localUri).getPath());
                if (samePath || film.getNameVideo().equals(title)) {
                    return cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                }
            }
            return -1;
        } finally {
            cursor.close();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final Button btnDelete;

        ViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            btnDelete = v.findViewById(R.id.btn_delete);
        }
    }
}
