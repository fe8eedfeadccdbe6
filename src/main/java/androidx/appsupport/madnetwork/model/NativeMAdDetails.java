package androidx.appsupport.madnetwork.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import unnamed.AppStoreUtil;

/**
 * One house ad of the MAD feed.
 */
public class NativeMAdDetails implements Parcelable {
    private final String title;
    private final String iconUrl;
    private final String sponsoredText;
    private final String body;
    private final String coverUrl;
    private final String callToAction;
    private final String videoUrl;
    private final String url;
    private final String packageName;
    private final String smallCoverUrl;
    private final boolean adaptive;

    public NativeMAdDetails(String title, String iconUrl, String sponsoredText, String body, String coverUrl, String callToAction,
                            String videoUrl, String url, String packageName, String smallCoverUrl, boolean adaptive) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.sponsoredText = sponsoredText;
        this.body = body;
        this.coverUrl = coverUrl;
        this.callToAction = callToAction;
        this.videoUrl = videoUrl;
        this.url = url;
        this.packageName = packageName;
        this.smallCoverUrl = smallCoverUrl;
        this.adaptive = adaptive;
    }

    protected NativeMAdDetails(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readByte() != 0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(iconUrl);
        dest.writeString(sponsoredText);
        dest.writeString(body);
        dest.writeString(coverUrl);
        dest.writeString(callToAction);
        dest.writeString(videoUrl);
        dest.writeString(url);
        dest.writeString(packageName);
        dest.writeString(smallCoverUrl);
        dest.writeByte((byte) (adaptive ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NativeMAdDetails> CREATOR = new Creator<NativeMAdDetails>() {
        @Override
        public NativeMAdDetails createFromParcel(Parcel in) {
            return new NativeMAdDetails(in);
        }

        @Override
        public NativeMAdDetails[] newArray(int size) {
            return new NativeMAdDetails[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public boolean hasTitle() {
        return !TextUtils.isEmpty(title);
    }

    public String getSponsoredText() {
        return sponsoredText;
    }

    public boolean hasSponsored() {
        return !TextUtils.isEmpty(sponsoredText);
    }

    public String getBody() {
        return body;
    }

    public boolean hasBody() {
        return !TextUtils.isEmpty(body);
    }

    public String getCallToAction() {
        return callToAction;
    }

    public boolean hasCallToAction() {
        return !TextUtils.isEmpty(callToAction);
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean hasVideo() {
        return !TextUtils.isEmpty(videoUrl);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /** The cover; an adaptive ad, or one without a cover, takes the small cover. */
    public String getImageUrl() {
        return (adaptive || TextUtils.isEmpty(coverUrl)) && !TextUtils.isEmpty(smallCoverUrl) ? smallCoverUrl : coverUrl;
    }

    /** The ad's link, else the store page of its package. */
    public String getClickUrl() {
        return !TextUtils.isEmpty(url) ? url : AppStoreUtil.buildMarketUrl(packageName);
    }
}
