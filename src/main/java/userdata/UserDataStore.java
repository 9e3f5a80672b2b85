/*
 * Reads and writes string values through CursorQueries under the name kind + "#" + key, so kind
 * "DataCache" with key "a" is stored as "DataCache#a" and equal keys of different kinds stay
 * apart; putUserId is the same write as put.
 */
package userdata;

import android.accounts.Account;
import android.content.Context;

import provider.CursorQueries;

/** Values kept per kind of data ("DataCache", ...) beside the Lenovo ID user data, as "kind#key". */
public final class UserDataStore {
    private UserDataStore() {
    }

    public static String get(Context context, String kind, String key, Account account) {
        return CursorQueries.readValue(context, kind + "#" + key);
    }

    public static void put(Context context, String kind, String key, String value, Account account) {
        CursorQueries.putString(context, kind + "#" + key, value);
    }

    public static void putUserId(Context context, String kind, String key, String value, Account account) {
        put(context, kind, key, value, account);
    }

    public static void clear(Context context, String kind, String key) {
        // Clearing stores null under that name.
        CursorQueries.putString(context, kind + "#" + key, null);
    }
}
