package http;

/** The account picture's version and address, or an error code. */
public final class PortraitResult {
    public String error;
    public String version;
    public String url;
}
