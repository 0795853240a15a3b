/*
 * Provides helpers for JSON assets, IPv4 binary strings, text masking and colouring, preference
 * cleanup and splitting off a number's fraction. loadAssetList reads a whole asset as UTF-8 and
 * passes it to parseList. parseList turns a JSON array, or a single JSON value, into a list of the
 * given class via Gson.
 */
package app.network2;

import android.content.Context;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ParseUtils {

    public static <T> List<T> loadAssetList( Resources res, String assetFilePath, Class<T> clazz) {
        try {
            InputStream inputStream = res.getAssets().open(assetFilePath);
            // The buffer is sized from available() and filled by a single read. An IOException
            // makes the method return null rather than an empty list.
            int size = inputStream.available();

            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();

            String json = new String(buffer, StandardCharsets.UTF_8);
            return parseList(json, clazz);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    static String ipToBinary(String ipAddress) {
        StringBuilder result = new StringBuilder();
        String[] broken = ipAddress.split("\\.");


        for (String portion : broken) {
            try {
                String bits = Integer.toString(Integer.parseInt(portion), 2);

                result.append(String.format(Locale.getDefault(), "%08d", Integer.parseInt(bits)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return "";
            }
        }

        return result.toString();
    }

    static <T> List<T> parseList(String jsonString, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        // A null string gives an empty list, never null.
        if (jsonString != null) {

            try {
                JsonParser parser = new JsonParser();
                Gson gson = new Gson();

                JsonElement root = parser.parse(jsonString);
                // When isJsonArray() is false the root itself becomes a one-element list.
                if (root.isJsonArray()) {
                    for (JsonElement el : root.getAsJsonArray()) {
                        list.add(gson.fromJson(el, clazz));
                    }
                } else {
                    list.add(gson.fromJson(root, clazz));
                }

            } catch (JsonSyntaxException e) {
                // unparsable input: return what was collected so far
            }
        }

        return list;
    }

    public static String dotPadding(String input) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i< input.length(); i++) {
            // Appends one katakana middle dot per input character, so "abc" gives three dots and
            // "" gives "".
            result.append('\u30FB');
        }

        return result.toString();
    }



    /**
     * A null line, or one without the separator, comes back unchanged. split treats separator as a
     * regex and returns the text between the first and second occurrence: "a:b:c" gives "b", and
     * "a:" gives "".
     */
    public static String substringAfter(String line, String separator) {
        if (line != null && line.contains(separator)) {
            String[] lines = line.split(separator, -1);
            return lines[1];
        }

        return line;
    }

    /**
     * Removes only the CWM_WEB_URL key; apply writes the change in the background.
     */
    public static void clearWebUrl(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .remove("CWM_WEB_URL")
                .apply();
    }

    public static String[] toStringArray(List<String> list) {
        String[] result = new String[list.size()];
        // Because the array is sized to the list, toArray fills it in place.
        list.toArray(result);
        return result;
    }

    public static SpannableString colorAfterDelimiter(String subject, String delimiter, int color) {
        // delimiter is a regex. "Tap #Next# now" with "#" splits into "Tap ", "Next" and " now",
        // so the span covers 4..8 of "Tap Next now". Without a second part, parts[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] parts = subject.split(delimiter);
        int startColor = parts[0].length();
        int endColor = startColor + parts[1].length();
        SpannableString span = new SpannableString(subject.replaceAll(delimiter, ""));
        span.setSpan(new ForegroundColorSpan(color), startColor, endColor, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static double fractionalPart(BigDecimal n) {
        try {
            // intValue truncates toward zero, so 3.75 gives 0.75 and -3.75 gives -0.75.
            String asInt = String.valueOf(n.intValue());
            BigDecimal x = new BigDecimal(asInt);
            return Double.parseDouble(n.subtract(x).toPlainString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return 0;
    }
}
