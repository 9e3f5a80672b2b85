/*
 * Memberless class; RemoteDataStore stores one instance in its Companion field.
 */
package com.motorola.journal.sync;

public final class RemoteDataStoreCompanion {
}
