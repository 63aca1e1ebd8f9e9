package quamelio.terminal.news.list;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;

import quamelio.terminal.news.provider.NewsFabric;

/**
 * Crypto news rows, loaded page by page: binding the last row asks the list for the next page
 * while the feed has more. isDownloading stays set until the list hands over the new rows.
 */
public class NewsCryptoAdapter extends NewsAdapter {

    public boolean isDownloading = false;

    public NewsCryptoAdapter(Context context, ArrayList<Pair<Integer, HashMap<String, String>>> list, int newsType, OnItemClickListener listener) {
        super(context, list, newsType, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (position == getItemCount() - 1 && NewsFabric.isMore && !isDownloading && listener instanceof FragNewsList) {
            isDownloading = true;
            ((FragNewsList) listener).runRefreshTask();
        }
    }
}
