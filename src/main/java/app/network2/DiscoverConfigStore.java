/*
 * Keeps two unrelated stores: an in-memory key-value list per instance, and a static pair of
 * default SharedPreferences entries that hold a JSON list of ItemRange objects and a unicast flag.
 * Saving writes both preference entries, and reading returns the stored list only while the flag
 * is true.
 */
package app.network2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.drarano.resource.model.config.ItemRange;

import java.util.ArrayList;
import java.util.List;

public class DiscoverConfigStore {
  
  /**
   * Entries keep insertion order and unique keys, and every lookup is a linear scan.
   */
  private List<Pair<String, String>> pairs = new ArrayList<>();

  /**
   * Null keys are ignored. An existing key keeps its position and takes the new value, which may
   * be null.
   */
  public void putEntry(String key, String val) {
    if (key != null) {
      for (int i = 0; i < pairs.size(); i++) {
        if (pairs.get(i).first.equals(key)) {
          pairs.set(i, Pair.create(key, val));
          return;
        }
      }
      pairs.add(Pair.create(key, val));
    }
  }

  /**
   * Returns null both for a missing key and for a key stored with a null value.
   */
  public String getEntry(String key) {
    if (key != null) {
      for (int i = 0; i < pairs.size(); i++) {
        if (pairs.get(i).first.equals(key)) {
          return pairs.get(i).second;
        }
      }
    }
    return null;
  }
  
  private static List<ItemRange> loadDiscoverConfig(Context context) {
    return PrefsStore.readList(context, "DISCOVER_CONFIG_LIST", ItemRange.class);
  }
  
  /**
   * The saved list stays in preferences while the flag is false, and callers get a new empty list
   * instead.
   */
  public static List<ItemRange> getDiscoverConfig(Context context) {
    List<ItemRange> configs = new ArrayList<>();
    if (isUnicastOpen(context)) {
      return loadDiscoverConfig(context);
    }
    return configs;
  }
  
  public static void saveDiscoverConfig(Context context, boolean isUnicastOpen, List<ItemRange> configList) {
    PrefsStore.saveList(context, "DISCOVER_CONFIG_LIST", configList);
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor edit = sp.edit();
    edit.putBoolean("DISCOVER_UNICAST_OPEN", isUnicastOpen);
    edit.apply();
  }
  
  private static boolean isUnicastOpen(Context context) {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    return sp.getBoolean("DISCOVER_UNICAST_OPEN", false);
  }
}
