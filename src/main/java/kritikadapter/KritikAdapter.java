/*
 * RecyclerView adapter for the feedback chat. The view type picks one of two bubble layouts for
 * each message, and binding sets only the text and the date. The list belongs to the caller, so
 * callers change it and then call refresh(), which redraws every row.
 */
package kritikadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.smaplusbinamandiri.R;

import java.util.ArrayList;

import kritikmodel.ChatMessage;

/**
 * The feedback chat, each message with its date: the student's own messages ("ortu") as right-hand
 * bubbles, the school's answers as left-hand bubbles. It holds the caller's list itself.
 */
public class KritikAdapter extends RecyclerView.Adapter<KritikAdapter.ChatViewHolder> {
    /**
     * TYPE_OWN selects the right-hand layout and TYPE_SCHOOL the left-hand one; the two values
     * only need to differ.
     */
    public static final int TYPE_OWN = 1;
    public static final int TYPE_SCHOOL = 2;

    public final Context context;
    public final ArrayList<ChatMessage> items;

    public KritikAdapter(Context context, ArrayList<ChatMessage> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Rebinds every row; nothing here announces a single insert, so new messages appear only after
     * this call.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The comparison is case-sensitive: only exactly ortu gives an own bubble, and any other
        // value, such as Ortu, gives a school bubble.
        return items.get(position).pengirim.equals("ortu") ? TYPE_OWN : TYPE_SCHOOL;
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_OWN ? R.layout.adapter_kritik_saran_kanan : R.layout.adapter_kritik_saran_kiri;
        // Inflating with attachToRoot false lets the RecyclerView attach the view itself.
        return new ChatViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        ChatMessage message = items.get(position);
        holder.messageText.setText(message.isiPesan);
        holder.dateText.setText(message.tglInsertDb);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ChatViewHolder extends RecyclerView.ViewHolder {
        public final TextView messageText;
        public final TextView dateText;

        public ChatViewHolder(View view) {
            super(view);
            // One holder class serves both types, so both layouts must contain txt_isi_pesan and
            // txt_tgl.
            messageText = view.findViewById(R.id.txt_isi_pesan);
            dateText = view.findViewById(R.id.txt_tgl);
        }
    }
}
