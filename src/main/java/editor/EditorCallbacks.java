/*
 * Lets a text-note listener meet the EditorCallback contract under its own method names. Each
 * default override forwards one EditorCallback event to the matching abstract method, so
 * implementers write only the abstract ones.
 */
package editor;

import app.audio.EditorCallback;

/**
 * The text note's composer listener (TextEditorListener): the same events under the text note's
 * names.
 */
public interface EditorCallbacks extends EditorCallback {
    void onContentSizeChanged(float width, float height);

    void onOcrRequested(String relativePath, String absolutePath);

    void onPlayAudio(String audioName);

    void onPlayPauseToggled();

    void onSelectionChanged(int beginIndex, int endIndex);

    @Override
    void onTextChanged(String text, String html, String contentDelta, int undoCount, int redoCount);

    boolean isAudioRecording();

    void showDeleteAudioDialog(String audioName, boolean isFullScreen);

    /**
     * Scroll events are dropped unless an implementer overrides this.
     */
    @Override
    default void onScrollChanged(int x, int y) {
    }

    @Override
    default void playAudio(String audioName) {
        onPlayAudio(audioName);
    }

    @Override
    default void showImageCaptionDialog(String relativePath, String absolutePath) {
        onOcrRequested(relativePath, absolutePath);
    }

    /**
     * Callers asking whether audio is playing get the recording state instead.
     */
    @Override
    default boolean isPlaying() {
        return isAudioRecording();
    }

    @Override
    default void onContentChanged(String text, String html, String contentDelta, int undoCount, int redoCount) {
        onTextChanged(text, html, contentDelta, undoCount, redoCount);
    }

    /**
     * deleteAll is passed into the isFullScreen slot: the flag keeps its position, not its name.
     */
    @Override
    default void showAudioOptionsDialog(String audioName, boolean deleteAll) {
        showDeleteAudioDialog(audioName, deleteAll);
    }

    @Override
    default void setClipBounds(float width, float height) {
        onContentSizeChanged(width, height);
    }

    /**
     * A loading toggle from the editor is handled as a play/pause toggle.
     */
    @Override
    default void toggleLoading() {
        onPlayPauseToggled();
    }
}
