// Stand-in for the Lenovo analytics SDK (com.lenovo.lps.reaper), which cannot be had here.
package com.lenovo.lps.reaper.sdk.api;

/** Parameters of an analytics event. */
public final class ParamMap {
}
