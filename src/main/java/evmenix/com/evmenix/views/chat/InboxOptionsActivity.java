/*
 * Shows a transparent options menu for one inbox conversation and returns the chosen option to the
 * caller. onCreate reads the conversation from the intent and labels the favorite, read-state and
 * mute buttons from its current values. Any option button finishes with RESULT_OK, the
 * conversation, and that button's tag as option; tapping the root finishes without a result.
 */
package evmenix.com.evmenix.views.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.ConversationInbox;

public class InboxOptionsActivity extends AppCompatActivity {

    ConversationInbox conversation;
    @BindView(R.id.btnDelete)
    AppCompatButton btnDelete;
    @BindView(R.id.btnMarkAsUnread)
    AppCompatButton btnMarkAsUnread;
    @BindView(R.id.btnFavorite)
    AppCompatButton btnFavorite;
    @BindView(R.id.btnAcceptCancel)
    AppCompatButton btnAcceptCancel;
    @BindView(R.id.btnToggleMute)
    AppCompatButton btnToggleMute;

    /**
     * Finishing without setResult leaves the caller with RESULT_CANCELED.
     */
    @OnClick(R.id.rlRoot)
    public void dismissMenu() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox_options);
        ButterKnife.bind(this);
        // The transparent background and finish-on-touch-outside make the activity act as a popup
        // over the previous screen.
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, android.R.color.transparent));
        setFinishOnTouchOutside(true);
        // The conversation extra must be present, since its getters are called below.
        conversation = getIntent().getParcelableExtra("conversation");
        btnAcceptCancel.setVisibility(View.GONE);
        btnMarkAsUnread.setVisibility(View.VISIBLE);
        btnFavorite.setVisibility(View.VISIBLE);
        btnToggleMute.setVisibility(View.VISIBLE);

        // Only the favorite case changes the text; otherwise the label from the layout stays.
        if (conversation.getFavorite()) {
            btnFavorite.setText(getString(R.string.remove_from_favorites));
        }

        // A nonzero unread count offers mark as read; zero or no count offers unread.
        if (conversation.getUnread() != null && conversation.getUnread() != 0) {
            btnMarkAsUnread.setText(getString(R.string.mark_as_read));
        } else {
            btnMarkAsUnread.setText(getString(R.string.unread));
        }

        if (conversation.getMute()) {
            btnToggleMute.setText(getString(R.string.unmute));
        } else {
            btnToggleMute.setText(getString(R.string.mute));
        }
    }

    @OnClick({R.id.btnDelete, R.id.btnMarkAsUnread, R.id.btnFavorite, R.id.btnAcceptCancel, R.id.btnToggleMute})
    public void onPickClick(View view) {
        // The clicked button's tag, which must be a String, becomes the option name the caller
        // receives.
        String txt = (String) view.getTag();
        Intent i = new Intent();
        i.putExtra("conversation", conversation);
        i.putExtra("option", txt);
        setResult(RESULT_OK, i);
        finish();
    }
}
