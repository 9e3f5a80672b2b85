/*
 * Content URI for categories, formed as GroupProvider.CONTENT_URI with "category" appended;
 * BaseColumns adds the standard column names.
 */
package app.ui2;

import android.net.Uri;
import android.provider.BaseColumns;

import com.motorola.journal.manager.util.GroupProvider;

public abstract class CategoryContract implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(GroupProvider.CONTENT_URI, "category");
}
