/*
 * Wraps one lazily built MediaPlayer that plays a single path at a time. It prepares the path
 * asynchronously and tracks a coarse state (idle, preparing, playing, pausing) next to a separate
 * prepared flag. play resets or builds the player and starts prepareAsync. onPrepared then sets
 * prepared and starts playback if autoPlay is still on; until then start does nothing and
 * getPosition returns 0. Errors from setup or from the player go to the optional error listener,
 * and release drops the player so the next play builds a fresh one.
 */
package androidx.appsupport.mediapicker.activity;

import android.media.MediaPlayer;

public class AudioPlayer implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    private MediaPlayer player;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private String sourcePath;

    private boolean prepared;
    private boolean autoPlay;
    /**
     * Becomes PREPARING in play and PLAYING only through start. Pause or completion set PAUSING,
     * and reset, release or an error return it to IDLE.
     */
    private int state = IDLE;

    private static final int IDLE = 0;
    private static final int PLAYING = 1;
    private static final int PAUSING = 2;
    private static final int PREPARING = 3;

    public AudioPlayer() {
    }

    public void setPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void play(String path, boolean autoPlay, boolean loop) {
        try {
            state = PREPARING;
            this.autoPlay = autoPlay;

            if (player == null) {
                player = new MediaPlayer();
                player.setLooping(loop);
                player.setOnPreparedListener(this);
                player.setOnErrorListener(this);
                player.setOnCompletionListener(this);
            } else {
                // Reset puts the reused player back into its idle state, which setDataSource
                // requires before a new path is set.
                reset();
            }

            sourcePath = path;
            player.setDataSource(path);
            // Preparation ends later in onPrepared; until then prepared stays false, so start and
            // getPosition do nothing.
            player.prepareAsync();
        } catch (Throwable th) {
            // Any failure releases and drops the player so the next call builds a new one. The
            // listener then receives a null MediaPlayer.
            release();
            player = null;
            state = IDLE;
            if (errorListener != null) {
                errorListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        state = IDLE;
        if (errorListener != null) {
            errorListener.onError(mp, what, extra);
        }
        // Returning true marks the error as handled, so the player does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (autoPlay) {
            start();
        }

        if (preparedListener != null) {
            preparedListener.onPrepared(mp);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion counts as a pause and leaves prepared set, so a later start can play again
        // without preparing.
        state = PAUSING;
        if (completionListener != null) {
            completionListener.onCompletion(mp);
        }
    }

    public int getState() {
        return state;
    }

    public boolean isPlaying() {
        return state == PLAYING;
    }

    public void start() {
        try {
            // Called before preparation finishes, start does nothing and leaves the state as it
            // was; autoPlay covers that case instead.
            if (player != null && prepared) {
                player.start();
                state = PLAYING;
            }
        } catch (Throwable ignored) {
        }
    }

    public int getPosition() {
        if (player != null && prepared) {
            try {
                return player.getCurrentPosition();
            } catch (Throwable ignored) {
            }
        }

        return 0;
    }

    public void pause() {
        // A pause while still preparing also keeps onPrepared from starting playback afterwards.
        autoPlay = false;
        if (player != null) {
            try {
                // Only a player that is actually playing is paused, so pausing during preparation
                // leaves the state at PREPARING.
                if (player.isPlaying()) {
                    player.pause();
                    state = PAUSING;
                }
            } catch (Throwable ignored) {
            }
        }
    }

    public void reset() {
        if (player != null) {
            try {
                player.reset();
                prepared = false;
                state = IDLE;
            } catch (Throwable ignored) {
            }
        }
    }

    public void release() {
        if (player != null) {
            try {
                player.release();
                player = null;
                prepared = false;
                state = IDLE;
            } catch (Throwable ignored) {
            }
        }
    }

}
