/*
 * Shows the current user's name in the bound TextView and closes when the next button is tapped;
 * ButterKnife binds the views right after setContentView.
 */
package evmenix.com.evmenix.views.utils;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;

public class ReportedDialogActivity extends androidx.appcompat.app.AppCompatActivity {
    @BindView(R.id.tvUsername)
    TextView tvUsername;

    @OnClick(R.id.btnNext)
    public void onBtnNext(){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reported_dialog);
        ButterKnife.bind(this);
        // The shown text is ", " followed by the username and "!". If getCurrentUser returned
        // null, this line would throw.
        tvUsername.setText(", " + App.getInstance().getCurrentUser().getUsername() + "!");
    }
}
