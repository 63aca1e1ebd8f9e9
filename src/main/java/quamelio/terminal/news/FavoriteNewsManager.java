/*
 * Keeps favourite news items in a static map from group name to a list of string maps, mirrored as
 * JSON in the favourite-news preference. reloadList rebuilds the map from the stored JSON object,
 * in which each key holds an array of flat objects. addNews and removeNews change the map and then
 * rewrite the whole preference through saveList. Items are matched by their "L" value, and an item
 * without a non-empty "T" value is dropped on reload.
 */
package quamelio.terminal.news;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager;

public class FavoriteNewsManager {

    public static final String PREF_FAVORITE_NEWS = "pref_fav_news_0";

    /**
     * This map is shared by all callers, and it is the only copy that lookups read.
     */
    private static final HashMap<String, ArrayList<HashMap<String, String>>> favoriteMapList = new HashMap<>();

    public static void reloadList() {
        String fav = GlobalPreferenceManager.INSTANCE.getFavoriteNews().getValue();
        // An empty stored value leaves the current map untouched instead of clearing it.
        if (!fav.isEmpty()) {
            favoriteMapList.clear();
            try {
                final JSONObject jsonFav = new JSONObject(fav);
                final Iterator<String> jsonFavKeys = jsonFav.keys();
                int i, j;
                String key, s;
                JSONArray jsonList;
                ArrayList<HashMap<String, String>> list;
                HashMap<String, String> map;
                JSONObject jsonMap;
                Iterator<String> jsonMapKeys;
                while (jsonFavKeys.hasNext()) {
                    key = jsonFavKeys.next();
                    jsonList = jsonFav.getJSONArray(key);
                    list = new ArrayList<>();
                    favoriteMapList.put(key, list);
                    for (i = 0; i < jsonList.length(); i++) {
                        jsonMap = jsonList.getJSONObject(i);
                        map = new HashMap<>();
                        jsonMapKeys = jsonMap.keys();
                        while (jsonMapKeys.hasNext()) {
                            s = jsonMapKeys.next();
                            // Each value is read as a string, so non-string JSON values are stored
                            // in their string form.
                            map.put(s, jsonMap.getString(s));
                        }
                        // entries without a title are skipped
                        if (map.containsKey("T") && !map.get("T").isEmpty())
                            list.add(map);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returns the stored map in the group whose "L" equals the given url, or null when the group
     * is missing or has no match.
     */
    public static HashMap<String, String> isContainNews(String group, String url) {
        if (favoriteMapList.containsKey(group)) {
            for (HashMap<String, String> map : favoriteMapList.get(group)) {
                if (map.containsKey("L") && map.get("L").equals(url))
                    return map;
            }
        }
        return null;
    }

    public static void addNews(String group, HashMap<String, String> map) {
        if (!favoriteMapList.containsKey(group))
            favoriteMapList.put(group, new ArrayList<HashMap<String, String>>());
        // Stores a clone, so later changes to the caller's map do not reach the stored favourite.
        favoriteMapList.get(group).add((HashMap<String, String>) map.clone());
        saveList();
    }

    public static void removeNews(String group, HashMap<String, String> map) {
        // The group must already exist here, and the map is removed by equality with a stored
        // entry.
        favoriteMapList.get(group).remove(map);
        saveList();
    }

    /**
     * Rebuilds the whole JSON from the map on every call. A JSONException is swallowed, and in
     * that case the preference is not updated.
     */
    public static void saveList() {
        try {
            final JSONObject jsonFav = new JSONObject();
            String key;
            JSONArray jsonList;
            JSONObject jsonMap;
            for (Map.Entry<String, ArrayList<HashMap<String, String>>> entry : favoriteMapList.entrySet()) {
                key = entry.getKey();
                jsonList = new JSONArray();
                for (HashMap<String, String> map : entry.getValue()) {
                    jsonMap = new JSONObject();
                    for (Map.Entry<String, String> mapEntry : map.entrySet())
                        jsonMap.put(mapEntry.getKey(), mapEntry.getValue());
                    jsonList.put(jsonMap);
                }
                jsonFav.put(key, jsonList);
            }
            GlobalPreferenceManager.INSTANCE.getFavoriteNews().setValue(jsonFav.toString());
        } catch (JSONException ignored) {
        }
    }

    public static ArrayList<HashMap<String, String>> getMap(String key) {
        // Returns the stored list itself when the key exists, so changes to it alter the
        // favourites without saving them. A missing key yields a new empty list instead.
        return favoriteMapList.containsKey(key) ? favoriteMapList.get(key) : new ArrayList<HashMap<String, String>>();
    }

}
