package com.motorola.aiservices.sdk.textrecognition.model;

import app.accountutil.SsoUtils;

import enums.EntryList;

/**
 * Declaration order fixes the ordinals and the order of getEntries(). Reordering changes both.
 */
public enum TextRecognitionLanguage {
    LATIN,
    CHINESE,
    JAPANESE;

    private static final EntryList $ENTRIES = SsoUtils.enumEntries(values());

    public static EntryList getEntries() {
        return $ENTRIES;
    }
}
