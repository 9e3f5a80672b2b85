/*
 * A reversible edit step for one sticky. It stores differences rather than absolute values: edge
 * offsets, scale, rotation and a shift in list position. applyTo adds these differences and
 * reverseApplyTo subtracts them. Each pass first moves the sticky within the list, clamped to the
 * list's bounds, then changes its transform, and calls reset on the target if either step changed
 * anything. The same short keys are used by onSaveToJson and onRestoreFromJson, so a saved segment
 * restores its deltas.
 */
package com.motorola.journal.note.sticky

import android.graphics.RectF
import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose
import app.di.sync2.Sticky
import app.di.sync2.StickyItem
import app.di.sync2.StickyOperation
import com.motorola.journal.note.NoteBasicInfo
import com.motorola.journal.note.NoteStateBase
import org.json.JSONObject

class TransformSegment<T : Sticky> : StickySegment, StickyOperation<T> {
    /**
     * corresponded sticky id
     */
    @Expose
    @SerializedName("target_id")
    override var targetId: Long = 0

    /**
     * Signed count of list positions. Apply moves the sticky toward the end by this amount, and
     * reverse moves it back.
     */
    @Expose
    @SerializedName("delta_index")
    private var deltaIndex: Int = 0

    /**
     * target's left offset
     */
    @Expose
    @SerializedName("left")
    private var deltaLeft = 0f
    /**
     * target's right offset
     */
    @Expose
    @SerializedName("right")
    private var deltaRight = 0f
    /**
     * target's top offset
     */
    @Expose
    @SerializedName("top")
    private var deltaTop = 0f
    /**
     * target's bottom offset
     */
    @Expose
    @SerializedName("bottom")
    private var deltaBottom = 0f
    /**
     * target's scale offset
     */
    @Expose
    @SerializedName("scale")
    private var deltaScale = 0f
    /**
     * target's rotation offset
     */
    @Expose
    @SerializedName("rotation")
    private var deltaRotation = 0f

    constructor() : super(2, 4)

    constructor(json: JSONObject?, basic: NoteBasicInfo, operation: Int) : super(2, operation) {
        // This body runs after the field initializers, so restored values replace the zero
        // defaults.
        onRestoreFromJson(json, basic)
    }

    /**
     * Records only a change of list position; every geometric delta stays zero.
     */
    constructor(targetId: Long, deltaSortId: Int, operation: Int) : super(2, operation) {
        this.targetId = targetId
        this.deltaIndex = deltaSortId
    }

    constructor(targetId: Long, before: Transformation, after: Transformation, operation: Int, deltaSortId: Int = 0) :
            super(2, operation) {
        this.targetId = targetId
        // Each delta is after minus before. For example, a left edge going from 10 to 25 stores
        // deltaLeft 15, which apply adds and reverse subtracts.
        deltaLeft = after.rect.left - before.rect.left
        deltaRight = after.rect.right - before.rect.right
        deltaTop = after.rect.top - before.rect.top
        deltaBottom = after.rect.bottom - before.rect.bottom
        deltaScale = after.scale - before.scale
        deltaRotation = after.rotation - before.rotation
        deltaIndex = deltaSortId
    }

    override fun onRestoreFromJson(json: JSONObject?, basic: NoteBasicInfo) {
        super.onRestoreFromJson(json, basic)
        if (json != null) {
            // The target id is stored under "tid" here, which differs from the "target_id" name
            // Gson uses.
            targetId = json.optLong("tid")
            deltaLeft = json.optDouble(DELTA_LEFT).toFloat()
            deltaRight = json.optDouble(DELTA_RIGHT).toFloat()
            deltaTop = json.optDouble(DELTA_TOP).toFloat()
            deltaBottom = json.optDouble(DELTA_BOTTOM).toFloat()
            deltaScale = json.optDouble(DELTA_SCALE).toFloat()
            deltaRotation = json.optDouble(DELTA_ROTATION).toFloat()
            deltaIndex = json.optInt(DELTA_INDEX)
        }
    }

    override fun onSaveToJson(json: JSONObject, info: NoteStateBase) {
        super.onSaveToJson(json, info)
        json.put("tid", targetId).put(DELTA_LEFT, deltaLeft.toDouble()).put(DELTA_RIGHT, deltaRight.toDouble())
            .put(DELTA_TOP, deltaTop.toDouble()).put(DELTA_BOTTOM, deltaBottom.toDouble()).put(DELTA_SCALE, deltaScale.toDouble())
            .put(DELTA_ROTATION, deltaRotation.toDouble()).put(DELTA_INDEX, deltaIndex)
    }

