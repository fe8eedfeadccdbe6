/*
 * Builds on the video rows and adds playback state: one AudioPlayer and playingPath decide which
 * row shows pause. Each play or pause tap, each prepared callback and each pause call redraws
 * every row through refresh, so the labels follow the player. release frees the player and leaves
 * playingPath and the rows as they are.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import androidx.appsupport.mediapicker.activity.AudioPlayer;
import androidx.appsupport.mediapicker.glide.MediaFileKey;
import androidx.appsupport.mediapicker.glide.MediaRequestManager;
import androidx.appsupport.mediapicker.glide.MediaRequestOptions;

import java.io.File;

/**
 * Audio rows with their cover, name and duration; a row's play button previews the file through
 * one AudioPlayer.
 */
public class AudioMediaAdapter extends VideoMediaAdapter implements MediaPlayer.OnPreparedListener {

    /**
     * A single player for the whole list, so starting one row's file replaces whatever another row
     * was playing.
     */
    private final AudioPlayer player = new AudioPlayer();
    /**
     * Path of the file last started from a row; it stays set after a pause, and then isPlaying
     * decides the label.
     */
    private String playingPath;

    public AudioMediaAdapter(Context context, MediaRequestManager requestManager, MediaRequestOptions options) {
        super(context, requestManager, options);
        player.setPreparedListener(this);
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.mp_item_audio;
    }

    @Override
    protected Object getImageModel(MediaItem item) {
        return new MediaFileKey(item.getPath());
    }

    @Override
    protected void bindView(View view, int position) {
        super.bindView(view, position);
        final String path = getItem(position).getPath();
        // A row shows pause only when its path is the one last started and the player still
        // reports playing; a null path never matches.
        final boolean playing = path != null && path.equals(playingPath) && player.isPlaying();
        final TextView playView = view.findViewById(R.id.mp_play);
        ((TextView) view.findViewById(R.id.mp_title)).setText(path != null ? new File(path).getName() : null);
        playView.setText(playing ? R.string.mp_button_pause : R.string.mp_button_play);
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // playing is the state at the time the row was bound; refresh rebinds every row
                // after each tap, so the next tap reads a fresh value.
                if (playing) {
                    player.pause();
                } else {
                    // Remember the path before starting, so the refresh below marks this row and
                    // sets the previous one back to play.
                    playingPath = path;
                    player.play(path, true, false);
                }
                refresh();
            }
        });
    }

    /**
     * Redraws the rows once the player has prepared the file, since isPlaying may not yet have
     * been true during the refresh made right after the tap.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        refresh();
    }

    @Override
    public void pause() {
        player.pause();
        refresh();
    }

    @Override
    public void release() {
        player.release();
    }
}
