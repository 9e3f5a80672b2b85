/*
 * Gson adapter that turns JSON into a concrete segment subtype and back. Deserializing reads
 * owner_layer and, for layer 4, segment_type and sticky_type to choose a class, then lets Gson
 * fill that class; serializing writes the object's own fields and stamps owner_layer, so the next
 * read can choose the class again.
 */
package com.motorola.journal.note;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.motorola.journal.note.doodle.stroke.DoodleSegment;
import com.motorola.journal.note.sticky.TransformSegment;
import com.motorola.journal.note.sticky.img.ImageStickyCreateSegment;
import com.motorola.journal.note.sticky.text.TextInfoSegment;
import com.motorola.journal.note.sticky.text.TextStickyChangeSegment;
import com.motorola.journal.note.sticky.text.TextStickyCreateSegment;
import com.motorola.journal.note.text.TextLayerExtra;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class SegmentDeserializer implements JsonDeserializer, JsonSerializer {

    @Override
    public final Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        JsonElement ownerElement = json.getAsJsonObject().get("owner_layer");
        Recyclable segment = null;
        // A missing key gives null, and any unmatched combination leaves segmentClass null, so the
        // method returns null instead of throwing; a non-numeric value makes getAsInt throw and
        // the error propagates.
        Integer ownerLayer = ownerElement != null ? Integer.valueOf(ownerElement.getAsInt()) : null;
        // Pick the concrete segment class from the owning layer and, for stickies, the segment type.
        Class segmentClass;
        // Layer 2 maps to doodle segments and layer 9 to text-layer extras, while layer 4 needs
        // the nested keys below; other layers, including 1, 10, 11 and 13 registered in
        // SegmentFactory, get null here.
        if (ownerLayer != null && ownerLayer.intValue() == 2) {
            segmentClass = DoodleSegment.class;
        } else if (ownerLayer != null && ownerLayer.intValue() == 9) {
            segmentClass = TextLayerExtra.class;
        } else if (ownerLayer != null && ownerLayer.intValue() == 4) {
            JsonElement segmentTypeElement = json.getAsJsonObject().get("segment_type");
            Integer segmentType = segmentTypeElement != null ? Integer.valueOf(segmentTypeElement.getAsInt()) : null;
            // Example: {"owner_layer":4,"segment_type":1,"sticky_type":2} chooses
            // ImageStickyCreateSegment, while segment_type 1 with sticky_type 3, or with no
            // sticky_type, returns null.
            if (segmentType != null && segmentType.intValue() == 1) {
                JsonElement stickyTypeElement = json.getAsJsonObject().get("sticky_type");
                Integer stickyType = stickyTypeElement != null ? Integer.valueOf(stickyTypeElement.getAsInt()) : null;
                if (stickyType != null && stickyType.intValue() == 1) {
                    segmentClass = TextStickyCreateSegment.class;
                } else if (stickyType != null && stickyType.intValue() == 2) {
                    segmentClass = ImageStickyCreateSegment.class;
                } else {
                    segmentClass = null;
                }
            } else if (segmentType != null && segmentType.intValue() == 2) {
                // Segment types 2 to 4 do not read sticky_type.
                segmentClass = TransformSegment.class;
            } else if (segmentType != null && segmentType.intValue() == 3) {
                segmentClass = TextInfoSegment.class;
            } else if (segmentType != null && segmentType.intValue() == 4) {
                segmentClass = TextStickyChangeSegment.class;
            } else {
                segmentClass = null;
            }
        } else {
            segmentClass = null;
        }
        if (segmentClass != null) {
            // Gson fills the chosen class from the same JSON object.
            segment = (Recyclable) context.deserialize(json, segmentClass);
        }
        return segment;
    }

    @Override
    public final JsonElement serialize(Object o, Type type, JsonSerializationContext context) {
        Recyclable noteSegment = (Recyclable) o;
        Class segmentClass = noteSegment.getClass();
        // Uses the runtime class, so subclass fields are written.
        // The segment must serialize to a JSON object; anything else throws here.
        JsonObject object = context.serialize(noteSegment, segmentClass).getAsJsonObject();
        // JsonObject.add replaces any owner_layer key the segment already wrote, so the stored
        // value comes from getOwnerLayer.
        object.add("owner_layer", new JsonPrimitive(Integer.valueOf(noteSegment.getOwnerLayer())));
        return object;
    }
}
