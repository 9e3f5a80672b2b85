/*
 * Gives ViewEnabledUpdater the second name TableSelectionListener in this package.
 */
package app.journal.text

typealias TableSelectionListener = ViewEnabledUpdater
