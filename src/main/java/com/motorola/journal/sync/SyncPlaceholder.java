/*
 * Empty class with no fields or methods; nothing here gives it behaviour.
 */
package com.motorola.journal.sync;

public final class SyncPlaceholder {
}
