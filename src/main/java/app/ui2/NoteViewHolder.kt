/*
 * Fills one recycled notes-list row from a NoteMetadata record. The row's child views are looked
 * up lazily once and then reused, and bind() resets, sizes and fills them on each call. For text,
 * merged and journal notes, bind() opens the note's zip archive to decide whether to show a
 * thumbnail. It then has Glide load the image, keyed on the modification time, and writes a
 * relative or absolute date. It falls back to a title based on note type and finally sets the
 * preview, pinned and type icons.
 */
package app.ui2

import android.content.Context
import android.icu.text.DisplayContext
import android.icu.text.RelativeDateTimeFormatter
import android.icu.util.ULocale
import android.text.format.DateFormat
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.E_2
import app.boot.AppPrefs
import model.NoteMetadata
import com.bumptech.glide.signature.ObjectKey
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import notetype.toNoteType
import com.bumptech.glide.RequestManager
import com.bumptech.glide.d_2
import com.motorola.journal.R
import com.motorola.journal.note.getNotesDirectory
import com.motorola.journal.note.NoteType
import com.motorola.journal.note.widget.RoundCornerFrameLayout
import java.io.IOException
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.zip.ZipFile

/**
 * Each view field resolves its findViewById result on first access and caches it for the holder's
 * lifetime, with no locking, so the fields assume use from a single thread.
 */
class NoteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val thumbnailContainer by lazy(LazyThreadSafetyMode.NONE) {
        view.findViewById<RoundCornerFrameLayout>(R.id.container_note_thumbnail)
    }

    val badgeIcon by lazy(LazyThreadSafetyMode.NONE) {
        view.findViewById<AppCompatImageView>(R.id.icon_badge)
    }

    val imageThumbnail by lazy(LazyThreadSafetyMode.NONE) {
        view.findViewById<AppCompatImageView>(R.id.image_view_note_thumbnail)
    }

    val textDate by lazy(LazyThreadSafetyMode.NONE) {
        view.findViewById<AppCompatTextView>(R.id.text_view_date)
    }

    val textTitle by lazy(LazyThreadSafetyMode.NONE) {
        view.findViewById<AppCompatTextView>(R.id.text_view_title)
    }

    val textPreview by lazy(LazyThreadSafetyMode.NONE) {
        view.findViewById<AppCompatTextView>(R.id.text_view_preview)
    }

    val iconPinned by lazy(LazyThreadSafetyMode.NONE) {
        view.findViewById<AppCompatImageView>(R.id.icon_pinned)
    }

    val iconNoteType by lazy(LazyThreadSafetyMode.NONE) {
        view.findViewById<AppCompatImageView>(R.id.icon_note_type)
    }

    /** The badge marks a selected row (the same view as [badgeIcon]). */
    @JvmField
    val selectedIcon: Lazy<AppCompatImageView> = lazy(LazyThreadSafetyMode.NONE) { badgeIcon }

    /**
     * Throws IOException when a text, merged or journal note's archive cannot be opened as a zip.
     * Other types never touch the file system here. Every view is written on each call because
     * holders are recycled between notes.
     */
    @Throws(IOException::class)
    fun bind(
        noteMetaData: NoteMetadata,
        isLargeLayout: Boolean,
        requestManager: RequestManager,
        thumbnailSize: Int,
    ) {
        // Selection state and the badge are cleared first so that a recycled row never keeps a
        // previous note's selected look.
        itemView.isSelected = false
        badgeIcon.setVisibility(View.GONE)
        val type = noteMetaData.noteType.toNoteType()
        // Turns a null or empty text into "", so later checks only need isNotEmpty().
        val previewText = noteMetaData.text.takeIf { str -> !str.isNullOrEmpty() } ?: ""

        // Text-like notes show a thumbnail only when their archive holds a non-empty one
        val hasThumbnail = (type == NoteType.TEXT || type == NoteType.MERGEDNOTE || type == NoteType.JOURNALNOTE)
                && ZipFile(getNotesDirectory().absolutePath + "/" + noteMetaData.fileName)
                .use { zip -> zip.getEntry("thumbnail.png")?.size ?: 0L } > 0L
        // Draw and unlimited-canvas notes always show the thumbnail area. Text-like notes show it
        // only if their archive has a non-empty thumbnail.png, so a zero-byte entry hides it.
        // Checklist, audio and unknown types hide it.
        thumbnailContainer.setVisibility(
            if (
                type == NoteType.DRAW ||
                hasThumbnail ||
                type == NoteType.UNLIMITEDCANVAS
            ) View.VISIBLE else View.GONE
        )

        val colorResID = R.color.notes_list_bg_color

        val context = itemView.context
        itemView.setBackgroundColor(context.getColor(colorResID))

        // In the compact layout, the container is sized to a thumbnailSize square and the image is
        // center-cropped, and a hidden container loads nothing. The large layout always issues a
        // cross-faded load, even if the container is hidden.
        val imageRequest = if (!isLargeLayout) {
            if (thumbnailContainer.visibility == View.VISIBLE) {
                val layoutParams = thumbnailContainer.layoutParams
                layoutParams.width = thumbnailSize
                layoutParams.height = thumbnailSize
                thumbnailContainer.layoutParams = layoutParams
                val thumbnailLayoutParams = imageThumbnail.layoutParams
                thumbnailLayoutParams.height = thumbnailSize
                imageThumbnail.layoutParams = thumbnailLayoutParams
                requestManager.load(noteMetaData).transform(CenterCropTransformation())
            } else {
                null
            }
        } else {
            requestManager.load(noteMetaData).transition(DrawableTransitionOptions.withCrossFade())
        }

        // Using dateModified as the cache signature means an edited note with a new timestamp
        // misses Glide's cache and reloads. An unchanged note reuses its cached image.
        imageRequest?.signature(ObjectKey(noteMetaData.dateModified))?.into(imageThumbnail)

        val noteTimestamp = noteMetaData.dateModified
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = noteTimestamp
        // Setting the time zone after the millis keeps the same instant and only changes how the
        // fields are read, so noteTime equals dateModified.
        calendar.timeZone = TimeZone.getDefault()
        val noteTime = calendar.timeInMillis
        val noteYear = calendar.get(Calendar.YEAR)
        val today = Calendar.getInstance()
        today.timeZone = TimeZone.getDefault()
        today.timeInMillis = System.currentTimeMillis()
        val todayYear = today.get(Calendar.YEAR)

        // Days from the note's date to today, counting across year boundaries
        val differenceInDays = run {
            val noteDayOfYear = calendar.get(Calendar.DAY_OF_YEAR)
            val noteYearValue = calendar.get(Calendar.YEAR)
            val todayDayOfYear = today.get(Calendar.DAY_OF_YEAR)
            val todayYearValue = today.get(Calendar.YEAR)
            // Across years, the code adds the length of each whole year from the note's year up to
            // today's year, using the Gregorian leap rule. For example, a note on Dec 31, 2023
            // (day 365) viewed on Jan 1, 2024 (day 1) gives 1 - 365 + 365 = 1.
            if (noteYearValue != todayYearValue) {
                val daysInBetween = if (todayYearValue > noteYearValue) {
                    var totalDays = 0
                    for (i in noteYearValue until todayYearValue) {
                        totalDays += if ((i % 4 == 0 && i % 100 != 0) || (i % 400 == 0)) 366 else 365
                    }
                    totalDays
                } else {
                    var totalDays = 0
                    for (i in todayYearValue until noteYearValue) {
                        totalDays -= if ((i % 4 == 0 && i % 100 != 0) || (i % 400 == 0)) 366 else 365
                    }
                    totalDays
                }
                todayDayOfYear - noteDayOfYear + daysInBetween
            } else {
                todayDayOfYear - noteDayOfYear
            }
        }

        // A new formatter is built on each bind from the current default locale, so a locale
        // change shows up on the next bind.
        val relativeDateTimeFormatter = RelativeDateTimeFormatter.getInstance(
            ULocale.getDefault(),
            null,
            RelativeDateTimeFormatter.Style.LONG,
            DisplayContext.CAPITALIZATION_FOR_BEGINNING_OF_SENTENCE
        )

        // A count of 0 gives the locale's word for this day, and 1 gives its word for the previous
        // day. Counts of 2 to 6 give a phrase of the "N days ago" kind. Larger and negative counts
        // give a calendar date.
        val formattedDate = when {
            differenceInDays == 0 -> {
                relativeDateTimeFormatter.format(
                    RelativeDateTimeFormatter.Direction.THIS,
                    RelativeDateTimeFormatter.AbsoluteUnit.DAY
                )
            }
            differenceInDays == 1 -> {
                relativeDateTimeFormatter.format(
                    RelativeDateTimeFormatter.Direction.LAST,
                    RelativeDateTimeFormatter.AbsoluteUnit.DAY
                )
            }
            (2..6).contains(differenceInDays) -> {
                relativeDateTimeFormatter.format(
                    differenceInDays.toDouble(),
                    RelativeDateTimeFormatter.Direction.LAST,
                    RelativeDateTimeFormatter.RelativeUnit.DAYS
                )
            }
            else -> {
                // The year is left out when the note falls in the current year.
                // getBestDateTimePattern turns the resource skeleton into the ordering and
                // separators of the default locale.
                val dateFormat = if (noteYear == todayYear) {
                    context.getString(R.string.note_day_with_month_date_format)
                } else {
                    context.getString(R.string.note_day_with_month_and_year_date_format)
                }
                DateFormat.format(
                    DateFormat.getBestDateTimePattern(Locale.getDefault(), dateFormat),
                    noteTime
                ).toString()
            }
        }
        textDate.setText(formattedDate)

        // The title falls back to a type-based label only when the stored title is null or empty.
        textTitle.setText(
            noteMetaData.title.takeIf { !it.isNullOrEmpty() } ?: run {
                // A note type that toNoteType cannot map gives the literal "All notes" without
                // reading any resources.
                val type = noteMetaData.noteType.toNoteType() ?: return@run "All notes"
                // is_tablet is read from the Context returned by E_2.j, not from the row's own
                // context. The strings themselves still come from the row's context.
                val isTablet = (E_2.j(
                    Context::class.java,
                    d_2.K().scopeRegistry.rootScope,
                    null,
                    null,
                    "null cannot be cast to non-null type android.content.Context"
                ) as Context)
                    .resources
                    .getBoolean(R.bool.is_tablet)
                // The tablet flag only switches the label for text, checklist, draw and audio
                // notes. Unlimited-canvas, merged and journal notes each use one fixed string.
                when (type) {
                    NoteType.TEXT -> {
                        if (isTablet) {
                            context.getString(R.string.text_notes_title_for_tablet)
                        } else {
                            context.getString(R.string.text_notes_title)
                        }
                    }
                    NoteType.CHECKLIST -> {
                        if (isTablet) {
                            context.getString(R.string.checklist_notes_title_for_tablet)
                        } else {
                            context.getString(R.string.checklist_notes_title)
                        }
                    }
                    NoteType.DRAW -> {
                        if (isTablet) {
                            context.getString(R.string.text_notes_title_for_tablet)
                        } else {
                            context.getString(R.string.draw_notes_title)
                        }
                    }
                    NoteType.AUDIO -> {
                        if (isTablet) {
                            context.getString(R.string.text_notes_title_for_tablet)
                        } else {
                            context.getString(R.string.recording_notes_title)
                        }
                    }
                    NoteType.UNLIMITEDCANVAS -> {
                        context.getString(R.string.unlimited_notes_title)
                    }
                    NoteType.MERGEDNOTE -> {
                        context.getString(R.string.text_notes_title_for_tablet)
                    }
                    NoteType.JOURNALNOTE -> {
                        context.getString(R.string.journal_notes_title)
                    }
                    else -> {
                        "All notes"
                    }
                }
            }
        )

        // A preview appears only for text, journal and merged notes with non-empty text. When the
        // preview is hidden, the old text is left in place rather than cleared.
        textPreview.also {
            val isTextOrMerged = (type == NoteType.TEXT || type == NoteType.JOURNALNOTE || type == NoteType.MERGEDNOTE)
            val shouldShowText = previewText.isNotEmpty() && isTextOrMerged
            if (shouldShowText) {
                it.text = previewText
            }
            it.visibility = if (shouldShowText) View.VISIBLE else View.GONE
        }
        // A row counts as pinned when the stored preference holds exactly this note's full archive
        // path, built the same way as the path opened for the thumbnail check.
        iconPinned.visibility =
            if (AppPrefs.getString("pinned_note_name").equals(getNotesDirectory().absolutePath + "/" + noteMetaData.fileName)) View.VISIBLE else View.GONE
        // telsaZa selects the type icon: 2 gives the journal icon, 1 the meeting icon, and any
        // other value the regular icon.
        iconNoteType.setImageResource(
            when (noteMetaData.telsaZa) {
                2 -> R.drawable.ic_journal_note
                1 -> R.drawable.ic_meeting_note
                else -> R.drawable.ic_regular_note
            }
        )
    }
}
