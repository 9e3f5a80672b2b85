/*
 * The page bridge calls the default methods, and each one hands its arguments on to an abstract
 * method, sometimes reshaped, so an implementer only has to supply the abstract group. Overriding
 * a default catches that bridge call before it is handed on.
 */
package app.audio;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listener of an EditTextComposer. The page bridge calls the first group (its own names); by
 * default they hand on to the second group, which the merged-note text layer (ComposerCallback2)
 * implements.
 */
public interface EditorCallback extends RemoteDriveService {
    void applyTextStyle(JSONObject style);

    String resolveImagePath(String relativePath);

    void onCursorChanged(int index, String source);

    void onScrollChanged(int x, int y);

    void playAudio(String audioName);

    void showImageCaptionDialog(String relativePath, String absolutePath);

    boolean isPlaying();

    void onContentChanged(String text, String html, String contentDelta, int undoCount, int redoCount);

    void showAudioOptionsDialog(String audioName, boolean deleteAll);

    void setClipBounds(float width, float height);

    void toggleLoading();

    /**
     * The format is parsed as a JSON object, and malformed text is rethrown as an unchecked
     * IllegalArgumentException wrapping the JSONException.
     */
    default void onStyleChanged(String format) {
        try {
            applyTextStyle(new JSONObject(format));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    default String resolvePath(String relativePath) {
        return resolveImagePath(relativePath);
    }

    /**
     * Only the start index and source are passed on; the end index and both line numbers are
     * dropped.
     */
    default void onSelectionChanged(int startIndex, int endIndex, int startLine, int endLine, String source) {
        onCursorChanged(startIndex, source);
    }

    default void onTextChanged(String text, String html, String contentDelta, int undoCount, int redoCount) {
        onContentChanged(text, html, contentDelta, undoCount, redoCount);
    }

    default void onScroll(int x, int y) {
        onScrollChanged(x, y);
    }

    default boolean isEditing() {
        return isPlaying();
    }

    default void onAudioDeleteButtonClicked(String audioName, boolean deleteAll) {
        showAudioOptionsDialog(audioName, deleteAll);
    }

    default void onAudioTranscriptionSelected(String audioName) {
        playAudio(audioName);
    }

    /**
     * The path is resolved before the dialog opens, and the dialog gets both the relative and the
     * absolute form.
     */
    default void onImageSelected(String relativePath) {
        showImageCaptionDialog(relativePath, resolveImagePath(relativePath));
    }

    default void onEditorHeightChanged(int height) {
    }

    /**
     * The order is swapped: onTextHeightChanged(800f, 400f) calls setClipBounds(400f, 800f).
     */
    default void onTextHeightChanged(float height, float width) {
        setClipBounds(width, height);
    }

    default void onRecordingPauseResumeToggleClicked() {
        toggleLoading();
    }
}
