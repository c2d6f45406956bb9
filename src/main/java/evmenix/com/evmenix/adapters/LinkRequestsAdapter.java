/*
 * Lists ConversationInbox entries as link-request rows, choosing among three row layouts from the
 * list size and the single-item flag. onBindViewHolder fills each row from the conversation's last
 * receiver: avatar, flag and online dot. For the two compact layouts it also shows the latest
 * message and the username with a badge. Entries that are null or have no latest message are
 * removed by a task posted after layout. A progress bar on the last row depends on the loadingMore
 * flag set by callers, and taps go to the optional LinkRequestListener.
 */
package evmenix.com.evmenix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.ConversationInbox;
import evmenix.com.evmenix.model.User;

import utils.AppUtils;
import jp.wasabeef.glide.transformations.MaskTransformation;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;

public class LinkRequestsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<ConversationInbox> conversations=new ArrayList<>();
    /**
     * Set only by the three-argument constructor; when true, every non-null item uses view type 2.
     */
    boolean singleItemMode=false;

    /**
     * Only stored here; the last row's progress bar reads it at its next bind.
     */
    boolean loadingMore=false;

    private LinkRequestListener listener;

    public LinkRequestsAdapter(Context context, ArrayList<ConversationInbox> conversations){
       this.context=context;
       this.conversations=conversations;

    }

    /**
     * Both getters return the adapter's own list object, so edits made through them change the
     * rows only after a notify call.
     */
    public ArrayList<ConversationInbox> getConversations(){
        return conversations;
    }

    public ArrayList<ConversationInbox> getAllConversations(){
        return conversations;
    }







    public void setLoadingMore(boolean loadingMore){
        this.loadingMore=loadingMore;
    }

    public interface LinkRequestListener {
        void onRequestClicked(View v, ConversationInbox c, int pos);
    }

    public void setListener(LinkRequestListener listener){
        this.listener=listener;
    }



    /**
     * Type 2 is used for any non-null item in single-item mode. Otherwise, type 0 is for a list of
     * 2 to 4 items, type 2 for a lone non-null item, and type 3 for everything else. For example,
     * size 3 gives 0, size 7 gives 3, and a lone null item gives 3.
     */
    @Override
    public int getItemViewType(int position) {
        if(singleItemMode && conversations.get(position)!=null){
            return 2;
        } else if(conversations.size() <= 4 && conversations.size()>1) {
            return 0;
        }else if(conversations.size()==1 && conversations.get(position)!=null){
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every view type is created as a LinkRequestsViewHolder, so this cast holds for all rows.
        LinkRequestsViewHolder vh = (LinkRequestsViewHolder) viewHolder;

        ConversationInbox conversation = conversations.get(position);

        if (conversation == null || conversation.getLatestMessage() == null) {
            // delete this item on the list, once the list is no longer being laid out
            viewHolder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    // The index is found again inside the task because earlier removals may have
                    // shifted it. A result of -1 means the entry is already gone, so nothing is
                    // removed twice.
                    int at = conversations.indexOf(conversation);
                    if (at >= 0) {
                        conversations.remove(at);
                        notifyItemRemoved(at);
                    }
                }
            });
            return;
        }
        User receiver = conversation.getLastReceiver();
        if (receiver == null) return;

        //Set image
        Glide.with(context).load(receiver.getMainAvatar())
                .apply(RequestOptions.placeholderOf(R.drawable.placeholder))
                .apply(RequestOptions.overrideOf(200, 200))
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new MaskTransformation(R.drawable.mask))))
                .into(vh.ivMainImage);

        Glide.with(context).load(receiver.getFlag()).into(vh.civFlag);

        // The online dot is loaded only when shown and hidden otherwise, so a reused holder does
        // not keep it.
        if(receiver.getOnline()){
            vh.civUserOnline.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.online_notification).into(vh.civUserOnline);
        } else {
            vh.civUserOnline.setVisibility(View.GONE);
        }

        // view types 0 and 2 also show the message and the username
        if(viewHolder.getItemViewType()==0 || viewHolder.getItemViewType()==2){

            // Blank or whitespace-only bodies show the connection-request string instead; for
            // example, "  " trims to "" and matches.
            if (conversation.getLatestMessage().getBody() != null && !conversation.getLatestMessage().getBody().trim().equalsIgnoreCase("")) {
                vh.tvMessage.setText(conversation.getLatestMessage().getBody());
            } else {
                vh.tvMessage.setText(context.getString(R.string.connection_request));
            }
            vh.tvUsername.setText(receiver.getUsername());
            // Badge type picks the drawable at the end of the username. Values other than 0 to 3
            // keep the drawable from the holder's earlier bind. Any exception is printed and the
            // row keeps its text.
            try {

                switch (AppUtils.getBadgeType(conversation.getLastReceiver())) {
                    case 0:
                        vh.tvUsername.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                        break;
                    case 1:
                        vh.tvUsername.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_pro), null);
                        break;
                    case 2:
                        vh.tvUsername.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_moderator), null);
                        break;
                    case 3:
                        vh.tvUsername.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_pro_moderator), null);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Compact rows show the bar only in single-item mode, on the last row, while
            // loadingMore is false. For example, with 5 conversations the bar shows at position 4.
            if (conversations.size() == (position + 1) && !loadingMore && singleItemMode) {
                vh.pbLoadMore.setVisibility(View.VISIBLE);
            } else {
                vh.pbLoadMore.setVisibility(View.GONE);
            }

        } else {
            // Full rows need no single-item mode: the last row shows the bar whenever loadingMore
            // is false.
            if(this.conversations.size()==position+1 && !loadingMore){
                vh.pbLoadMore.setVisibility(View.VISIBLE);
            } else {
                vh.pbLoadMore.setVisibility(View.GONE);
            }

        }




    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View root;
        // Type 2 inflates the single-request layout and type 0 the compact list layout; every
        // other type, in practice 3, inflates the full layout.
        if(viewType==2) {
            root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_link_request_one, parent, false);
            viewHolder = new LinkRequestsAdapter.LinkRequestsViewHolder(root);
        } else if(viewType==0) {
            root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_link_requests, parent, false);
            viewHolder = new LinkRequestsAdapter.LinkRequestsViewHolder(root);
        }
        else {
            root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_link_requests_full, parent, false);
            viewHolder = new LinkRequestsAdapter.LinkRequestsViewHolder(root);
        }

        return viewHolder;

    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    /**
     * This is the only constructor that sets single-item mode; the two-argument one leaves it
     * false.
     */
    public LinkRequestsAdapter(Context context, boolean singleMode, ArrayList<ConversationInbox> conversations){
        this.context=context;
        this.singleItemMode=singleMode;
        this.conversations=conversations;

    }





    public class LinkRequestsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rlImageCard)
        RelativeLayout rlImageCard;

        @BindView(R.id.tvNumOfMsg)
        TextView tvNumOfMsg;

        @BindView(R.id.ivMainImage)
        ImageView ivMainImage;

        @BindView(R.id.civFlag)
        CircleImageView civFlag;

        @BindView(R.id.civUserOnline)
        CircleImageView civUserOnline;

        @BindView(R.id.ivStatus)
        ImageView ivStatus;

        @BindView(R.id.pbLoadMore)
        ProgressBar pbLoadMore;

        @BindView(R.id.tvMessage)
        TextView tvMessage;

        @BindView(R.id.tvUsername)
        TextView tvUsername;





        public LinkRequestsViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

        }

        /**
         * The position can go stale if the list shrank after the row was bound, so an
         * IndexOutOfBoundsException is caught and printed instead of crashing the click.
         */
        @OnClick(R.id.rlItem)
        public void onLinkRequestUserClick(){
            if(listener!=null){
                if(getAdapterPosition()!=RecyclerView.NO_POSITION){
                    try {
                        listener.onRequestClicked(itemView,conversations.get(getAdapterPosition()),getAdapterPosition());
                    } catch (IndexOutOfBoundsException e){
                        e.printStackTrace();
                    }
                }
            }
        }




    }
}
