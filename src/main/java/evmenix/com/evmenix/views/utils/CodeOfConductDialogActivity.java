package evmenix.com.evmenix.views.utils;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import evmenix.com.evmenix.R;

/**
 * The code of conduct InboxFragment shows over a conversation it opens, when
 * ConversationRepository says it is due. btnNext closes it.
 */
public class CodeOfConductDialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_of_conduct_dialog);
        ButterKnife.bind(this);
        // Only the button closes it: taps outside are ignored.
        setFinishOnTouchOutside(false);
    }

    @OnClick(R.id.btnNext)
    public void onBtnNext() {
        finish();
    }
}
