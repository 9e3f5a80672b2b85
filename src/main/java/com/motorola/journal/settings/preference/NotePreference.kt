/*
 * Defines a settings entry that styles its title and summary with colors from XML attributes, can
 * show a dot view and an unread marker beside the title, and can show the icon of a configured
 * activity. The constructor reads the NotePreference styleable once. When the context is a
 * BaseSettingsActivity, it also registers the instance in the notePreferences of that activity's
 * BaseSettingsFragment. onBindViewHolder applies the stored state each time the row is bound, and
 * setting showDot triggers a rebind through notifyChanged. NoteSwitchPreference builds on it and
 * adds a switch.
 */
package com.motorola.journal.settings.preference

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Process
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.motorola.journal.R
import com.motorola.journal.settings.activity.BaseSettingsFragment
import icons.CaptchaLoadCallback
import icons.IconRequest
import icons.ResolvedIcon
import kotlin.properties.Delegates
import options.IconOptions
import app.settings.BaseSettingsActivity
import app.journal.util.UiUtils

@SuppressLint("RestrictedApi")
open class NotePreference
@JvmOverloads
constructor(
        context: Context,
        attrSet: AttributeSet,
        defStyle: Int = R.attr.preferenceStyle
) : Preference(context, attrSet, defStyle) {
    private val titleColor: Int
    private val summaryColor: Int
    // Read once from defaultIconVisibility, this drives the R.id.dot view, whereas showDot drives
    // the marker drawn beside the title.
    private val dotVisible: Boolean

    // A flattened component string, in the form ComponentName.unflattenFromString accepts, naming
    // the activity whose icon is shown.
    private val componentName: String?

    var showDot: Boolean by Delegates.observable(false) { _, _, _ -> notifyChanged() }

    init {
        // This resolves to null unless the context is a BaseSettingsActivity whose
        // settingsFragment is a BaseSettingsFragment; only then is the preference added to that
        // fragment's notePreferences.
        val lazy = lazy { (context as? BaseSettingsActivity)?.settingsFragment as? BaseSettingsFragment }
        // Load the preference attributes
        val array = context.obtainStyledAttributes(attrSet, R.styleable.NotePreference, defStyle, 0)
        dotVisible = array.getBoolean(R.styleable.NotePreference_defaultIconVisibility, false)
        // Missing color attributes default to 0, a fully transparent color, so the text keeps no
        // visible color unless the attribute is set.
        titleColor = array.getColor(R.styleable.NotePreference_notePreferenceTitleColor, 0)
        array.getDimension(R.styleable.NotePreference_notePreferenceTitleSize, -1f)
        summaryColor = array.getColor(R.styleable.NotePreference_notePreferenceSummaryColor, 0)
        array.getDimension(R.styleable.NotePreference_notePreferenceSummarySize, 0f)
        componentName = array.getString(R.styleable.NotePreference_notePreferenceComponentName)
        // The last read happens before recycle, since a recycled TypedArray may not be read again.
        array.recycle()
        lazy.value?.notePreferences?.add(this)
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // INVISIBLE rather than GONE keeps the dot's space, so the row layout does not shift when
        // the dot is hidden.
        holder.findViewById(R.id.dot)?.visibility = if (dotVisible) View.VISIBLE else View.INVISIBLE
        // Style title
        holder.findViewById(android.R.id.title)?.let {
            val titleTextView = it as? TextView
            titleTextView?.let { tv ->
                // Set text color
                tv.setTextColor(titleColor)
                // Title and summary both drop to 30% opacity when the preference is disabled.
                tv.setAlpha(if (!isEnabled) 0.3f else 1f)

                val imm =
                        ContextCompat.getDrawable(
                                context,
                                R.drawable.ic_unread_24dp,
                        )
                if (imm != null) {
                    imm.setTint(Color.parseColor("#b00020"))

                    // setCompoundDrawables draws with the drawable's current bounds, unlike the
                    // WithIntrinsicBounds variant, so an explicit 14 dp square is set here.
                    imm.setBounds(
                            0,
                            0,
                            UiUtils.dpToPx(14f, context),
                            UiUtils.dpToPx(14f, context)
                    )
                    // Changing showDot calls notifyChanged() through its observable delegate.
                    tv.setCompoundDrawables(
                            if (showDot) imm else null,
                            null,
                            null,
                            null
                    )
                    // This padding is in pixels, not dp.
                    tv.compoundDrawablePadding = 10
                }
            }
        }

        // Style summary
        holder.findViewById(android.R.id.summary)?.let {
            val titleTextView = it as? TextView
            titleTextView?.let { tv ->
                // Set text color
                tv.setTextColor(summaryColor)
                tv.setAlpha(if (isEnabled) 1f else 0.3f)
                // Summaries longer than 15 lines are cut off.
                tv.setMaxLines(15)
            }
        }

        // Show the icon of the configured activity when its package is installed and the activity resolves
        if (!componentName.isNullOrEmpty()) {
            // The layout must contain R.id.settings_icon whenever a component name is set, because
            // this cast throws if the view is missing.
            val layout = holder.findViewById(R.id.settings_icon) as LinearLayout
            // unflattenFromString returns null for a string with no slash between package and
            // class, for example "com.example.Main", and then no icon is shown.
            val name = ComponentName.unflattenFromString(componentName!!)
            if (name != null) {
                val packageName = name.packageName
                if (!packageName.isNullOrEmpty()) {
                    // NameNotFoundException means the package is not installed, and the icon area
                    // is then left as it was.
                    val info: PackageInfo? =
                        try {
                            context.packageManager.getPackageInfo(packageName, 0)
                        } catch (e: PackageManager.NameNotFoundException) {
                            null
                        }
                    if (info != null) {
                        val intent = Intent()
                        intent.component = name
                        // MATCH_DEFAULT_ONLY counts only activities that accept the default
                        // category; if none match, the layout keeps its previous visibility.
                        if (context.packageManager
                                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                                .isNotEmpty()
                        ) {
                            layout.visibility = View.VISIBLE
                            val activityInfo: ActivityInfo = context.packageManager.getActivityInfo(name, 0)
                            val appIcon: Drawable? = activityInfo.loadIcon(context.packageManager)
                            // Without an activity icon, createIcon receives the system default app
                            // icon at the density given by iconDpi. Otherwise it receives an
                            // IconRequest carrying the loaded icon and component, with badging and
                            // theming turned off for the current user.
                            val icon: ResolvedIcon =
                                if (appIcon == null) {
                                    CaptchaLoadCallback.obtain(context).use {
                                        it.createIcon(
                                            Resources.getSystem()
                                                .getDrawableForDensity(android.R.drawable.sym_def_app_icon, it.iconDpi),
                                            null
                                        )
                                    }
                                } else {
                                    CaptchaLoadCallback.obtain(context).use {
                                        val component = ComponentName(activityInfo.packageName, activityInfo.name)
                                        it.createIcon(
                                            IconRequest(appIcon).apply {
                                                iconDrawable = appIcon
                                                this.component = component
                                            },
                                            IconOptions().apply {
                                                user = Process.myUserHandle()
                                                badged = false
                                                themed = false
                                            }
                                        )
                                    }
                                }
                            // The resolved icon becomes the background of the layout rather than a
                            // child view inside it.
                            layout.background = icon.newDrawable(context)
                        }
                    }
                }
            }
        }
    }
}
