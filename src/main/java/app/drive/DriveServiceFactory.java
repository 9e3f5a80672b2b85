/*
 * Builds an authorized Drive client for the last Google account signed in on the device, and turns
 * Drive HTTP failures into SyncStatus codes for the sync layer. getDriveService asks only for the
 * app-data scope. It wraps a GoogleAccountCredential for that account in TimeoutRequestInitializer
 * and returns null when no one is signed in, so callers must check for null before use.
 * mapHttpError uses the status code alone for most errors. For a 403 it parses the JSON body and
 * chooses the status from the reason in the first entry of its errors array.
 */
package app.drive;

import android.accounts.Account;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.motorola.journal.sync.SyncStatus;

import app.di.util.AccountUtils;

import app.actions.AppScope;

import com.google.android.gms.auth.standin.GoogleAccountCredential;

import java.util.Collection;

import com.google.api.client.json.gson.GsonFactory;

import app.journal.util.JournalLog;

import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpResponseException;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import com.google.api.client.util.Joiner;

import com.google.api.client.http.javanet.NetHttpTransport;

public abstract class DriveServiceFactory {
    /**
     * Returns null rather than throwing when GoogleSignIn has no last signed-in account. Otherwise
     * each call builds a new credential, HTTP transport and Drive client, so nothing is shared
     * between calls.
     */
    public static Drive getDriveService(Context context) {
        GoogleSignInAccount googleSignInAccount;
        googleSignInAccount = GoogleSignIn.getLastSignedInAccount(context);

        if (googleSignInAccount != null) {
            Collection scopes = AccountUtils.listOf(DriveScopes.DRIVE_APPDATA);
            AppScope.checkArgument(scopes.iterator().hasNext());
            // The scopes are joined with spaces and appended to the oauth2 prefix to form the
            // credential's scope string. With the single app-data scope used here, the result is
            // the prefix followed by one scope.
            String join = Joiner.on(' ').join(scopes);
            GoogleAccountCredential credential = new GoogleAccountCredential(context, "oauth2: " + join);
            // A sign-in account with no email gives a null Account, so the credential is left
            // without a selected account.
            Account account = googleSignInAccount.getEmail() == null ? null : new Account(googleSignInAccount.getEmail(), "com.google");
            credential.setSelectedAccount(account); // Name under which the credential "belongs", that is, the app user account.
            // Every request the Drive client sends goes through this initializer, which first
            // applies the credential and then sets the long timeouts.
            HttpRequestInitializer initializer = new TimeoutRequestInitializer(credential);

            // Use the credential to create an authorized Drive service with timeout support before
            // accessing Drive. Set the generous timeouts here to avoid timeouts for larger files.
            return new Drive.Builder(
                    new NetHttpTransport(), GsonFactory.getDefaultInstance(), initializer
            ).setRootUrl(System.getProperty("drive.server", Drive.DEFAULT_ROOT_URL)).setApplicationName("MotoJournal").build();

        } else
            return null;

    }

