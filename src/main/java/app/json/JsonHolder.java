/*
 * Holds one shared GsonJsonFactory instance, created when the class initializes.
 */
package app.json;

public abstract class JsonHolder {
    public static final GsonJsonFactory DEFAULT = new GsonJsonFactory();
}
