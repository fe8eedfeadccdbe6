package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * Fetches the remote config (status, app_code, app_url, title, message, uri) from the server set
 * as remote.config.url. Blocks: call it off the main thread.
 */
public class RemoteConfigFetcher {

    public static JSONObject fetch(Context context, boolean enabled) {
        if (!enabled || context == null) {
            return null;
        }
        Object result = new AdRequestBase(context, AdRequestBase.getServerUrl(context, "remote.config.url")) {
            @Override
            protected Object parseResponse(JSONObject json) {
                return json;
            }
        }.execute();
        return (JSONObject) result;
    }
}
