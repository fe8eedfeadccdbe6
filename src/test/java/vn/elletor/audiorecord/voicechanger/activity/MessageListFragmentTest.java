/*
 * Checks, under Robolectric, that MessageListFragment hosted in a bare FragmentActivity lists
 * every line given to addMessage and keeps the newest one in view. The fragment is attached with
 * commitNow so that its view exists before any line is added. After 40 additions the main looper
 * is run for 100 ms, and then the test checks the adapter count, the last visible position and the
 * text of that row.
 */
package vn.elletor.audiorecord.voicechanger.activity;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import vn.elletor.audiorecord.voicechanger.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageListFragmentTest {
    @Test
    public void addedLinesShowWithTheNewestInView() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageListFragment fragment = new MessageListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        for (int i = 1; i <= 40; i++) {
            fragment.addMessage("line " + i);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        RecyclerView list = fragment.requireView().findViewById(R.id.recycler);
        assertEquals(40, list.getAdapter().getItemCount());
        int last = ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition();
        assertEquals(39, last);
        TextView newest = list.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.text);
        assertEquals("line 40", newest.getText().toString());
    }
}
