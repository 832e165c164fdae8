/*
 * Typed wrapper over one private SharedPreferences file, "AlbeLor" by default or a name the caller
 * gives. Each put makes its own edit and saves it with apply(), which writes in the background;
 * int arrays are stored as one comma-joined string that getIntArray splits back.
 */
package ir.albelor.font;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.StringTokenizer;

public class PreferenceStore {

    private SharedPreferences preferences;

    public PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("AlbeLor", Context.MODE_PRIVATE);
    }

    public PreferenceStore(Context context, String preferencesName) {
        preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }

    public void putInt(String name, int value) {
        preferences.edit().putInt(name, value).apply();
    }

    public void putString(String name, String value) {
        preferences.edit().putString(name, value).apply();
    }

    public void putBoolean(String name, boolean value) {
        preferences.edit().putBoolean(name, value).apply();
    }


    /**
     * {3,7} is saved as "3,7," with a trailing comma; a null array throws NullPointerException.
     */
    public void putIntArray(String name, int[] value) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < value.length; i++)
            builder.append(value[i]).append(",");

        putString(name, builder.toString());
    }

    public String getString(String name, String def) {
        return preferences.getString(name, def);
    }

    public boolean getBoolean(String name, boolean def) {
        return preferences.getBoolean(name, def);
    }

    public int getInt(String name, int def) {
        return preferences.getInt(name, def);
    }

    public int[] getIntArray(String name) {
        String data = getString(name, "");

        StringTokenizer tokenizer = new StringTokenizer(data, ",");
        // An absent key gives the empty default, so there are no tokens and an empty array comes
        // back.
        if (tokenizer.countTokens() == 0)
            return new int[0];

        int[] arr = new int[tokenizer.countTokens()];
        // StringTokenizer skips the trailing comma, so "3,7," parses to {3,7}; a non-numeric token
        // throws NumberFormatException.
        for (int i = 0; i < arr.length; i++)
            arr[i] = Integer.parseInt(tokenizer.nextToken());

        return arr;
    }


}
