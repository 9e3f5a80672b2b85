package analytics.model;

/**
 * The metrics backend an event goes to (stored as the "environment" setting).
 */
public enum Environment {
    DEVELOPMENT,
    STAGING,
    PRODUCTION
}
