package http;

/**
 * The outcome of a Lenovo ID sign-in. A password sign-in fills failed, stOrError (the ticket, or
 * the error code) and userName; a third-party sign-in fills errorCode and the account's fields.
 */
public final class LoginResult {
    public boolean failed;
    public String stOrError;
    public String userName;
    public String errorCode;
    public String tgt;
    public String ttl;
    public String userId;
    public String email;
    public String screenName;
    public String profileImageUrl;
}
