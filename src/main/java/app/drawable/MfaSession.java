package app.drawable;

/** The two-step verification under way: the server's code for it and, once passed, its result. */
public final class MfaSession {
    private static final MfaSession SESSION = new MfaSession();
    public String preMfaCode;
    public String preStCode;

    public static MfaSession get() {
        return SESSION;
    }
}
