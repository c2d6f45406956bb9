/*
 * Collects gender and date of birth for a user being registered, then passes the user on to
 * country and language selection. The User parcel and root string arrive as fragment arguments in
 * onCreate, and onViewCreated pre-fills the gender cards and date fields from them. Card clicks
 * and the spinner date picker write straight into the shared User, and each change calls
 * isProfileComplete to restyle the Next button. Next starts country selection with request 11, and
 * its result starts the language screen with request 10. A cancel there loops back through
 * onNextClick.
 */
package evmenix.com.evmenix.views.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.Country;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.views.ChangeLangActivity;
import evmenix.com.evmenix.views.filter.SelectCountryActivity;

import logging.Logger;

import evmenix.com.evmenix.views.dialogs.MessageDialog;

import com.facebook.AccessToken;

import com.facebook.login.LoginManager;

import config.AppConfig;

public class ProfileDetailsFragment extends Fragment {

    @BindView(R.id.mcvMale)
    MaterialCardView mcvMale;

    @BindView(R.id.mcvFemale)
    MaterialCardView mcvFemale;

    @BindView(R.id.mcvOther)
    MaterialCardView mcvOther;

    @BindView(R.id.ivMale)
    ImageView ivMale;

    @BindView(R.id.ivFemale)
    ImageView ivFemale;

    @BindView(R.id.ivOther)
    ImageView ivOther;

    @BindView(R.id.tvDay)
    TextView tvDay;

    @BindView(R.id.tvMonth)
    TextView tvMonth;

    @BindView(R.id.tvYear)
    TextView tvYear;

    @BindView(R.id.btnNext)
    MaterialButton btnNext;

    /**
     * Holds the picker's English medium-format date text; it is set only by onDateSet and not
     * otherwise read here.
     */
    String dateText;
    /**
     * Shared across the whole flow: gender, birth date and country are written into this object,
     * and it is passed on to ChangeLangActivity.
     */
    User user;
    String root;

    /**
     * Current date with a 1-based month, used to seed the picker; it stays 1 January 1990 when the
     * user has no birth date.
     */
    int dayOfMonth = 1;
    int monthOfYear = 1;
    int year = 1990;

