package app.audio;

import org.json.JSONObject;

/**
 * Page events of an earlier editor bridge, which the composer's callback still answers. The
 * current page does not send them, so they do nothing by default.
 */
public interface RemoteDriveService {
    default void onEditorReady() {
    }

    default void onIndexedText(int start, String text) {
    }

    default void onInputEvent(String text) {
    }

    default void onRangeEdit(String text, String fromValue, String toValue, int start, int end) {
    }

    default void setState(String name, boolean enabled) {
    }

    default String getValue(String key) {
        return null;
    }

    default void setValue(String key, String value) {
    }

    default void onTextSizeChanged(float width, float height) {
    }

    default void dispatchJson(JSONObject message) {
    }
}
