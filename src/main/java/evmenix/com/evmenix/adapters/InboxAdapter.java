/*
 * Feeds a RecyclerView inbox from a shared list of ConversationInbox entries. A null entry becomes
 * a progress row, an entry carrying a native ad becomes an ad row, and any other entry becomes a
 * swipeable conversation row. getItemViewType picks the type, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder fills conversation rows from the entry's
 * receiver, latest message, unread count and flags. Holders read the adapter's list and listener
 * at tap time, so a tap reports the entry currently at the holder's adapter position. Changes made
 * through getConversations show up only after the usual RecyclerView notify calls, and
 * setEndReached controls the trailing spinner.
 */
package evmenix.com.evmenix.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Random;

import jp.wasabeef.glide.transformations.MaskTransformation;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.ConversationInbox;
import evmenix.com.evmenix.model.User;

import ru.rambler.libs.swipe_layout.SwipeLayout;

import utils.AppUtils;

public class InboxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view type codes are returned by getItemViewType and matched by onCreateViewHolder and
     * onBindViewHolder, so all three must stay in step with these values.
     */
    private final int viewTypeMessage = 0, viewTypeLoadMore = 1, viewTypeAd = 2;
    /**
     * Receives every row action. While it is null, taps are ignored and long presses return false.
     */
    private InboxActionListener actionListener;
    /**
     * Used to inflate the load-more and ad rows, to resolve strings, colors and drawables, and as
     * the scope for Glide requests.
     */
    Context context;
    /**
     * Holds only the ad most recently placed by an AdViewHolder. Each new ad holder replaces it;
     * the ads stay owned by the app-wide pool.
     */
    NativeAd nativeAd;
    /**
     * The constructor replaces this empty list with the caller's list, so the adapter and the
     * caller share one list object. Null entries in it stand for load-more rows.
     */
    ArrayList<ConversationInbox> conversations = new ArrayList<>();
    boolean pendingRefresh = false;

    /**
     * Read only when binding the last conversation row: false shows that row's pbLoadMore spinner
     * and true hides it.
     */
    boolean endReached = false;


    /**
     * The list is stored without copying, and getItemCount and every bind read it directly.
     */
    public InboxAdapter(Context context, ArrayList<ConversationInbox> conversationInbox) {
        this.context = context;
        this.conversations = conversationInbox;

    }

    /**
     * getConversations and getConversationList return the same list instance the adapter renders
     * from.
     */
    public ArrayList<ConversationInbox> getConversations() {
        return conversations;
    }

    public ArrayList<ConversationInbox> getConversationList() {
        return conversations;
    }

    /**
     * A change shows only after the last row is bound again, for example through a notify call for
     * that position.
     */
    public void setEndReached(boolean endReached) {
        this.endReached = endReached;
    }

    public void setActionListener(InboxActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Counts every entry, including null load-more placeholders and ad entries, since each one is
     * its own row.
     */
    @Override
    public int getItemCount() {
        return conversations.size();
    }

    /**
     * Holds a conversation row: a SwipeLayout whose foreground shows the receiver, last message
     * and status icons, with left and right action panels behind it. As an inner class, it reads
     * the adapter's conversations and actionListener when an event fires rather than capturing
     * them at bind time.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.swipeLayout)
        SwipeLayout swipeLayout;
        @BindView(R.id.tvAction1)
        AppCompatTextView tvAction1;
        @BindView(R.id.ivAction2)
        AppCompatImageView ivAction2;
        @BindView(R.id.llLayoutLeft)
        LinearLayout llLayoutLeft;

        @BindView(R.id.rlForeground)
        RelativeLayout rlForeground;

        @BindView(R.id.tvUsername)
        TextView tvUsername;
        @BindView(R.id.tvMessage)
        TextView tvMessage;
        @BindView(R.id.tvNumOfMsg)
        TextView tvNumOfMsg;
        @BindView(R.id.tvTime)
        TextView tvTime;

        @BindView(R.id.ivMainImage)
        ImageView ivMainImage;

        @BindView(R.id.civFlag)
        CircleImageView civFlag;
        @BindView(R.id.civUserOnline)
        CircleImageView civUserOnline;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.ivStatus)
        ImageView ivStatus;
        @BindView(R.id.ivFavoriteStar)
        ImageView ivFavoriteStar;

        @BindView(R.id.flLeft1)
        FrameLayout flLeft1;
        @BindView(R.id.flLeft2)
        FrameLayout flLeft2;
        @BindView(R.id.flRight1)
        FrameLayout flRight1;
        @BindView(R.id.flRight2)
        FrameLayout flRight2;
        @BindView(R.id.ivMute)
        ImageView ivMute;

        @BindView(R.id.ivSeparator)
        View ivSeparator;

        @BindView(R.id.llLastMessage)
        ConstraintLayout llLastMessage;

        @BindView(R.id.pbLoadMore)
        ProgressBar pbLoadMore;

        public MessageViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        /**
         * Each swipe action first closes the row by resetting the swipe offset, then reports the
         * conversation at getAdapterPosition() to the listener. Nothing is reported when no listener is set or getAdapterPosition()
         * is -1.
         */
        @OnClick(R.id.flLeft1)
        public void onReadUnreadClick() {
            if (swipeLayout.getOffset() != 0)
                swipeLayout.setOffset(0);

            if (actionListener != null && getAdapterPosition() != -1)
                actionListener.onReadUnreadClick2(itemView, conversations.get(getAdapterPosition()), getAdapterPosition());
        }

        @OnClick(R.id.flLeft2)
        public void onStarClick() {
            if (swipeLayout.getOffset() != 0)
                swipeLayout.setOffset(0);

            if (actionListener != null && getAdapterPosition() != -1)
                actionListener.onStarClick2(itemView, conversations.get(getAdapterPosition()), getAdapterPosition());
        }

        @OnClick(R.id.flRight1)
        public void onAllOptionsClick() {
            if (swipeLayout.getOffset() != 0)
                swipeLayout.setOffset(0);

            if (actionListener != null && getAdapterPosition() != -1)
                actionListener.onAllOptionsClick2(itemView, conversations.get(getAdapterPosition()), getAdapterPosition());
        }

        @OnClick(R.id.flRight2)
        public void onDeleteClick() {
            if (swipeLayout.getOffset() != 0)
                swipeLayout.setOffset(0);

            if (actionListener != null && getAdapterPosition() != -1)
                actionListener.onDeleteClick2(itemView, conversations.get(getAdapterPosition()), getAdapterPosition());
        }

        /**
         * Foreground taps use getAdapterPosition() for the position and leave the swipe offset as it is.
         */
        @OnClick(R.id.rlForeground)
        public void onMessageClick() {
            if (actionListener != null && getAdapterPosition() != -1)
                actionListener.onMessageClick2(itemView, conversations.get(getAdapterPosition()), getAdapterPosition());
        }

        /**
         * Returning true consumes the long press. False is returned when there is no listener or
         * getAdapterPosition() is -1.
         */
        @OnLongClick(R.id.rlForeground)
        public boolean onLongConversationClick() {
            if (actionListener != null && getAdapterPosition() != -1) {
                actionListener.onLongConversationClick2(itemView, conversations.get(getAdapterPosition()), getAdapterPosition());
                return true;
            } else
                return false;
        }

        @OnClick(R.id.ivMainImage)
        public void onAvatarClick() {
            // Passes the conversation's last receiver rather than the conversation. The receiver
            // can be null, since binding accepts a conversation without one.
            if (actionListener != null && getAdapterPosition() != -1)
                actionListener.onAvatarClick2(itemView, conversations.get(getAdapterPosition()).getLastReceiver(), getAdapterPosition());
        }
    }

    /**
     * Holds the progress row shown for a null list entry. Its only bound view is the spinner,
     * which onBindViewHolder sets to indeterminate.
     */
    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.pbProgress)
        ProgressBar pbProgress;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds an ad row. The ad is chosen and drawn once, in the constructor, so a recycled ad
     * holder keeps showing the same ad and onBindViewHolder does nothing for it.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;

        public AdViewHolder(View itemView) {
            super(itemView);
            adContainer = (FrameLayout) itemView.findViewById(R.id.adRoot);
            // The ad layout is inflated without a parent and then added to adContainer. The
            // container's old children are removed first, so it holds exactly this ad view.
            NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(
                    R.layout.item_ad_inbox_list, null);
            Random random = new Random();
            // Picks a uniformly random index into the app-wide ad pool; for a pool of 3 ads, n is
            // 0, 1 or 2. Random.nextInt needs a positive bound, so with an empty pool it throws
            // IllegalArgumentException.
            int n = random.nextInt(App.getInstance().getNativeAds().size());
            nativeAd = App.getInstance().getNativeAds().get(n);
            populateNativeAdView(nativeAd, adView);
            adContainer.removeAllViews();
            adContainer.addView(adView);
        }
    }

    /**
     * Registers the headline, body, call-to-action and icon views with the NativeAdView, fills
     * them from the ad, and only then calls setNativeAd, so the SDK links the ad to views that
     * already hold its assets. A missing body or call-to-action becomes INVISIBLE and keeps its
     * space. A missing icon hides both the icon and its placeholder with GONE, which removes them
     * from the layout.
     */
    private void populateNativeAdView(NativeAd ad, NativeAdView view) {
        view.setHeadlineView(view.findViewById(R.id.tvAdHeadline));
        view.setBodyView(view.findViewById(R.id.tvAdBody));
        view.setCallToActionView(view.findViewById(R.id.btnAdCTA));
        view.setIconView(view.findViewById(R.id.ivAdImage));


        ((TextView) view.getHeadlineView()).setText(ad.getHeadline());

        if (ad.getBody() == null) {
            view.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            view.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) view.getBodyView()).setText(ad.getBody());
        }


        if (ad.getCallToAction() == null) {
            view.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            view.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) view.getCallToActionView()).setText(ad.getCallToAction());
        }


        if (ad.getIcon() == null) {
            view.getIconView().setVisibility(View.GONE);
            view.findViewById(R.id.ivAdImagePlaceholder).setVisibility(View.GONE);
        } else {
            // The icon drawable is center-cropped and then cut to R.drawable.mask, the same
            // treatment conversation avatars get. The placeholder shows until Glide delivers the
            // image.
            Glide.with(context)
                    .load(ad.getIcon().getDrawable()).apply(RequestOptions.placeholderOf(R.drawable.placeholder))
                    .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new MaskTransformation(R.drawable.mask)))).into(((ImageView) view.getIconView()));
            view.getIconView().setVisibility(View.VISIBLE);
            view.findViewById(R.id.ivAdImagePlaceholder).setVisibility(View.VISIBLE);
        }


        view.setNativeAd(ad);

    }

    /**
     * Sets up the swipe panel for a conversation. Action 1 shows R.string.unread when the unread
     * count is null, zero or a negative other than -1, and R.string.mark_as_read otherwise: 3 and
     * -1 give mark_as_read, while 0 and -2 give unread. The star action is tinted yellow for
     * favorites and grey otherwise, and the left panel is set to 156 dp converted to pixels.
     */
    private void bindSwipeActions(MessageViewHolder viewHolder, ConversationInbox data) {
        if (data.getUnread() == null || (data.getUnread() <= 0 && data.getUnread() != -1))
            viewHolder.tvAction1.setText(context.getString(R.string.unread));
        else
            viewHolder.tvAction1.setText(context.getString(R.string.mark_as_read));

        viewHolder.ivAction2.setVisibility(View.VISIBLE);
        if (data.getFavorite())
            ImageViewCompat.setImageTintList(viewHolder.ivAction2, ContextCompat.getColorStateList(context, R.color.colorYellow));
        else
            ImageViewCompat.setImageTintList(viewHolder.ivAction2, ContextCompat.getColorStateList(context, R.color.colorGrey));


        // The cast assumes llLayoutLeft's layout params belong to SwipeLayout. Its width is
        // rewritten on each call, so a recycled row picks up the same width.
        SwipeLayout.LayoutParams layoutParams = (SwipeLayout.LayoutParams) viewHolder.llLayoutLeft
                .getLayoutParams();
        layoutParams.width = AppUtils.dpToPx(context, 156f);
        viewHolder.llLayoutLeft.setLayoutParams(layoutParams);

    }

    /**
     * The null check comes first because a load-more entry has no getNativeAd to call. An ad check
     * follows, so an entry with a non-null native ad is never drawn as a conversation.
     */
    @Override
    public int getItemViewType(int position) {
        if (conversations.get(position) == null)
            return viewTypeLoadMore;
        else if (conversations.get(position).getNativeAd() != null) {
            return viewTypeAd;
        } else
            return viewTypeMessage;
    }

    /**
     * The conversation layout is inflated with the parent's context and the other two layouts with
     * the adapter's context. All three take layout params from viewGroup without being attached to
     * it. A type other than the three codes returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = null;

        if (i == viewTypeMessage) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_chat, viewGroup, false);

            return new MessageViewHolder(view);
        } else if (i == viewTypeLoadMore) {
            view = LayoutInflater.from(context).inflate(R.layout.item_list_loader, viewGroup, false);

            return new LoadMoreViewHolder(view);
        } else if (i == viewTypeAd) {
            view = LayoutInflater.from(context).inflate(R.layout.item_linguados_ad_root, viewGroup, false);

            return new AdViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The conversation branch relies on getItemViewType having routed null entries elsewhere,
        // so data is non-null there. data is fetched before the type is checked and goes unused
        // for the other two types.
        ConversationInbox data = conversations.get(i);

        if (viewHolder.getItemViewType() == viewTypeMessage) {

            MessageViewHolder mvh = (MessageViewHolder) viewHolder;


            // Only the last position can show the inline spinner. With 10 entries, position 9
            // shows it unless endReached is true, and positions 0 to 8 hide it, which also clears
            // it on recycled holders.
            if (conversations.size() == i + 1) {
                if (!endReached)
                    mvh.pbLoadMore.setVisibility(View.VISIBLE);
                else
                    mvh.pbLoadMore.setVisibility(View.GONE);
            } else {
                mvh.pbLoadMore.setVisibility(View.GONE);
            }


            if (data.getFavorite())
                mvh.ivFavoriteStar.setVisibility(View.VISIBLE);
            else
                mvh.ivFavoriteStar.setVisibility(View.GONE);

            // A row with a last receiver gets its username, badge and online dot. Without one, the
            // text, badge, online dot, avatar and flag are all reset, so a recycled holder shows
            // nothing left from a previous conversation.
            if (data.getLastReceiver() != null) {


                mvh.tvUsername.setText(data.getLastReceiver().getUsername());

                try {

                    // Badge codes 0 to 3 choose no icon, ic_pro, ic_moderator or ic_pro_moderator
                    // as the end drawable. Any other code leaves the drawable from the previous
                    // bind in place. Exceptions from the lookup are printed, and the rest of the
                    // row is still bound.
                    switch (AppUtils.getBadgeType(data.getLastReceiver())) {
                        case 0:
                            mvh.tvUsername.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                            break;
                        case 1:
                            mvh.tvUsername.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_pro), null);
                            break;
                        case 2:
                            mvh.tvUsername.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_moderator), null);
                            break;
                        case 3:
                            mvh.tvUsername.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_pro_moderator), null);
                            break;
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (data.getLastReceiver().getOnline()) {
                    mvh.civUserOnline.setVisibility(View.VISIBLE);
                    Glide.with(context).load(R.drawable.online_notification).into(mvh.civUserOnline);
                } else {
                    mvh.civUserOnline.setVisibility(View.GONE);
                }

            } else {
                mvh.tvUsername.setText("");
                mvh.tvUsername.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                mvh.civUserOnline.setVisibility(View.GONE);
                // Glide requests are cleared before the placeholder is set, so an avatar or flag
                // load still running from the previous bind cannot land on this row afterwards.
                Glide.with(context).clear(mvh.ivMainImage);
                mvh.ivMainImage.setImageResource(R.drawable.placeholder);
                Glide.with(context).clear(mvh.civFlag);
                mvh.civFlag.setImageDrawable(null);
            }

            // The avatar is loaded at 200 by 200 pixels, center-cropped and masked. The flag load
            // is nested inside the same null check, so both are skipped together when there is no
            // receiver.
            if (data.getLastReceiver() != null) {
                Glide.with(context)
                    .load(

                        data.getLastReceiver().getMainAvatar()).apply(RequestOptions.placeholderOf(R.drawable.placeholder)).apply(RequestOptions.overrideOf(200, 200))
                    .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new MaskTransformation(R.drawable.mask)))).into(mvh.ivMainImage);

            if (data.getLastReceiver() != null) {

                Glide.with(context)
                    .load(data.getLastReceiver().getFlag()).into(mvh.civFlag);
            }
            }

            if (data.getMute())
                mvh.ivMute.setVisibility(View.VISIBLE);
            else
                mvh.ivMute.setVisibility(View.GONE);

            // Swipe actions are set up and the swipe offset reset to 0 only when a latest message
            // exists. In that case a row left open by swiping closes when it is rebound.
            if (data.getLatestMessage() != null) {
                mvh.tvTime.setText(AppUtils.formatTimePass(context, data.getLatestMessage().getTimePass()));

                bindSwipeActions(mvh, data);

                mvh.swipeLayout.setOffset(0);


                // Typing is checked before recording, and both before the message type. A positive
                // typing start time therefore always shows the typing label in pink, with no icon,
                // no padding, and the time and separator hidden but still taking space.
                if (data.getTypingStartTime() > 0) {
                    mvh.tvMessage.setText(R.string.typing);
                    mvh.tvMessage.setTypeface(null, Typeface.NORMAL);
                    mvh.tvMessage.setTextColor(ContextCompat.getColor(context, R.color.colorPinkLight));
                    mvh.ivIcon.setImageDrawable(null);
                    mvh.tvMessage.setPadding(0, 0, 0, 0);
                    mvh.tvTime.setVisibility(View.INVISIBLE);
                    mvh.ivSeparator.setVisibility(View.INVISIBLE);
                } else if (data.getRecordingStartTime() > 0) {
                    mvh.tvMessage.setText(R.string.recording_audio);
                    mvh.tvMessage.setTypeface(null, Typeface.NORMAL);
                    mvh.tvMessage.setTextColor(ContextCompat.getColor(context, R.color.colorPinkLight));
                    mvh.ivIcon.setImageDrawable(null);
                    mvh.tvMessage.setPadding(0, 0, 0, 0);
                    mvh.tvTime.setVisibility(View.INVISIBLE);
                    mvh.ivSeparator.setVisibility(View.INVISIBLE);
                } else {
                    // Every message branch sets the icon, padding, time visibility and separator
                    // visibility again, because the typing and recording branches change them and
                    // holders are recycled. Branches with an icon pad the text by 16 dp to leave
                    // room for it, while type 4 has no icon and zero padding.
                    if (data.getLatestMessage().getDeleted()) {
                        mvh.tvMessage.setText(R.string.deleted_message);
                        mvh.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.delete_icon));
                        mvh.tvMessage.setTextColor(ContextCompat.getColor(context, R.color.colorBlackText));
                        mvh.tvMessage.setPadding(AppUtils.dpToPx(context, 16), 0, 0, 0);
                        mvh.tvTime.setVisibility(View.VISIBLE);
                        mvh.ivSeparator.setVisibility(View.VISIBLE);
                    } else if (data.getLatestMessage().getType().equals(5)) {
                        mvh.tvMessage.setText(context.getString(R.string.audio));
                        mvh.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.mic_icon));
                        mvh.tvMessage.setTextColor(ContextCompat.getColor(context, R.color.colorBlackText));
                        mvh.tvMessage.setPadding(AppUtils.dpToPx(context, 16), 0, 0, 0);
                        mvh.tvTime.setVisibility(View.VISIBLE);
                        mvh.ivSeparator.setVisibility(View.VISIBLE);
                    } else if (data.getLatestMessage().getType().equals(6)) {
                        mvh.tvMessage.setText(context.getString(R.string.photo));
                        // The photo label switches to the GIF label when the image string contains
                        // .gif anywhere, for example a path ending in anim.gif.
                        if (data.getLatestMessage().getImage() != null && data.getLatestMessage().getImage().contains(".gif"))
                            mvh.tvMessage.setText(context.getString(R.string.gif));
                        mvh.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.camera_icon));
                        mvh.tvMessage.setTextColor(ContextCompat.getColor(context, R.color.colorBlackText));
                        mvh.tvMessage.setPadding(AppUtils.dpToPx(context, 16), 0, 0, 0);
                        mvh.tvTime.setVisibility(View.VISIBLE);
                        mvh.ivSeparator.setVisibility(View.VISIBLE);
                    } else if (data.getLatestMessage().getType().equals(4)) {
                        // Only the first line of the body is shown: a body of hi, a newline and
                        // there gives hi, which AppUtils.formatText then formats.
                        if (data.getLatestMessage().getBody() != null) {
                            String[] bodyLines = data.getLatestMessage().getBody().split("\n");
                            mvh.tvMessage.setText(AppUtils.formatText(bodyLines[0]));
                        }
                        mvh.ivIcon.setImageDrawable(null);
                        mvh.tvTime.setVisibility(View.VISIBLE);
                        mvh.tvMessage.setTextColor(ContextCompat.getColor(context, R.color.colorBlackText));
                        mvh.ivSeparator.setVisibility(View.VISIBLE);
                        mvh.tvMessage.setPadding(0, 0, 0, 0);
                    } else if (data.getLatestMessage().getType().equals(2)) {
                        mvh.tvMessage.setText(context.getString(R.string.connection_accepted));
                        mvh.tvTime.setVisibility(View.VISIBLE);
                        mvh.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.people_icon));
                        mvh.tvMessage.setTextColor(ContextCompat.getColor(context, R.color.colorBlackText));
                        mvh.tvMessage.setPadding(AppUtils.dpToPx(context, 16), 0, 0, 0);
                        mvh.ivSeparator.setVisibility(View.VISIBLE);
                    }
                    // video call request
                    else if (data.getLatestMessage().getType().equals(9)) {
                        mvh.tvMessage.setText(context.getString(R.string.video_call_request));
                        mvh.tvTime.setVisibility(View.VISIBLE);
                        mvh.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.video_camera));
                        mvh.tvMessage.setTextColor(ContextCompat.getColor(context, R.color.colorBlackText));
                        mvh.tvMessage.setPadding(AppUtils.dpToPx(context, 16), 0, 0, 0);
                        mvh.ivSeparator.setVisibility(View.VISIBLE);
                    }
                    else if (data.getLatestMessage().getType().equals(10)) {
                        mvh.tvMessage.setText(context.getString(R.string.video_call_request_accpeted_title));
                        mvh.tvTime.setVisibility(View.VISIBLE);
                        mvh.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.video_camera));
                        mvh.tvMessage.setTextColor(ContextCompat.getColor(context, R.color.colorBlackText));
                        mvh.tvMessage.setPadding(AppUtils.dpToPx(context, 16), 0, 0, 0);
                        mvh.ivSeparator.setVisibility(View.VISIBLE);
                    }
                    else if (data.getLatestMessage().getType().equals(11)) {
                        mvh.tvMessage.setText(context.getString(R.string.video_call_request_denied_title));
                        mvh.tvTime.setVisibility(View.VISIBLE);
                        mvh.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.video_camera));
                        mvh.tvMessage.setTextColor(ContextCompat.getColor(context, R.color.colorBlackText));
                        mvh.tvMessage.setPadding(AppUtils.dpToPx(context, 16), 0, 0, 0);
                        mvh.ivSeparator.setVisibility(View.VISIBLE);
                    }
                    else if (data.getLatestMessage().getType().equals(7)) {
                        // A failure while reading the shared profile empties the text. The people
                        // icon and padding are applied either way.
                        try {
                            if (data.getLatestMessage().getProfileShared() != null) {
                                mvh.tvMessage.setText(data.getLatestMessage().getProfileShared().getUsername());
                            }

                            mvh.tvMessage.setTextColor(ContextCompat.getColor(context, R.color.colorBlackText));
                        } catch (Exception ex) {
                            mvh.tvMessage.setText("");
                        }

                        mvh.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.people_icon));
                        mvh.tvMessage.setPadding(AppUtils.dpToPx(context, 16), 0, 0, 0);
                        mvh.tvTime.setVisibility(View.VISIBLE);
                        mvh.ivSeparator.setVisibility(View.VISIBLE);
                    } else {
                        mvh.tvMessage.setText(context.getString(R.string.connection_accepted));
                        mvh.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.people_icon));
                        mvh.tvMessage.setTextColor(ContextCompat.getColor(context, R.color.colorBlackText));
                        mvh.tvMessage.setPadding(AppUtils.dpToPx(context, 16), 0, 0, 0);
                        mvh.tvTime.setVisibility(View.VISIBLE);
                        mvh.ivSeparator.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                mvh.tvTime.setText("");
                mvh.tvMessage.setText(R.string.deleted_message);
                mvh.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.delete_icon));
                mvh.tvMessage.setTextColor(ContextCompat.getColor(context, R.color.colorBlackText));
                mvh.tvMessage.setPadding(AppUtils.dpToPx(context, 16), 0, 0, 0);
                mvh.tvTime.setVisibility(View.VISIBLE);
                mvh.ivSeparator.setVisibility(View.VISIBLE);
            }

            // A positive unread count and the -1 marker both show the counter and bold the
            // username, but the message text is bold only when typingStartTime is exactly 0. Null,
            // zero and other negative counts hide the counter and use normal weight. For example,
            // unread 2 with no typing gives bold text, while unread 0 gives normal text.
            if (data.getUnread() != null && data.getUnread() > 0) {
                mvh.tvNumOfMsg.setVisibility(View.VISIBLE);
                if (data.getTypingStartTime() == 0)
                    mvh.tvMessage.setTypeface(null, Typeface.BOLD);
                else
                    mvh.tvMessage.setTypeface(null, Typeface.NORMAL);

                mvh.tvUsername.setTypeface(null, Typeface.BOLD);
            } else if (data.getUnread() != null && data.getUnread() == -1) {
                mvh.tvNumOfMsg.setVisibility(View.VISIBLE);
                if (data.getTypingStartTime() == 0)
                    mvh.tvMessage.setTypeface(null, Typeface.BOLD);
                else
                    mvh.tvMessage.setTypeface(null, Typeface.NORMAL);

                mvh.tvUsername.setTypeface(null, Typeface.BOLD);
            } else {
                mvh.tvNumOfMsg.setVisibility(View.GONE);
                mvh.tvMessage.setTypeface(null, Typeface.NORMAL);
                mvh.tvUsername.setTypeface(null, Typeface.NORMAL);
            }

            // Asks for a fresh layout pass after the text, typeface and padding changes above.
            mvh.tvMessage.requestLayout();
        } else if (viewHolder.getItemViewType() == viewTypeLoadMore) {
            ((LoadMoreViewHolder) viewHolder).pbProgress.setIndeterminate(true);
        } else if (viewHolder.getItemViewType() == viewTypeAd) {
            // The ad holder was filled in its constructor, so there is nothing to bind here.
            AdViewHolder mvh = (AdViewHolder) viewHolder;

        }
    }

    /**
     * Callbacks for row actions. Each one receives the row's itemView and the adapter position
     * read at tap time. onAvatarClick2 gets the conversation's last receiver instead of the
     * conversation, and that receiver may be null.
     */
    public interface InboxActionListener {
        void onReadUnreadClick2(View view, ConversationInbox data, int position);

        void onStarClick2(View view, ConversationInbox data, int position);

        void onAvatarClick2(View view, User user, int position);

        void onMessageClick2(View view, ConversationInbox data, int position);

        void onLongConversationClick2(View view, ConversationInbox data, int position);

        void onDeleteClick2(View view, ConversationInbox data, int position);

        void onAllOptionsClick2(View view, ConversationInbox data, int position);
    }
}
