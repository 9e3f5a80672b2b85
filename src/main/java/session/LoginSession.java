package session;

/** The ticket a finished sign-in screen hands back, and its time to live. */
public final class LoginSession {
    private static final LoginSession INSTANCE = new LoginSession();
    public String token;
    public String tokenTtl;

    public static LoginSession getInstance() {
        return INSTANCE;
    }
}
