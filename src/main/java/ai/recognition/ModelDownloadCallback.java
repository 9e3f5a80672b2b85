/*
 * Receives AI model download responses from the AI service SDK and only logs each one under a
 * fixed debug tag. It keeps no state from them and holds a settable AiDownloadProvider field.
 */
package ai.recognition;

import com.motorola.aiservices.sdk.download.AiDownloadProvider;
import com.motorola.aiservices.sdk.download.callback.AiDownloadCallback;
import com.motorola.aiservices.sdk.download.model.AiDownloadResponse;

import app.di.util.AccountUtils;
import app.journal.util.JournalLog;

public final class ModelDownloadCallback implements AiDownloadCallback {


    @Override
    public final void onDownloadResponse(AiDownloadResponse aiDownloadResponse) {
        AccountUtils.checkNotNullParameter(aiDownloadResponse, "response");
        JournalLog.logDebugWithTag("##AIService## DownloadModelDialog", "download response : " + aiDownloadResponse);
    }

    public AiDownloadProvider downloadProvider;
}
