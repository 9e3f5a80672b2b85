/*
 * Receives JavaScript evaluation results from the web editor and hands them on through a coroutine
 * channel. Types 0 and 1 parse the result as a JSON array of strings (images and audios, per their
 * log text) and launch ListSyncTask or ListUpdateTask with the list. Any other type launches
 * DataSubmitTask with the raw string. Each handoff happens on a coroutine launched in AppScope
 * rather than inside the WebView callback.
 */
package app.audio;

import android.util.Log;
import android.webkit.ValueCallback;

import com.motorola.journal.note.text.composer.EditTextComposer;

import app.actions.AppScope;
import app.di.util.AccountUtils;
import app.journal.util.JournalLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import kotlinx.coroutines.channels.Channel;

public final class JsResultCallback implements ValueCallback<String> {
    public final int type;
    public final Channel channel;

    public JsResultCallback(Channel channel, int type) {
        this.type = type;
        this.channel = channel;
    }

    @Override
    public final void onReceiveValue(String obj) {
        try {
            switch (type) {
                case 0: {
                    int initFlag = EditTextComposer.INIT_FLAG;
                    AccountUtils.checkNotNullParameter(channel, "$channel");
                    String result = (String) obj;
                    String msg = "callback from getImages: " + result;
                    Log.d("EditTextComposer", msg != null ? msg.toString() : "null");
                    // The result must be JSON array text. For example ["a.png","b.png"] becomes a
                    // two-item list, while [] gives an empty list that is still sent on.
                    JSONArray array = new JSONArray(result);
                    List images = new ArrayList();
                    for (int i = 0; i < array.length(); i++) {
                        String item = array.optString(i);
                        AccountUtils.checkNotNullExpressionValue(item, "optString(...)");
                        images.add(item);
                    }
                    // The list is fully built before the task is launched with it.
                    AppScope.launch(new ListSyncTask(channel, images, null));
                    break;
                }
                case 1: {
                    int initFlag = EditTextComposer.INIT_FLAG;
                    AccountUtils.checkNotNullParameter(channel, "$channel");

                    String jsonString = (String) obj;
                    String msg2 = "callback from getAudios: " + jsonString;
                    Log.d("EditTextComposer", msg2 != null ? msg2.toString() : "null");

                    JSONArray jsonArray = new JSONArray(jsonString);
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String item = jsonArray.optString(i);
                        AccountUtils.checkNotNullExpressionValue(item, "optString(...)");
                        list.add(item);
                    }

                    AppScope.launch(new ListUpdateTask(channel, list, null));
                    break;
                }
                // Other types skip parsing, so the string goes to DataSubmitTask as is, including
                // any JSON quoting it carries.
                default: {
                    int initFlag = EditTextComposer.INIT_FLAG;
                    AccountUtils.checkNotNullParameter(channel, "$channel");
                    String resultStr = (String) obj;
                    String logMsg = "isSummaryTagAvailable return: " + resultStr;
                    JournalLog.logDebugWithTag("EditTextComposer", logMsg);
                    AppScope.launch(new DataSubmitTask(channel, resultStr, null));
                    break;
                }
            }
        } catch (Throwable thrown) {
            // A parse failure is rethrown unchanged, so it escapes onReceiveValue and no task is
            // launched for that result.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked JSON parsing errors without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
