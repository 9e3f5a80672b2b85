package http;

import java.util.ArrayList;

/** The packages that may see the account (filled at sign-in in the account-host package). */
public final class AllowList {
    private static final AllowList INSTANCE = new AllowList();
    public final ArrayList<String> entries = new ArrayList<>();

    public static AllowList instance() {
        return INSTANCE;
    }
}
