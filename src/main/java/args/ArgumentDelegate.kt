package args

import android.content.Context
import androidx.fragment.app.Fragment
import app.notes.util.NoteUtils
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A fragment property kept in the fragment's arguments under the property's name. */
class ArgumentDelegate<T> : ReadWriteProperty<Fragment, T> {
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        NoteUtils.getDelegatedValue(thisRef, property) as T

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) =
        NoteUtils.putDelegatedValue(thisRef, property, value)

    companion object {
        /** The offline transcription engine runs in the AI services app. */
        @JvmStatic
        fun isEngineAvailable(context: Context): Boolean = NoteUtils.isAiServicesInstalled(context)
    }
}
