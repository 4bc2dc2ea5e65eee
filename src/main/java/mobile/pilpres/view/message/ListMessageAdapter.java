/*
 * Shows each message from a list as a card with a title, a body and an arrow icon in a
 * RecyclerView. The adapter inflates the card layout and binds each entry's title and message into
 * a holder, and each bound card starts collapsed to one ellipsized line. Tapping a card switches
 * it between that one line and its full text, and flips the arrow to match.
 */
package mobile.pilpres.view.message;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mobile.pilpres.R;

public class ListMessageAdapter extends RecyclerView.Adapter<ListMessageAdapter.MyViewHolder> {

    /**
     * Only the reference is stored, so changes the caller makes to this list show up on the next
     * bind or count.
     */
    private List<ListMessage> listMessageList;
    private Activity activity;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView detailMessage;
        public ImageView viewImg;

        public ImageView imageInfo;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            detailMessage = view.findViewById(R.id.detailInfo);
            viewImg = view.findViewById(R.id.viewImg);

            // The expand state lives only in the TextView's max line count: Integer.MAX_VALUE
            // means expanded and anything else means collapsed. A tap from the one-line state set
            // at bind time expands the card, and the next tap collapses it again.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (detailMessage.getMaxLines() != Integer.MAX_VALUE){
                        detailMessage.setMaxLines(Integer.MAX_VALUE);
                        // Clearing the ellipsize lets the full text show without a trailing
                        // ellipsis once the line limit is lifted.
                        detailMessage.setEllipsize(null);
                        viewImg.setImageResource(R.drawable.ic_keyboard_arrow_up_black);
                    } else {
                        detailMessage.setMaxLines(1);
                        detailMessage.setEllipsize(TextUtils.TruncateAt.END);
                        viewImg.setImageResource(R.drawable.ic_keyboard_arrow_down_black);
                    }
                }
            });
        }
    }


    public ListMessageAdapter(Activity activity, List<ListMessage> listMessageList) {
        this.activity = activity;
        this.listMessageList = listMessageList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        ListMessage listMessage = listMessageList.get(position);
        holder.title.setText(listMessage.getTitle());
        // Binding sets the text and starts the card collapsed, so a recycled view keeps no earlier
        // card's expand state or arrow icon.
        holder.detailMessage.setText(listMessage.getMessage());
        holder.detailMessage.setMaxLines(1);
        holder.detailMessage.setEllipsize(TextUtils.TruncateAt.END);
        holder.viewImg.setImageResource(R.drawable.ic_keyboard_arrow_down_black);

    }

    @Override
    public int getItemCount() {
        return listMessageList.size();
    }

}
