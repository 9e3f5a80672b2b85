package http;

import java.util.List;

/** The two-step verification methods of an account ("type:value" entries), or an error code. */
public final class MfaListResult {
    public List<String> mfaList;
    public String errorCode;
}
