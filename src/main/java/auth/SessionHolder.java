package auth;

/**
 * The sign-in under way: the verifier whose hash went with the password, and, when the account
 * asks for a second step, the code that trades for the ticket once the step is passed.
 */
public final class SessionHolder {
    private static final SessionHolder CURRENT = new SessionHolder();
    public String tgt;
    public String preTgtCode;
    public String verifier;

    public static SessionHolder current() {
        return CURRENT;
    }
}
