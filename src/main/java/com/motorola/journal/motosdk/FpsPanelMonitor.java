/*
 * Holds one private panel-state constant, kept by @Keep so code shrinking does not strip it.
 */
package com.motorola.journal.motosdk;

import androidx.annotation.Keep;

public final class FpsPanelMonitor {
    @Keep
    private static final int PANEL_COLLAPSED = 0;
}
