/*
 * Records acceptance of the CTA dialog in AppPrefs and then shows the splash guide if it is
 * unread. Variant 0 also sets the advanced-condition flag, while any other variant sets only the
 * basic flag.
 */
package app.accountutil

import app.boot.AppPrefs
import com.motorola.journal.manager.NoteManagerActivity

class CtaAcceptAction(
    val activity: NoteManagerActivity,
    val variant: Int
) : Function0<Unit> {

    override fun invoke() {
        when (variant) {
            0 -> {
                AppPrefs.putBoolean("cta_dialog_condition_accepted", true)
                AppPrefs.putBoolean(
                    "cta_dialog_advanced_condition_accepted",
                    true
                )
                // The flags are written before the guide is shown, so the guide runs with
                // acceptance already stored.
                activity.showSplashGuideIfUnread()
            }

            else -> {
                AppPrefs.putBoolean("cta_dialog_condition_accepted", true)
                activity.showSplashGuideIfUnread()
            }
        }
    }
}
