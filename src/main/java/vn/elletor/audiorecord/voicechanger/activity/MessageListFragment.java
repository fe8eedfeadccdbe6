/*
 * Shows a growing list of text lines in a vertical RecyclerView inside a fragment. onCreateView
 * inflates the layout and attaches an adapter backed by a new empty list. addMessage hands each
 * new line to that adapter, which appends it, refreshes the rows and scrolls to the newest entry.
 * addMessage depends on onCreateView having run first, because adapter is only assigned there.
 */
package vn.elletor.audiorecord.voicechanger.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import vn.elletor.audiorecord.voicechanger.R;

public class MessageListFragment extends Fragment {
    RecyclerView recyclerView;
    MessageAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frament_message_list, container, false);
        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // A new adapter with an empty list is built each time the view is created, so lines added
        // to an earlier view do not reappear.
        adapter = new MessageAdapter(new ArrayList<String>());
        recyclerView.setAdapter(adapter);
        return view;
    }

    public void addMessage(String message) {
        adapter.addItem(message);
    }

    private class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {

        List<String> messages;

        MessageAdapter(List<String> messages) {
            this.messages = messages;
        }

        @Override
        public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item_v2, null);
            return new MessageHolder(v);
        }

        @Override
        public void onBindViewHolder(MessageHolder holder, int position) {
            holder.textView.setText(messages.get(position));
        }

        @Override
        public int getItemCount() {
            return messages != null ? messages.size() : 0;
        }

        void addItem(String messageItem) {
            messages.add(messageItem);
            // notifyDataSetChanged rebinds every row. The scroll target is size minus one, so
            // after the first add, with one item, it scrolls to position 0.
            notifyDataSetChanged();
            // Uses the fragment's recyclerView field, so this needs the view created by
            // onCreateView.
            recyclerView.scrollToPosition(messages.size() - 1);
        }


        class MessageHolder extends RecyclerView.ViewHolder {
            TextView textView;

            MessageHolder(View v) {
                super(v);
                textView = v.findViewById(R.id.text);
            }
        }
    }
}
