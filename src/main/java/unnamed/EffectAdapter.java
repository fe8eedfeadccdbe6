/*
 * Row appearance depends on two fields, selectedIndex and playing; each setter changes one and
 * then redraws every row. Button taps go to onItemAction, which does nothing here, so a subclass
 * or anonymous override must handle play, apply and save. The position it receives is the holder's
 * adapter position at the moment of the tap.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Rows of effect presets: icon (the item's index is its drawable id), name, and the buttons play,
 * apply and save. A button hands its own view id to onItemAction as the action id; the play button
 * of the row that is playing shows pause and hands apply, which pauses.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectHolder> {
    private final Context context;
    private final List<LabeledIndex> items;
    /**
     * -1 selects no row: no position matches, so no row is highlighted and none shows pause.
     */
    private int selectedIndex = -1;
    private boolean playing;

    public EffectAdapter(Context context, List<LabeledIndex> items) {
        this.context = context;
        this.items = items;
    }

    protected void onItemAction(LabeledIndex item, int actionId, int position) {
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public EffectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EffectHolder(LayoutInflater.from(context).inflate(R.layout.item_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(final EffectHolder holder, int position) {
        final LabeledIndex item = items.get(position);
        // Only the selected row shows pause, and only while playing; setSelectedIndex during
        // playback moves the pause label to the new row.
        final boolean active = playing && position == selectedIndex;
        holder.iconView.setImageResource(item.getIndex());
        holder.labelView.setText(item.getLabel());
        // Resource 0 clears the highlight, which a recycled row that was once selected would
        // otherwise keep.
        holder.itemView.setBackgroundResource(position == selectedIndex ? R.color.selected_row : 0);
        holder.playPauseButton.setText(active ? R.string.pause : R.string.play);
        // Example: a play_pause tap on the selected row while playing reports R.id.apply, and the
        // same tap on any other row reports R.id.play_pause; apply and save always report their
        // own ids. The position can be NO_POSITION (-1) for a row that is leaving the list.
        View.OnClickListener listener = v -> onItemAction(item,
                active && v.getId() == R.id.play_pause ? R.id.apply : v.getId(), holder.getAdapterPosition());
        holder.playPauseButton.setOnClickListener(listener);
        holder.applyButton.setOnClickListener(listener);
        holder.saveButton.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the row's views, found once when the holder is made, so binding does not look them up
     * again.
     */
    static class EffectHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView labelView;
        Button playPauseButton;
        View applyButton;
        View saveButton;

        EffectHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.icon);
            labelView = view.findViewById(R.id.label);
            playPauseButton = view.findViewById(R.id.play_pause);
            applyButton = view.findViewById(R.id.apply);
            saveButton = view.findViewById(R.id.save);
        }
    }
}
