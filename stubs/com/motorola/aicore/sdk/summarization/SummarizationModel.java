// Stand-in for the Motorola AI core SDK (device service com.motorola.aicore), which cannot be had here.
package com.motorola.aicore.sdk.summarization;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.motorola.aicore.apibridge.dataV1.DataContainer;
import com.motorola.aicore.apibridge.dataV1.OutputData;
import com.motorola.aicore.sdk.connection.AIConnectionState;
import com.motorola.aicore.sdk.model.AiStatus;
import com.motorola.aicore.sdk.model.UseCase;
import com.motorola.aicore.sdk.model.UseCaseResponse;
import com.motorola.aicore.sdk.provider.AiServiceDataProvider;
import com.motorola.aicore.sdk.summarization.callback.SummarizationCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Collections;

/**
 * Summarises text into {"title", "summary"}: the summary is the text's first sentences (up to a
 * third of it), the title the first words of the summary. Text of fewer than 20 words fails with
 * INPUT_TEXT_SMALL, and with no active network it fails with INTERNET. Answers reach the bound
 * callback on the main looper.
 */
public final class SummarizationModel {
    private static final int MIN_WORDS = 20;
    private static final int MAX_SUMMARY_WORDS = 40;
    private static final int TITLE_WORDS = 6;

    private final Context context;
    private final AiServiceDataProvider dataProvider;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SummarizationCallback callback;

    public SummarizationModel(Context context) {
        this.context = context;
        this.dataProvider = new AiServiceDataProvider(context);
    }

    public AiStatus getStatus() {
        return dataProvider.getModelStatus(UseCase.SUMMARIZATION).getStatus();
    }

    public void bindToService(SummarizationCallback callback, boolean autoBind, Integer autoBindFlags) {
        this.callback = callback;
        mainHandler.post(() -> callback.onBindResult(AIConnectionState.CONNECTED));
    }

    /** Tells the callback DISCONNECTED and forgets it; later answers are dropped. */
    public void unbindFromService() {
        SummarizationCallback old = callback;
        callback = null;
        if (old != null) {
            old.onBindResult(AIConnectionState.DISCONNECTED);
        }
    }

    /** The model runs on the device, so no account is needed. */
    public boolean isLoginRequired() {
        return false;
    }

    public void setLenovoIdToken(String token, String appId, String accountName) {
    }

    public long applySummarizationOnText(String text, SummarizationType type) {
        return applySummarizationOnText(text, type, null);
    }

    public long applySummarizationOnText(String text, SummarizationType type, String sessionToken) {
        long jobId = dataProvider.getNewJobId();
        OutputData answer;
        if (text.trim().split("\\s+").length < MIN_WORDS) {
            answer = failed(jobId, SummarizationResponse.Failure.INPUT_TEXT_SMALL);
        } else if (!isOnline()) {
            answer = failed(jobId, SummarizationResponse.Failure.INTERNET);
        } else {
            String summary = shorten(text);
            String title = String.join(" ", firstWords(summary.split("(?<=[.!?])\\s+|\\n+")[0], TITLE_WORDS))
                    .replaceAll("[\\p{Punct}…]+$", "");
            JSONObject document = new JSONObject();
            try {
                document.put("title", title);
                document.put("summary", summary);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            answer = new OutputData(jobId, UseCaseResponse.COMPLETE,
                    new DataContainer(Collections.singletonList(document.toString()), null));
        }
        mainHandler.post(() -> {
            SummarizationCallback current = callback;
            if (current != null) {
                current.onSummarizationResult(answer);
            }
        });
        return jobId;
    }

    /**
     * The first sentences (or lines) of text, added while they stay within a third of it, at least
     * one; more than 40 words are cut to 40 and end with "…".
     */
    public static String shorten(String text) {
        String trimmed = text.trim();
        StringBuilder summary = new StringBuilder();
        for (String sentence : trimmed.split("(?<=[.!?])\\s+|\\n+")) {
            if (summary.length() > 0 && summary.length() + sentence.length() > trimmed.length() / 3) {
                break;
            }
            if (summary.length() > 0) {
                summary.append(' ');
            }
            summary.append(sentence.trim());
        }
        String[] words = firstWords(summary.toString(), MAX_SUMMARY_WORDS + 1);
        return words.length > MAX_SUMMARY_WORDS
                ? String.join(" ", Arrays.copyOf(words, MAX_SUMMARY_WORDS)) + "…"
                : summary.toString();
    }

    private static String[] firstWords(String text, int count) {
        String[] words = text.trim().split("\\s+");
        return words.length > count ? Arrays.copyOf(words, count) : words;
    }

    private static OutputData failed(long jobId, String reason) {
        return new OutputData(jobId, UseCaseResponse.FAILED, new DataContainer(Collections.singletonList(reason), null));
    }

    private boolean isOnline() {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
