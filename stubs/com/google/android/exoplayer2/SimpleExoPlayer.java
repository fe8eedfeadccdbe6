// Stand-in for ExoPlayer 2: plays one media source through android.media.MediaPlayer and reports any
// failure through onPlayerError.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SimpleExoPlayer {
    private final Context context;
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private boolean prepared;
    private boolean playWhenReady;
    private float volume = 1f;

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public void prepare(ExtractorMediaSource mediaSource) {
        releaseMediaPlayer();
        mediaPlayer = new MediaPlayer();
        prepared = false;
        try {
            mediaPlayer.setDataSource(context, mediaSource.uri,
                    Collections.singletonMap("User-Agent", mediaSource.userAgent));
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setOnPreparedListener(player -> {
                prepared = true;
                if (playWhenReady) {
                    player.start();
                }
                // Only READY and ENDED are ever reported here; ExoPlayer also reports BUFFERING
                // and IDLE.
                notifyStateChanged(Player.STATE_READY);
            });
            mediaPlayer.setOnCompletionListener(player -> notifyStateChanged(Player.STATE_ENDED));
            mediaPlayer.setOnErrorListener((player, what, extra) -> {
                notifyError(new ExoPlaybackException("MediaPlayer error " + what + ", " + extra, null));
                return true;
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(() -> notifyError(new ExoPlaybackException(e.getMessage(), e)));
        }
    }

    /** Sets whether playback runs once the media is ready, and starts or pauses it if it already is. */
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (prepared) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
    }

    /** Whether playback runs once the media is ready. */
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * A seek before preparation is dropped here, whereas ExoPlayer keeps it and applies it once
     * the media is ready.
     */
    public void seekTo(long positionMs) {
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    /** Releases the player; it is not used again. */
    public void release() {
        releaseMediaPlayer();
        listeners.clear();
    }

    /** Called by PlayerView while its surface exists. */
    public void setVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
    }

    private void notifyStateChanged(int playbackState) {
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    private void notifyError(ExoPlaybackException error) {
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerError(error);
        }
    }
}
