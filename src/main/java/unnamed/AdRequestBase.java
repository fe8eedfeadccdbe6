package unnamed;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A GET of a JSON document from one of the ad servers; the subclass turns the JSON into its
 * result. Runs on the calling thread, so call it off the main thread.
 */
public abstract class AdRequestBase {
    protected final String url;

    public AdRequestBase(Context context, String url) {
        this.url = url;
    }

    protected abstract Object parseResponse(JSONObject result);

    /** The parsed result, or null when the address is unset or the request or parse fails. */
    public Object execute() {
        if (StringUtils.isBlank(url)) {
            return null;
        }
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            input = connection.getInputStream();
            java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = input.read(buffer)) != -1; ) {
                body.write(buffer, 0, read);
            }
            return parseResponse(new JSONObject(body.toString("UTF-8")));
        } catch (Throwable t) {
            DebugLog.logError("AdRequestBase, " + url + ": " + t.getMessage());
            return null;
        } finally {
            IoUtils.closeQuietly(input);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The address of an outside server, from the settings file assets/ads-servers.properties; a
     * system property of the same name takes its place, so runs and tests can point it elsewhere.
     */
    public static String getServerUrl(Context context, String key) {
        String value = System.getProperty(key);
        if (!StringUtils.isBlank(value)) {
            return value.trim();
        }
        InputStream input = null;
        try {
            java.util.Properties properties = new java.util.Properties();
            input = context.getAssets().open("ads-servers.properties");
            properties.load(input);
            return properties.getProperty(key, "").trim();
        } catch (Throwable t) {
            return "";
        } finally {
            IoUtils.closeQuietly(input);
        }
    }
}
