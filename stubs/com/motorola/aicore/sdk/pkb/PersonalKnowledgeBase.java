// Stand-in for the Motorola AI core SDK (device service com.motorola.aicore), which cannot be had here.
package com.motorola.aicore.sdk.pkb;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.motorola.aicore.apibridge.dataV1.DataContainer;
import com.motorola.aicore.apibridge.dataV1.OutputData;
import com.motorola.aicore.sdk.connection.AIConnectionState;
import com.motorola.aicore.sdk.model.AiStatus;
import com.motorola.aicore.sdk.model.UseCaseResponse;
import com.motorola.aicore.sdk.pkb.callback.PkbCallback;
import com.motorola.aicore.sdk.provider.AiServiceDataProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The personal knowledge base: keeps the entries it is given (each a JSON object, given an id) and
 * answers queries from them. Every call returns a job id at once and answers on the main looper
 * with a one-text OutputData: save gives {"id"}, query {"entries":[...]} holding the requested
 * "fields" of the entries whose "data" contains "dataFuzzy", delete {"entries":[removed ids]}.
 * Requests that are not such JSON are answered through onError.
 */
public final class PersonalKnowledgeBase {
    /** The service's store, shared by every client in the process. */
    private static final List<JSONObject> ENTRIES = new ArrayList<>();
    private static long lastEntryId;

    private final AiServiceDataProvider dataProvider;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PkbCallback callback;

    public PersonalKnowledgeBase(Context context) {
        this.dataProvider = new AiServiceDataProvider(context);
    }

    public AiStatus getStatus() {
        return AiStatus.Available.INSTANCE;
    }

    public AiStatus checkModelStatus() {
        return getStatus();
    }

    public void bindToService(PkbCallback callback, boolean autoBind, Integer autoBindFlags) {
        this.callback = callback;
        mainHandler.post(() -> callback.onBindResult(AIConnectionState.CONNECTED));
    }

    /** Tells the callback DISCONNECTED and forgets it; later answers are dropped. */
    public void unbindFromService() {
        PkbCallback old = callback;
        callback = null;
        if (old != null) {
            old.onBindResult(AIConnectionState.DISCONNECTED);
        }
    }

    /** The store is not split by account here. */
    public void setLenovoIdToken(String token, String appId, String accountName) {
    }

    public long savePkbData(DataContainer data) {
        return answer(data, request -> {
            JSONObject entry = new JSONObject(request.toString());
            entry.put("id", ++lastEntryId);
            ENTRIES.add(entry);
            return new JSONObject().put("id", lastEntryId);
        });
    }

    public long getPkbData(DataContainer data) {
        return answer(data, request -> {
            String fuzzy = request.optString("dataFuzzy").toLowerCase(Locale.ROOT);
            JSONArray fields = request.optJSONArray("fields");
            JSONArray found = new JSONArray();
            for (JSONObject entry : ENTRIES) {
                if (!entry.optString("data").toLowerCase(Locale.ROOT).contains(fuzzy)) {
                    continue;
                }
                JSONObject projected = fields == null ? entry : new JSONObject();
                for (int i = 0; fields != null && i < fields.length(); i++) {
                    projected.putOpt(fields.getString(i), entry.opt(fields.getString(i)));
                }
                found.put(projected);
            }
            return new JSONObject().put("entries", found);
        });
    }

    public long deletePkbData(DataContainer data) {
        return answer(data, request -> {
            JSONArray ids = request.getJSONArray("entries");
            JSONArray removed = new JSONArray();
            for (Iterator<JSONObject> it = ENTRIES.iterator(); it.hasNext(); ) {
                long id = it.next().getLong("id");
                for (int i = 0; i < ids.length(); i++) {
                    if (ids.getLong(i) == id) {
                        it.remove();
                        removed.put(id);
                        break;
                    }
                }
            }
            return new JSONObject().put("entries", removed);
        });
    }

    private interface Job {
        JSONObject run(JSONObject request) throws JSONException;
    }

    /** Runs job on the first text of data against the store and posts its answer or error. */
    private long answer(DataContainer data, Job job) {
        long jobId = dataProvider.getNewJobId();
        OutputData output = null;
        Exception error = null;
        try {
            JSONObject reply;
            synchronized (ENTRIES) {
                reply = job.run(new JSONObject(data.getText().get(0)));
            }
            output = new OutputData(jobId, UseCaseResponse.COMPLETE,
                    new DataContainer(Collections.singletonList(reply.toString()), null));
        } catch (JSONException | RuntimeException e) {
            error = e;
        }
        OutputData result = output;
        Exception failure = error;
        mainHandler.post(() -> {
            PkbCallback current = callback;
            if (current == null) {
                return;
            }
            if (result != null) {
                current.onResult(result);
            } else {
                current.onError(failure);
            }
        });
        return jobId;
    }
}
