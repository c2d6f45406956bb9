package evmenix.com.evmenix.views.dialogs;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;

import evmenix.com.evmenix.R;

/**
 * The community rules (codex) popup MainActivity opens when the server asks for it
 * (User.getShowCodexPopup). It closes with btnCodex or Back.
 */
public class CodexDialog extends AppCompatActivity {
    @BindView(R.id.btnCodex)
    MaterialButton btnCodex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_codex_dialog);
        ButterKnife.bind(this);
        // Taps outside are ignored.
        setFinishOnTouchOutside(false);
    }

    @OnClick(R.id.btnCodex)
    public void onCLickFinish() {
        finish();
    }
}