    /**
     * Packs the user as a parcelable and root as a string under the keys that onCreate reads back,
     * so both survive fragment recreation.
     */
    public static ProfileDetailsFragment newInstance(User user, String root){
        ProfileDetailsFragment profileDetailsFragment=new ProfileDetailsFragment();
        Bundle b = new Bundle();
        b.putParcelable("user", user);
        b.putString("root", root);
        profileDetailsFragment.setArguments(b);
        return profileDetailsFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_details, container, false);
        // Runs the binding class, which fills the annotated fields and click handlers;
        // onViewCreated relies on these fields being set.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes the disable done in onNextClick, so the button works again after returning from a
        // launched screen.
        btnNext.setEnabled(true);
    }

    /**
     * Treats a null or -1 gender and a null or empty birth date as missing. On success it also
     * paints the button in the accent colour. The colours are left unchanged when the profile is
     * incomplete, so this method is both a check and a styling step.
     */
    public boolean isProfileComplete(){
        boolean isComplete = false;

        if(user.getGender()!=null && user.getGender()!=-1 && user.getDateOfBirth()!=null && !user.getDateOfBirth().equalsIgnoreCase("")){
            btnNext.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            btnNext.setTextColor(getResources().getColor(R.color.colorWhite));
            isComplete = true;
        }

        return isComplete;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // user is filled in onCreate, which runs before this method in the fragment lifecycle.
        Logger.log("facebook user gender: "+user.getGender());

        // Routes through onSelectGender so the icons and button state are set the same way as on a
        // click; values other than 0, 1 and 2 leave no card active.
        if(user.getGender()!=null){
            if(user.getGender()==1){
                onSelectGender(mcvMale);
            }else if(user.getGender()==2){
                onSelectGender(mcvFemale);
            }else if(user.getGender()==0){
                onSelectGender(mcvOther);
            }
        }

        if(user.getDateOfBirth()!=null){

            Logger.log("facebook date of birth: "+user.getDateOfBirth());

            try {

                // Expects year-month-day: "1995-07-03" gives year 1995, monthOfYear 7 and
                // dayOfMonth 3. The parts are shown as written, so "07" keeps its zero.
                String date[] = user.getDateOfBirth().split("-");
                year = Integer.parseInt(date[0]);
                tvYear.setText(date[0]);
                monthOfYear = Integer.parseInt(date[1]);
                tvMonth.setText(date[1]);
                dayOfMonth = Integer.parseInt(date[2]);
                tvDay.setText(date[2]);

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops all registration state held by App and AppConfig. It logs out only when a token exists, then closes
     * the host activity.
     */
    @OnClick(R.id.ivBack)
    public void onBack(){
        App.getInstance().setCurrentUser(null);
        AppConfig.getInstance().setToken(null);
        AppConfig.getInstance().setLoginType(null);

        if(AccessToken.getCurrentAccessToken()!=null){
            AppConfig.getInstance().remove("email");
            LoginManager.getInstance().logOut();
        }

        getActivity().finish();
    }

    @OnClick(R.id.mcvDateOfBirth)
    public void onDateClick(){
        // latest selectable birth date: 16 years before today
        Calendar maxDate = Calendar.getInstance();
        maxDate.set(maxDate.get(Calendar.YEAR)-16,maxDate.get(Calendar.MONTH),maxDate.get(Calendar.DAY_OF_MONTH));
        new SpinnerDatePickerDialogBuilder()
                .context(getContext())
                .callback(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker reports a 0-based month, as Calendar.set expects; choosing 3
                        // July 1995 gives monthOfYear 6 here.
                        Calendar c = Calendar.getInstance();
                        c.set(year,monthOfYear,dayOfMonth);
                        Locale locale = new Locale("en");
                        String dateCountryFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(c.getTime());
                        // A fixed pattern and English locale keep the stored date independent of
                        // the device locale and in the same shape that onViewCreated splits.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        String date = sdf.format(c.getTime()); // example "2017-05-26"

                        dateText = dateCountryFormat;
                        String[] dateParts = dateText.split(" ");
                        tvDay.setText(String.valueOf(dayOfMonth));
                        // Converts to a 1-based month for display and storage, so the July example
                        // shows 7 and the field holds 7.
                        tvMonth.setText(String.valueOf(monthOfYear+1));
                        tvYear.setText(String.valueOf(year));
                        ProfileDetailsFragment.this.dayOfMonth = dayOfMonth;
                        ProfileDetailsFragment.this.monthOfYear = monthOfYear+1;
                        ProfileDetailsFragment.this.year = year;
                        user.setDateOfBirth(date);

                        // Colours the three date fields in the accent colour once a date has been
                        // stored.
                        if(!user.getDateOfBirth().isEmpty()){
                            tvDay.setTextColor(getResources().getColor(R.color.colorAccent));
                            tvMonth.setTextColor(getResources().getColor(R.color.colorAccent));
                            tvYear.setTextColor(getResources().getColor(R.color.colorAccent));
                        }

                        isProfileComplete();
                    }
                })
                .defaultDate(year, monthOfYear-1, dayOfMonth)
                .maxDate(maxDate.get(Calendar.YEAR), maxDate.get(Calendar.MONTH), maxDate.get(Calendar.DAY_OF_MONTH))
                .spinnerTheme(R.style.NumberPickerStyle)
                .showDaySpinner(true)
                .showTitle(true)
                .build()
                .show();
    }

    @OnClick(R.id.btnNext)
    public void onNextClick(){
        // Disabled before the check so a second tap cannot start country selection twice. It is
        // re-enabled on the failure branch below or in onResume.
        btnNext.setEnabled(false);
        if(isProfileComplete()){
            Intent intent = new Intent(getActivity(), SelectCountryActivity.class);
            // Single selection; onActivityResult reads only the first entry of the returned list.
            intent.putExtra("isMultiSelect", false);
            intent.putExtra("root", root);
            if(user.getCountryOrigin()!=null) {
                // Passes the existing country so the selection screen can start from it.
                intent.putExtra("country", user.getCountryOrigin());
            }
            startActivityForResult(intent, 11);

        }else {
            MessageDialog.show(getActivity(), -1, "", getString(R.string.please_select_your_gender_and_date_of_birth), null, null, false, false);
            btnNext.setEnabled(true);
        }
    }

    @OnClick({R.id.mcvMale, R.id.mcvFemale, R.id.mcvOther})
    public void onSelectGender(View view){
        // Resets all three icons first so at most one shows its active image.
        ivMale.setImageResource(R.drawable.man);
        ivFemale.setImageResource(R.drawable.woman);
        ivOther.setImageResource(R.drawable.other);

        switch (view.getId()){

            case R.id.mcvMale:
                ivMale.setImageDrawable(getResources().getDrawable(R.drawable.man_active));
                // Codes are 1 male, 2 female and 0 other, which must match the mapping in
                // onViewCreated.
                user.setGender(1);
                break;

            case R.id.mcvFemale:
                ivFemale.setImageDrawable(getResources().getDrawable(R.drawable.woman_active));
                user.setGender(2);
                break;

            case R.id.mcvOther:
                ivOther.setImageDrawable(getResources().getDrawable(R.drawable.other_active));
                user.setGender(0);
                break;
        }

        isProfileComplete();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 11 is country selection. Its first chosen country is stored, and the language
        // screen starts with request 10, carrying the updated user.
        if(requestCode==11 && resultCode== Activity.RESULT_OK){
            ArrayList<Country> countries = data.getParcelableArrayListExtra("selectedCountries");
            Country country = countries.get(0);
            user.setCountryOrigin(country);

            Intent intent = new Intent(getActivity(), ChangeLangActivity.class);
            intent.putExtra("user", user);
            intent.putExtra("root", root);
            startActivityForResult(intent, 10);
        }else if(requestCode==10 && resultCode==Activity.RESULT_CANCELED){
            onNextClick();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created through newInstance, because onViewCreated reads user
        // without a null check.
        if (getArguments() != null){
            user = getArguments().getParcelable("user");
            root = getArguments().getString("root");
        }
    }
}