    override fun toString(): String =
        "TransformSegment{" +
                "targetId=" + targetId +
                ", deltaLeft=" + deltaLeft +
                ", deltaRight=" + deltaRight +
                ", deltaTop=" + deltaTop +
                ", deltaBottom=" + deltaBottom +
                ", deltaScale=" + deltaScale +
                ", deltaRotation=" + deltaRotation +
                ", deltaIndex=" + deltaIndex +
                '}'

    override fun recycle(dir: String) {
        // do nothing
    }

    /**
     * Blank means no geometric change and no index move. The floats are compared exactly, so any
     * nonzero residue counts as a change.
     */
    override fun isBlank(): Boolean = (
            deltaLeft == 0f
                    && deltaRight == 0f
                    && deltaTop == 0f
                    && deltaBottom == 0f
                    && deltaScale == 0f
                    && deltaRotation == 0f
                    && deltaIndex == 0
            )

    override fun applyTo(target: T, stickies: MutableList<T>) {
        // Uses the non-short-circuit `or`, so the transform is applied even when the index already
        // moved.
        val isIndexChanged = moveStick(target, stickies, false)
        if (isIndexChanged or onApplyTo(target)) {
            target.reset()
        }
    }

    override fun reverseApplyTo(target: T, stickies: MutableList<T>) {
        val isIndexChanged = moveStick(target, stickies, true)
        // Runs in the same order as applyTo: index first, then transform, with both always
        // evaluated.
        if (isIndexChanged or onReverseApplyTo(target)) {
            target.reset()
        }
    }

    override fun viewPortTransform(scale: Float, tx: Int, ty: Int) {

    }

    override fun onApplyTo(target: T): Boolean {
        if (!isBlank()) {
            // The target must be a StickyItem; any other Sticky type throws ClassCastException
            // here.
            with((target as StickyItem).transform) {
                offsetRect(rect, deltaLeft, deltaTop, deltaRight, deltaBottom)
                scale += deltaScale
                rotation += deltaRotation
            }
            return true
        }
        return false
    }

    override fun onReverseApplyTo(target: T): Boolean {
        if (!isBlank()) {
            with((target as StickyItem).transform) {
                // The negated offsets undo what onApplyTo added. For example, a left edge at 25
                // with deltaLeft 15 returns to 10.
                offsetRect(rect, -deltaLeft, -deltaTop, -deltaRight, -deltaBottom)
                scale -= deltaScale
                rotation -= deltaRotation
            }
            return true
        }
        return false
    }

    private fun moveStick(
        theTarget: T,
        theTargets: MutableList<T>,
        reverse: Boolean
    ): Boolean {
        var result = false
        // Nothing happens when deltaIndex is 0, when the list has fewer than two items, or when
        // the target is not in the list.
        if (deltaIndex != 0 && theTargets.size > 1) {
            val index = theTargets.indexOf(theTarget)
            if (index >= 0) {
                // The destination is clamped to the list. With size 5, index 3 and deltaIndex 4,
                // dest 7 becomes 4. In reverse from index 1, dest -3 becomes 0.
                var dest = index + deltaIndex * (if (reverse) -1 else 1)
                if (dest < 0) {
                    dest = 0
                } else if (dest > theTargets.size - 1) {
                    dest = theTargets.size - 1
                }
                if (index != dest) {
                    // After the removal the list holds size-1 items, and add accepts an index up
                    // to that count, so a dest equal to the old last index places the item at the
                    // end.
                    theTargets.remove(theTarget)
                    theTargets.add(dest, theTarget)
                    result = true
                }
            }
        }
        return result
    }

    fun isSizeChanged(): Boolean {
        // Rotation alone does not count as a size change. Equal left and right deltas (say +5
        // each) are a pure move, while left 0 with right +10 widens the rect by 10.
        return deltaScale != 0f || deltaLeft != deltaRight || deltaTop != deltaBottom
    }

    companion object {
        private const val DELTA_LEFT = "dl"
        private const val DELTA_RIGHT = "dr"
        private const val DELTA_TOP = "dt"
        private const val DELTA_BOTTOM = "db"
        private const val DELTA_SCALE = "ds"
        private const val DELTA_ROTATION = "drt"
        private const val DELTA_INDEX = "dix"

        /**
         * Moves each edge of [rect] by the given offsets.
         */
        fun offsetRect(rect: RectF, left: Float, top: Float, right: Float, bottom: Float) {
            // Each edge shifts independently, so unequal offsets resize the rect instead of only
            // translating it.
            rect.left += left
            rect.top += top
            rect.right += right
            rect.bottom += bottom
        }
    }
}
