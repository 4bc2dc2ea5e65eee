/*
 * Shows a list of info cards in a RecyclerView, each with a title, a message and a fixed banner
 * image. Tapping a card toggles its message between one ellipsized line and its full length.
 * onCreateViewHolder inflates the card and wires the tap toggle once per holder, while
 * onBindViewHolder fills the text and resets each bound card to collapsed.
 */
package mobile.pilpres.view.infofragment;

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

public class ListInfoAdapter extends RecyclerView.Adapter<ListInfoAdapter.MyViewHolder> {

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView detailInfo;
        public ImageView imageInfo, viewImg;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            detailInfo   = view.findViewById(R.id.detailInfo);
            imageInfo    = view.findViewById(R.id.imageInfo);
            viewImg      = view.findViewById(R.id.viewImg);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Integer.MAX_VALUE as the line limit marks the expanded state, so the current
                    // limit alone decides which way a tap goes, and the arrow icon is swapped to
                    // match.
                    if(detailInfo.getMaxLines() == Integer.MAX_VALUE){
                        detailInfo.setMaxLines(1);
                        detailInfo.setEllipsize(TextUtils.TruncateAt.END);
                        viewImg.setImageResource(R.drawable.ic_keyboard_arrow_down_black);
                    }else {
                        detailInfo.setMaxLines(Integer.MAX_VALUE);
                        detailInfo.setEllipsize(null);
                        viewImg.setImageResource(R.drawable.ic_keyboard_arrow_up_black);
                    }
                }
            });
        }
    }


    /**
     * The list is kept by reference, so item count and bound rows follow whatever that list holds
     * when the RecyclerView next asks.
     */
    public ListInfoAdapter(Activity activity, List<ListInfo> listInfoList) {
        this.activity = activity;
        this.listInfoList = listInfoList;
    }

    private List<ListInfo> listInfoList;
    private Activity activity;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.info_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ListInfo listInfo = listInfoList.get(position);
        holder.title.setText(listInfo.getTitle());
        holder.detailInfo.setText(listInfo.getMessage());
        // Holders are reused across rows, so the collapsed state is set on every bind; otherwise a
        // card expanded for one item would show expanded for another.
        holder.detailInfo.setMaxLines(1);
        holder.detailInfo.setEllipsize(TextUtils.TruncateAt.END);
        holder.viewImg.setImageResource(R.drawable.ic_keyboard_arrow_down_black);
        // Every row gets the same default drawable; nothing from the item chooses the image.
        holder.imageInfo.setImageResource(R.drawable.ic_default_banner);
    }

    @Override
    public int getItemCount() {
        // Equals the list size at call time; an empty list shows no cards.
        return listInfoList.size();
    }
}
