/*
 * Renders a chat conversation in a RecyclerView. Each Message in the caller's list is mapped to a
 * view type and inflated into one of seven holder classes. onBindViewHolder then fills the holder,
 * picking the current user's side or the other party's side from the sender id. Every branch
 * except the connection card runs one shared date-header routine. Its state (currentDateMillis,
 * lastPosition, scrollDirection, firstMessageDateMillis) lives on the adapter, so the headers
 * depend on the order in which positions are bound. Taps inside holders go to one optional
 * ChatActionListener with the adapter position and the message there. Connection cards also carry
 * a native ad chosen when the holder is created.
 */
package evmenix.com.evmenix.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.Message;
import evmenix.com.evmenix.model.User;

import emoji.EmojiChecker;
import billing.SubscriptionManager;
import utils.AppUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import jp.wasabeef.glide.transformations.MaskTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * The message list is kept by reference and read by index on every call. The caller changes it and
 * then notifies the adapter, and getItemCount reports its current size. All seven holder classes
 * are inner classes, so their click handlers read listener and messages from this adapter
 * instance.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for inflating layouts, resolving strings, colors and drawables, and starting Glide
     * requests. Glide.with(context) ties each image load to this context's lifecycle.
     */
    Context context;
    /**
     * Read by position in every bind and click handler. Bind code also peeks at the items just
     * before and after the bound position to decide spacing and date headers.
     */
    ArrayList<Message> messages;
    /**
     * Optional. Every holder callback and both seek listeners check it for null before forwarding,
     * so user actions are dropped until setListener has been called.
     */
    ChatActionListener listener;
    /**
     * Read only when binding the other party's text messages, where it decides whether the
     * translate button is shown. The other party's audio rows hide that button regardless of this
     * flag.
     */
    boolean translationEnabled = false;

    boolean translationsShown = false;
    /**
     * Set by each ConnectionViewHolder constructor that manages to pick an ad, so it holds the ad
     * picked most recently. Each card keeps the ad view that was placed into it when that card was
     * created.
     */
    NativeAd nativeAd;

    /**
     * The day tracked by the date-header routine, in the form parseDate returns. -1 means unset,
     * and the next bind seeds it from that message's date. It is compared with a neighbouring
     * message's day to decide whether the item being bound gets a header.
     */
    public long currentDateMillis = -1;
    /**
     * Position of the previous bind that ran the header routine. Comparing it with the new
     * position tells whether binding is moving to higher positions or back. Its start value of -1
     * makes the very first bind count as moving forward.
     */
    public int lastPosition = -1;
    /**
     * Set to 1 after a forward bind and to 0 after a backward one. When the direction flips,
     * currentDateMillis is re-seeded from the neighbour on the new side before any comparison. The
     * header decision therefore restarts from the adjacent item.
     */
    public int scrollDirection = 1;
    /**
     * Day of the message at position 0. It is refreshed whenever position 0 is bound and is used
     * only by the position-0 header checks.
     */
    public long firstMessageDateMillis = -1;

    public ChatAdapter(Context context, ArrayList<Message> messages) {
        this.context = context;
        this.messages = messages;
    }

    public void setListener(ChatActionListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect at the next bind of each row. Nothing here refreshes visible rows, so the
     * caller notifies the adapter after changing the flag.
     */
    public void setTranslationEnabled(boolean enabled) {
        translationEnabled = enabled;
    }

    public void markTranslationsShown() {
        this.translationsShown = true;
    }

    /**
     * Converts a date string into epoch milliseconds for the start of that day in the default time
     * zone. DateFormat.parse may stop once the yyyy-MM-dd pattern is matched, so trailing text
     * after the date part is ignored. Two messages of the same day therefore compare equal. Null
     * or unparseable input returns -1, so two unreadable dates also compare equal to each other.
     */
    private static long parseDate(String dateString) {
        if (dateString == null) {
            return -1;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return sdf.parse(dateString).getTime();
        } catch (ParseException e) {
            System.out.println("Exception :" + e);
            return -1;
        }
    }

    /**
     * Hides a row's flag slots and counter so only the slots filled by the current bind show.
     */
    private static void resetFlagSlots(TextView counter, CircleImageView... slots) {
        for (CircleImageView slot : slots) {
            slot.setVisibility(View.GONE);
        }
        counter.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the hash code of the message's id, so the value follows the message rather than its
        // position. It matters only when stable ids are enabled on this adapter.
        return messages.get(position).getId().hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        Message message = messages.get(position);
        // Connection types 0, 1 and 2 are checked before the deleted flag, so a deleted connection
        // message still renders as a connection card. Every other deleted message becomes view
        // type -1. Call types 9, 10 and 11 share view type 9 and are told apart again when bound.
        // Any other type passes through unchanged.
        if (message.getType().equals(2) || message.getType().equals(0) || message.getType().equals(1)) {
            return 0; //connection card
        }
        if (message.getDeleted()) {
            return -1; //deleted
        }
        if (message.getType().equals(9) || message.getType().equals(10) || message.getType().equals(11)) {
            return 9; //video call request
        }
        return message.getType();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // Each view type inflates its own layout without attaching it to the parent, as
        // RecyclerView expects. Types with no case here, 4 among them, fall to the default
        // text-balloon layout and a MessageViewHolder. Each holder constructor binds its own
        // @BindView fields, so those fields are ready before the first bind.
        switch (viewType) {
            case 6:
                view = LayoutInflater.from(context).inflate(R.layout.item_message_image, parent, false);
                ButterKnife.bind(this, view);
                holder = new ImageViewHolder(view);
                break;
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.card_request, parent, false);
                ButterKnife.bind(this, view);
                holder = new ConnectionViewHolder(view);
                break;
            case 7:
                view = LayoutInflater.from(context).inflate(R.layout.item_message_share_profile, parent, false);
                ButterKnife.bind(this, view);
                holder = new ShareProfileViewHolder(view);
                break;
            case -1:
                view = LayoutInflater.from(context).inflate(R.layout.item_text_message_deleted, parent, false);
                ButterKnife.bind(this, view);
                holder = new DeletedViewHolder(view);
                break;
            case 9:
                view = LayoutInflater.from(context).inflate(R.layout.item_call_request, parent, false);
                ButterKnife.bind(this, view);
                holder = new VideoCallViewHolder(view);
                break;
            case 5:
                view = LayoutInflater.from(context).inflate(R.layout.item_message_audio, parent, false);
                ButterKnife.bind(this, view);
                holder = new AudioViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.item_msg_baloon, parent, false);
                ButterKnife.bind(this, view);
                holder = new MessageViewHolder(view);
                break;
        }
        return holder;
    }

    /**
     * Registers the headline, body, call-to-action and icon views with the NativeAdView, fills
     * them from the ad and finally attaches the ad. It is called only from ConnectionViewHolder's
     * constructor. The requireNonNull calls throw if the ad layout lacks one of those views, so
     * the layout must contain all four ids.
     */
    private void populateNativeAd(NativeAd nativeAd, NativeAdView adView) {
        // Set the ad asset views.
        adView.setHeadlineView(adView.findViewById(R.id.tvAdHeadline));
        adView.setBodyView(adView.findViewById(R.id.tvAdBody));
        adView.setCallToActionView(adView.findViewById(R.id.btnAdCTA));
        adView.setIconView(adView.findViewById(R.id.ivAdImage));

        ((TextView) adView.findViewById(R.id.tvAdHeadline)).setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
        ((TextView) Objects.requireNonNull(adView.getHeadlineView())).setText(nativeAd.getHeadline());

        // Optional assets are hidden when the ad does not provide them.
        if (nativeAd.getBody() == null) {
            // Body and call-to-action are hidden with INVISIBLE, so they keep their space and the
            // card height does not change. The icon and its placeholder use GONE and collapse.
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.findViewById(R.id.tvAdBody)).setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
            adView.findViewById(R.id.ivAdImagePlaceholder).setVisibility(View.GONE);
            adView.findViewById(R.id.ivAdImage).setVisibility(View.GONE);
        } else {
            // The icon drawable is center-cropped and then clipped by the mask drawable, the same
            // treatment avatars get on connection and shared-profile cards. The placeholder shows
            // until the load finishes.
            Glide.with(context).load(nativeAd.getIcon().getDrawable())
                    .apply(RequestOptions.placeholderOf(R.drawable.placeholder))
                    .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new MaskTransformation(R.drawable.mask))))
                    .into((ImageView) Objects.requireNonNull(adView.getIconView()));

            adView.getIconView().setVisibility(View.VISIBLE);
            adView.findViewById(R.id.ivAdImagePlaceholder).setVisibility(View.VISIBLE);
            adView.findViewById(R.id.ivAdImage).setVisibility(View.VISIBLE);
        }

        // Attached only after every asset view has been registered and filled in.
        adView.setNativeAd(nativeAd);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holde, @SuppressLint("RecyclerView") int position) {
        // Dispatches on the holder's view type and casts the holder to the class
        // onCreateViewHolder made for that type. The lint suppression on position covers its
        // capture by the seek listeners in the audio branch. Every other use reads it only during
        // this call.
        Message message = messages.get(position);
        if (holde.getItemViewType() == -1) {
            //删除行
            DeletedViewHolder holder = (DeletedViewHolder) holde;
            // Adds a 16dp top gap to both sides when the next item comes from a different sender,
            // and removes it when the sender is the same. Consecutive messages from one sender
            // therefore sit together. The last item has no next item, and its padding is not set
            // here.
            if(messages.size() > position + 1) {
                if (!messages.get(position + 1).getSender().getId().equals(message.getSender().getId())) {
                    holder.rlUser.setPadding(0, AppUtils.dpToPx(context, 16), 0, 0);
                    holder.rlFriend.setPadding(0, AppUtils.dpToPx(context, 16), 0, 0);
                } else {
                    holder.rlUser.setPadding(0, 0, 0, 0);
                    holder.rlFriend.setPadding(0, 0, 0, 0);
                }
            }

            // lastPositionTemp is the bound position. lastMessage is the item after it, or the
            // item itself at the end of the list. currentMessage is the item before it, or item 0
            // at the start. Forward binds compare against lastMessage and backward binds against
            // currentMessage.
            int lastPositionTemp = position;
            Message lastMessage;
            if (lastPositionTemp + 1 < messages.size())
                lastMessage = messages.get(lastPositionTemp + 1);
            else
                lastMessage = messages.get(position);

            // For any position that can be bound, one of the first two branches applies. A
            // position above 0 implies at least two items, and position 0 always takes the second
            // branch.
            Message currentMessage;
            if (messages.size() > 1 && lastPositionTemp > 0)
                currentMessage = messages.get(lastPositionTemp - 1);
            else if (messages.size() == 1 || lastPositionTemp == 0)
                currentMessage = messages.get(0);
            else
                currentMessage = null;

            // Setting firstMessageDateMillis from item 0 whenever position 0 is bound keeps it
            // current after items are added or removed at the start of the list.
            if (position == 0)
                firstMessageDateMillis = parseDate(messages.get(0).getDate());

            // Seeds the tracked day on the first bind after construction. Because the field is
            // public, this also happens on any bind after a caller has set it back to -1.
            if (this.currentDateMillis == -1)
                this.currentDateMillis = parseDate(message.getDate());

            // Forward branch, taken when this position is above the previous one. Example on a
            // fresh adapter with items on days A, A, B. Binding 0 seeds the tracked day to A, and
            // item 1 is also A, so there is no header. Binding 1 finds that A differs from item
            // 2's B, so item 1 shows the top header with its own date and the tracked day becomes
            // B. Binding 2 compares B with itself and shows none.
            if (this.lastPosition < lastPositionTemp) {
                // After a backward run the tracked day belongs to an item on the other side. It is
                // re-seeded from the next item before comparing.
                if (scrollDirection == 0)
                    this.currentDateMillis = parseDate(lastMessage.getDate());

                if (lastPositionTemp == 0 && parseDate(message.getDate()) != firstMessageDateMillis) {
                    holder.cvDate.setVisibility(View.VISIBLE);
                    holder.cvDateBottom.setVisibility(View.GONE);
                    holder.tvDate.setText(AppUtils.formatDate(context, message.getDate()));
                    firstMessageDateMillis = parseDate(message.getDate());
                } else if (this.currentDateMillis != parseDate(lastMessage.getDate())) {
                    holder.cvDate.setVisibility(View.VISIBLE);
                    holder.cvDateBottom.setVisibility(View.GONE);
                    holder.tvDate.setText(AppUtils.formatDate(context, message.getDate()));
                    this.currentDateMillis = parseDate(lastMessage.getDate());
                } else {
                    holder.cvDateBottom.setVisibility(View.GONE);
                    holder.cvDate.setVisibility(View.GONE);
                }

                scrollDirection = 1;
            } else {
                // Backward branch, taken when the position is not above the previous one,
                // including a rebind of the same position. A header goes at the bottom of the
                // item, showing the previous item's date, when the tracked day differs from the
                // previous item's day. Example: with the tracked day at B and a previous item on
                // day A, the row gets a bottom header reading A and the tracked day becomes A.
                if (currentMessage != null) {
                    // On a switch from forward to backward, the tracked day is re-seeded from the
                    // previous item, or from the next item at position 0. The first backward bind
                    // after a forward run therefore compares that previous item with itself and
                    // shows no bottom header.
                    if (scrollDirection == 1) {
                        if (lastPositionTemp > 0) {
                            this.currentDateMillis = parseDate(currentMessage.getDate());
                        } else {
                            this.currentDateMillis = parseDate(lastMessage.getDate());
                        }
                    }

                    // At position 0, a top header with item 0's own date appears when the tracked
                    // day differs from item 0's day. Both tracked values then become item 0's day,
                    // so later backward binds start from it.
                    if (lastPositionTemp == 0 && this.currentDateMillis != firstMessageDateMillis) {
                        holder.cvDate.setVisibility(View.VISIBLE);
                        holder.cvDateBottom.setVisibility(View.GONE);
                        holder.tvDate.setText(AppUtils.formatDate(context, message.getDate()));
                        this.currentDateMillis = firstMessageDateMillis = parseDate(message.getDate());
                    } else if (lastPositionTemp > 0 && this.currentDateMillis != parseDate(currentMessage.getDate())) {
                        holder.cvDate.setVisibility(View.GONE);
                        holder.cvDateBottom.setVisibility(View.VISIBLE);
                        holder.tvDateBottom.setText(AppUtils.formatDate(context, currentMessage.getDate()));
                        this.currentDateMillis = parseDate(currentMessage.getDate());
                    } else {
                        holder.cvDate.setVisibility(View.GONE);
                        holder.cvDateBottom.setVisibility(View.GONE);
                    }

                    scrollDirection = 0;
                }
            }

            // Recorded after the header decision, so the next bind of any view type can tell which
            // way binding is moving.
            this.lastPosition = lastPositionTemp;
            // Compares the sender id with the signed-in user's id to choose the side. Only the
            // chosen side's time text is written, and the other side is hidden.
            if (message.getSender().getId().equals(App.getInstance().getCurrentUser().getId())) {
                holder.rlUser.setVisibility(View.VISIBLE);
                holder.rlFriend.setVisibility(View.GONE);

                holder.tvUserTime.setText(AppUtils.formatMessageTime(context, message));
            } else {
                holder.rlUser.setVisibility(View.GONE);
                holder.rlFriend.setVisibility(View.VISIBLE);
                holder.tvFriendTime.setText(AppUtils.formatMessageTime(context, message));
            }
        } else if (holde.getItemViewType() == 4) {
            //文字消息和链接消息
            MessageViewHolder holder = (MessageViewHolder) holde;
            // The same sender-change gap as the other branches, but applied only when both the
            // current and next senders are present.
            if (messages.size() > position + 1) {
                //如果有下一条消息，根据发送人是否相同，添加顶部间隔
                Message nextMessage = messages.get(position + 1);
                if (nextMessage.getSender() != null && message.getSender() != null) {
                    if (!nextMessage.getSender().getId().equals(message.getSender().getId())) {
                        holder.rlUser.setPadding(0, AppUtils.dpToPx(context, 16), 0, 0);
                        holder.rlFriend.setPadding(0, AppUtils.dpToPx(context, 16), 0, 0);
                    } else {
                        holder.rlUser.setPadding(0, 0, 0, 0);
                        holder.rlFriend.setPadding(0, 0, 0, 0);
                    }
                }
            }

            // The same date-header routine as in the deleted-message branch, writing the same
            // adapter fields. Binds of different view types therefore form one sequence of
            // positions, and a header decision here depends on whatever row was bound just before.
            int lastPositionTemp = position;
            Message lastMessage;
            if (lastPositionTemp + 1 < messages.size())
                lastMessage = messages.get(lastPositionTemp + 1);
            else
                lastMessage = messages.get(position);

            Message currentMessage;
            if (messages.size() > 1 && lastPositionTemp > 0)
                currentMessage = messages.get(lastPositionTemp - 1);
            else if (messages.size() == 1 || lastPositionTemp == 0)
                currentMessage = messages.get(0);
            else
                currentMessage = null;

            if (position == 0)
                firstMessageDateMillis = parseDate(messages.get(0).getDate());

            if (this.currentDateMillis == -1)
                this.currentDateMillis = parseDate(message.getDate());

            if (this.lastPosition < lastPositionTemp) {
                if (scrollDirection == 0)
                    this.currentDateMillis = parseDate(lastMessage.getDate());

                if (lastPositionTemp == 0 && parseDate(message.getDate()) != firstMessageDateMillis) {
                    holder.cvDate.setVisibility(View.VISIBLE);
                    holder.cvDateBottom.setVisibility(View.GONE);
                    holder.tvDate.setText(AppUtils.formatDate(context, message.getDate()));
                    firstMessageDateMillis = parseDate(message.getDate());
                } else if (this.currentDateMillis != parseDate(lastMessage.getDate())) {
                    holder.cvDate.setVisibility(View.VISIBLE);
                    holder.cvDateBottom.setVisibility(View.GONE);
                    holder.tvDate.setText(AppUtils.formatDate(context, message.getDate()));
                    this.currentDateMillis = parseDate(lastMessage.getDate());
                } else {
                    holder.cvDateBottom.setVisibility(View.GONE);
                    holder.cvDate.setVisibility(View.GONE);
                }

                scrollDirection = 1;
            } else {
                if (currentMessage != null) {
                    if (scrollDirection == 1) {
                        if (lastPositionTemp > 0) {
                            this.currentDateMillis = parseDate(currentMessage.getDate());
                        } else {
                            this.currentDateMillis = parseDate(lastMessage.getDate());
                        }
                    }

                    if (lastPositionTemp == 0 && this.currentDateMillis != firstMessageDateMillis) {
                        holder.cvDate.setVisibility(View.VISIBLE);
                        holder.cvDateBottom.setVisibility(View.GONE);
                        holder.tvDate.setText(AppUtils.formatDate(context, message.getDate()));
                        this.currentDateMillis = firstMessageDateMillis = parseDate(message.getDate());
                    } else if (lastPositionTemp > 0 && this.currentDateMillis != parseDate(currentMessage.getDate())) {
                        holder.cvDate.setVisibility(View.GONE);
                        holder.cvDateBottom.setVisibility(View.VISIBLE);
                        holder.tvDateBottom.setText(AppUtils.formatDate(context, currentMessage.getDate()));
                        this.currentDateMillis = parseDate(currentMessage.getDate());
                    } else {
                        holder.cvDate.setVisibility(View.GONE);
                        holder.cvDateBottom.setVisibility(View.GONE);
                    }

                    scrollDirection = 0;
                }
            }

            this.lastPosition = lastPositionTemp;

            // Balloon content is filled only when the message has a sender. The current user's
            // side is chosen when that sender's id equals the signed-in user's id.
            if (message.getSender() != null) {
                if (message.getSender().getId().equals(App.getInstance().getCurrentUser().getId())) {
                    //用户消息
                    if (message.getForwarded())
                        holder.tvUserForward.setVisibility(View.VISIBLE);
                    else
                        holder.tvUserForward.setVisibility(View.GONE);

                    //链接预览
                    if (message.getLinkPreview() != null) {
                        // The current user's link preview image is center-cropped and then rounded
                        // only at the top-left corner with a 48px radius. Title, description and
                        // url are plain text.
                        holder.rlSharedLinkPrimary.setVisibility(View.VISIBLE);

                        Glide.with(context).load(message.getLinkPreview().getImage())
                                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCornersTransformation(48, 0, RoundedCornersTransformation.CornerType.TOP_LEFT)))
                                .into(holder.ivSharedLinkPrimary);
                        holder.tvSharedLinkPrimaryTitle.setText(message.getLinkPreview().getTitle());
                        holder.tvSharedLinkPrimaryDesc.setText(message.getLinkPreview().getDesc());
                        holder.tvSharedLinkPrimaryUrl.setText(message.getLinkPreview().getUrl());
                    } else {
                        holder.rlSharedLinkPrimary.setVisibility(View.GONE);
                    }


                    holder.rlUser.setVisibility(View.VISIBLE);
                    holder.rlFriend.setVisibility(View.GONE);

                    //is sent
                    if (message.getId() == null)
                        holder.ivUserSeen.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_sending));
                    else if (message.getSeenAt() != null)
                        holder.ivUserSeen.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_done_all));
                    else
                        holder.ivUserSeen.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_done));

                    // Emoji-only bodies are enlarged to 42dp and all other bodies use 14dp. Both
                    // sizes are set explicitly on every bind, so a recycled view never keeps the
                    // other size.
                    if (EmojiChecker.isOnlyEmoji(message.getBody()))
                        holder.tvUserMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
                    else
                        holder.tvUserMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

                    // A null or empty body clears the text, so a recycled balloon does not keep an
                    // older message's words.
                    if (message.getBody() != null && !message.getBody().isEmpty())
                        holder.tvUserMessage.setText(AppUtils.formatText(message.getBody()));
                    else
                        holder.tvUserMessage.setText("");

                    // measure(0, 0) passes UNSPECIFIED specs, so each view reports the width it
                    // wants without any parent limit. The quote widening below needs the message's
                    // natural width before layout has run. That width is converted to dp through
                    // AppUtils.pxToDp and compared with the 140 and 160 thresholds.
                    holder.tvUserMessage.measure(0, 0); //must call measure!
                    holder.tvQouteBodyPrimary.measure(0, 0); //must call measure!
                    holder.tvQouteTitlePrimary.measure(0, 0); //must call measure!

                    //save primary chat layout with
                    float primaryLayoutWith = AppUtils.pxToDp(context, holder.tvUserMessage.getMeasuredWidth());
                    holder.rlQouteMessagePrimary.getLayoutParams();
                    // The balloon goes back to WRAP_CONTENT before any widening. A recycled holder
                    // may still carry the fixed width given to an earlier quoted message.
                    ViewGroup.LayoutParams primaryBaloonParams = holder.llPrimaryMsgBaloon.getLayoutParams();
                    primaryBaloonParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder.llPrimaryMsgBaloon.setLayoutParams(primaryBaloonParams);

                    holder.tvUserTime.setText(AppUtils.formatMessageTime(context, message));

                    //quoted message
                    if (message.getQouteMessage() == null || message.getDeleted()) {
                        holder.rlQouteMessagePrimary.setVisibility(View.GONE);
                    } else {
                        // The quote is summarised from the quoted message's type. Type 4 shows its
                        // formatted body. Type 6 shows a photo label, or the gif label when the
                        // image url contains .gif, plus a thumbnail. Type 5 shows an audio label
                        // with its duration, and type 7 shows the shared profile's username.
                        holder.rlQouteMessagePrimary.setVisibility(View.VISIBLE);
                        holder.tvQouteTitlePrimary.setText(message.getQouteMessage().getSender().getUsername());
                        if (message.getQouteMessage().getType().equals(4)) {
                            holder.tvQouteBodyPrimary.setText(AppUtils.formatText(message.getQouteMessage().getBody()));
                            // The thumbnail is cleared as well as hidden, so a recycled view
                            // cannot flash a picture from an earlier photo quote if it is shown
                            // again.
                            holder.ivQouteImagePrimary.setImageDrawable(null);
                            holder.ivQouteImagePrimary.setVisibility(View.GONE);

                            // Widens the balloon to at least 140dp so the quote fits; photo quotes
                            // use 160dp. For example, a message measuring 90dp that quotes text
                            // gets a 140dp balloon. The width is reset to wrap its content on
                            // every bind before this widening.
                            if (primaryLayoutWith < 140) {
                                ViewGroup.LayoutParams params = holder.llPrimaryMsgBaloon.getLayoutParams();
                                params.width = AppUtils.dpToPx(context, 140);
                                holder.llPrimaryMsgBaloon.setLayoutParams(params);
                            }
                        } else if (message.getQouteMessage().getType().equals(6)) {
                            // A plain substring test on the url, so any url containing .gif
                            // anywhere, not only as its extension, gets the gif label.
                            holder.tvQouteBodyPrimary.setText(context.getString(R.string.photo));
                            if (message.getQouteMessage().getImage() != null && message.getQouteMessage().getImage().contains(".gif")) {
                                holder.tvQouteBodyPrimary.setText(context.getString(R.string.gif));
                            }
                            // The thumbnail is center-cropped and rounded on all four corners with
                            // an 8px radius, the same style used by every quote thumbnail in this
                            // adapter.
                            Glide.with(context).load(message.getQouteMessage().getImage())
                                    .apply(new RequestOptions().transforms(
                                            new CenterCrop(),
                                            new RoundedCornersTransformation(8, 0, RoundedCornersTransformation.CornerType.ALL)))
                                    .into(holder.ivQouteImagePrimary);
                            holder.ivQouteImagePrimary.setVisibility(View.VISIBLE);

                            if (primaryLayoutWith < 160) {
                                ViewGroup.LayoutParams params = holder.llPrimaryMsgBaloon.getLayoutParams();
                                params.width = AppUtils.dpToPx(context, 160);
                                holder.llPrimaryMsgBaloon.setLayoutParams(params);
                            }
                        } else if (message.getQouteMessage().getType().equals(5)) {
                            // The duration comes from AppUtils.formatDuration applied to the
                            // quoted message's audio duration and is appended in parentheses after
                            // the audio label.
                            holder.tvQouteBodyPrimary.setText(context.getString(R.string.audio) + " (" + AppUtils.formatDuration(message.getQouteMessage().getAudioDuration()) + ")");
                            holder.ivQouteImagePrimary.setImageDrawable(null);
                            holder.ivQouteImagePrimary.setVisibility(View.GONE);

                            if (primaryLayoutWith < 140) {
                                ViewGroup.LayoutParams params = holder.llPrimaryMsgBaloon.getLayoutParams();
                                params.width = AppUtils.dpToPx(context, 140);
                                holder.llPrimaryMsgBaloon.setLayoutParams(params);
                            }
                        } else if (message.getQouteMessage().getType().equals(7)) {
                            // String.valueOf turns a null username into the text "null" instead of
                            // throwing. The other party's side passes the username directly.
                            holder.tvQouteBodyPrimary.setText(String.valueOf(message.getQouteMessage().getProfileShared().getUsername()));
                            holder.ivQouteImagePrimary.setImageDrawable(null);
                            holder.ivQouteImagePrimary.setVisibility(View.GONE);

                            if (primaryLayoutWith < 140) {
                                ViewGroup.LayoutParams params = holder.llPrimaryMsgBaloon.getLayoutParams();
                                params.width = AppUtils.dpToPx(context, 140);
                                holder.llPrimaryMsgBaloon.setLayoutParams(params);
                            }
                        }
                    }
                } else {
                    //朋友消息
                    if (translationEnabled) {
                        // The translate button follows translationEnabled on every bind. show and
                        // hide on a FloatingActionButton can animate, so the change may not be
                        // instant on screen.
                        holder.fabTranslate.show();
                    } else {
                        holder.fabTranslate.hide();
                    }
                    // While a translation request is running, the progress bar takes the place of
                    // the button icon. When it is no longer running, the icon is restored.
                    if (message.getTranslationInProgress()) {
                        holder.pbTranslate.setVisibility(View.VISIBLE);
                        holder.fabTranslate.setImageDrawable(null);
                    } else {
                        holder.pbTranslate.setVisibility(View.GONE);
                        holder.fabTranslate.setImageResource(R.drawable.logo_red);
                    }

                    // A present translation opens the translated-text card, lightens the button
                    // tint and turns the button 180 degrees to show the toggled state. Without a
                    // translation, the card is hidden and the button returns to pink and
                    // unrotated.
                    if (message.getTranslation() == null) {
                        holder.mcFriendTransalte.setVisibility(View.GONE);
                        holder.fabTranslate.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.colorPink));
                        holder.fabTranslate.setRotation(0.0f);
                    } else {
                        holder.mcFriendTransalte.setVisibility(View.VISIBLE);
                        holder.tvFriendMessageTranslate.setText(AppUtils.formatText(message.getTranslation()));
                        holder.fabTranslate.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.colorPinkLight));
                        holder.fabTranslate.setRotation(180.0f);
                    }

                    if (message.getForwarded())
                        holder.tvForwardForward.setVisibility(View.VISIBLE);
                    else
                        holder.tvForwardForward.setVisibility(View.GONE);

                    // The other party's link preview image is only center-cropped, without the
                    // rounded corner used on the current user's side.
                    if (message.getLinkPreview() != null) {
                        holder.rlSharedLinkSecondary.setVisibility(View.VISIBLE);

                        Glide.with(context).load(message.getLinkPreview().getImage())
                                .apply(new RequestOptions().transform(new CenterCrop()))
                                .into(holder.ivSharedLinkSecondary);
                        holder.tvSharedLinkSecondaryTitle.setText(message.getLinkPreview().getTitle());
                        holder.tvSharedLinkSecondaryDesc.setText(message.getLinkPreview().getDesc());
                        holder.tvSharedLinkSecondaryUrl.setText(message.getLinkPreview().getUrl());
                    } else {
                        holder.rlSharedLinkSecondary.setVisibility(View.GONE);
                    }

                    holder.rlUser.setVisibility(View.GONE);
                    holder.rlFriend.setVisibility(View.VISIBLE);

                    if (EmojiChecker.isOnlyEmoji(message.getBody()))
                        holder.tvFriendMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
                    else
                        holder.tvFriendMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

                    if (message.getBody() != null)
                        holder.tvFriendMessage.setText(AppUtils.formatText(message.getBody()));

                    // The same natural-width measurement and WRAP_CONTENT reset as on the current
                    // user's side, here for the other party's balloon.
                    holder.tvFriendMessage.measure(0, 0); //must call measure!
                    holder.tvQouteBodySecondary.measure(0, 0); //must call measure!
                    holder.tvQouteTitleSecondary.measure(0, 0); //must call measure!
                    float secondaryChatLayoutWith = AppUtils.pxToDp(context, holder.tvFriendMessage.getMeasuredWidth());
                    ViewGroup.LayoutParams friendBaloonParams = holder.llFriendMsgBaloon.getLayoutParams();
                    friendBaloonParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder.llFriendMsgBaloon.setLayoutParams(friendBaloonParams);

                    holder.tvFriendTime.setText(AppUtils.formatMessageTime(context, message));
                    //quoted message
                    if (message.getQouteMessage() == null) {
                        // Here the quote block is hidden only when there is no quoted message; the
                        // deleted flag is not consulted on this side.
                        holder.rlQouteMessageSecondary.setVisibility(View.GONE);
                    } else {
                        holder.rlQouteMessageSecondary.setVisibility(View.VISIBLE);
                        holder.tvQouteTitleSecondary.setText(message.getQouteMessage().getSender().getUsername());
                        // The widening thresholds match the current user's side: at least 140dp
                        // for text, audio and profile quotes, and 160dp for photo quotes. Example:
                        // a 120dp message quoting a photo is widened to 160dp.
                        if (message.getQouteMessage().getType().equals(4)) {
                            holder.tvQouteBodySecondary.setText(AppUtils.formatText(message.getQouteMessage().getBody()));
                            holder.ivQouteImageSecondary.setImageDrawable(null);
                            holder.ivQouteImageSecondary.setVisibility(View.GONE);

                            if (secondaryChatLayoutWith < 140) {
                                ViewGroup.LayoutParams params = holder.llFriendMsgBaloon.getLayoutParams();
                                params.width = AppUtils.dpToPx(context, 140);
                                holder.llFriendMsgBaloon.setLayoutParams(params);
                            }
                        } else if (message.getQouteMessage().getType().equals(6)) {
                            holder.tvQouteBodySecondary.setText(context.getString(R.string.photo));
                            if (message.getQouteMessage().getImage() != null && message.getQouteMessage().getImage().contains(".gif")) {
                                holder.tvQouteBodySecondary.setText(context.getString(R.string.gif));
                            }
                            Glide.with(context).load(message.getQouteMessage().getImage())
                                    .apply(new RequestOptions().transforms(
                                            new CenterCrop(),
                                            new RoundedCornersTransformation(8, 0, RoundedCornersTransformation.CornerType.ALL)))
                                    .into(holder.ivQouteImageSecondary);
                            holder.ivQouteImageSecondary.setVisibility(View.VISIBLE);

                            if (secondaryChatLayoutWith < 160) {
                                ViewGroup.LayoutParams params = holder.llFriendMsgBaloon.getLayoutParams();
                                params.width = AppUtils.dpToPx(context, 160);
                                holder.llFriendMsgBaloon.setLayoutParams(params);
                            }
                        } else if (message.getQouteMessage().getType().equals(5)) {
                            holder.tvQouteBodySecondary.setText(context.getString(R.string.audio) + " (" + AppUtils.formatDuration(message.getQouteMessage().getAudioDuration()) + ")");
                            holder.ivQouteImageSecondary.setImageDrawable(null);
                            holder.ivQouteImageSecondary.setVisibility(View.GONE);

                            if (secondaryChatLayoutWith < 140) {
                                ViewGroup.LayoutParams params = holder.llFriendMsgBaloon.getLayoutParams();
                                params.width = AppUtils.dpToPx(context, 140);
                                holder.llFriendMsgBaloon.setLayoutParams(params);
                            }
                        } else if (message.getQouteMessage().getType().equals(7)) {
                            holder.tvQouteBodySecondary.setText(message.getQouteMessage().getProfileShared().getUsername());
                            holder.ivQouteImageSecondary.setImageDrawable(null);
                            holder.ivQouteImageSecondary.setVisibility(View.GONE);

                            if (secondaryChatLayoutWith < 140) {
                                ViewGroup.LayoutParams params = holder.llFriendMsgBaloon.getLayoutParams();
                                params.width = AppUtils.dpToPx(context, 140);
                                holder.llFriendMsgBaloon.setLayoutParams(params);
                            }
                        }
                    }
                }
            }
        } else if (holde.getItemViewType() == 6) {
            //图像消息
            ImageViewHolder holder = (ImageViewHolder) holde;

            // The same sender-change gap as the deleted-message branch. Here the sender ids are
            // read without null checks.
            if (messages.size() > position + 1) {
                if (!messages.get(position + 1).getSender().getId().equals(message.getSender().getId())) {
                    holder.rlUser.setPadding(0, AppUtils.dpToPx(context, 16), 0, 0);
                    holder.rlFriend.setPadding(0, AppUtils.dpToPx(context, 16), 0, 0);
                } else {
                    holder.rlUser.setPadding(0, 0, 0, 0);
                    holder.rlFriend.setPadding(0, 0, 0, 0);
                }
            }

            // The shared date-header routine again. Its outcome depends on the position and type
            // of the row bound just before this one.
            int lastPositionTemp = position;
            Message lastMessage;
            if (lastPositionTemp + 1 < messages.size())
                lastMessage = messages.get(lastPositionTemp + 1);
            else
                lastMessage = messages.get(position);

            Message currentMessage;
            if (messages.size() > 1 && lastPositionTemp > 0)
                currentMessage = messages.get(lastPositionTemp - 1);
            else if (messages.size() == 1 || lastPositionTemp == 0)
                currentMessage = messages.get(0);
            else
                currentMessage = null;

            if (position == 0)
                firstMessageDateMillis = parseDate(messages.get(0).getDate());

            if (this.currentDateMillis == -1)
                this.currentDateMillis = parseDate(message.getDate());

            if (this.lastPosition < lastPositionTemp) {
                if (scrollDirection == 0)
                    this.currentDateMillis = parseDate(lastMessage.getDate());

                if (lastPositionTemp == 0 && parseDate(message.getDate()) != firstMessageDateMillis) {
                    holder.cvDate.setVisibility(View.VISIBLE);
                    holder.cvDateBottom.setVisibility(View.GONE);
                    holder.tvDate.setText(AppUtils.formatDate(context, message.getDate()));
                    firstMessageDateMillis = parseDate(message.getDate());
                } else if (this.currentDateMillis != parseDate(lastMessage.getDate())) {
                    holder.cvDate.setVisibility(View.VISIBLE);
                    holder.cvDateBottom.setVisibility(View.GONE);
                    holder.tvDate.setText(AppUtils.formatDate(context, message.getDate()));
                    this.currentDateMillis = parseDate(lastMessage.getDate());
                } else {
                    holder.cvDateBottom.setVisibility(View.GONE);
                    holder.cvDate.setVisibility(View.GONE);
                }

                scrollDirection = 1;
            } else {
                if (currentMessage != null) {
                    if (scrollDirection == 1) {
                        if (lastPositionTemp > 0) {
                            this.currentDateMillis = parseDate(currentMessage.getDate());
                        } else {
                            this.currentDateMillis = parseDate(lastMessage.getDate());
                        }
                    }

                    if (lastPositionTemp == 0 && this.currentDateMillis != firstMessageDateMillis) {
                        holder.cvDate.setVisibility(View.VISIBLE);
                        holder.cvDateBottom.setVisibility(View.GONE);
                        holder.tvDate.setText(AppUtils.formatDate(context, message.getDate()));
                        this.currentDateMillis = firstMessageDateMillis = parseDate(message.getDate());
                    } else if (lastPositionTemp > 0 && this.currentDateMillis != parseDate(currentMessage.getDate())) {
                        holder.cvDate.setVisibility(View.GONE);
                        holder.cvDateBottom.setVisibility(View.VISIBLE);
                        holder.tvDateBottom.setText(AppUtils.formatDate(context, currentMessage.getDate()));
                        this.currentDateMillis = parseDate(currentMessage.getDate());
                    } else {
                        holder.cvDate.setVisibility(View.GONE);
                        holder.cvDateBottom.setVisibility(View.GONE);
                    }

                    scrollDirection = 0;
                }
            }

            this.lastPosition = lastPositionTemp;

            if (message.getSender().getId().equals(App.getInstance().getCurrentUser().getId())) {
                //user message
                if (message.getForwarded())
                    holder.tvUserForward.setVisibility(View.VISIBLE);
                else
                    holder.tvUserForward.setVisibility(View.GONE);

                holder.rlUser.setVisibility(View.VISIBLE);
                holder.rlFriend.setVisibility(View.GONE);

                //seen
                if (message.getId() == null)
                    holder.ivUserSeen.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_sending));
                else if (message.getSeenAt() != null)
                    holder.ivUserSeen.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_done_all));
                else
                    holder.ivUserSeen.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_done));

                //upload progress
                if (message.getId() == null) {
                    // A message without an id is shown as still uploading. A spinner covers the
                    // picture and it is dimmed to 60% opacity until a later bind finds an id. The
                    // same missing id also selects the sending icon just above.
                    holder.pbUserImage.setVisibility(View.VISIBLE);
                    holder.ivUserImage.setAlpha(0.6f);
                } else {
                    holder.pbUserImage.setVisibility(View.GONE);
                    holder.ivUserImage.setAlpha(1.0f);
                }

                // Pictures are center-cropped and rounded with a 24px radius.
                // DiskCacheStrategy.AUTOMATIC lets Glide choose what to keep on disk based on the
                // source, so rebinding the same url can reuse the cached result.
                Glide.with(context).load(message.getImage())
                        .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCornersTransformation(24, 0, RoundedCornersTransformation.CornerType.ALL)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                        .into(holder.ivUserImage);

                holder.tvUserTime.setText(AppUtils.formatMessageTime(context, message));

                //quoted message
                if (message.getQouteMessage() == null) {
                    holder.rlQouteMessagePrimary.setVisibility(View.GONE);
                } else {
                    holder.rlQouteMessagePrimary.setVisibility(View.VISIBLE);
                    holder.tvQouteTitlePrimary.setText(message.getQouteMessage().getSender().getUsername());
                    if (message.getQouteMessage().getType().equals(4)) {
                        holder.tvQouteBodyPrimary.setText(AppUtils.formatText(message.getQouteMessage().getBody()));
                        holder.ivQouteImagePrimary.setImageDrawable(null);
                        holder.ivQouteImagePrimary.setVisibility(View.GONE);
                    } else if (message.getQouteMessage().getType().equals(6)) {
                        holder.tvQouteBodyPrimary.setText(context.getString(R.string.photo));
                        holder.tvQouteBodyPrimary.setText(context.getString(R.string.photo));
                        if (message.getQouteMessage().getImage() != null && message.getQouteMessage().getImage().contains(".gif")) {
                            holder.tvQouteBodyPrimary.setText(context.getString(R.string.gif));
                        }
                        Glide.with(context).load(message.getQouteMessage().getImage())
                                .apply(new RequestOptions().transforms(
                                        new CenterCrop(),
                                        new RoundedCornersTransformation(8, 0, RoundedCornersTransformation.CornerType.ALL)))
                                .into(holder.ivQouteImagePrimary);
                        holder.ivQouteImagePrimary.setVisibility(View.VISIBLE);
                    } else if (message.getQouteMessage().getType().equals(5)) {
                        holder.tvQouteBodyPrimary.setText(context.getString(R.string.audio) + " (" + AppUtils.formatDuration(message.getQouteMessage().getAudioDuration()) + ")");
                        holder.ivQouteImagePrimary.setImageDrawable(null);
                        holder.ivQouteImagePrimary.setVisibility(View.GONE);
                    } else if (message.getQouteMessage().getType().equals(7)) {
                        // Profile quotes in picture rows show the shared profile's full name,
                        // while text rows show its username.
                        holder.tvQouteBodyPrimary.setText(message.getQouteMessage().getProfileShared().getFullName());
                        holder.ivQouteImagePrimary.setImageDrawable(null);
                        holder.ivQouteImagePrimary.setVisibility(View.GONE);
                    }
                }
            } else {
                //friend message
                if (message.getForwarded())
                    holder.tvForwardForward.setVisibility(View.VISIBLE);
                else
                    holder.tvForwardForward.setVisibility(View.GONE);

                holder.rlUser.setVisibility(View.GONE);
                holder.rlFriend.setVisibility(View.VISIBLE);

                //upload progress
                if (message.getId() == null) {
                    // The same pending-upload overlay is applied to the other party's picture when
                    // its message id is missing.
                    holder.pbFriendImage.setVisibility(View.VISIBLE);
                    holder.ivFriendImage.setAlpha(0.6f);
                } else {
                    holder.pbFriendImage.setVisibility(View.GONE);
                    holder.ivFriendImage.setAlpha(1.0f);
                }

                Glide.with(context).load(message.getImage())
                        .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCornersTransformation(24, 0, RoundedCornersTransformation.CornerType.ALL))
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                        .into(holder.ivFriendImage);


                holder.tvFriendTime.setText(AppUtils.formatMessageTime(context, message));


                //quoted message
                if (message.getQouteMessage() == null) {
                    holder.rlQouteMessageSecondary.setVisibility(View.GONE);
                } else {
                    holder.rlQouteMessageSecondary.setVisibility(View.VISIBLE);
                    holder.tvQouteTitleSecondary.setText(message.getQouteMessage().getSender().getUsername());
                    if (message.getQouteMessage().getType().equals(4)) {
                        holder.tvQouteBodySecondary.setText(AppUtils.formatText(message.getQouteMessage().getBody()));
                        holder.ivQouteImageSecondary.setImageDrawable(null);
                        holder.ivQouteImageSecondary.setVisibility(View.GONE);
                    } else if (message.getQouteMessage().getType().equals(6)) {
                        // On this side a photo quote always gets the photo label; the gif test
                        // runs only for the current user's picture rows.
                        holder.tvQouteBodySecondary.setText(context.getString(R.string.photo));
                        Glide.with(context).load(message.getQouteMessage().getImage())
                                .apply(new RequestOptions().transforms(
                                        new CenterCrop(),
                                        new RoundedCornersTransformation(8, 0, RoundedCornersTransformation.CornerType.ALL)))
                                .into(holder.ivQouteImageSecondary);
                        holder.ivQouteImageSecondary.setVisibility(View.VISIBLE);
                    } else if (message.getQouteMessage().getType().equals(5)) {
                        holder.tvQouteBodySecondary.setText(context.getString(R.string.audio) + " (" + AppUtils.formatDuration(message.getQouteMessage().getAudioDuration()) + ")");
                        holder.ivQouteImageSecondary.setImageDrawable(null);
                        holder.ivQouteImageSecondary.setVisibility(View.GONE);
                    } else if (message.getQouteMessage().getType().equals(7)) {
                        holder.tvQouteBodySecondary.setText(message.getQouteMessage().getProfileShared().getFullName());
                        holder.ivQouteImageSecondary.setImageDrawable(null);
                        holder.ivQouteImageSecondary.setVisibility(View.GONE);
                    }
                }
            }
        } else if (holde.getItemViewType() == 5) {
            //声音信息
            AudioViewHolder holder = (AudioViewHolder) holde;

            // The same sender-change gap as the other branches, applied to the audio row
            // containers.
            if (messages.size() > position + 1) {
                if (!messages.get(position + 1).getSender().getId().equals(message.getSender().getId())) {
                    holder.rlUser.setPadding(0, AppUtils.dpToPx(context, 16), 0, 0);
                    holder.rlFriend.setPadding(0, AppUtils.dpToPx(context, 16), 0, 0);
                } else {
                    holder.rlUser.setPadding(0, 0, 0, 0);
                    holder.rlFriend.setPadding(0, 0, 0, 0);
                }
            }

            // The same header routine. An audio bind moves lastPosition and scrollDirection just
            // like any other row.
            int lastPositionTemp = position;
            Message lastMessage;
            if (lastPositionTemp + 1 < messages.size())
                lastMessage = messages.get(lastPositionTemp + 1);
            else
                lastMessage = messages.get(position);

            Message currentMessage;
            if (messages.size() > 1 && lastPositionTemp > 0)
                currentMessage = messages.get(lastPositionTemp - 1);
            else if (messages.size() == 1 || lastPositionTemp == 0)
                currentMessage = messages.get(0);
            else
                currentMessage = null;

            if (position == 0)
                firstMessageDateMillis = parseDate(messages.get(0).getDate());

            if (this.currentDateMillis == -1)
                this.currentDateMillis = parseDate(message.getDate());

            if (this.lastPosition < lastPositionTemp) {
                if (scrollDirection == 0)
                    this.currentDateMillis = parseDate(lastMessage.getDate());

                if (lastPositionTemp == 0 && parseDate(message.getDate()) != firstMessageDateMillis) {
                    holder.cvDate.setVisibility(View.VISIBLE);
                    holder.cvDateBottom.setVisibility(View.GONE);
                    holder.tvDate.setText(AppUtils.formatDate(context, message.getDate()));
                    firstMessageDateMillis = parseDate(message.getDate());
                } else if (this.currentDateMillis != parseDate(lastMessage.getDate())) {
                    holder.cvDate.setVisibility(View.VISIBLE);
                    holder.cvDateBottom.setVisibility(View.GONE);
                    holder.tvDate.setText(AppUtils.formatDate(context, message.getDate()));
                    this.currentDateMillis = parseDate(lastMessage.getDate());
                } else {
                    holder.cvDateBottom.setVisibility(View.GONE);
                    holder.cvDate.setVisibility(View.GONE);
                }

                scrollDirection = 1;
            } else {
                if (currentMessage != null) {
                    if (scrollDirection == 1) {
                        if (lastPositionTemp > 0) {
                            this.currentDateMillis = parseDate(currentMessage.getDate());
                        } else {
                            this.currentDateMillis = parseDate(lastMessage.getDate());
                        }
                    }

                    if (lastPositionTemp == 0 && this.currentDateMillis != firstMessageDateMillis) {
                        holder.cvDate.setVisibility(View.VISIBLE);
                        holder.cvDateBottom.setVisibility(View.GONE);
                        holder.tvDate.setText(AppUtils.formatDate(context, message.getDate()));
                        this.currentDateMillis = firstMessageDateMillis = parseDate(message.getDate());
                    } else if (lastPositionTemp > 0 && this.currentDateMillis != parseDate(currentMessage.getDate())) {
                        holder.cvDate.setVisibility(View.GONE);
                        holder.cvDateBottom.setVisibility(View.VISIBLE);
                        holder.tvDateBottom.setText(AppUtils.formatDate(context, currentMessage.getDate()));
                        this.currentDateMillis = parseDate(currentMessage.getDate());
                    } else {
                        holder.cvDate.setVisibility(View.GONE);
                        holder.cvDateBottom.setVisibility(View.GONE);
                    }

                    scrollDirection = 0;
                }
            }

            this.lastPosition = lastPositionTemp;


            // Current user's audio row: forwarded label, delivery icon from the id and seen time,
            // player range and state, then the quote summary.
            if (message.getSender().getId().equals(App.getInstance().getCurrentUser().getId())) {
                if (message.getForwarded())
                    holder.tvUserForward.setVisibility(View.VISIBLE);
                else
                    holder.tvUserForward.setVisibility(View.GONE);

                //is sent

                if (message.getId() == null)
                    holder.ivUserSeen.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_sending));
                else if (message.getSeenAt() != null)
                    holder.ivUserSeen.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_done_all));
                else
                    holder.ivUserSeen.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_done));

                holder.rlFriend.setVisibility(View.GONE);
                holder.rlUser.setVisibility(View.VISIBLE);

                // The seek bar range equals the message's audio duration, and its progress is set
                // from getAudioPosition in the same units. For example, a position of 15 against a
                // duration of 60 puts the thumb a quarter of the way along.
                holder.sbUser.setMax(message.getAudioDuration());
                holder.tvUserDuration.setText(AppUtils.formatDuration(message.getAudioDuration()));
                holder.tvUserTime.setText(AppUtils.formatMessageTime(context, message));

                // Each bind replaces the bar's listener. The listener captures the bind-time
                // position and message rather than reading getAdapterPosition() when the seek
                // happens. Only seeks flagged fromUser are forwarded, so the setProgress calls
                // below are not reported back to the listener.
                holder.sbUser.setOnSeekChangeListener(new OnSeekChangeListener() {
                    @Override
                    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

                    }

                    @Override
                    public void onSeeking(SeekParams seekParams) {
                        if (seekParams.fromUser) {
                            if (listener != null) {
                                listener.onSeekChanged(holder.itemView, position, message, seekParams.progress);
                            }
                        }
                    }
                });


                // getAudioPlaying is tri-state. Null shows the loading spinner and clears the play
                // icon, true shows the pause icon, and false shows the play icon. In all three
                // cases the progress is restored from getAudioPosition and the bar stays
                // user-seekable.
                if(message.getAudioPlaying() == null){
                    holder.pbAudio.setVisibility(View.VISIBLE);
                    holder.ivUserPlay.setImageDrawable(null);
                    holder.sbUser.setProgress(message.getAudioPosition());
                    holder.sbUser.setUserSeekAble(true);
                }else if(message.getAudioPlaying()) {
                    holder.pbAudio.setVisibility(View.INVISIBLE);
                    holder.ivUserPlay.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pause));
                    holder.sbUser.setProgress(message.getAudioPosition());
                    holder.sbUser.setUserSeekAble(true);
                }else if(!message.getAudioPlaying()){
                    holder.pbAudio.setVisibility(View.INVISIBLE);
                    holder.ivUserPlay.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_play_arrow_black_24dp));
                    holder.sbUser.setProgress(message.getAudioPosition());
                    holder.sbUser.setUserSeekAble(true);
                }

                //quoted message
                if (message.getQouteMessage() == null) {
                    holder.rlQouteMessagePrimary.setVisibility(View.GONE);
                } else {
                    // The quote summary follows the text branch's type rules without any width
                    // adjustment, and profile quotes show the full name.
                    holder.rlQouteMessagePrimary.setVisibility(View.VISIBLE);
                    holder.tvQouteTitlePrimary.setText(message.getQouteMessage().getSender().getUsername());
                    if (message.getQouteMessage().getType().equals(4)) {
                        holder.tvQouteBodyPrimary.setText(AppUtils.formatText(message.getQouteMessage().getBody()));
                        holder.ivQouteImagePrimary.setImageDrawable(null);
                        holder.ivQouteImagePrimary.setVisibility(View.GONE);
                    } else if (message.getQouteMessage().getType().equals(6)) {
                        holder.tvQouteBodyPrimary.setText(context.getString(R.string.photo));
                        Glide.with(context).load(message.getQouteMessage().getImage())
                                .apply(new RequestOptions().transforms(
                                        new CenterCrop(),
                                        new RoundedCornersTransformation(8, 0, RoundedCornersTransformation.CornerType.ALL)))
                                .into(holder.ivQouteImagePrimary);
                        holder.ivQouteImagePrimary.setVisibility(View.VISIBLE);
                    } else if (message.getQouteMessage().getType().equals(5)) {
                        holder.tvQouteBodyPrimary.setText(context.getString(R.string.audio) + " (" + AppUtils.formatDuration(message.getQouteMessage().getAudioDuration()) + ")");
                        holder.ivQouteImagePrimary.setImageDrawable(null);
                        holder.ivQouteImagePrimary.setVisibility(View.GONE);
                    } else if (message.getQouteMessage().getType().equals(7)) {
                        holder.tvQouteBodyPrimary.setText(message.getQouteMessage().getProfileShared().getFullName());
                        holder.ivQouteImagePrimary.setImageDrawable(null);
                        holder.ivQouteImagePrimary.setVisibility(View.GONE);
                    }
                }
            } else {
                // The other party's audio row: forwarded label, translate button state, player
                // range and state, then the quote summary. No delivery icon is set on this side.
                if (message.getForwarded())
                    holder.tvForwardForward.setVisibility(View.VISIBLE);
                else
                    holder.tvForwardForward.setVisibility(View.GONE);

                //翻译
                holder.fabTranslate.hide();
                // The translate button is hidden on every bind here. Its spinner, icon, tint and
                // rotation are still set from getTranslationInProgress and getAudioTranslated, so
                // they stay in step with the message.
                if (message.getTranslationInProgress()) {
                    holder.pbTranslate.setVisibility(View.VISIBLE);
                    holder.fabTranslate.setImageDrawable(null);
                } else {
                    holder.pbTranslate.setVisibility(View.GONE);
                    holder.fabTranslate.setImageResource(R.drawable.logo_red);
                }

                // For audio, the toggled look depends on getAudioTranslated rather than
                // getTranslation as in text rows.
                if (message.getAudioTranslated() == null) {
                    holder.fabTranslate.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.colorPink));
                    holder.fabTranslate.setRotation(0.0f);
                } else {
                    holder.fabTranslate.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.colorPinkLight));
                    holder.fabTranslate.setRotation(180.0f);
                }

                holder.rlFriend.setVisibility(View.VISIBLE);
                holder.rlUser.setVisibility(View.GONE);

                // The same range and progress rules as the current user's player, applied to the
                // other party's bar.
                holder.sbFriend.setMax(message.getAudioDuration());
                holder.tvFriendDuration.setText(AppUtils.formatDuration(message.getAudioDuration()));
                holder.tvFriendTime.setText(AppUtils.formatMessageTime(context, message));

                // The same user-only seek forwarding as the current user's bar, with the bind-time
                // position and message captured.
                holder.sbFriend.setOnSeekChangeListener(new OnSeekChangeListener() {
                    @Override
                    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

                    }

                    @Override
                    public void onSeeking(SeekParams seekParams) {
                        if (seekParams.fromUser) {
                            if (listener != null) {
                                listener.onSeekChanged(holder.itemView, position, message, seekParams.progress);
                            }
                        }
                    }
                });

                // The same tri-state player display as the current user's side, using the other
                // party's spinner and play icon.
                if(message.getAudioPlaying() == null){
                    holder.pbFriendAudio.setVisibility(View.VISIBLE);
                    holder.ivFriendPlay.setImageDrawable(null);
                    holder.sbFriend.setProgress(message.getAudioPosition());
                    holder.sbFriend.setUserSeekAble(true);
                }else if(message.getAudioPlaying()) {
                    holder.pbFriendAudio.setVisibility(View.INVISIBLE);
                    holder.ivFriendPlay.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pause));
                    holder.sbFriend.setProgress(message.getAudioPosition());
                    holder.sbFriend.setUserSeekAble(true);
                }else if(!message.getAudioPlaying()){
                    holder.pbFriendAudio.setVisibility(View.INVISIBLE);
                    holder.ivFriendPlay.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_play_arrow_black_24dp));
                    holder.sbFriend.setProgress(message.getAudioPosition());
                    holder.sbFriend.setUserSeekAble(true);
                }

                //quoted message
                if (message.getQouteMessage() == null) {
                    holder.rlQouteMessageSecondary.setVisibility(View.GONE);
                } else {
                    // The quote summary matches the current user's audio side, including the full
                    // name for profile quotes.
                    holder.rlQouteMessageSecondary.setVisibility(View.VISIBLE);
                    holder.tvQouteTitleSecondary.setText(message.getQouteMessage().getSender().getUsername());
                    if (message.getQouteMessage().getType().equals(4)) {
                        holder.tvQouteBodySecondary.setText(AppUtils.formatText(message.getQouteMessage().getBody()));
                        holder.ivQouteImageSecondary.setImageDrawable(null);
                        holder.ivQouteImageSecondary.setVisibility(View.GONE);
                    } else if (message.getQouteMessage().getType().equals(6)) {
                        holder.tvQouteBodySecondary.setText(context.getString(R.string.photo));
                        Glide.with(context).load(message.getQouteMessage().getImage())
                                .apply(new RequestOptions().transforms(
                                        new CenterCrop(),
                                        new RoundedCornersTransformation(8, 0, RoundedCornersTransformation.CornerType.ALL)))
                                .into(holder.ivQouteImageSecondary);
                        holder.ivQouteImageSecondary.setVisibility(View.VISIBLE);
                    } else if (message.getQouteMessage().getType().equals(5)) {
                        holder.tvQouteBodySecondary.setText(context.getString(R.string.audio) + " (" + AppUtils.formatDuration(message.getQouteMessage().getAudioDuration()) + ")");
                        holder.ivQouteImageSecondary.setImageDrawable(null);
                        holder.ivQouteImageSecondary.setVisibility(View.GONE);
                    } else if (message.getQouteMessage().getType().equals(7)) {
                        holder.tvQouteBodySecondary.setText(message.getQouteMessage().getProfileShared().getFullName());
                        holder.ivQouteImageSecondary.setImageDrawable(null);
                        holder.ivQouteImageSecondary.setVisibility(View.GONE);
                    }
                }
            }
        } else if (holde.getItemViewType() == 0) {
            ConnectionViewHolder holder = (ConnectionViewHolder) holde;

            // The ad slot is shown only when a user is signed in, that user has monetization
            // enabled and there is no active subscription. The ad inside the slot was placed when
            // the holder was created, so a bind only toggles visibility.
            if (App.getInstance().getCurrentUser() != null && App.getInstance().getCurrentUser().getMonetizationEnabled() && !SubscriptionManager.getInstance().isSubscribed()) {
                holder.rlAdRoot.setVisibility(View.VISIBLE);
            } else {
                holder.rlAdRoot.setVisibility(View.GONE);
            }
            //连接消息
            Glide.with(context).load(message.getSender().getMainAvatar())
                    .apply(RequestOptions.placeholderOf(R.drawable.placeholder))
                    .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new MaskTransformation(R.drawable.mask))))
                    .into(holder.ivRequestImage);
            // The sender's avatar goes into the request image and the receiver's avatar into the
            // user image, both masked. A NullPointerException raised while loading the receiver's
            // avatar is caught and its stack trace printed.
            try {
                Glide.with(context).load(message.getReceiver().getMainAvatar())
                        .apply(RequestOptions.placeholderOf(R.drawable.placeholder))
                        .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new MaskTransformation(R.drawable.mask))))
                        .into(holder.ivUserImage);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            holder.tvUserName.setText(message.getReceiver().getUsername());
            holder.tvRequestUsername.setText(message.getSender().getUsername());
            // A 64dp top gap is added when the next item has a different sender. At position 0 and
            // at the last position the padding is not set here.
            if (position > 0 && messages.size() > position + 1) {
                if (!messages.get(position + 1).getSender().getId().equals(message.getSender().getId())) {
                    holder.cvRoot.setPadding(0, AppUtils.dpToPx(context, 64), 0, 0);
                } else {
                    holder.cvRoot.setPadding(0, 0, 0, 0);
                }
            }
            // Every connection card is styled the same connected way on each bind: white translate
            // icon, pink card, hidden buttons, the you-connected text, and white text and link
            // icon. Connection types 0, 1 and 2 all get this one look.
            holder.ivTranslateRed.setVisibility(View.GONE);
            holder.ivTranslateWhite.setVisibility(View.VISIBLE);
            holder.cvRoot.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorPink));

            holder.rlButtons.setVisibility(View.GONE);
            holder.tvRequestMessage.setText(context.getString(R.string.you_connected));
            holder.tvRequestMessage.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            holder.tvMessageBody.setText(message.getBody());
            holder.tvMessageBody.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            holder.tvRequestUsername.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            holder.tvUserName.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            holder.ivConnectionLink.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.connect));
            ImageViewCompat.setImageTintList(holder.ivConnectionLink, ContextCompat.getColorStateList(context, R.color.colorWhite));

            //hide translate button
            if (message.getBody().isEmpty() || message.getBody().trim().length() == 0)
                holder.ivTranslateWhite.setVisibility(View.GONE);

            // A translation replaces the body text and marks the white translate icon activated,
            // which a state-list drawable can show as toggled. The icon is made visible earlier in
            // each bind, and the blank-body check just above may then hide it.
            if (message.getTranslation() != null) {
                holder.ivTranslateWhite.setActivated(true);
                holder.tvMessageBody.setText(message.getTranslation());
            } else {
                holder.tvMessageBody.setText(message.getBody());
                holder.ivTranslateWhite.setActivated(false);
            }
        } else if (holde.getItemViewType() == 7) {
            //分享者信息
            ShareProfileViewHolder holder = (ShareProfileViewHolder) holde;
            // The sender-change gap here applies to the share containers, which are the views this
            // layout uses for the two sides.
            if (messages.size() > position + 1) {
                if (!messages.get(position + 1).getSender().getId().equals(message.getSender().getId())) {
                    holder.rlUserShareMsg.setPadding(0, AppUtils.dpToPx(context, 16), 0, 0);
                    holder.rlFriendShareMsg.setPadding(0, AppUtils.dpToPx(context, 16), 0, 0);
                } else {
                    holder.rlUserShareMsg.setPadding(0, 0, 0, 0);
                    holder.rlFriendShareMsg.setPadding(0, 0, 0, 0);
                }
            }

            // The shared date-header routine, which reads and writes the same adapter fields as
            // every other branch except the connection card.
            int lastPositionTemp = position;
            Message lastMessage;
            if (lastPositionTemp + 1 < messages.size())
                lastMessage = messages.get(lastPositionTemp + 1);
            else
                lastMessage = messages.get(position);

            Message currentMessage;
            if (messages.size() > 1 && lastPositionTemp > 0)
                currentMessage = messages.get(lastPositionTemp - 1);
            else if (messages.size() == 1 || lastPositionTemp == 0)
                currentMessage = messages.get(0);
            else
                currentMessage = null;

            if (position == 0)
                firstMessageDateMillis = parseDate(messages.get(0).getDate());

            if (this.currentDateMillis == -1)
                this.currentDateMillis = parseDate(message.getDate());

            if (this.lastPosition < lastPositionTemp) {
                if (scrollDirection == 0)
                    this.currentDateMillis = parseDate(lastMessage.getDate());

                if (lastPositionTemp == 0 && parseDate(message.getDate()) != firstMessageDateMillis) {
                    holder.cvDate.setVisibility(View.VISIBLE);
                    holder.cvDateBottom.setVisibility(View.GONE);
                    holder.tvDate.setText(AppUtils.formatDate(context, message.getDate()));
                    firstMessageDateMillis = parseDate(message.getDate());
                } else if (this.currentDateMillis != parseDate(lastMessage.getDate())) {
                    holder.cvDate.setVisibility(View.VISIBLE);
                    holder.cvDateBottom.setVisibility(View.GONE);
                    holder.tvDate.setText(AppUtils.formatDate(context, message.getDate()));
                    this.currentDateMillis = parseDate(lastMessage.getDate());
                } else {
                    holder.cvDateBottom.setVisibility(View.GONE);
                    holder.cvDate.setVisibility(View.GONE);
                }

                scrollDirection = 1;
            } else {
                if (currentMessage != null) {
                    if (scrollDirection == 1) {
                        if (lastPositionTemp > 0) {
                            this.currentDateMillis = parseDate(currentMessage.getDate());
                        } else {
                            this.currentDateMillis = parseDate(lastMessage.getDate());
                        }
                    }

                    if (lastPositionTemp == 0 && this.currentDateMillis != firstMessageDateMillis) {
                        holder.cvDate.setVisibility(View.VISIBLE);
                        holder.cvDateBottom.setVisibility(View.GONE);
                        holder.tvDate.setText(AppUtils.formatDate(context, message.getDate()));
                        this.currentDateMillis = firstMessageDateMillis = parseDate(message.getDate());
                    } else if (lastPositionTemp > 0 && this.currentDateMillis != parseDate(currentMessage.getDate())) {
                        holder.cvDate.setVisibility(View.GONE);
                        holder.cvDateBottom.setVisibility(View.VISIBLE);
                        holder.tvDateBottom.setText(AppUtils.formatDate(context, currentMessage.getDate()));
                        this.currentDateMillis = parseDate(currentMessage.getDate());
                    } else {
                        holder.cvDate.setVisibility(View.GONE);
                        holder.cvDateBottom.setVisibility(View.GONE);
                    }

                    scrollDirection = 0;
                }
            }

            this.lastPosition = lastPositionTemp;

            // Without a shared profile the whole profile block is hidden, and neither side's
            // containers are changed.
            if (message.getProfileShared() != null) {
                holder.rlSharedProfile.setVisibility(View.VISIBLE);
                // Current user's card: masked avatar, country flag center-cropped into a circle
                // with a globe placeholder, username, full name, time and delivery icon.
                if (message.getSender().getId().equals(App.getInstance().getCurrentUser().getId())) {
                    holder.rlUserShareMsg.setVisibility(View.VISIBLE);
                    holder.rlFriendShareMsg.setVisibility(View.GONE);
                    //图像
                    Glide.with(context).load(message.getProfileShared().getMainAvatar())
                            .apply(RequestOptions.placeholderOf(R.drawable.placeholder))
                            .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new MaskTransformation(R.drawable.mask))))
                            .into(holder.ivImage);
                    //国旗
                    if (message.getProfileShared().getCountryOrigin() != null) {
                        Glide.with(context).load(message.getProfileShared().getCountryOrigin().getFlag())
                                .apply(new RequestOptions().transform(new CenterCrop(), new CircleCrop())
                                        .placeholder(R.drawable.lang_globe))
                                .into(holder.civUserFlag);
                    }
                    holder.tvUserName.setText(message.getProfileShared().getUsername());
                    holder.tvFullName.setText(message.getProfileShared().getFullName());
                    holder.tvShareMsgTimeUser.setText(AppUtils.formatMessageTime(context, message));


                    //发送状态
                    if (message.getId() == null)
                        holder.ivUserSeen.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_sending));
                    else if (message.getSeenAt() != null)
                        holder.ivUserSeen.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_done_all));
                    else
                        holder.ivUserSeen.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_done));

                    // The flag slots and counter are reset before filling, so a recycled row never
                    // keeps flags or a counter from a longer language list.
                    resetFlagSlots(holder.tvSpeaksNumber, holder.civSpeakFlag, holder.civSpeakFlag2, holder.civSpeakFlag3, holder.civSpeakFlag4);
                    if (message.getProfileShared().getLangs().size() != 0) {
                        CircleImageView circleImageView = holder.civSpeakFlag;
                        // Indexes 0 to 3 pick the four flag slots. From index 4 on, the variable
                        // keeps pointing at the fourth slot, which is hidden and replaced by a
                        // counter of size minus 3. With 6 languages, indexes 0 to 3 show four
                        // flags, then index 4 hides the fourth and shows +3, and index 5 repeats
                        // that. The result is three flags and +3, which together stand for all
                        // six.
                        for (int i = 0; i < message.getProfileShared().getLangs().size(); i++) {
                            switch (i) {
                                case 0:
                                    circleImageView = holder.civSpeakFlag;
                                    break;
                                case 1:
                                    circleImageView = holder.civSpeakFlag2;
                                    break;
                                case 2:
                                    circleImageView = holder.civSpeakFlag3;
                                    break;
                                case 3:
                                    circleImageView = holder.civSpeakFlag4;
                                    break;
                            }
                            if (i > 3) { //超过四个，显示加号
                                int num = message.getProfileShared().getLangs().size() - 3;
                                circleImageView.setVisibility(View.GONE);
                                holder.tvSpeaksNumber.setText("+" + num);
                                holder.tvSpeaksNumber.setVisibility(View.VISIBLE);
                            } else {
                                circleImageView.setVisibility(View.VISIBLE);
                                holder.tvSpeaksNumber.setVisibility(View.GONE);
                            }
                            // For indexes past 3 the flag is still loaded into the fourth slot.
                            // That slot is hidden at that point, so the loads only replace a
                            // picture nobody sees.
                            Glide.with(context).load(message.getProfileShared().getLangs().get(i).getFlag())
                                    .apply(new RequestOptions().transform(new CenterCrop(), new CircleCrop())
                                            .placeholder(R.drawable.lang_globe))
                                    .into(circleImageView);
                        }
                    }
                    // Desired languages follow the same four-slot-plus-counter rule. With exactly
                    // 4 entries all four flags show and there is no counter; with 5 entries three
                    // flags show with +2.
                    resetFlagSlots(holder.tvWantsNumber, holder.civWantsFlag, holder.civWantsFlag2, holder.civWantsFlag3, holder.civWantsFlag4);
                    if (message.getProfileShared().getDesiredLangs().size() != 0) {
                        CircleImageView circleImageView = holder.civWantsFlag;
                        for (int i = 0; i < message.getProfileShared().getDesiredLangs().size(); i++) {
                            switch (i) {
                                case 0:
                                    circleImageView = holder.civWantsFlag;
                                    break;
                                case 1:
                                    circleImageView = holder.civWantsFlag2;
                                    break;
                                case 2:
                                    circleImageView = holder.civWantsFlag3;
                                    break;
                                case 3:
                                    circleImageView = holder.civWantsFlag4;
                                    break;
                            }
                            if (i > 3) { //超过四个，显示加号
                                int num = message.getProfileShared().getDesiredLangs().size() - 3;
                                circleImageView.setVisibility(View.GONE);
                                holder.tvWantsNumber.setText("+" + num);
                                holder.tvWantsNumber.setVisibility(View.VISIBLE);
                            } else {
                                circleImageView.setVisibility(View.VISIBLE);
                                holder.tvWantsNumber.setVisibility(View.GONE);
                            }
                            Glide.with(context).load(message.getProfileShared().getDesiredLangs().get(i).getFlag())
                                    .apply(new RequestOptions().transform(new CenterCrop(), new CircleCrop())
                                            .placeholder(R.drawable.lang_globe))
                                    .into(circleImageView);
                        }
                    }

                } else {
                    // The other party's card mirrors the current user's card using the second set
                    // of views, and it has no delivery icon.
                    holder.rlUserShareMsg.setVisibility(View.GONE);
                    holder.rlFriendShareMsg.setVisibility(View.VISIBLE);
                    //图像
                    Glide.with(context).load(message.getProfileShared().getMainAvatar())
                            .apply(RequestOptions.placeholderOf(R.drawable.placeholder))
                            .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new MaskTransformation(R.drawable.mask))))
                            .into(holder.ivImage2);
                    //国旗
                    if (message.getProfileShared().getCountryOrigin() != null) {
                        Glide.with(context).load(message.getProfileShared().getCountryOrigin().getFlag())
                                .apply(new RequestOptions().transform(new CenterCrop(), new CircleCrop())
                                        .placeholder(R.drawable.lang_globe))
                                .into(holder.civUserFlag2);
                    }
                    holder.tvUserName2.setText(message.getProfileShared().getUsername());
                    holder.tvFullName2.setText(message.getProfileShared().getFullName());
                    holder.tvFriendShareMsgTime.setText(AppUtils.formatMessageTime(context, message));


                    // The same slot rule for the other party's spoken languages, using the
                    // doubled-digit slots and the second counter.
                    resetFlagSlots(holder.tvSpeaksNumber2, holder.civSpeakFlag11, holder.civSpeakFlag22, holder.civSpeakFlag33, holder.civSpeakFlag44);
                    if (message.getProfileShared().getLangs().size() != 0) {
                        CircleImageView circleImageView = holder.civSpeakFlag11;
                        for (int i = 0; i < message.getProfileShared().getLangs().size(); i++) {
                            switch (i) {
                                case 0:
                                    circleImageView = holder.civSpeakFlag11;
                                    break;
                                case 1:
                                    circleImageView = holder.civSpeakFlag22;
                                    break;
                                case 2:
                                    circleImageView = holder.civSpeakFlag33;
                                    break;
                                case 3:
                                    circleImageView = holder.civSpeakFlag44;
                                    break;
                            }
                            if (i > 3) { //超过四个，显示加号
                                int num = message.getProfileShared().getLangs().size() - 3;
                                circleImageView.setVisibility(View.GONE);
                                holder.tvSpeaksNumber2.setText("+" + num);
                                holder.tvSpeaksNumber2.setVisibility(View.VISIBLE);
                            } else {
                                circleImageView.setVisibility(View.VISIBLE);
                                holder.tvSpeaksNumber2.setVisibility(View.GONE);
                            }
                            Glide.with(context).load(message.getProfileShared().getLangs().get(i).getFlag())
                                    .apply(new RequestOptions().transform(new CenterCrop(), new CircleCrop())
                                            .placeholder(R.drawable.lang_globe))
                                    .into(circleImageView);
                        }
                    }
                    // The same slot rule for the other party's desired languages.
                    resetFlagSlots(holder.tvWantsNumber2, holder.civWantsFlag11, holder.civWantsFlag22, holder.civWantsFlag33, holder.civWantsFlag44);
                    if (message.getProfileShared().getDesiredLangs().size() != 0) {
                        CircleImageView circleImageView = holder.civWantsFlag11;
                        for (int i = 0; i < message.getProfileShared().getDesiredLangs().size(); i++) {
                            switch (i) {
                                case 0:
                                    circleImageView = holder.civWantsFlag11;
                                    break;
                                case 1:
                                    circleImageView = holder.civWantsFlag22;
                                    break;
                                case 2:
                                    circleImageView = holder.civWantsFlag33;
                                    break;
                                case 3:
                                    circleImageView = holder.civWantsFlag44;
                                    break;
                            }
                            if (i > 3) { //超过四个，显示加号
                                int num = message.getProfileShared().getDesiredLangs().size() - 3;
                                circleImageView.setVisibility(View.GONE);
                                holder.tvWantsNumber2.setText("+" + num);
                                holder.tvWantsNumber2.setVisibility(View.VISIBLE);
                            } else {
                                circleImageView.setVisibility(View.VISIBLE);
                                holder.tvWantsNumber2.setVisibility(View.GONE);
                            }
                            Glide.with(context).load(message.getProfileShared().getDesiredLangs().get(i).getFlag())
                                    .apply(new RequestOptions().transform(new CenterCrop(), new CircleCrop())
                                            .placeholder(R.drawable.lang_globe))
                                    .into(circleImageView);
                        }
                    }

                }
            } else {
                holder.rlSharedProfile.setVisibility(View.GONE);
            }
        } else if (holde.getItemViewType() == 9) {
            //请求音视频通话
            VideoCallViewHolder holder = (VideoCallViewHolder) holde;

            // On API 21 and up the card's outline follows its bounds, but the card is not clipped
            // to it, so children may draw outside the card shape.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.cvRoot.setOutlineProvider(ViewOutlineProvider.BOUNDS);
                holder.cvRoot.setClipToOutline(false);
            }

            // The same date-header routine, using position directly as the bound position.
            Message lastMessage;
            if (position + 1 < messages.size())
                lastMessage = messages.get(position + 1);
            else
                lastMessage = messages.get(position);

            Message currentMessage;
            if (messages.size() > 1 && position > 0)
                currentMessage = messages.get(position - 1);
            else if (messages.size() == 1 || position == 0)
                currentMessage = messages.get(0);
            else
                currentMessage = null;

            if (position == 0)
                firstMessageDateMillis = parseDate(messages.get(0).getDate());

            if (this.currentDateMillis == -1)
                this.currentDateMillis = parseDate(message.getDate());

            if (this.lastPosition < position) {
                if (scrollDirection == 0)
                    this.currentDateMillis = parseDate(lastMessage.getDate());

                if (position == 0 && parseDate(message.getDate()) != firstMessageDateMillis) {
                    holder.cvDate.setVisibility(View.VISIBLE);
                    holder.cvDateBottom.setVisibility(View.GONE);
                    holder.tvDate.setText(AppUtils.formatDate(context, message.getDate()));
                    firstMessageDateMillis = parseDate(message.getDate());
                } else if (this.currentDateMillis != parseDate(lastMessage.getDate())) {
                    holder.cvDate.setVisibility(View.VISIBLE);
                    holder.cvDateBottom.setVisibility(View.GONE);
                    holder.tvDate.setText(AppUtils.formatDate(context, message.getDate()));
                    this.currentDateMillis = parseDate(lastMessage.getDate());
                } else {
                    holder.cvDateBottom.setVisibility(View.GONE);
                    holder.cvDate.setVisibility(View.GONE);
                }

                scrollDirection = 1;
            } else {
                if (currentMessage != null) {
                    if (scrollDirection == 1) {
                        if (position > 0) {
                            this.currentDateMillis = parseDate(currentMessage.getDate());
                        } else {
                            this.currentDateMillis = parseDate(lastMessage.getDate());
                        }
                    }

                    if (position == 0 && this.currentDateMillis != firstMessageDateMillis) {
                        holder.cvDate.setVisibility(View.VISIBLE);
                        holder.cvDateBottom.setVisibility(View.GONE);
                        holder.tvDate.setText(AppUtils.formatDate(context, message.getDate()));
                        this.currentDateMillis = firstMessageDateMillis = parseDate(message.getDate());
                    } else if (position > 0 && this.currentDateMillis != parseDate(currentMessage.getDate())) {
                        holder.cvDate.setVisibility(View.GONE);
                        holder.cvDateBottom.setVisibility(View.VISIBLE);
                        holder.tvDateBottom.setText(AppUtils.formatDate(context, currentMessage.getDate()));
                        this.currentDateMillis = parseDate(currentMessage.getDate());
                    } else {
                        holder.cvDate.setVisibility(View.GONE);
                        holder.cvDateBottom.setVisibility(View.GONE);
                    }

                    scrollDirection = 0;
                }
            }

            this.lastPosition = position;


            //views
            if (!message.getReceiver().getId().equals(App.getInstance().getCurrentUser().getId())) {
                // The current user is not the receiver, so this is a request the user sent. None
                // of its outcomes shows accept or deny. The sent and denied texts name the
                // receiver.
                if (message.getType().equals(9)) {
                    holder.ivAccept.setVisibility(View.GONE);
                    holder.ivDeny.setVisibility(View.GONE);
                    holder.tvTitle.setText(context.getText(R.string.video_call_request_sent_title));
                    holder.tvSubTitle.setText(context.getString(R.string.video_call_request_sent_desc, message.getReceiver().getUsername()));
                } else if (message.getType().equals(10)) {
                    holder.ivAccept.setVisibility(View.GONE);
                    holder.ivDeny.setVisibility(View.GONE);
                    holder.tvTitle.setText(context.getText(R.string.video_call_request_accpeted_title));
                    holder.tvSubTitle.setText(context.getText(R.string.video_call_request_accepted_desc));
                } else if (message.getType().equals(11)) {
                    holder.ivAccept.setVisibility(View.GONE);
                    holder.ivDeny.setVisibility(View.GONE);
                    holder.tvTitle.setText(context.getText(R.string.video_call_request_denied_title));
                    holder.tvSubTitle.setText(context.getString(R.string.video_call_request_denied_desc, message.getReceiver().getUsername()));
                }
            } else {
                // The current user is the receiver. Only a pending request (type 9) shows accept
                // and deny and names the sender. Accepted uses the same text as on the sender's
                // side, and denied uses its own string naming the sender.
                if (message.getType().equals(9)) {
                    holder.ivAccept.setVisibility(View.VISIBLE);
                    holder.ivDeny.setVisibility(View.VISIBLE);
                    holder.tvTitle.setText(context.getText(R.string.video_call_request_incoming_title));
                    holder.tvSubTitle.setText(context.getString(R.string.video_call_request_incoming_desc, message.getSender().getUsername()));
                } else if (message.getType().equals(10)) {
                    holder.ivAccept.setVisibility(View.GONE);
                    holder.ivDeny.setVisibility(View.GONE);
                    holder.tvTitle.setText(context.getText(R.string.video_call_request_accpeted_title));
                    holder.tvSubTitle.setText(context.getText(R.string.video_call_request_accepted_desc));
                } else if (message.getType().equals(11)) {
                    holder.ivAccept.setVisibility(View.GONE);
                    holder.ivDeny.setVisibility(View.GONE);
                    holder.tvTitle.setText(context.getText(R.string.video_call_request_denied_title));
                    holder.tvSubTitle.setText(context.getString(R.string.video_call_request_denied_desc_for_me, message.getSender().getUsername()));
                }
            }

        }
    }

    /**
     * Holds both sides of a text balloon in one layout. A bind shows one side and hides the other.
     * The fields cover both sides' quote blocks, date headers, translation controls and link
     * previews.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvUserMsgText)
        TextView tvUserMessage;
        @BindView(R.id.tvFriendMsgText)
        TextView tvFriendMessage;
        @BindView(R.id.tvUserMsgTime)
        TextView tvUserTime;
        @BindView(R.id.tvUserForward)
        TextView tvUserForward;
        @BindView(R.id.tvFriendMsgTime)
        TextView tvFriendTime;
        @BindView(R.id.tvFriendForward)
        TextView tvForwardForward;
        @BindView(R.id.rlUserMsgBaloon)
        RelativeLayout rlUser;
        @BindView(R.id.rlFriendMsgBaloon)
        RelativeLayout rlFriend;
        @BindView(R.id.ivUserSeen)
        ImageView ivUserSeen; //sent status

        @BindView(R.id.rlQouteMessagePrimary)
        RelativeLayout rlQouteMessagePrimary;
        @BindView(R.id.tvQouteTitlePrimary)
        TextView tvQouteTitlePrimary;
        @BindView(R.id.tvQouteBodyPrimary)
        TextView tvQouteBodyPrimary;
        @BindView(R.id.rlQouteMessageSecondary)
        RelativeLayout rlQouteMessageSecondary;
        @BindView(R.id.tvQouteTitleSecondary)
        TextView tvQouteTitleSecondary;
        @BindView(R.id.tvQouteBodySecondary)
        TextView tvQouteBodySecondary;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvDateBottom)
        TextView tvDateBottom;
        @BindView(R.id.cvDate)
        MaterialCardView cvDate;
        @BindView(R.id.cvDateBottom)
        MaterialCardView cvDateBottom;
        @BindView(R.id.ivQouteImagePrimary)
        ImageView ivQouteImagePrimary;
        @BindView(R.id.ivQouteImageSecondary)
        ImageView ivQouteImageSecondary;

        /**
         * Balloon containers whose width the bind code resets to WRAP_CONTENT and may then widen
         * so a quote fits.
         */
        @BindView(R.id.llFriendMsgBaloon)
        LinearLayout llFriendMsgBaloon;
        @BindView(R.id.llPrimaryMsgBaloon)
        LinearLayout llPrimaryMsgBaloon;

        @BindView(R.id.pbTranslate)
        ProgressBar pbTranslate;
        @BindView(R.id.fabTranslated)
        FloatingActionButton fabTranslate;
        @BindView(R.id.tvFriendMsgTranslatedText)
        TextView tvFriendMessageTranslate;
        @BindView(R.id.mcFriendTranslated)
        MaterialCardView mcFriendTransalte;

        @BindView(R.id.rlSharedLinkPrimary)
        RelativeLayout rlSharedLinkPrimary;
        @BindView(R.id.ivSharedLinkPrimary)
        ImageView ivSharedLinkPrimary;
        @BindView(R.id.tvSharedLinkPrimaryTitle)
        TextView tvSharedLinkPrimaryTitle;
        @BindView(R.id.tvSharedLinkPrimaryDesc)
        TextView tvSharedLinkPrimaryDesc;
        @BindView(R.id.tvSharedLinkPrimaryUrl)
        TextView tvSharedLinkPrimaryUrl;

        @BindView(R.id.rlSharedLinkSecondary)
        RelativeLayout rlSharedLinkSecondary;
        @BindView(R.id.ivSharedLinkSecondary)
        ImageView ivSharedLinkSecondary;
        @BindView(R.id.tvSharedLinkSecondaryTitle)
        TextView tvSharedLinkSecondaryTitle;
        @BindView(R.id.tvSharedLinkSecondaryDesc)
        TextView tvSharedLinkSecondaryDesc;
        @BindView(R.id.tvSharedLinkSecondaryUrl)
        TextView tvSharedLinkSecondaryUrl;

        public MessageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Long presses on either text or either balloon report the message. Returning true
         * consumes the press, so no click follows it.
         */
        @OnLongClick({R.id.tvUserMsgText, R.id.tvFriendMsgText, R.id.rlPrimaryMsgBaloon, R.id.rlPinkMsgBaloon})
        public boolean onMessageClick() {
            // The listener call is skipped while getAdapterPosition() returns -1; the same value is used to index
            // messages.
            if (listener != null && getAdapterPosition() != -1) {
                listener.onMessageLongClick(itemView, getAdapterPosition(), messages.get(getAdapterPosition()));
            }
            return true;
        }

        /**
         * Passes the translate button itself as the view, rather than itemView as most other
         * callbacks do.
         */
        @OnClick(R.id.fabTranslated)
        public void onTranslateClick(View view) {
            if (listener != null && getAdapterPosition() != -1) {
                listener.onTranslateClick2(view, getAdapterPosition(), messages.get(getAdapterPosition()));
            }
        }

        /**
         * Both link previews report through the same callback, with the item view and the message
         * at the current position.
         */
        @OnClick({R.id.rlSharedLinkPrimary, R.id.rlSharedLinkSecondary})
        public void onSharedLinkClick() {
            if (listener != null && getAdapterPosition() != -1) {
                listener.onSharedLinkClick2(itemView, getAdapterPosition(), messages.get(getAdapterPosition()));
            }
        }
    }

    /**
     * Picture rows for both sides, including upload spinners, forwarded labels, delivery icon and
     * quote blocks.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivImageMsg)
        ImageView ivUserImage;
        @BindView(R.id.ivImageMsgFriend)
        ImageView ivFriendImage;
        @BindView(R.id.tvImageMsgTimeUser)
        TextView tvUserTime;
        @BindView(R.id.tvFriendForward)
        TextView tvForwardForward;
        @BindView(R.id.tvUserForward)
        TextView tvUserForward;
        @BindView(R.id.tvFriendImageMsgTime)
        TextView tvFriendTime;
        @BindView(R.id.rlUserImageMsg)
        RelativeLayout rlUser;
        @BindView(R.id.rlFriendImageMsg)
        RelativeLayout rlFriend;
        @BindView(R.id.ivUserSeen)
        ImageView ivUserSeen; //sent status

        @BindView(R.id.rlQouteMessagePrimary)
        RelativeLayout rlQouteMessagePrimary;
        @BindView(R.id.tvQouteTitlePrimary)
        TextView tvQouteTitlePrimary;
        @BindView(R.id.tvQouteBodyPrimary)
        TextView tvQouteBodyPrimary;
        @BindView(R.id.rlQouteMessageSecondary)
        RelativeLayout rlQouteMessageSecondary;
        @BindView(R.id.tvQouteTitleSecondary)
        TextView tvQouteTitleSecondary;
        @BindView(R.id.tvQouteBodySecondary)
        TextView tvQouteBodySecondary;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvDateBottom)
        TextView tvDateBottom;
        @BindView(R.id.cvDate)
        MaterialCardView cvDate;
        @BindView(R.id.cvDateBottom)
        MaterialCardView cvDateBottom;
        @BindView(R.id.pbUserImage)
        ProgressBar pbUserImage;
        @BindView(R.id.pbFriendImage)
        ProgressBar pbFriendImage;

        @BindView(R.id.ivQouteImagePrimary)
        ImageView ivQouteImagePrimary;
        @BindView(R.id.ivQouteImageSecondary)
        ImageView ivQouteImageSecondary;


        public ImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        //长按
        @OnLongClick({R.id.ivImageMsg, R.id.ivImageMsgFriend})
        public boolean onMessageClick() {
            // The same picture views also have a click handler. Because this long press returns
            // true, a long press does not also count as a tap.
            if (listener != null && getAdapterPosition() != -1) {
                listener.onMessageLongClick(itemView, getAdapterPosition(), messages.get(getAdapterPosition()));
            }
            return true;
        }

        @OnClick({R.id.ivImageMsg, R.id.ivImageMsgFriend})
        public void onImageClick() {
            // A tap on either side's picture is reported through onImageClick2 with the item view
            // and the message at the current position.
            if (listener != null && getAdapterPosition() != -1) {
                listener.onImageClick2(itemView, getAdapterPosition(), messages.get(getAdapterPosition()));
            }
        }

    }

    /**
     * For deleted rows the bind code sets only the sides, times, spacing and date headers. The
     * message text views are bound here but not written by the bind code.
     */
    public class DeletedViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvUserMsgText)
        TextView tvUserMessage;
        @BindView(R.id.tvFriendMsgText)
        TextView tvFriendMessage;
        @BindView(R.id.tvUserMsgTime)
        TextView tvUserTime;
        @BindView(R.id.tvFriendMsgTime)
        TextView tvFriendTime;
        @BindView(R.id.rlUserMsgBaloon)
        RelativeLayout rlUser;
        @BindView(R.id.rlFriendMsgBaloon)
        RelativeLayout rlFriend;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvDateBottom)
        TextView tvDateBottom;
        @BindView(R.id.cvDate)
        MaterialCardView cvDate;
        @BindView(R.id.cvDateBottom)
        MaterialCardView cvDateBottom;

        public DeletedViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Both audio players share one layout. Only the other party's side has a translate button and
     * its spinner.
     */
    public class AudioViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvUserAudioMsgTime)
        TextView tvUserTime;
        @BindView(R.id.tvFriendMsgTime)
        TextView tvFriendTime;
        @BindView(R.id.rlUserAudioMsg)
        RelativeLayout rlUser;
        @BindView(R.id.rlFriendAudioMsg)
        RelativeLayout rlFriend;
        @BindView(R.id.fabTranslate)
        FloatingActionButton fabTranslate;
        @BindView(R.id.pbTranslate)
        ProgressBar pbTranslate;
        @BindView(R.id.tvFriendForward)
        TextView tvForwardForward;
        @BindView(R.id.tvUserForward)
        TextView tvUserForward;

        @BindView(R.id.ivUserSeen)
        ImageView ivUserSeen; //sent status

        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvDateBottom)
        TextView tvDateBottom;
        @BindView(R.id.cvDate)
        MaterialCardView cvDate;
        @BindView(R.id.cvDateBottom)
        MaterialCardView cvDateBottom;

        @BindView(R.id.pbAudio)
        ProgressBar pbAudio;
        @BindView(R.id.pbFriendAudio)
        ProgressBar pbFriendAudio;
        @BindView(R.id.tvUserMsgDuration)
        TextView tvUserDuration;
        @BindView(R.id.tvFriendAudioMsgDuration)
        TextView tvFriendDuration;
        @BindView(R.id.ivUserPlay)
        ImageView ivUserPlay;
        @BindView(R.id.ivFriendPlay)
        ImageView ivFriendPlay;
        @BindView(R.id.sbUser)
        IndicatorSeekBar sbUser;
        @BindView(R.id.sbFriend)
        IndicatorSeekBar sbFriend;

        @BindView(R.id.rlQouteMessagePrimary)
        RelativeLayout rlQouteMessagePrimary;
        @BindView(R.id.tvQouteTitlePrimary)
        TextView tvQouteTitlePrimary;
        @BindView(R.id.tvQouteBodyPrimary)
        TextView tvQouteBodyPrimary;
        @BindView(R.id.rlQouteMessageSecondary)
        RelativeLayout rlQouteMessageSecondary;
        @BindView(R.id.tvQouteTitleSecondary)
        TextView tvQouteTitleSecondary;
        @BindView(R.id.tvQouteBodySecondary)
        TextView tvQouteBodySecondary;
        @BindView(R.id.ivQouteImagePrimary)
        ImageView ivQouteImagePrimary;
        @BindView(R.id.ivQouteImageSecondary)
        ImageView ivQouteImageSecondary;

        public AudioViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A long press on either play button or either audio container reports the message.
         * Returning true keeps a long press on a play button from also counting as a tap.
         */
        @OnLongClick({R.id.ivUserPlay, R.id.ivFriendPlay, R.id.rlAudioMsgFriend, R.id.rlAudioMsg})
        public boolean onMessageClick() {
            if (listener != null && getAdapterPosition() != -1) {
                listener.onMessageLongClick(itemView, getAdapterPosition(), messages.get(getAdapterPosition()));
            }
            return true;
        }

        @OnClick(R.id.fabTranslate)
        public void onTranslateClick(View view) {
            if (listener != null && getAdapterPosition() != -1) {
                listener.onTranslateClick2(view, getAdapterPosition(), messages.get(getAdapterPosition()));
            }
        }

        /**
         * Play and pause are both reported through onPlayClick2. The icon changes only when the
         * row is rebound with a new getAudioPlaying value.
         */
        @OnClick({R.id.ivUserPlay, R.id.ivFriendPlay})
        public void onPlayClick() {
            if (listener != null && getAdapterPosition() != -1) {
                listener.onPlayClick2(itemView, getAdapterPosition(), messages.get(getAdapterPosition()));
            }
        }
    }

    /**
     * Views without a suffix belong to the current user's card. Views ending in 2, or with doubled
     * digits, belong to the other party's card. Each card has four spoken-language flag slots and
     * four desired-language flag slots, each group with its own counter.
     */
    public class ShareProfileViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivImage)
        ImageView ivImage;
        @BindView(R.id.civUserFlag)
        CircleImageView civUserFlag;
        @BindView(R.id.tvUserName)
        TextView tvUserName;
        @BindView(R.id.tvFullName)
        TextView tvFullName;
        @BindView(R.id.tvShareMsgTimeUser)
        TextView tvShareMsgTimeUser;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvDateBottom)
        TextView tvDateBottom;
        @BindView(R.id.cvDate)
        MaterialCardView cvDate;
        @BindView(R.id.cvDateBottom)
        MaterialCardView cvDateBottom;
        @BindView(R.id.ivUserSeen)
        ImageView ivUserSeen; //sent status
        @BindView(R.id.rlUserShareMsg)
        RelativeLayout rlUserShareMsg;

        @BindView(R.id.rlSharedProfile)
        RelativeLayout rlSharedProfile;
        @BindView(R.id.civSpeakFlag)
        CircleImageView civSpeakFlag;
        @BindView(R.id.civSpeakFlag2)
        CircleImageView civSpeakFlag2;
        @BindView(R.id.civSpeakFlag3)
        CircleImageView civSpeakFlag3;
        @BindView(R.id.civSpeakFlag4)
        CircleImageView civSpeakFlag4;
        @BindView(R.id.tvSpeaksNumber)
        TextView tvSpeaksNumber;
        @BindView(R.id.civWantsFlag)
        CircleImageView civWantsFlag;
        @BindView(R.id.civWantsFlag2)
        CircleImageView civWantsFlag2;
        @BindView(R.id.civWantsFlag3)
        CircleImageView civWantsFlag3;
        @BindView(R.id.civWantsFlag4)
        CircleImageView civWantsFlag4;
        @BindView(R.id.tvWantsNumber)
        TextView tvWantsNumber;

        @BindView(R.id.rlFriendShareMsg)
        RelativeLayout rlFriendShareMsg;
        @BindView(R.id.tvFriendShareMsgTime)
        TextView tvFriendShareMsgTime;
        @BindView(R.id.ivImage2)
        ImageView ivImage2;
        @BindView(R.id.civUserFlag2)
        CircleImageView civUserFlag2;
        @BindView(R.id.tvUserName2)
        TextView tvUserName2;
        @BindView(R.id.tvFullName2)
        TextView tvFullName2;
        @BindView(R.id.civSpeakFlag11)
        CircleImageView civSpeakFlag11;
        @BindView(R.id.civSpeakFlag22)
        CircleImageView civSpeakFlag22;
        @BindView(R.id.civSpeakFlag33)
        CircleImageView civSpeakFlag33;
        @BindView(R.id.civSpeakFlag44)
        CircleImageView civSpeakFlag44;
        @BindView(R.id.tvSpeaksNumber2)
        TextView tvSpeaksNumber2;
        @BindView(R.id.civWantsFlag11)
        CircleImageView civWantsFlag11;
        @BindView(R.id.civWantsFlag22)
        CircleImageView civWantsFlag22;
        @BindView(R.id.civWantsFlag33)
        CircleImageView civWantsFlag33;
        @BindView(R.id.civWantsFlag44)
        CircleImageView civWantsFlag44;
        @BindView(R.id.tvWantsNumber2)
        TextView tvWantsNumber2;

        public ShareProfileViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        //长按
        @OnLongClick({R.id.rlUserShareMyMsg, R.id.rlUserShareFriendMsg})
        public boolean onMessageClick() {
            // Both share containers report long presses here and taps through onDenyClick.
            // Returning true keeps a long press from also counting as a tap.
            if (listener != null && getAdapterPosition() != -1) {
                listener.onMessageLongClick(itemView, getAdapterPosition(), messages.get(getAdapterPosition()));
            }
            return true;
        }

        @OnClick({R.id.rlUserShareMyMsg, R.id.rlUserShareFriendMsg})
        public void onDenyClick() {
            if (listener != null && getAdapterPosition() != -1) {
                listener.onShareProfileDenyClick(itemView, getAdapterPosition(), messages.get(getAdapterPosition()));
            }
        }
    }

    /**
     * The accept and deny buttons are visible only for an incoming pending request, so these click
     * handlers fire only in that state.
     */
    public class VideoCallViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cvRoot)
        MaterialCardView cvRoot;
        @BindView(R.id.cvDate)
        MaterialCardView cvDate;
        @BindView(R.id.cvDateBottom)
        MaterialCardView cvDateBottom;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvDateBottom)
        TextView tvDateBottom;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvSubTitle)
        TextView tvSubTitle;
        @BindView(R.id.ivAccept)
        FloatingActionButton ivAccept;
        @BindView(R.id.ivDeny)
        FloatingActionButton ivDeny;

        public VideoCallViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.ivAccept)
        public void onAcceptClick() {
            if (listener != null && getAdapterPosition() != -1) {
                listener.onAcceptClick2(itemView, getAdapterPosition(), messages.get(getAdapterPosition()));
            }
        }

        @OnClick(R.id.ivDeny)
        public void onDenyClick() {
            if (listener != null && getAdapterPosition() != -1) {
                listener.onVideoCallDenyClick(itemView, getAdapterPosition(), messages.get(getAdapterPosition()));
            }
        }
    }

    /**
     * The connection card with both users' avatars and names, the body or its translation, and a
     * slot for a native ad.
     */
    public class ConnectionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cvRoot)
        MaterialCardView cvRoot;
        @BindView(R.id.ibCheck)
        ImageButton btnCheck;
        @BindView(R.id.ibDeny)
        ImageButton btnDeny;
        @BindView(R.id.tvMessageBody)
        TextView tvMessageBody;
        @BindView(R.id.tvRequestUsername)
        TextView tvRequestUsername;
        @BindView(R.id.ivUserImage)
        ImageView ivUserImage;
        @BindView(R.id.ivUserImageRequest)
        ImageView ivRequestImage;
        @BindView(R.id.rlButtons)
        RelativeLayout rlButtons;
        @BindView(R.id.tvRequestMessage)
        TextView tvRequestMessage;
        @BindView(R.id.ivTranslateWhite)
        ImageView ivTranslateWhite;
        @BindView(R.id.ivTranslateRed)
        ImageView ivTranslateRed;
        @BindView(R.id.ivConnectionLink)
        ImageView ivConnectionLink;
        @BindView(R.id.llFirstUser)
        LinearLayout llFirstUser;
        @BindView(R.id.llSecondUser)
        LinearLayout llSecondUser;
        @BindView(R.id.tvUserName)
        TextView tvUserName;
        @BindView(R.id.tvCancelLink)
        TextView tvCancelLink;

        @BindView(R.id.rlAdRoot)
        RelativeLayout rlAdRoot;

        public ConnectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Places a native ad in rlAdRoot once per holder. An index is drawn at random from the
            // app's loaded ads, and the filled ad view replaces any children of rlAdRoot. With no
            // ads loaded, nextInt(0) throws IllegalArgumentException, which is caught and leaves
            // rlAdRoot without an ad. Recycled holders keep their ad, so rebinding does not change
            // it.
            NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.item_ad_inbox_list, null);
            //pick a random ad from the loaded ones
            Random random = new Random();
            try {
                // nextInt(n) returns a value from 0 to n-1; for example, with 3 loaded ads the
                // index is 0, 1 or 2.
                int adIndex = random.nextInt(App.getInstance().getNativeAds().size());
                //populating ad
                nativeAd = App.getInstance().getNativeAds().get(adIndex);
                populateNativeAd(nativeAd, adView);

                rlAdRoot.removeAllViews();
                rlAdRoot.addView(adView);
            } catch (IllegalArgumentException e) {
            }
        }

        @OnClick(R.id.tvCancelLink)
        public void onCancelConnectionClick() {
            if (listener != null && getAdapterPosition() != -1) {
                listener.onCancelConnectionClick2(itemView, getAdapterPosition(), messages.get(getAdapterPosition()));
            }
        }

        /**
         * The first profile area reports the message's receiver and the second its sender. This
         * matches the bind code, which puts the receiver's name in tvUserName and the sender's in
         * tvRequestUsername.
         */
        @OnClick(R.id.llFirstUser)
        public void onFirstProfileClick() {
            if (listener != null && getAdapterPosition() != -1) {
                listener.onProfileClick(itemView, getAdapterPosition(), messages.get(getAdapterPosition()).getReceiver());
            }
        }

        @OnClick(R.id.llSecondUser)
        public void onSecondProfileClick() {
            if (listener != null && getAdapterPosition() != -1) {
                listener.onProfileClick(itemView, getAdapterPosition(), messages.get(getAdapterPosition()).getSender());
            }
        }

        /**
         * Either translate icon triggers the callback. The bind code hides the red one, so taps
         * come from the white one.
         */
        @OnClick({R.id.ivTranslateWhite, R.id.ivTranslateRed})
        public void onTranslateLinkMessageClick() {
            if (listener != null && getAdapterPosition() != -1) {
                listener.onTranslateLinkClick(itemView, getAdapterPosition(), messages.get(getAdapterPosition()));
            }
        }
    }

    /**
     * Most callbacks receive the adapter position and message read at tap time, or for profile
     * taps a User taken from that message. onSeekChanged instead gets the position and message
     * captured when the row was bound.
     */
    public interface ChatActionListener {

        void onTranslateClick2(View v, int position, Message message);

        void onPlayClick2(View v, int position, Message message);

        void onSharedLinkClick2(View v, int position, Message message);

        void onAcceptClick2(View v, int position, Message message);

        /**
         * The last argument carries the seek bar progress, in the units set by setMax from
         * getAudioDuration.
         */
        void onSeekChanged(View v, int position, Message message, int duration);

        void onCancelConnectionClick2(View v, int position, Message message);

        void onProfileClick(View v, int position, User user);

        void onShareProfileDenyClick(View v, int position, Message message);

        void onMessageLongClick(View v, int position, Message message);

        void onVideoCallDenyClick(View v, int position, Message message);

        void onTranslateLinkClick(View v, int position, Message message);

        void onImageClick2(View v, int position, Message message);
    }
}