    /**
     * Map the Http response to SyncStatus error codes
     * @param e Http errors from server
     * @return SyncStatus error codes
     */
    public static SyncStatus mapHttpError(HttpResponseException e) {

        // Every case of the switch assigns syn, including the default, so the single return at the
        // end always has a value.
        SyncStatus syn;
        int statusCode = e.getStatusCode();
        String content = e.getContent();

        switch (statusCode) {
            case  400:
                Log.w("DriveStorage", "HttpStatusCodes.STATUS_CODE_BAD_REQUEST", null);
                syn = SyncStatus.BAD_REQUEST;
                break;
            case 401:
                Log.w("MotoJournal", "HttpStatusCodes.STATUS_CODE_UNAUTHORIZED", null);
                syn = SyncStatus.INVALID_CREDENTIAL;
                break;
            case 403:
                Log.w("DriveStorage", "HttpStatusCodes.STATUS_CODE_FORBIDDEN " + "\n" + content, null);

                // 403 handling based on the error reason in the response body
                JsonObject error;
                String reason = null;
                try {
                    // A null body, or one that is not a JSON object, is treated as an empty
                    // object. The errors check then fails and reason stays null.
                    JsonElement root = content == null ? null : JsonParser.parseString(content);
                    JsonObject jsonObject = root != null && root.isJsonObject() ? root.getAsJsonObject() : new JsonObject();
                    // check if there are any errors in the JSON response
                    if (jsonObject.has("errors")) {
                        JsonArray errors = (JsonArray) jsonObject.get("errors");
                        JournalLog.debug("DriveStorage", "JsonArray errors: " + errors + " Size: " + errors.size());
                        // Only the first entry of the errors array is read; reasons in any later
                        // entries are ignored.
                        JsonElement errorsElement = (JsonElement) errors.get(0);
                        // Re-parse the first error entry as an object
                        error = JsonParser.parseString(errorsElement.toString()).getAsJsonObject();
                        if (error.has("reason")) {
                            JsonElement reasonElement = error.get("reason");
                            reason = reasonElement.getAsString();
                            JournalLog.debug("DriveStorage", "Reason string retrieved: " + reason);
                        }
                    }
                } catch (JsonParseException ex) {
                    // Malformed JSON is only logged. It leaves reason null, which leads to
                    // EXCEPTIONS below.
                    Log.w("DriveStorage", "JsonParseException for STATUS_CODE_FORBIDDEN", null);
                }

                // Example: for a body {"errors":[{"reason":"storageQuotaExceeded"}]} the reason is
                // storageQuotaExceeded and the result is STORAGE_QUOTA_EXCEEDED. A missing reason
                // key and an unlisted reason both end in EXCEPTIONS.
                if (reason == null) {
                    Log.w("DriveStorage", "UNKNOWN REASON for 403 Forbidden error ", null);
                    syn = SyncStatus.EXCEPTIONS;
                } else {
                    switch (reason) {
                        case "appNotAuthorizedToFile":
                            Log.w("DriveStorage", "APP_NOT_AUTHORIZED_TO_FILE ", null);
                            syn = SyncStatus.APP_NOT_AUTHORIZED;
                            break;
                        // appNotAuthorizedToFile and insufficientFilePermissions both map to
                        // APP_NOT_AUTHORIZED, so a caller cannot tell them apart from the returned
                        // status.
                        case "insufficientFilePermissions":
                            Log.w("DriveStorage", "INSUFFICIENT_FILE_PERMISSIONS ", null);
                            syn = SyncStatus.APP_NOT_AUTHORIZED;
                            break;
                        case "userRateLimitExceeded":
                            Log.w("DriveStorage", "USER_RATE_LIMIT_EXCEEDED ", null);
                            syn = SyncStatus.USER_RATE_LIMIT_EXCEEDED;
                            break;
                        case "storageQuotaExceeded":
                            Log.w("DriveStorage", "STORAGE_QUOTA_EXCEEDED ", null);
                            syn = SyncStatus.STORAGE_QUOTA_EXCEEDED;
                            break;
                        // rateLimitExceeded gets its own status, PROJECT_RATE_LIMIT_EXCEEDED, kept
                        // apart from userRateLimitExceeded above.
                        case "rateLimitExceeded":
                            Log.w("DriveStorage", "PROJECT_RATE_LIMIT_EXCEEDED ", null);
                            syn = SyncStatus.PROJECT_RATE_LIMIT_EXCEEDED;
                            break;
                        case "dailyLimitExceeded":
                            Log.w("DriveStorage", "DAILY_LIMIT_EXCEEDED ", null);
                            syn = SyncStatus.FORBIDDEN_DAILY_LIMIT;
                            break;
                        case "domainPolicy":
                            Log.w("DriveStorage", "DOMAIN_POLICY ", null);
                            syn = SyncStatus.DOMAIN_POLICY_RESTRICTED;
                            break;
                        case "activeItemCreationLimitExceeded":
                            Log.w("DriveStorage", "ACCOUNT_LIMIT_EXCEEDED ", null);
                            syn = SyncStatus.ACCOUNT_LIMIT_EXCEEDED;
                            break;
                        case "numChildrenInNonRootLimitExceeded":
                            Log.w("DriveStorage", "FOLDER_LIMIT_EXCEEDED ", null);
                            syn = SyncStatus.FOLDER_LIMIT_EXCEEDED;
                            break;
                        default:
                            Log.w("DriveStorage", "UNKNOWN REASON for 403 Forbidden error ", null);
                            syn = SyncStatus.EXCEPTIONS;
                            break;
                    }
                }
                break;
            case 404:
                Log.w("DriveStorage", "HttpStatusCodes.STATUS_CODE_NOT_FOUND", null);
                syn = SyncStatus.FILE_NOT_FOUND;
                break;
            // A 429 is decided by the status code alone and maps to REQUEST_LIMIT_EXCEED. This is
            // separate from the rate-limit reasons that can arrive inside a 403.
            case 429:
                Log.w("DriveStorage", "HTTP_STATUS_CODE_TOO_MANY_REQUESTS", null);
                syn = SyncStatus.REQUEST_LIMIT_EXCEED;
                break;
            // Any other status, such as 409 or a 5xx code, falls into the generic HTTP_ERRORS.
            default:
                Log.w("MotoJournal", "Other Http errors", null);
                syn = SyncStatus.HTTP_ERRORS;
                break;
        }

        return syn;
    }
}
