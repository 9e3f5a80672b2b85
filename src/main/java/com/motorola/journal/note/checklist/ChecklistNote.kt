package com.motorola.journal.note.checklist

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.motorola.journal.note.NoteContent
import org.json.JSONObject

class ChecklistNote : NoteContent() {

    @SerializedName("checklist")
    @Expose
    val todos = mutableListOf<Todo>()

    override fun isEmpty(): Boolean {
        return todos.isEmpty()
    }

    class Todo(
        @SerializedName("path")
        @Expose
        val path: String = "",
        @Expose
        @SerializedName("todo_id")
        var todoId: Long = System.currentTimeMillis(),
        @Expose
        @SerializedName("todo_parent_id")
        var todoParentId: Long = -1L,
        @Expose
        @SerializedName("todo_content")
        var todoContent: String = "",
        @Expose
        @SerializedName("todo_link")
        var todoLink: String = "",
        @Expose
        @SerializedName("is_todo_checked")
        var isTodoChecked: Boolean = false,
        @Expose
        @SerializedName("todo_time")
        var todoTime: Long = 0L
    ) : Parcelable {

        /**
         * Receives hierarchy, edit, check and lifecycle events; it is not parceled or serialized,
         * and deepCopy does not copy it.
         */
        var onStateChangeListener: EditorListener? = null

        /**
         * Compared in equals but left out of hashCode, toJson, the parcel and deepCopy.
         */
        var isSpring by propertyObserver(false)

        var children = mutableListOf<Todo>()

        val notificationId: Int
            get() = TODO_NOTIFICATION_HEADER_ID + hashCode()

        /**
         * Reads the fields in exactly the order writeToParcel writes them; changing one side alone
         * shifts every later field.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readLong(),
            parcel.readLong(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readByte() != 0.toByte(),
            parcel.readLong()
        ) {
        }

        fun addChild(child: Todo): Boolean {
            synchronized(this) {
                // contains uses equals (id, content, link, checked state, time, isSpring), so a
                // second check by id is needed to catch a different object with the same id.
                if (!children.contains(child)) {
                    // 去重
                    if (children.none { it.todoId == child.todoId }) {
                    } else {
                        return false
                    }
                    // The listener receives the old parent id before the child's parent id is
                    // overwritten.
                    child.onStateChangeListener?.onHierarchyStateChange(
                        child.todoId,
                        child.todoParentId,
                        todoId
                    )
                    child.todoParentId = todoId
                    return children.add(child)
                }
                return false
            }
        }

        fun hasContent():Boolean{
            return todoContent.isNotEmpty()
        }

        fun hasLink(): Boolean {
            return todoLink.isNotEmpty()
        }

        fun hasParent(): Boolean {
            return todoParentId != -1L
        }

        /**
         * Zero or negative times count as no reminder, which matches the 0 that ChecklistExtra
         * stores when no time was found.
         */
        fun hasReminderTime(): Boolean {
            return todoTime > 0L
        }

        fun isParent(): Boolean {
            return children.isNotEmpty()
        }

        /**
         * The keys match ChecklistExtra's constants so its reader can load this output; children
         * and isSpring are not written.
         */
        fun toJson(): JSONObject {
            val json = JSONObject()
            json.put("path", path)
            json.put("todo_id", todoId)
            json.put("todo_content", todoContent)
            json.put("todo_link", todoLink)
            json.put("todo_is_checked", isTodoChecked)
            json.put("todo_todo_time_millis", todoTime)
            json.put("todo_parent_id", todoParentId)
            return json
        }

        fun removeAllChildren() {
            children.forEach {
                it.onStateChangeListener?.onHierarchyStateChange(
                    it.todoId,
                    todoId,
                    -1L
                )
                it.todoParentId = -1L
            }
            children.clear()
        }

        fun removeChild(child: Todo): Boolean {
            return children.removeIf { it.todoId == child.todoId }
                .also {
                    if (it) {
                        child.todoParentId = -1L
                        child.onStateChangeListener?.onHierarchyStateChange(
                            child.todoId,
                            todoId,
                            -1L
                        )
                    }
                }
        }

        /**
         * Children are copied recursively and attached through addChild, which sets each copy's
         * parent id to this id; the copies carry no listener, so no hierarchy events fire.
         */
        fun deepCopy(): Todo {
            val todo = Todo(path = path)
            todo.todoId = todoId
            todo.todoContent = todoContent
            todo.todoLink = todoLink
            todo.todoTime = todoTime
            todo.isTodoChecked = isTodoChecked
            todo.todoParentId = todoParentId
            children.forEach {
                val addChild = it.deepCopy()
                todo.addChild(addChild)
            }
            return todo
        }

        /**
         * Copies id, content, link and time into the editor only when no edit is in progress, so a
         * repeated call keeps the pending edits.
         */
        fun onStartEdit() {
            editor.apply {
                if (!isEditing) {
                    id = todo.todoId
                    content = todo.todoContent
                    link = todo.todoLink
                    time = todo.todoTime
                    isEditing = true
                    todo.onStateChangeListener?.onEditStateChange(id, true)
                }
            }
        }

        /**
         * Writes content, time and link back from the editor but not the id, and does nothing
         * unless onStartEdit ran first.
         */
        fun onFinishEdit() {
            editor.apply {
                if (isEditing) {
                    todo.apply {
                        todoContent = editor.content
                        todoTime = editor.time
                        todoLink = editor.link
                    }
                    isEditing = false
                    todo.onStateChangeListener?.onEditStateChange(id, false)
                }
            }
        }

        fun onCreate() {
            onStateChangeListener?.onLifeStateChange(todoId, true)
        }

        fun onCheck(isChecked: Boolean) {
            isTodoChecked = isChecked
            onStateChangeListener?.onCheckStateChange(todoId, isChecked)
        }

        fun onDestroy() {
            onStateChangeListener?.onLifeStateChange(todoId, false)
        }

        val editor = Editor(this)

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(path)
            parcel.writeLong(todoId)
            parcel.writeLong(todoParentId)
            parcel.writeString(todoContent)
            parcel.writeString(todoLink)
            parcel.writeByte(if (isTodoChecked) 1 else 0)
            parcel.writeLong(todoTime)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun equals(other: Any?): Boolean {
            other as Todo
            if (todoId != other.todoId) return false
            if (todoContent != other.todoContent) return false
            if (todoLink != other.todoLink) return false
            if (isTodoChecked != other.isTodoChecked) return false
            if (todoTime != other.todoTime) return false
            if (isSpring != other.isSpring) return false

            return true
        }

        override fun hashCode(): Int {
            var result = todoId.hashCode()
            result = 31 * result + todoTime.hashCode()
            return result
        }

        override fun toString(): String {
            return "Todo(id=$todoId, parentId=$todoParentId, content='$todoContent', link='$todoLink', isCheck=$isTodoChecked, time=$todoTime, isSpring=$isSpring, children=$children)"
        }

        /**
         * Named CREATOR so that Parcelable finds it as the static CREATOR field.
         */
        companion object CREATOR : Parcelable.Creator<Todo> {
            override fun createFromParcel(parcel: Parcel): Todo {
                return Todo(parcel)
            }

            override fun newArray(size: Int): Array<Todo?> {
                return arrayOfNulls(size)
            }

            /** The test of a removeIf predicate over the todos (FilterPredicate kind 2). */
            @JvmStatic
            fun predicateTest(predicate: (Any?) -> Boolean, item: Any?): Boolean = predicate(item)
        }
    }

    companion object {

        /**
         * Offset added to hashCode to form notificationId.
         */
        private const val TODO_NOTIFICATION_HEADER_ID = 9527
    }
}
