/*
 * Builds the sync consent dialogs: a first-time prompt and a repeat summary. Both choose their
 * title, header and notice wording by whether the sync module class can be found. Both also
 * highlight the share link inside the notice and add one row per syncMessages entry in sorted
 * order. syncMessages is filled once when the object loads, so later changes to the stylus mode or
 * the module's presence are not reflected.
 */
package app.journal.util

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import app.di.ai2.StylusManager
import app.di.ai2.StylusMode
import app.permission.ui.PermissionDialog
import app.permission.ui.PermissionRowAction
import app.permission.ui.PermissionSummaryDialog
import app.permission.ui.SortKeyFunction
import app.permission.ui.SummaryRowAction
import com.bumptech.glide.d_2
import com.motorola.journal.R
import java.util.Comparator
import java.util.HashMap

object SyncNoticeHelper {
    /**
     * Maps numeric codes to string resource ids for the dialog rows; being a HashMap, it is sorted
     * by each dialog before its rows are added.
     */
    @JvmField
    val syncMessages: HashMap<Int, Int> = HashMap()

    init {
        syncMessages.put(1013, R.string.note_drawer_dialog_desc_start)
        syncMessages.put(1014, R.string.note_drawer_dialog_desc_start_1)
        // Codes 1014 and 1016 carry the same string resource.
        syncMessages.put(1016, R.string.note_drawer_dialog_desc_start_1)
        syncMessages.put(1017, R.string.note_title_check_settings)
        val stylusMode = (d_2.K().scopeRegistry.rootScope.get(StylusManager::class, null, null) as StylusManager).getMode()
        // Code 1034 is added only in ACTIVE mode, and 1002 below only in PASSIVE or ACTIVE mode;
        // in any other mode neither appears.
        if (stylusMode == StylusMode.ACTIVE) {
            syncMessages.put(1034, R.string.note_title_check_ink_settings)
        }
        // Code 1001 is added only when the sync module class is present at load time.
        if (isSyncModuleAvailable()) {
            syncMessages.put(1001, R.string.note_message_settings)
        }
        if ((d_2.K().scopeRegistry.rootScope.get(StylusManager::class, null, null) as StylusManager).getMode() == StylusMode.PASSIVE
            || (d_2.K().scopeRegistry.rootScope.get(StylusManager::class, null, null) as StylusManager).getMode() == StylusMode.ACTIVE) {
            syncMessages.put(1002, R.string.note_drawer_dialog_desc_more)
        }
    }

    @JvmStatic
    fun isSyncModuleAvailable(): Boolean {
        // Passing false loads the class without running its static initializers; the lookup
        // repeats on every call, and each dialog calls it several times.
        return try {
            Class.forName("com.motorola.journal.sync.NoteSyncManager", false, SyncModuleProbe::class.java.classLoader)
            true
        } catch (e: ClassNotFoundException) {
            println("Class com.motorola.journal.sync.NoteSyncManager not found")
            false
        }
    }

    @JvmStatic
    fun getSyncNoticeText(context: Context, showTermsAgainText: Boolean): String {
        if (isSyncModuleAvailable()) {
            val linkText = context.getString(R.string.share_link)
            return if (showTermsAgainText) {
                context.getString(R.string.sync_notice_text_again, linkText)
            } else {
                context.getString(R.string.sync_notice_text, linkText)
            }
        } else {
            return if (showTermsAgainText) {
                context.getString(R.string.sync_notice_text_again_AI)
            } else {
                context.getString(R.string.sync_notice_text_AI)
            }
        }
    }

    @JvmStatic
    fun buildHighlightedMessage(context: Context, text: String): SpannableString {
        val link = context.getString(R.string.share_link)
        val spannable = SpannableString(text)
        // Only the first occurrence of the link text is spanned; if indexOf returns -1, the text
        // comes back with no clickable part.
        val start = text.indexOf(link)
        if (start >= 0) {
            val span = ClickableLinkSpan(0, context)
            spannable.setSpan(span, start, start + link.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    /**
     * Repeat summary dialog: it uses the "again" notice wording, a PermissionSummaryDialog, the
     * note_im_done positive label and rows added by SummaryRowAction.
     */
    @JvmStatic
    fun showSyncDialog(context: Context, onAccept: () -> Any?, onCancel: () -> Any?) {
        val text = getSyncNoticeText(context, true)
        val dialog = PermissionSummaryDialog(context)
        // The app name is looked up here but not shown by this dialog
        dialog.context.getString(R.string.app_name_1)
        dialog.setMessageText(buildHighlightedMessage(context, text))
        val title = if (isSyncModuleAvailable()) context.getString(R.string.sync_dialog_title) else context.getString(R.string.sync_dialog_title_AI)
        dialog.setTitleText(title)
        // Entries are ordered by the int key SortKeyFunction(0) derives from each one, since
        // HashMap iteration order is unspecified.
        syncMessages.entries.stream().sorted(Comparator.comparingInt(SortKeyFunction(0))).forEach(SummaryRowAction(dialog, 0))
        val header = if (isSyncModuleAvailable()) context.getString(R.string.sync_dialog_header) else context.getString(R.string.sync_dialog_header_AI)
        dialog.setListHeaderText(header)
        dialog.setPositiveText(dialog.context.getString(R.string.note_im_done))
        dialog.setPositiveListener(DialogClickListener(2, onAccept))
        dialog.setNegativeListener(DialogClickListener(3, onCancel))
        dialog.show()
    }

    /**
     * First-time prompt: it uses the plain notice wording, a PermissionDialog with the launcher
     * icon and app name, and rows added by PermissionRowAction sorted with SortKeyFunction(3).
     * Unlike showSyncDialog, the sync_dialog_title strings serve as the list header and the
     * sync_dialog_header strings as the footer.
     */
    @JvmStatic
    fun showSyncPromptDialog(context: Context, onAccept: () -> Any?, onCancel: () -> Any?) {
        val text = getSyncNoticeText(context, false)
        val dialog = PermissionDialog(context)
        dialog.setIconResId(R.mipmap.ic_journal_launcher)
        dialog.setAppName(dialog.context.getString(R.string.app_name_1))
        dialog.setTitleText(dialog.context.getString(R.string.sync_title))
        dialog.setMessageText(buildHighlightedMessage(context, text))
        val header = if (isSyncModuleAvailable()) context.getString(R.string.sync_dialog_title) else context.getString(R.string.sync_dialog_title_AI)
        dialog.setListHeaderText(header)
        syncMessages.entries.stream().sorted(Comparator.comparingInt(SortKeyFunction(3))).forEach(PermissionRowAction(dialog, 1))
        val footer = if (isSyncModuleAvailable()) context.getString(R.string.sync_dialog_header) else context.getString(R.string.sync_dialog_header_AI)
        dialog.setFooterText(footer)
        dialog.setSummaryText(dialog.context.getString(R.string.sync_prompt_button))
        dialog.setPositiveListener(DialogClickListener(0, onAccept))
        dialog.setNegativeListener(DialogClickListener(1, onCancel))
        dialog.show()
    }

    /** The first-launch consent (the first-time wording of [showSyncPromptDialog]). */
    @JvmStatic
    fun show(context: Context, onAccept: () -> Unit, onCancel: () -> Unit) = showSyncPromptDialog(context, onAccept, onCancel)
}
