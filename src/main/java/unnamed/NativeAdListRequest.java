/*
 * Turns an ad-list JSON response into a list of NativeMAdDetails. The base class hands the parsed
 * JSON to parseResponse, which delegates to parseAds, so subclasses can override parseAds to
 * change the parsing.
 */
package unnamed;

import android.content.Context;

import androidx.appsupport.madnetwork.model.NativeMAdDetails;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeAdListRequest extends AdRequestBase {

    @Override
    protected Object parseResponse(JSONObject result) {
        return parseAds(result);
    }

    public NativeAdListRequest(Context context, String url) {
        super(context, url);
    }

    protected ArrayList<NativeMAdDetails> parseAds(JSONObject result) {
        // A null response or any status other than 1 gives null, while an accepted response always
        // gives a list, even an empty one.
        if (result != null && result.optInt("status") == 1) {
            ArrayList<NativeMAdDetails> adDetailsList = new ArrayList<>();
            JSONArray dataArray = result.optJSONArray("data");
            // A missing or non-array "data" yields an empty list rather than null.
            if(dataArray != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject itemAdDetails = dataArray.optJSONObject(i);
                    // Entries that are not JSON objects are skipped, so the list can be shorter
                    // than the array.
                    if (itemAdDetails != null) {
                        // Missing fields default to "" and adaptive to false. The argument order
                        // must match the NativeMAdDetails constructor.
                        NativeMAdDetails adDetails = new NativeMAdDetails(
                                itemAdDetails.optString("title", ""),
                                itemAdDetails.optString("icon", ""),
                                itemAdDetails.optString("sponsored", ""),
                                itemAdDetails.optString("body", ""),
                                itemAdDetails.optString("cover", ""),
                                itemAdDetails.optString("", ""),
                                itemAdDetails.optString("video", ""),
                                itemAdDetails.optString("url", ""),
                                itemAdDetails.optString("pkg", ""),
                                itemAdDetails.optString("small_cover", ""),
                                itemAdDetails.optBoolean("adaptive", false)
                        );
                        adDetailsList.add(adDetails);
                    }
                }
            }
            return adDetailsList;
        }
        return null;
    }
}
