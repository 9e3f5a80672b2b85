/*
 * Empty marker type through which TextStyleTool refers to its owner.
 */
package com.motorola.journal.note.sticky.text;

public interface TextStickyHost {
}
