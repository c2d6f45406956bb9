/*
 * Wires an audio chat row's views into a ChatAdapter.AudioViewHolder, and later undoes that
 * wiring. The constructor looks up each required view by id under the given root and stores it in
 * a holder field. It also attaches listeners that forward taps on the two play icons and the
 * translate button, and long presses on the play icons and both message rows, to the holder's
 * handler methods. Views that carry listeners are also kept in this object's own fields so unbind
 * can detach them, and unbind may run only once.
 */
package evmenix.com.evmenix.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.warkiz.widget.IndicatorSeekBar;

import evmenix.com.evmenix.R;

public class ChatAdapter$AudioViewHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null marks the binding as already released.
     */
    private ChatAdapter.AudioViewHolder holder;

    /**
     * Views with listeners are kept here, apart from the holder fields, because unbind needs them
     * to remove the listeners after the holder fields are nulled.
     */
    private View userPlayView;

    private View friendPlayView;

    private View translateButton;

    private View friendMessageRow;

    private View userMessageRow;

    /**
     * Every lookup is required. If an id is missing under view, or a view has the wrong type, the
     * Utils call throws and names the field or method from its description string, so the layout
     * and holder must stay in step. holder is final because the anonymous listeners capture it.
     */
    public ChatAdapter$AudioViewHolder_ViewBinding(final ChatAdapter.AudioViewHolder holder, View
            view) {
        this.holder = holder;

        holder.rlUser = Utils.findRequiredViewAsType(view, R.id.rlUserAudioMsg,
                "field 'rlUser'", RelativeLayout.class);
        holder.tvUserTime = Utils.findRequiredViewAsType(view, R.id.tvUserAudioMsgTime,
                "field 'tvUserTime'", TextView.class);
        holder.tvUserDuration = Utils.findRequiredViewAsType(view, R.id.tvUserMsgDuration,
                "field 'tvUserDuration'", TextView.class);
        // The play icon is fetched once as a plain View. It is then cast for the holder field and
        // kept for unbind, since the same view gets both a click and a long-click listener.
        View userPlayView = Utils.findRequiredView(view, R.id.ivUserPlay,
                "field 'ivUserPlay', method 'onPlayClick', and method 'onMessageClick'");
        holder.ivUserPlay = Utils.castView(userPlayView, R.id.ivUserPlay,
                "field 'ivUserPlay'", ImageView.class);
        this.userPlayView = userPlayView;
        // DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap does not run
        // onPlayClick twice.
        userPlayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                holder.onPlayClick();
            }
        });
        // Returning the holder's result follows the Android long-press rule. True consumes the
        // press so no ordinary click follows; false lets the tap also reach onPlayClick.
        userPlayView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return holder.onMessageClick();
            }
        });
        holder.sbUser = Utils.findRequiredViewAsType(view, R.id.sbUser,
                "field 'sbUser'", IndicatorSeekBar.class);
        holder.pbAudio = Utils.findRequiredViewAsType(view, R.id.pbAudio,
                "field 'pbAudio'", ProgressBar.class);
        holder.rlQouteMessagePrimary = Utils.findRequiredViewAsType(view,
                R.id.rlQouteMessagePrimary, "field 'rlQouteMessagePrimary'", RelativeLayout.class);
        holder.tvQouteTitlePrimary = Utils.findRequiredViewAsType(view,
                R.id.tvQouteTitlePrimary, "field 'tvQouteTitlePrimary'", TextView.class);
        holder.tvQouteBodyPrimary = Utils.findRequiredViewAsType(view,
                R.id.tvQouteBodyPrimary, "field 'tvQouteBodyPrimary'", TextView.class);
        holder.ivQouteImagePrimary = Utils.findRequiredViewAsType(view,
                R.id.ivQouteImagePrimary, "field 'ivQouteImagePrimary'", ImageView.class);
        holder.rlFriend = Utils.findRequiredViewAsType(view, R.id.rlFriendAudioMsg,
                "field 'rlFriend'", RelativeLayout.class);
        holder.tvFriendTime = Utils.findRequiredViewAsType(view, R.id.tvFriendMsgTime,
                "field 'tvFriendTime'", TextView.class);
        holder.tvFriendDuration = Utils.findRequiredViewAsType(view,
                R.id.tvFriendAudioMsgDuration, "field 'tvFriendDuration'", TextView.class);
        // The friend side mirrors the user side: same handlers, with a separate view, seek bar and
        // progress bar.
        View friendPlayView = Utils.findRequiredView(view, R.id.ivFriendPlay,
                "field 'ivFriendPlay', method 'onPlayClick', and method 'onMessageClick'");
        holder.ivFriendPlay = Utils.castView(friendPlayView, R.id.ivFriendPlay,
                "field 'ivFriendPlay'", ImageView.class);
        this.friendPlayView = friendPlayView;
        friendPlayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                holder.onPlayClick();
            }
        });
        friendPlayView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return holder.onMessageClick();
            }
        });
        holder.sbFriend = Utils.findRequiredViewAsType(view, R.id.sbFriend,
                "field 'sbFriend'", IndicatorSeekBar.class);
        holder.pbFriendAudio = Utils.findRequiredViewAsType(view,
                R.id.pbFriendAudio, "field 'pbFriendAudio'", ProgressBar.class);
        holder.rlQouteMessageSecondary = Utils.findRequiredViewAsType(view,
                R.id.rlQouteMessageSecondary, "field 'rlQouteMessageSecondary'", RelativeLayout.class);
        holder.tvQouteTitleSecondary = Utils.findRequiredViewAsType(view,
                R.id.tvQouteTitleSecondary, "field 'tvQouteTitleSecondary'", TextView.class);
        holder.tvQouteBodySecondary = Utils.findRequiredViewAsType(view,
                R.id.tvQouteBodySecondary, "field 'tvQouteBodySecondary'", TextView.class);
        holder.ivQouteImageSecondary = Utils.findRequiredViewAsType(view,
                R.id.ivQouteImageSecondary, "field 'ivQouteImageSecondary'", ImageView.class);
        holder.tvUserForward = Utils.findRequiredViewAsType(view, R.id.tvUserForward,
                "field 'tvUserForward'", TextView.class);
        holder.tvForwardForward = Utils.findRequiredViewAsType(view,
                R.id.tvFriendForward, "field 'tvForwardForward'", TextView.class);
        holder.cvDate = Utils.findRequiredViewAsType(view, R.id.cvDate,
                "field 'cvDate'", MaterialCardView.class);
        holder.tvDate = Utils.findRequiredViewAsType(view, R.id.tvDate,
                "field 'tvDate'", TextView.class);
        holder.cvDateBottom = Utils.findRequiredViewAsType(view,
                R.id.cvDateBottom, "field 'cvDateBottom'", MaterialCardView.class);
        holder.tvDateBottom = Utils.findRequiredViewAsType(view,
                R.id.tvDateBottom, "field 'tvDateBottom'", TextView.class);
        // The translate handler is the only one in this binding that receives the clicked view as
        // an argument.
        View translateButton = Utils.findRequiredView(view, R.id.fabTranslate,
                "field 'fabTranslate' and method 'onTranslateClick'");
        holder.fabTranslate = Utils.castView(translateButton,
                R.id.fabTranslate, "field 'fabTranslate'", FloatingActionButton.class);
        this.translateButton = translateButton;
        translateButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                holder.onTranslateClick(view);
            }
        });
        holder.pbTranslate = Utils.findRequiredViewAsType(view,
                R.id.pbTranslate, "field 'pbTranslate'", ProgressBar.class);
        holder.ivUserSeen = Utils.findRequiredViewAsType(view, R.id.ivUserSeen,
                "field 'ivUserSeen'", ImageView.class);
        // Both message rows are bound only for long press and are never stored in the holder, so
        // this object's fields are the only references used to detach them.
        View friendMessageRow = Utils.findRequiredView(view, R.id.rlAudioMsgFriend,
                "method 'onMessageClick'");
        this.friendMessageRow = friendMessageRow;
        friendMessageRow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return holder.onMessageClick();
            }
        });
        View userMessageRow = Utils.findRequiredView(view, R.id.rlAudioMsg,
                "method 'onMessageClick'");
        this.userMessageRow = userMessageRow;
        userMessageRow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return holder.onMessageClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Reading and clearing this.holder first makes a second unbind throw instead of working on
        // fields that were already nulled.
        ChatAdapter.AudioViewHolder target = this.holder;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        // Nulling the holder fields lets the holder outlive its views without keeping them
        // reachable.
        target.rlUser = null;
        target.tvUserTime = null;
        target.tvUserDuration = null;
        target.ivUserPlay = null;
        target.sbUser = null;
        target.pbAudio = null;
        target.rlQouteMessagePrimary = null;
        target.tvQouteTitlePrimary = null;
        target.tvQouteBodyPrimary = null;
        target.ivQouteImagePrimary = null;
        target.rlFriend = null;
        target.tvFriendTime = null;
        target.tvFriendDuration = null;
        target.ivFriendPlay = null;
        target.sbFriend = null;
        target.pbFriendAudio = null;
        target.rlQouteMessageSecondary = null;
        target.tvQouteTitleSecondary = null;
        target.tvQouteBodySecondary = null;
        target.ivQouteImageSecondary = null;
        target.tvUserForward = null;
        target.tvForwardForward = null;
        target.cvDate = null;
        target.tvDate = null;
        target.cvDateBottom = null;
        target.tvDateBottom = null;
        target.fabTranslate = null;
        target.pbTranslate = null;
        target.ivUserSeen = null;

        // Each anonymous listener captures holder, so it must be removed. Otherwise the holder
        // stays reachable from the views after unbind.
        userPlayView.setOnClickListener(null);
        userPlayView.setOnLongClickListener(null);
        userPlayView = null;

        friendPlayView.setOnClickListener(null);
        friendPlayView.setOnLongClickListener(null);
        friendPlayView = null;

        translateButton.setOnClickListener(null);
        translateButton = null;

        friendMessageRow.setOnLongClickListener(null);
        friendMessageRow = null;

        userMessageRow.setOnLongClickListener(null);
        userMessageRow = null;
    }
}
