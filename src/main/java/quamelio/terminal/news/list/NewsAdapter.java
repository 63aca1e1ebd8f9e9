/*
 * Binds news rows from pairs of (index in the full list of its type, news map) and handles clicks
 * on them. A tap on a row logs an analytics event under logString. It then passes the pair's index
 * to the listener. A tap on the star either adds the news to the favourites of this news type or
 * removes the stored copy. It then tells the listener and rebinds all rows, so each star is drawn
 * again from FavoriteNewsManager. The highlighted row is the one whose "L" value equals the link
 * given to setSelected.
 */
package quamelio.terminal.news.list;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fxopen.mobile.trader.R;

import java.util.ArrayList;
import java.util.HashMap;

import quamelio.terminal.news.FavoriteNewsManager;
import quamelio.terminal5.helper.AnalyticsKt;
import quamelio.terminal5.helper.ExtensionsKt;

/**
 * News rows with a favourite star. Each entry pairs a news item with its index in the full list of
 * its type, so a click opens the right article even when a filter hides earlier items.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ItemHolder> {

    /**
     * clickOnItem receives item.first, the index in the full list, not the adapter position.
     * updateFavorites runs after every star toggle.
     */
    public interface OnItemClickListener {
        void clickOnItem(int position);

        void updateFavorites();
    }

    protected final Context context;
    protected final int newsType;
    protected final OnItemClickListener listener;
    /**
     * Public and read on every bind, so a caller that changes it must notify the adapter.
     */
    public ArrayList<Pair<Integer, HashMap<String, String>>> list;
    /**
     * Prefix of the analytics events of the rows.
     */
    public String logString = "";
    /**
     * Never null: setSelected stores "" for null, so equals in onBindViewHolder needs no null
     * check.
     */
    private String selected = "";

    public NewsAdapter(Context context, ArrayList<Pair<Integer, HashMap<String, String>>> list, int newsType, OnItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.newsType = newsType;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        final Pair<Integer, HashMap<String, String>> item = list.get(position);
        final HashMap<String, String> news = item.second;
        // Favourites are grouped by the news type as text; for example, type 2 is stored under
        // "2".
        final String group = String.valueOf(newsType);
        holder.title.setText(news.get("T"));
        // Date ("D") and time ("M") are joined with no separator.
        holder.date.setText(news.get("D") + news.get("M"));
        // A news item counts as a favourite when its link ("L") is found in its type's group.
        holder.favorite.setImageResource(FavoriteNewsManager.isContainNews(group, news.get("L")) == null ? R.drawable.ic_star_unchecked : R.drawable.ic_star_checked);
        holder.itemView.setSelected(selected.equals(news.get("L")));

        // Listeners are set again on each bind, which replaces those from the recycled holder's
        // earlier item.
        ExtensionsKt.setOnSafeClickListener(holder.itemView, v -> {
            AnalyticsKt.logAnalyticsSelect(logString + "article", news.get("T"));
            listener.clickOnItem(item.first);
            return null;
        });
        ExtensionsKt.setOnSafeClickListener(holder.favorite, v -> {
            // Looked up again at click time, since favourites may have changed after binding. The
            // stored map is what gets removed, not this row's map.
            HashMap<String, String> stored = FavoriteNewsManager.isContainNews(group, news.get("L"));
            if (stored == null) {
                AnalyticsKt.logAnalyticsSelect(logString + "favorite_add", news.get("T"));
                FavoriteNewsManager.addNews(group, news);
            } else {
                AnalyticsKt.logAnalyticsSelect(logString + "favorite_remove", news.get("T"));
                FavoriteNewsManager.removeNews(group, stored);
            }
            listener.updateFavorites();
            // Rebinds every row, so each star reflects the updated favourites.
            notifyDataSetChanged();
            return null;
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Marks the row whose link is given; only stores it, the caller notifies the adapter.
     */
    public void setSelected(String link) {
        selected = link != null ? link : "";
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView date;
        final ImageView favorite;

        /**
         * Each view is looked up once per holder and reused for every item bound to it.
         */
        ItemHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            date = itemView.findViewById(R.id.date);
            favorite = itemView.findViewById(R.id.favorite);
        }
    }
}
