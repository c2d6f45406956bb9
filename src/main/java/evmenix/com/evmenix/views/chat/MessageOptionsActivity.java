/*
 * Shows a transparent overlay of actions for the message passed in the "message" extra, hiding
 * actions that don't fit its sender or type. Tapping any action button returns the message plus
 * that button's tag as "messageoption" with RESULT_OK. Tapping the backdrop or outside the window
 * finishes with no result set.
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

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.Message;

public class MessageOptionsActivity extends AppCompatActivity {
    @BindView(R.id.btnCopy)
    AppCompatButton btnCopy;
    @BindView(R.id.btnDownload)
    AppCompatButton btnDownload;
    @BindView(R.id.btnDeleteForEveryone)
    AppCompatButton btnDeleteForEveryone;
    @BindView(R.id.btnDeleteForMe)
    AppCompatButton btnDeleteForMe;
    @BindView(R.id.btnForward)
    AppCompatButton btnForward;
    @BindView(R.id.btnReplyOnMessage)
    AppCompatButton btnReplyOnMessage;
    Message selectedMessage;

    @OnClick(R.id.rlMessageOption)
    public void dismissMenu() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_options);
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, android.R.color.transparent));
        setFinishOnTouchOutside(true);

        // The extra must be present, because the checks below call methods on it.
        selectedMessage = getIntent().getParcelableExtra("message");

        // Delete for everyone stays visible only when the sender id equals the current user's id.
        if (!selectedMessage.getSender().getId().equals(App.getInstance().getCurrentUser().getId())) {
            btnDeleteForEveryone.setVisibility(View.GONE);
        } else
            btnDeleteForEveryone.setVisibility(View.VISIBLE);

        // getType is compared with boxed Integer values through equals. For example, type 4 shows
        // copy, type 7 hides forward, and types 6 and 8 show download.
        if (!selectedMessage.getType().equals(4))
            btnCopy.setVisibility(View.GONE);
        else
            btnCopy.setVisibility(View.VISIBLE);

        if (selectedMessage.getType().equals(7))
            btnForward.setVisibility(View.GONE);
        else
            btnForward.setVisibility(View.VISIBLE);

        if (selectedMessage.getType().equals(6) || selectedMessage.getType().equals(8))
            btnDownload.setVisibility(View.VISIBLE);
        else
            btnDownload.setVisibility(View.GONE);
    }

    @OnClick({R.id.btnDeleteForEveryone, R.id.btnDeleteForMe, R.id.btnReplyOnMessage, R.id.btnCopy, R.id.btnForward, R.id.btnDownload})
    public void onPickClick(View view) {
        // The action string comes from the clicked button's tag in the layout, not from its id, so
        // each button needs a String tag.
        String actionType = (String) view.getTag();
        Intent returnIntent = new Intent();
        returnIntent.putExtra("message", selectedMessage);
        returnIntent.putExtra("messageoption", actionType);
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
