/*
 * Runs text recognition on an image passed in the launching Intent and returns the text to the
 * caller. onCreate wires the views and has Glide load the Intent URI, with OcrLoadListener
 * reporting the outcome. onPostCreate binds the recognition service and observes its resultData,
 * and onDestroy unbinds it. applyLanguage sends sourceBitmap with the chosen language, and
 * finishWithResult turns recognizedText into the activity result. All four service steps get the
 * recognizer from recognizerLazy.
 */
package com.motorola.journal.note.photo;

import common.CoroutineUtils;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;

import app.ui3.LambdaDispatcher;

import ocr.ChineseFlagProvider;
import ocr.ClickListener;
import ocr.OcrLoadListener;
import ocr.ServiceCallback;
import ocr.TouchListener;

import ai.recognition.LiveTranscriber;

import app.actions.TaskLambda;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.MutableLiveData;

import com.github.chrisbanes.photoview.PhotoView;
import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.textrecognition.model.TextRecognitionLanguage;
import com.motorola.aiservices.sdk.textrecognition.model.TextRecognitionParams;
import com.motorola.journal.R;
import kotlin.LazyKt;
import kotlin.Result;

public final class OcrActivity extends AppCompatActivity {
    /**
     * LazyThreadSafetyMode.NONE adds no locking, so the recognizer must be first read from a
     * single thread; the lifecycle callbacks here run on the main thread.
     */
    public final Lazy recognizerLazy;
    /**
     * Computed once by ChineseFlagProvider and cached for the activity's lifetime.
     */
    public final Lazy isChineseLazy;
    public final Lazy recognitionLazy;
    /**
     * Starts empty, and finishWithResult treats empty text as a failed recognition.
     */
    public String recognizedText;
    public View ocrProgressView;
    public PhotoView ocrImageView;
    public TextView ocrResultView;
    public TextView copyButton;
    public AppCompatTextView actionButton;
    public Bitmap sourceBitmap;

    /**
     * Observer of the recognizer's resultData, registered in onPostCreate.
     */
    public final ServiceCallback connectionCallback = new ServiceCallback(this, 0);
    public final ServiceCallback bindingCallback = new ServiceCallback(this, 1);

    public OcrActivity() {
        LambdaDispatcher ownerProducer = new LambdaDispatcher(8, this);
        this.recognizerLazy = kotlin.LazyKt.lazy(LazyThreadSafetyMode.NONE,
                new TaskLambda(this, null, ownerProducer, null, 3));
        this.isChineseLazy = LazyKt.lazy(ChineseFlagProvider.INSTANCE);
        this.recognitionLazy = LazyKt.lazy(new LambdaDispatcher(7, this));
        this.recognizedText = "";
    }

    public final boolean isChineseMode() {
        return (Boolean) this.isChineseLazy.getValue();
    }

