/*
 * Stores lists and single objects as Gson JSON strings in the default SharedPreferences under keys
 * the caller gives, with asynchronous apply writes. Lists are read back through
 * ParseUtils.parseList, and hasProfile scans the list under CWM_PROFILE for a matching name.
 */
package app.network2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import com.drarano.resource.model.cwm.CwmProfile;

import java.util.List;

public class PrefsStore {

  /**
   * Reads from the given preferences instead of the default ones.
   */
  public static <T> List<T> readList(SharedPreferences sp, String key, Class<T> clz) {
    String str = sp.getString(key, null);
    return ParseUtils.parseList(str, clz);
  }

  public static <T> List<T> readList(Context context, String key, Class<T> clz) {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    String str = sp.getString(key, null);
    return ParseUtils.parseList(str, clz);
  }

  public static <T> void saveList(Context context, String key, List<T> list) {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = sp.edit();
    editor.putString(key, new Gson().toJson(list));
    editor.apply();
  }

  public static <T> T readObject(Context context, String key, Class<T> clz) {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    String str = sp.getString(key, null);
    // Stays null when the key is absent, so callers cannot tell a missing entry from a stored JSON
    // null.
    T obj = null;
    if (str != null) {
      obj = new Gson().fromJson(str, clz);
    }
    return obj;
  }

  public static <T> void saveObject(Context context, String key, T obj) {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = sp.edit();
    // A null object removes the key, so readObject then returns null.
    if (obj != null) {
      editor.putString(key, new Gson().toJson(obj));
    } else {
      editor.remove(key);
    }
    editor.apply();
  }

  public static boolean hasProfile(Context context, String name) {
    List<CwmProfile> list = readList(context, "CWM_PROFILE", CwmProfile.class);
    if (list != null) {
      for (int i = 0; i < list.size(); i++) {
        // Returns on the first profile whose name equals the argument, and a null list counts as
        // no match.
        if ((list.get(i)).getName().equals(name)) {
          return true;
        }
      }
    }
    return false;
  }
}
