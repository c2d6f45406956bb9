/*
 * Shows a survey in a dialog-shaped activity built from the PopupModel passed in the intent under
 * "popupInfo". Its options are listed with checkboxes, and the ticked ones are collected in one
 * SelectedSurvey. The positive button drives a two-step flow through submitSurvey. If an option
 * with id 7 or the name "other" is ticked, the first press swaps the dialog into a free-text view.
 * Otherwise, or on a later press with text entered, the survey is sent through ApiService and the
 * activity finishes. The negative button calls resetToMainView to return to the list, and
 * otherSelected tells submitSurvey which view is showing.
 */
package evmenix.com.evmenix.views.dialogs;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;

import java.util.ArrayList;

import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.PopupModel;
import evmenix.com.evmenix.model.SelectedSurvey;
import evmenix.com.evmenix.model.SurveyOption;

import evmenix.com.evmenix.adapters.SurveyOptionsAdapter;

import api.ApiService;

public class SurveyDialog extends AppCompatActivity {

    ImageView ivClose;
    TextView tvTitle;
    TextView tvDesc;
    TextView tvDescMini;
    EditText etOther;
    RecyclerView rvSelectedSurvey;
    MaterialButton btnPositive;
    MaterialButton btnNegative;
    MaterialCardView mcvOther;


    SurveyOptionsAdapter optionsAdapter;
    LinearLayoutManager layoutManager;

    PopupModel popupInfo;
    /**
     * True while the free-text view is showing; set by submitSurvey when a matching option is
     * ticked and cleared by resetToMainView.
     */
    boolean otherSelected = false;
    /**
     * Copy of the popup's options that backs the adapter, filled once in onCreate.
     */
    ArrayList<SurveyOption> surveyOptions = new ArrayList<>();
    /**
     * Holds the ticked options; the adapter's checked listener adds and removes entries, and
     * submitSurvey sends the whole object.
     */
    SelectedSurvey selectedSurvey = new SelectedSurvey();

    private void onPositiveClick(View v) {
        submitSurvey();
    }

    private void onNegativeClick(View v) {
        resetToMainView();
    }

    /**
     * Restores the list view from the popup texts and hides the free-text card and back button.
     * Ticked options and any typed text are kept, so a later press of the positive button enters
     * the free-text view again.
     */
    public void resetToMainView(){
        otherSelected = false;

        tvTitle.setText(popupInfo.getTitle());
        tvDesc.setText(popupInfo.getDescription());
        tvDescMini.setVisibility(View.VISIBLE);
        btnPositive.setText(popupInfo.getButtonText());
        mcvOther.setVisibility(View.GONE);
        btnNegative.setVisibility(View.GONE);
        rvSelectedSurvey.setVisibility(View.VISIBLE);
    }