    /**
     * One shared listener instance, attached to the result TextView.
     */
    public final TouchListener touchListener = new TouchListener(0);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr_layout);
        Window window = getWindow();
        // Flag 512 is FLAG_LAYOUT_NO_LIMITS; with setDecorFitsSystemWindows(false) the layout
        // extends under the system bars, so the scroll view gets inset handling here.
        window.addFlags(512);
        window.setDecorFitsSystemWindows(false);
        View scrollView = findViewById(R.id.scroll_view);
        CoroutineUtils.applyInsets(scrollView, true, true, true, false);
        findViewById(R.id.back_icon).setOnClickListener(new ClickListener(this, 0));
        View imageView = findViewById(R.id.ocr_image);
        PhotoView photoView = (PhotoView) imageView;
        this.ocrImageView = photoView;
        // The image is shown at a fixed scale; pinch zoom is off.
        photoView.setZoomable(false);
        View resultView = findViewById(R.id.ocr_result);
        TextView textView = (TextView) resultView;
        this.ocrResultView = textView;
        // ScrollingMovementMethod lets the result TextView scroll its own text instead of growing.
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textView.setOnTouchListener(this.touchListener);
        View actionView = findViewById(R.id.action_button);
        ((TextView) actionView).setOnClickListener(new ClickListener(this, 1));
        View copyView = findViewById(R.id.copy_button);
        this.copyButton = (TextView) copyView;
        this.copyButton.setOnClickListener(new ClickListener(this, 2));
        View progressView = findViewById(R.id.ocr_progress_container);
        this.ocrProgressView = progressView;
        View createNoteView = findViewById(R.id.create_note_btn);
        this.actionButton = (AppCompatTextView) createNoteView;
        AppCompatTextView appCompatTextView = this.actionButton;
        // The button label depends on the cached Chinese-mode flag.
        appCompatTextView.setText(isChineseMode() ? R.string.create_a_copytext_subject : R.string.create_a_note_subject);
        View iconView = findViewById(2131296381);
        ((AppCompatImageView) iconView).setOnClickListener(new ClickListener(this, 3));
        // Load the image passed in the Intent data
        Uri data = getIntent().getData();
        PhotoView photoView2 = this.ocrImageView;
        OcrLoadListener ocrLoadListener = new OcrLoadListener(this);
        // The Intent's URI is loaded into the photo view, and OcrLoadListener is told whether the
        // load succeeded.
        com.bumptech.glide.Glide.with(this).load(data).listener(ocrLoadListener).into(photoView2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reading the lazy here creates the recognizer if it was never created.
        LiveTranscriber recognizer = (LiveTranscriber) this.recognizerLazy.getValue();
        Object result;
        try {
            Object state = recognizer.connectionState.getValue();
            // Unbinds only when connected; any throwable is caught and logged, so teardown never
            // crashes here.
            if (state == AIConnectionState.CONNECTED) {
                recognizer.service.unbindFromService();
            }
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            result = kotlin.ResultKt.createFailure(th);
        }
        if (!(result instanceof Result.Failure)) {
            Log.d("Text Recognition", "Service unbinding succeeded");
        }
        Throwable exOrNull = (result instanceof Result.Failure ? ((Result.Failure) result).exception : null);
        if (exOrNull != null) {
            Log.d("Text Recognition", "Service unbinding failed");
            exOrNull.printStackTrace();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        LiveTranscriber recognizer = (LiveTranscriber) this.recognizerLazy.getValue();
        Object result;
        try {
            Object state = recognizer.connectionState.getValue();
            // Binds only when not yet connected, so a second onPostCreate does not bind twice.
            if (state != AIConnectionState.CONNECTED) {
                recognizer.service.bindToService(recognizer);
            }
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            result = kotlin.ResultKt.createFailure(th);
        }
        if (!(result instanceof Result.Failure)) {
            Log.d("Text Recognition", "Service binding succeeded");
        }
        Throwable exOrNull = (result instanceof Result.Failure ? ((Result.Failure) result).exception : null);
        if (exOrNull != null) {
            Log.d("Text Recognition", "Service binding failed");
            exOrNull.printStackTrace();
        }
        // The observer is registered even when binding failed, and is tied to this activity's
        // lifecycle.
        recognizer.resultData.observe(this, this.connectionCallback);
    }

    public final void finishWithResult(boolean success) {
        if (success) {
            // Example: recognizedText "" gives RESULT_CANCELED and the ocr_failed_subject string
            // under the key OCR_RESULT; any non-empty text gives RESULT_OK with that text.
            int resultCode = this.recognizedText.length() > 0 ? RESULT_OK : RESULT_CANCELED;
            Intent intent = new Intent();
            String resultText = this.recognizedText;
            if (resultText.length() == 0) {
                resultText = getString(R.string.ocr_failed_subject);
            }
            // resultText and the key OCR_RESULT are passed with the intent before setResult.
            com.bumptech.glide.c_2.Q0(intent, "OCR_RESULT", resultText);
            setResult(resultCode, intent);
        }
        // With success false no result is set, so the caller gets the activity's default
        // RESULT_CANCELED; the task is removed either way.
        finishAndRemoveTask();
    }

    public final void applyLanguage(TextRecognitionLanguage language) {
        Bitmap bitmap = this.sourceBitmap;
        // Without a loaded bitmap the call does nothing.
        if (bitmap != null) {
            LiveTranscriber recognizer = (LiveTranscriber) this.recognizerLazy.getValue();
            String failedMessage = "applyTextRecognition failed - " + bitmap + ", 0, " + language;
            String succeededMessage = "applyTextRecognition successfully - " + bitmap + ", 0, " + language;
            Object result;
            try {
                // The arguments are the bitmap, 0 and the language, as the log messages above
                // record.
                recognizer.service.applyTextRecognition(new TextRecognitionParams(bitmap, 0, language));
                result = Unit.INSTANCE;
            } catch (Throwable th) {
                result = kotlin.ResultKt.createFailure(th);
            }
            if (!(result instanceof Result.Failure)) {
                Log.d("Text Recognition", succeededMessage);
            }
            Throwable exOrNull = (result instanceof Result.Failure ? ((Result.Failure) result).exception : null);
            if (exOrNull != null) {
                Log.d("Text Recognition", failedMessage);
                exOrNull.printStackTrace();
                // Only a failure hides the progress view here; a successful request leaves it as
                // it is.
                this.ocrProgressView.setVisibility(View.GONE);
            }
        }
    }

    /** Where the language menu opens: the arrow beside the title. */
    public final View getAnchor() {
        return findViewById(R.id.arrow);
    }

    /** The language menu's choice: 1 reads the image as Chinese, 0 as Latin script. */
    public final void switchLanguage(int language) {
        // The spinner appears only when there is a bitmap, matching applyLanguage, which does
        // nothing without one.
        if (this.sourceBitmap != null) {
            this.ocrProgressView.setVisibility(View.VISIBLE);
        }
        // Any value other than 1 falls back to LATIN.
        applyLanguage(language == 1 ? TextRecognitionLanguage.CHINESE : TextRecognitionLanguage.LATIN);
    }
}
