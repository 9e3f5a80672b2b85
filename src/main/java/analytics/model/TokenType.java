package analytics.model;

/**
 * Where a metrics token comes from: a Lenovo ID service ticket, fetched again before each post.
 */
public enum TokenType {
    LENOVO_ID_TOKEN
}