    public void submitSurvey() {
        // Second step, reached only while the free-text view is showing and its text is non-empty.
        // The text is stored as the other answer, and the option with id 7 is dropped from the
        // selection before saving, so the saved selection carries the text instead of that option.
        if(otherSelected && !etOther.getText().toString().isEmpty()) {
            selectedSurvey.setOther(etOther.getText().toString());
            // -1 means no option with id 7 is ticked; the loop keeps the index of the last match,
            // so only one such entry is removed.
            int otherIndex = -1;
            for(int i = 0; i < selectedSurvey.getSelected().size(); i++){
                if(selectedSurvey.getSelected().get(i).getId() == 7)
                    otherIndex = i;
            }
            if(otherIndex > -1)
                selectedSurvey.getSelected().remove(otherIndex);
            ApiService.getInstance().saveSurvey(selectedSurvey);
            Toast.makeText(this, R.string.survey_thank_you, Toast.LENGTH_LONG).show();
            finish();
        }

        // find if other is selected and disable main view, enable other view
        if(selectedSurvey.getOther() == null) {
            // Matches by id 7 or, ignoring case, by the name "other". The first match switches the
            // views and returns, so nothing is saved on this press.
            for (SurveyOption option : selectedSurvey.getSelected()) {
                if (option.getId() == 7 || option.getName().equalsIgnoreCase("other")) {
                    otherSelected = true;

                    tvTitle.setText(popupInfo.getOtherTitle());
                    tvDesc.setText(popupInfo.getOtherSubtitle());
                    tvDescMini.setVisibility(View.GONE);
                    btnPositive.setText(popupInfo.getOtherButtonText());
                    mcvOther.setVisibility(View.VISIBLE);
                    btnNegative.setVisibility(View.VISIBLE);
                    btnNegative.setText(popupInfo.getOtherBackButtonText());
                    rvSelectedSurvey.setVisibility(View.GONE);

                    return;
                }
            }
            // With no matching option ticked, the selection is saved as it stands, even if empty,
            // and the dialog closes.
            if(!otherSelected) {
                ApiService.getInstance().saveSurvey(selectedSurvey);
                Toast.makeText(this, R.string.survey_thank_you, Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_dialog);

        // Full width with content height gives the activity its dialog-like shape.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Outside taps don't close the window; only ivClose or a completed submission finishes it.
        setFinishOnTouchOutside(false);

        // init views
        ivClose = findViewById(R.id.ivClose);
        ivClose.setOnClickListener(view -> finish());
        tvTitle = findViewById(R.id.tvTitle);
        tvDesc = findViewById(R.id.tvDesc);
        tvDescMini = findViewById(R.id.tvDescMini);
        btnPositive = findViewById(R.id.btnPositive);
        rvSelectedSurvey = findViewById(R.id.rvSelectedSurvey);
        mcvOther = findViewById(R.id.mcvOther);
        btnNegative = findViewById(R.id.btnNegative);
        etOther = findViewById(R.id.etOther);

        // The PopupModel must be passed under "popupInfo"; without it the calls below throw
        // NullPointerException.
        popupInfo = getIntent().getParcelableExtra("popupInfo");
        surveyOptions.addAll(popupInfo.getSurveyOptions());

        tvTitle.setText(popupInfo.getTitle());
        tvDesc.setText(popupInfo.getDescription());
        tvDescMini.setText(popupInfo.getMiniDescription());
        btnPositive.setText(popupInfo.getButtonText());
        etOther.setHint(popupInfo.getOtherPlaceholder());

        optionsAdapter = new SurveyOptionsAdapter(this, surveyOptions);
        layoutManager = new LinearLayoutManager(this);

        rvSelectedSurvey.setLayoutManager(layoutManager);
        rvSelectedSurvey.setAdapter(optionsAdapter);

        // Keeps selectedSurvey in step with the checkboxes. Checking appends the option, and
        // unchecking removes the first entry equal to it.
        optionsAdapter.setOnOptionCheckedListener(new SurveyOptionsAdapter.OnOptionCheckedListener() {
            @Override
            public void onOptionChecked(MaterialCheckBox checkBox, SurveyOption option, int position) {
                if(checkBox.isChecked()){
                    selectedSurvey.getSelected().add(option);
                }else{
                    selectedSurvey.getSelected().remove(option);
                }
            }
        });

        // With no button action the positive button is hidden. A click listener is attached only
        // when the action equals "api call", ignoring case, so any other action shows a button
        // with no listener.
        if(popupInfo.getButtonAction() != null) {
            btnPositive.setText(popupInfo.getButtonText());
            if (popupInfo.getButtonAction().equalsIgnoreCase("api call"))
                btnPositive.setOnClickListener(view -> onPositiveClick(view));
        }else{
            btnPositive.setVisibility(View.GONE);
        }

        // The back button gets its listener only when the popup defines an other-button action.
        if(popupInfo.getOtherButtonAction() != null) {
            btnNegative.setOnClickListener(view -> onNegativeClick(view));
        }
    }
}
