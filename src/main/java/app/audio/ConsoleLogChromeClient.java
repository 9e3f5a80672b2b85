/*
 * Sends each console message from the web editor to the debug log as message text, source id and
 * line number. The editor asset URL prefix is removed from that text so sources read as short
 * relative names.
 */
package app.audio;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import app.journal.util.JournalLog;
import kotlin.text.StringsKt;

public final class ConsoleLogChromeClient extends WebChromeClient {
    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (consoleMessage != null) {
            String message = consoleMessage.message() + " [" + consoleMessage.sourceId() + " "
                    + consoleMessage.lineNumber() + "]";

            String replaced = StringsKt.replace(
                    message,
                    "https://journal-composer.example/assets/editor/",
                    "", false
            );

            JournalLog.logDebugWithTag("EditTextComposerX", replaced);
        }
        // Returning true marks the message as handled so WebView does not log it itself, and this
        // holds even when the message is null.
        return true;
    }
}
