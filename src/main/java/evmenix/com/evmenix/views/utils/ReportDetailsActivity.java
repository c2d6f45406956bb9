/*
 * Lets the user pick one report reason, add a description and send a report about the user passed
 * in the "user" extra. The five reason images are wrapped in CustomImageCheckbox objects in a
 * fixed list whose order matches the indices used when a row is tapped. Tapping a row clears every
 * checked box, marks only the tapped one and sets the reason on a single Report object. Sending
 * goes through ApiService, and the reply arrives as a ReportEvent on the main thread while the
 * activity is started. The activity finishes with RESULT_OK when the event carries a result and
 * RESULT_CANCELED otherwise.
 */
package evmenix.com.evmenix.views.utils;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.CustomImageCheckbox;
import evmenix.com.evmenix.model.Report;
import evmenix.com.evmenix.model.User;

import org.greenrobot.eventbus.ThreadMode;

import api.ApiService;

import events.ReportEvent;

import org.greenrobot.eventbus.EventBus;

public class ReportDetailsActivity extends AppCompatActivity {
    @BindView(R.id.ivSelectSexualHarassment)
    ImageView ivSelectSexualHarassment;
    @BindView(R.id.ivSelectSpam)
    ImageView ivSelectSpam;
    @BindView(R.id.ivSelectRacistSpeech)
    ImageView ivSelectRacistSpeech;
    @BindView(R.id.ivSelectScam)
    ImageView ivSelectScam;
    @BindView(R.id.ivSelectOther)
    ImageView ivSelectOther;

    @BindView(R.id.etDescOfReport)
    EditText etDescOfReport;

    /**
     * Order matters: onSelectCheckbox addresses entries by index 0 to 4, which must match the
     * order of the adds in onCreate.
     */
    ArrayList<CustomImageCheckbox> checkboxes = new ArrayList<>();
    /**
     * One Report is reused across taps, so the last chosen reason wins; its reason stays null
     * until a row is tapped.
     */
    Report report = new Report();
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_details);
        ButterKnife.bind(this);

        // Null if the caller did not pass a "user" extra; it is attached to the report as is.
        user = getIntent().getParcelableExtra("user");

        checkboxes.add(new CustomImageCheckbox(ivSelectSexualHarassment, false));
        checkboxes.add(new CustomImageCheckbox(ivSelectSpam, false));
        checkboxes.add(new CustomImageCheckbox(ivSelectRacistSpeech, false));
        checkboxes.add(new CustomImageCheckbox(ivSelectScam, false));
        checkboxes.add(new CustomImageCheckbox(ivSelectOther, false));
    }

    /**
     * Finishes without setResult, so the caller sees RESULT_CANCELED.
     */
    @OnClick(R.id.btnDismiss)
    public void onDismiss() {
        finish();
    }

    @OnClick({R.id.llSexualHarassment, R.id.llSpam, R.id.llRacistSpeech, R.id.llScam, R.id.llOther})
    public void onSelectCheckbox(View view) {
        // Resets only the boxes that are currently checked, turning their images back to the empty
        // circle, so at most one reason is shown as selected after the switch below.
        for (CustomImageCheckbox checkbox : checkboxes) {
            if (checkbox.isChecked()) {
                checkbox.setChecked(false);
                checkbox.getImageView().setBackground(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.circle_empty));
            }
        }

        // Reason codes: 1 sexual harassment, 2 spam, 3 racist speech, 4 scam, 5 other
        switch (view.getId()) {
            case R.id.llSexualHarassment:
                ivSelectSexualHarassment.setBackground(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.circle));
                checkboxes.get(0).setChecked(true);
                report.setReason(1);
                break;
            case R.id.llSpam:
                ivSelectSpam.setBackground(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.circle));
                checkboxes.get(1).setChecked(true);
                report.setReason(2);
                break;
            case R.id.llRacistSpeech:
                ivSelectRacistSpeech.setBackground(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.circle));
                checkboxes.get(2).setChecked(true);
                report.setReason(3);
                break;
            case R.id.llScam:
                ivSelectScam.setBackground(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.circle));
                checkboxes.get(3).setChecked(true);
                report.setReason(4);
                break;
            case R.id.llOther:
                ivSelectOther.setBackground(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.circle));
                checkboxes.get(4).setChecked(true);
                report.setReason(5);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop; a reply posted while the activity is stopped
        // is not delivered to onReportEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReportEvent(ReportEvent event) {
        // Any non-null result counts as success; both branches finish, so the screen closes after
        // any reply.
        if (event.result != null) {
            setResult(RESULT_OK);
            finish();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @OnClick(R.id.btnSend)
    public void onSendReport() {
        // getReason returns an object that is null until a reason is chosen, so tapping send
        // without a selection only shows a toast.
        if (report.getReason() == null)
            Toast.makeText(this, R.string.please_select_reason_of_report, Toast.LENGTH_SHORT).show();
        else {
            report.setUser(user);
            report.setDescription(etDescOfReport.getText().toString());
            // Nothing closes the screen here; it stays open until onReportEvent receives the
            // reply.
            ApiService.getInstance().sendReport(report);
        }
    }
}
