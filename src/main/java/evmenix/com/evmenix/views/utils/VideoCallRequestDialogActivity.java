/*
 * Asks the user to confirm a video call for the conversation passed in the launching intent.
 * Confirming sends the request through ApiService and closes the screen, while the close icon just
 * finishes.
 */
package evmenix.com.evmenix.views.utils;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.ConversationInbox;

import api.ApiService;

public class VideoCallRequestDialogActivity extends androidx.appcompat.app.AppCompatActivity {
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.tvDesc)
    TextView tvDesc;

    @OnClick(R.id.ivClose)
    public void onClose(){
        finish();
    }

    ConversationInbox conversation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call_request_dialog);
        ButterKnife.bind(this);
        // The intent must carry a "conversation" extra; without it, conversation is null and the
        // next line throws.
        conversation = getIntent().getParcelableExtra("conversation");
        // Fills the string resource's placeholder with the last receiver's username.
        tvDesc.setText(getString(R.string.video_call_request_desc, conversation.getLastReceiver().getUsername()));
        // Taps outside the window do not dismiss this dialog, so it closes only through the close
        // icon or the confirm button.
        setFinishOnTouchOutside(false);
    }

    @OnClick(R.id.btnNext)
    public void onEnableClick() {
        // The activity finishes right after this call and checks no result here.
        ApiService.getInstance().requestVideoCall(conversation);
        finish();
    }
}
