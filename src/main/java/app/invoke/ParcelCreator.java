/*
 * One Parcelable.Creator serves many types, chosen by the int passed at construction.
 * createFromParcel and newArray switch on the same codes 0 to 12, and any other code falls through
 * to StylusInfo. Codes 0 to 2 back AppAction, InvokeException and InvokeResult. Several other
 * cases rebuild the object field by field here instead of calling a Parcel constructor, so their
 * read order must match what each type writes.
 */
package app.invoke;

import android.os.Parcel;
import android.os.Parcelable;

import app.accountutil.CanvasPageBuild;
import app.accountutil.TutorialPageBuild;
import kotlin.jvm.functions.Function0;
import app.doodle.PenStyle;
import app.doodle.stroke.Stroke;
import app.doodle.stroke.TouchPoint;
import state.ParcelableItem;

import com.motorola.journal.note.NoteSummary;
import com.motorola.journal.note.RestrictZone;
import com.motorola.journal.note.doodle.stroke.DoodleSegment;
import com.motorola.journal.note.sticky.Transformation;
import com.motorola.stylussdk.StylusInfo;

import java.util.ArrayList;
import java.util.LinkedList;

public final class ParcelCreator implements Parcelable.Creator {
    /**
     * Fixed at construction, this value decides both which type is read and which array type
     * newArray builds.
     */
    public final int type;

    public ParcelCreator(int type) {
        this.type = type;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.type) {
            case 0:
                return new AppAction(parcel);
            case 1:
                return new InvokeException(parcel);
            case 2:
                return new InvokeResult(parcel);
            case 3:
                // A count comes first, then that many parcelables read with CanvasPageBuild's
                // class loader. A count of 0 yields an empty list.
                int canvasPageCount = parcel.readInt();
                ArrayList canvasPages = new ArrayList(canvasPageCount);
                for (int index = 0; index != canvasPageCount; index++) {
                    canvasPages.add(parcel.readParcelable(CanvasPageBuild.class.getClassLoader()));
                }
                // The callback is read back as a Serializable and cast to Function0; any other
                // serialized type throws ClassCastException.
                Function0 canvasCallback = (Function0) parcel.readSerializable();
                return new CanvasPageBuild(canvasPages, canvasCallback);
            case 4:
                int tutorialPageCount = parcel.readInt();
                ArrayList tutorialPages = new ArrayList(tutorialPageCount);
                for (int index = 0; index != tutorialPageCount; index++) {
                    tutorialPages.add(parcel.readParcelable(TutorialPageBuild.class.getClassLoader()));
                }
                // Three ints follow the page list in this fixed order, then a serialized callback;
                // the variable names only record their position.
                int firstInt = parcel.readInt();
                int secondInt = parcel.readInt();
                int thirdInt = parcel.readInt();
                Function0 tutorialCallback = (Function0) parcel.readSerializable();
                return new TutorialPageBuild(tutorialPages, firstInt, secondInt, thirdInt, tutorialCallback);
            case 5:
                return new NoteSummary(parcel);
            case 6:
                return new RestrictZone(parcel);
            case 7:
                PenStyle penStyle = new PenStyle();
                // A pen style travels as a single packed int and nothing else.
                penStyle.packed = parcel.readInt();
                return penStyle;
            case 8:
                return new DoodleSegment(parcel);
            case 9:
                // A Stroke(0) is built and its fields set to empty defaults before any data is
                // read.
                Stroke stroke = new Stroke(0);
                stroke.points = new LinkedList();
                stroke.start = null;
                stroke.maxWidth = 0.0f;
                ArrayList touchPoints = parcel.createTypedArrayList(TouchPoint.CREATOR);
                LinkedList points = new LinkedList();
                stroke.points = points;
                // A null list from the parcel leaves points as an empty LinkedList rather than
                // null.
                if (touchPoints != null) {
                    points.addAll(touchPoints);
                }
                // The renderer style is read last, with PenStyle's class loader.
                stroke.rendererInfo = (PenStyle) parcel.readParcelable(PenStyle.class.getClassLoader());
                return stroke;
            case 10:
                TouchPoint touchPoint = new TouchPoint();
                // Distance is zeroed first and then overwritten by the final read. The fields are
                // read in order: x, y, tiltX, tiltY, time, type, pressure, touchSize, orientation,
                // distance.
                touchPoint.distance = 0.0f;
                touchPoint.x = parcel.readFloat();
                touchPoint.y = parcel.readFloat();
                touchPoint.tiltX = parcel.readFloat();
                touchPoint.tiltY = parcel.readFloat();
                touchPoint.timeMillis = parcel.readLong();
                touchPoint.type = parcel.readInt();
                touchPoint.pressure = parcel.readFloat();
                touchPoint.touchSize = parcel.readFloat();
                touchPoint.orientation = parcel.readFloat();
                touchPoint.distance = parcel.readFloat();
                return touchPoint;
            case 11:
                return new Transformation(parcel);
            case 12:
                return new ParcelableItem(parcel);
            // Code 13, negative codes and any unlisted code all decode as StylusInfo.
            default:
                return new StylusInfo(parcel);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // For each code this must produce the same element type that createFromParcel returns,
        // since Parcel uses it to size typed arrays.
        switch (this.type) {
            case 0:
                return new AppAction[size];
            case 1:
                return new InvokeException[size];
            case 2:
                return new InvokeResult[size];
            case 3:
                return new CanvasPageBuild[size];
            case 4:
                return new TutorialPageBuild[size];
            case 5:
                return new NoteSummary[size];
            case 6:
                return new RestrictZone[size];
            case 7:
                return new PenStyle[size];
            case 8:
                return new DoodleSegment[size];
            case 9:
                return new Stroke[size];
            case 10:
                return new TouchPoint[size];
            case 11:
                return new Transformation[size];
            case 12:
                return new ParcelableItem[size];
            default:
                return new StylusInfo[size];
        }
    }
}
