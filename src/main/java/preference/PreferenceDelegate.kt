/*
 * Lets preference code use SharedPreferenceProperty under the name PreferenceDelegate.
 */
package preference

typealias PreferenceDelegate = app.journal.util.SharedPreferenceProperty
