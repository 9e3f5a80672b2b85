package app.time;

/**
 * A value cached under a time key: what MappingFunction's kind 2 function returns. Its members are
 * not read.
 */
public class TimeValue {
}
