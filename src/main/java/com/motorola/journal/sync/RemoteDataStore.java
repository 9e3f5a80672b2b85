/*
 * Defines the abstract contract for a remote file store used by sync. Every operation except
 * getLoggedInId takes a Kotlin Continuation and returns either its result or the coroutine
 * suspension marker. Subclasses supply search, upload, download, update and delete on RemoteFile
 * values, the logged-in id and auth-failure handling. Only isLoggedIn has a body here, and
 * subclasses can delegate init to the static default.
 */
package com.motorola.journal.sync;

import java.io.File;
import kotlin.coroutines.Continuation;

public abstract class RemoteDataStore {

    public static final int INIT_FAIL = 0;
    public static final int INIT_SUCCESS = 1;
    protected static final String TAG = "RemoteDataStore";
    public static final RemoteDataStoreCompanion Companion = new RemoteDataStoreCompanion();

    /**
     * The default init result is 1, which equals INIT_SUCCESS, and it never suspends.
     */
    public static Object init$suspendImpl(RemoteDataStore remoteDataStore, Continuation continuation) {
        return new Integer(1);
    }

    /**
     * The default login check always reports logged in, without suspending.
     */
    public static Object isLoggedIn$suspendImpl(RemoteDataStore remoteDataStore, Continuation continuation) {
        return Boolean.TRUE;
    }

    public abstract Object deleteRemoteFile(RemoteFile remoteFile,
            Continuation continuation);

    public abstract Object downloadFile(RemoteFile remoteFile, File destinationDirectory,
            Continuation continuation);

    public abstract Object downloadFile(RemoteFile remoteFile,
            Continuation continuation);

    public abstract String getLoggedInId();

    public abstract Object handleAuthFailure(Continuation<? super SyncOutcome> continuation);

    public abstract Object init(Continuation<? super Integer> continuation);

    /**
     * Overridable; the base form forwards to the static default above.
     */
    public Object isLoggedIn(Continuation<? super Boolean> continuation) {
        return isLoggedIn$suspendImpl(this, continuation);
    }

    public abstract Object searchFile(RemoteFile remoteFile,
            Continuation continuation);

    public abstract Object searchFileList(Continuation<? super java.util.ArrayList<RemoteFile>> continuation);

    public abstract Object updateFile(RemoteFile remoteFile, String str,
            Continuation continuation);

    public abstract Object updateRemoteFile(RemoteFile remoteFile,
            Continuation continuation);

    public abstract Object uploadFile(RemoteFile remoteFile, String str,
            Continuation continuation);

    public abstract Object uploadFile(RemoteFile remoteFile,
            Continuation continuation);
}
