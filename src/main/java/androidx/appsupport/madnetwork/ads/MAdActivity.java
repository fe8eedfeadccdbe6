package androidx.appsupport.madnetwork.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appsupport.madnetwork.model.NativeMAdDetails;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.Random;

import unnamed.ActivityStateChecker;
import unnamed.AppStoreUtil;
import unnamed.StringUtils;
import unnamed.AdResourceIds;

public class MAdActivity extends Activity {

    private NativeMAdDetails details;
    private TextView skipText;
    private View backButton;
    private ImageView adImage;
    private int countdown = 3;

    private View childPlayerView;
    private PlayerView playerView;
    private View volumeOnButton;
    private View volumeOffButton;
    private SimpleExoPlayer player;
    private Handler handler = new Handler();
    private static boolean clicked;
    private static boolean dismissed;

    public static boolean isClicked() {
        return clicked;
    }

    public static void clearClicked() {
        clicked = false;
    }

    public static boolean isDismissed() {
        return dismissed;
    }

    public static void clearDismissed() {
        dismissed = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        details = null != intent ? (NativeMAdDetails) intent.getParcelableExtra("data") : null;
        countdown = null != intent ? intent.getIntExtra("delay", 3) : 3;
        if (null == details) {
            finishAd();
            finish();
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getWindow();
        if (null != win) {
            win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        Bitmap imageBitmap = MadImageLoader.loadBitmap(this, details.getImageUrl());
        if (null == imageBitmap) {
            finishAd();
            finish();
            return;
        }
        Random random = new Random();
        boolean videoLayout = random.nextBoolean();
        setContentView(videoLayout ? AdResourceIds.layout.mad_layout_interstitial2 : AdResourceIds.layout.mad_layout_interstitial);

        skipText = findViewById(AdResourceIds.id.mad_skip_ad);
        backButton = findViewById(AdResourceIds.id.mad_back);
        adImage = findViewById(AdResourceIds.id.mad_ad_image);
        ImageView adIcon = findViewById(AdResourceIds.id.mad_ad_icon);
        TextView adTitle = findViewById(AdResourceIds.id.mad_ad_title);
        TextView adTitle2 = findViewById(AdResourceIds.id.mad_ad_title2);
        TextView adBody = findViewById(AdResourceIds.id.mad_ad_body);
        TextView adSponsor = findViewById(AdResourceIds.id.mad_ad_sponsored);

        backButton.setOnClickListener(backListener);
        adImage.setOnClickListener(clickListener);
        adIcon.setOnClickListener(clickListener);
        adTitle.setOnClickListener(clickListener);
        findViewById(AdResourceIds.id.mad_get_app).setOnClickListener(clickListener);
        findViewById(AdResourceIds.id.mad_ad_cta).setOnClickListener(clickListener);

        CharSequence title = details.hasTitle() ? StringUtils.fromHtml(details.getTitle()) : "";
        if (null != adTitle2) {
            adTitle2.setText(title);
            adTitle2.setOnClickListener(clickListener);
        }
        if (null != adSponsor) {
            adSponsor.setText(details.hasSponsored() ? details.getSponsoredText() : "");
            adSponsor.setVisibility(details.hasSponsored() ? View.VISIBLE : View.GONE);
        }
        adTitle.setText(title);
        adBody.setText(details.hasBody() ? StringUtils.fromHtml(details.getBody()) : "");
        adIcon.setImageBitmap(MadImageLoader.loadBitmap(this, details.getIconUrl()));
        adImage.setImageBitmap(imageBitmap);
        skipText.setText(String.valueOf(countdown));
        skipText.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.GONE);
        handler.postDelayed(countdownTask, 1000L);
        handler.post(displayTask);

        childPlayerView = findViewById(AdResourceIds.id.mad_child_player_view);
        if (videoLayout && details.hasVideo() && random.nextBoolean()) {
            playerView = findViewById(AdResourceIds.id.mad_player_view);
            volumeOnButton = findViewById(AdResourceIds.id.mad_volume_up);
            volumeOffButton = findViewById(AdResourceIds.id.mad_volume_off);
            if (null != volumeOnButton) {
                volumeOnButton.setOnClickListener(muteListener);
            }
            if (null != volumeOffButton) {
                volumeOffButton.setOnClickListener(unmuteListener);
            }
            if (null != adImage) {
                adImage.setVisibility(View.GONE);
            }
            if (null != childPlayerView) {
                childPlayerView.setVisibility(View.VISIBLE);
            }
            startPlayer();
        } else {
            if (null != adImage) {
                adImage.setVisibility(View.VISIBLE);
            }
            if (null != childPlayerView) {
                childPlayerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishAd();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        pausePlayer();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (returnedFromClick) {
            returnedFromClick = false;
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    private void finishAd() {
        dismissed = true;
        handler.post(dismissTask);
    }

    private void startPlayer() {
        try {
            DefaultTrackSelector trackSelector = new DefaultTrackSelector();
            if (null == player) {
                player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
                player.addListener(new PlayerListener());
            }
            playerView.setKeepContentOnPlayerReset(true);
            playerView.setPlayer(player);

            // Produces DataSource instances through which media data is loaded.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(
                    this, Util.getUserAgent(this, "exo-player")
            );

            ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(Uri.parse(details.getVideoUrl()));
            player.setVolume(0f);
            player.prepare(mediaSource);
            player.setPlayWhenReady(true);
        } catch (Throwable t) {
            showStaticImage();
        }
    }

    private void releasePlayer() {
        if (null != player) {
            try {
                player.release();
                player = null;
            } catch (Throwable ignored) {
            }
        }
        if (null != handler) {
            try {
                handler.removeCallbacks(countdownTask);
                handler.removeCallbacks(dismissTask);
                handler.removeCallbacks(clickTask);
                handler.removeCallbacks(displayTask);
            } catch (Throwable ignored) {
            }
        }
    }

    private void pausePlayer() {
        try {
            if (null != player && player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);
            }
        } catch (Throwable ignored) {
        }
    }

    private boolean returnedFromClick;
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            try {
                countdown--;
                if (countdown <= 0) {
                    skipText.setVisibility(View.GONE);
                    backButton.setVisibility(View.VISIBLE);
                } else {
                    skipText.setText(String.valueOf(countdown));
                    handler.postDelayed(this, 1000);
                }
            } catch (Throwable ignored) {
            }
        }
    };

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (countdown > 0) {
                return;
            }
            onBackPressed();
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                AppStoreUtil.openUri(MAdActivity.this, details.getClickUrl());
                returnedFromClick = true;
                clicked = true;
                handler.post(clickTask);
            } catch (Throwable ignored) {
            }
        }
    };

    private Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            synchronized (MadInterstitialAd.instance) {
                try {
                    MadInterstitialAd.instance.notifyClosed();
                } catch (Throwable ignored) {
                }
            }
        }
    };

    private Runnable clickTask = new Runnable() {
        @Override
        public void run() {
            synchronized (MadInterstitialAd.instance) {
                try {
                    MadInterstitialAd.instance.notifyClicked();
                } catch (Throwable ignored) {
                }
            }
        }
    };

    private Runnable displayTask = new Runnable() {
        @Override
        public void run() {
            synchronized (MadInterstitialAd.instance) {
                try {
                    MadInterstitialAd.instance.notifyDisplayed();
                } catch (Throwable ignored) {
                }
            }
        }
    };

    private void showStaticImage() {
        try {
            if (ActivityStateChecker.isInactive(this)) return;
            if (null != adImage) {
                adImage.setVisibility(View.VISIBLE);
            }
            if (null != childPlayerView) {
                childPlayerView.setVisibility(View.GONE);
            }
        } catch (Throwable ignored) {
        }
    }

    // Volume Up.
    private View.OnClickListener muteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != player) {
                try {
                    player.setVolume(0f);
                    v.setVisibility(View.GONE);
                    volumeOffButton.setVisibility(View.VISIBLE);
                } catch (Throwable ignored) {
                }
            }
        }
    };

    // Volume Off.
    private View.OnClickListener unmuteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != player) {
                try {
                    player.setVolume(1f);
                    v.setVisibility(View.GONE);
                    volumeOnButton.setVisibility(View.VISIBLE);
                } catch (Throwable ignored) {
                }
            }
        }
    };

    class PlayerListener implements Player.EventListener {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        @Override
        public void a(boolean value) {
        }

        @Override
        public void b(boolean value) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (Player.STATE_ENDED == playbackState) {
                try {
                    player.setPlayWhenReady(false);
                    player.seekTo(0L);
                } catch (Throwable ignored) {
                }
            }
        }

        @Override
        public void a(int value) {
        }

        @Override
        public void b(int value) {
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            showStaticImage();
        }

        @Override
        public void onSeekProcessed() {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }
    }

}
