/*
 * Identifies a remote file by its remote id and name, and carries a mutable sync status that
 * starts as NONE.
 */
package com.motorola.journal.sync;

import kotlin.jvm.internal.Intrinsics;

public final class RemoteFile {
    public final String fileName;
    public SyncStatus syncStatus;
    public String remoteFileId;

    public RemoteFile(String remoteFileId, final String fileName) {
        this.remoteFileId = remoteFileId;
        this.fileName = fileName;
        this.syncStatus = SyncStatus.NONE;
    }

    /**
     * Equality and hash use only remoteFileId and fileName, so syncStatus can change without
     * affecting set or map membership.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RemoteFile)) {
            return false;
        }
        RemoteFile other = (RemoteFile) o;
        if (!Intrinsics.areEqual(this.remoteFileId, other.remoteFileId)) {
            return false;
        }
        return Intrinsics.areEqual(this.fileName, other.fileName);
    }

    @Override
    public final int hashCode() {
        // Both fields must be non-null here; change remoteFileId only while the object is not held
        // as a hash key.
        int hash = this.remoteFileId.hashCode();
        return this.fileName.hashCode() + (hash * 31);
    }

    @Override
    public final String toString() {
        return "RemoteFile(remoteFileId=" + this.remoteFileId + ", fileName=" + this.fileName + ')';
    }
}
