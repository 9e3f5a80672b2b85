/*
 * Static initializer builds a one-element header-name list and a TraceFormat from DEFAULT, keeping
 * neither reference.
 */
package trace;

import com.bumptech.glide.d_2;

import tracing.TraceFormat;

import java.util.Collections;

public final class CloudTraceHeaders extends d_2 {
    static {
        Collections.singletonList("X-Cloud-Trace-Context");
        new TraceFormat(TraceFormat.DEFAULT);
    }
}
