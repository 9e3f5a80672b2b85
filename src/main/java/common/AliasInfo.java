package common;

/** Another name of the account (a phone number or e-mail) and whether it was verified. */
public final class AliasInfo {
    public final int kind;
    public final int flags;
    public String aliasName;
    public String aliasVerified;

    public AliasInfo(int kind, int flags) {
        this.kind = kind;
        this.flags = flags;
    }
}
