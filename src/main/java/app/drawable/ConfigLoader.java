/*
 * Loads a JSON settings resource once and keeps the parsed values on the shared static config
 * object. loadConfig returns that object at once when defaultColor is already set. Otherwise it
 * reads the raw resource, fills defaultColor and contactApk, and returns the same object. A read
 * or parse failure sets config to null, and calls then return null until the field is set again.
 */
package app.drawable;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.ai.BitmapUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public abstract class ConfigLoader {
    public static LenovoConfig config = LenovoConfig.DEFAULT;

    public static LenovoConfig loadConfig(Context context) {
        if (config == null) {
            return null;
        }
        LenovoConfig config2 = config;
        // A non-null defaultColor marks a finished load. optString yields an empty string for a
        // missing key, so any file that parses sets it.
        if (config2.defaultColor != null) {
            return config2;
        }
        try {
            String json = "";
            InputStream inputStream = context.getResources().openRawResource(BitmapUtils.getResourceId(context, "raw", "motoid_model_setting"));
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            while (true) {
                String readLine = reader.readLine();
                String line = readLine;
                if (readLine != null) {
                    json = json + line;
                } else {
                    reader.close();
                    inputStream.close();
                    // An empty resource returns null but leaves config as it was, so the next call
                    // reads the file again.
                    if (TextUtils.isEmpty(json)) {
                        return null;
                    }
                    JSONObject jsonObject = new JSONObject(json);
                    config.defaultColor = jsonObject.optString("default_color");
                    // businessType is read but not stored
                    jsonObject.optString("businessType", "mtr_sdk");
                    config.contactApk = jsonObject.optBoolean("is_contact_apk", false);
                    Log.d("LenovoSetingUtils", "config success");
                    return config;
                }
            }
        } catch (Exception e) {
            Log.e("LenovoSetingUtils", "failed : invalid format or not find file");
            config = null;
            return null;
        }
    }
}
