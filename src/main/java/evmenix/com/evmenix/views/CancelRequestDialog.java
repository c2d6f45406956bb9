/*
 * Confirmation dialog that hands back the conversation it was started with. Yes returns RESULT_OK
 * and no returns RESULT_CANCELED, and both put that object under the "conversation" extra. The
 * window background is transparent, and a touch outside finishes the dialog without setting any
 * result data.
 */
package evmenix.com.evmenix.views;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.ConversationInbox;

public class CancelRequestDialog extends AppCompatActivity
{
    ConversationInbox conversation;
    @BindView(R.id.tvNo)
    TextView tvNo;
    @BindView(R.id.tvYes)
    TextView tvYes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_alert);
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, android.R.color.transparent));
        setFinishOnTouchOutside(true);
        // Read once here. It is null when the launching intent carried no such extra, and it is
        // passed back as received.
        conversation = getIntent().getParcelableExtra("conversation");
    }

    @OnClick(R.id.tvNo)
    public void onNo() {
        Intent intent = new Intent();

        // Included even for no, so the caller gets the conversation with either answer.
        intent.putExtra("conversation", conversation);

        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @OnClick(R.id.tvYes)
    public void onYes() {
        Intent intent = new Intent();
        intent.putExtra("conversation", conversation);
        setResult(RESULT_OK, intent);
        finish();
    }
}
