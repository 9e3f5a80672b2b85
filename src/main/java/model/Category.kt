package model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import org.json.JSONObject

/**
 * One row of the `category` table. The constructor takes the column names, as the category file
 * of the backup holds them; toJson writes the same keys back.
 */
@Entity(tableName = "category")
class Category(
    _id: Int?,
    cat_id: Long?,
    _name: String?,
    _image_id: Int?,
    date_created: Long?,
    date_modify: Long?,
    notes_type: Int?
) {
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") @JvmField var id: Int? = _id
    @ColumnInfo(name = "cat_id") @JvmField var catId: Long? = cat_id
    @ColumnInfo(name = "_name") @JvmField var name: String? = _name
    @ColumnInfo(name = "_image_id") @JvmField var imageId: Int? = _image_id
    @ColumnInfo(name = "date_created") @JvmField var dateCreated: Long? = date_created
    @ColumnInfo(name = "date_modify") @JvmField var dateModify: Long? = date_modify
    @ColumnInfo(name = "notes_type") @JvmField var notesType: Int? = notes_type

    fun toJson(): JSONObject = JSONObject()
        .put("_id", id)
        .put("cat_id", catId)
        .put("_name", name)
        .put("_image_id", imageId)
        .put("date_created", dateCreated)
        .put("date_modify", dateModify)
        .put("notes_type", notesType)
}
