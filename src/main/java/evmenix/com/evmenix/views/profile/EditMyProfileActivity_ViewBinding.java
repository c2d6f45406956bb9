package evmenix.com.evmenix.views.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;

import c2.b_2;
import c2.c_2;

import evmenix.com.evmenix.R;

/**
 * Wires EditMyProfileActivity's views to its fields and handlers. Fields are assigned directly, so
 * they must stay non-private there and keep these names.
 */
public class EditMyProfileActivity_ViewBinding implements Unbinder {
    private EditMyProfileActivity target;
    private View viewTvCountry;
    private View viewTvBirthday;
    private View viewIvImage1;
    private View viewIvImage2;
    private View viewIvImage3;
    private View viewIvImage4;
    private View viewIvEdit;
    private View viewBtnMale;
    private View viewBtnFemale;
    private View viewBtnOther;
    private View viewIvBack;
    private View viewBtnSave;

    public EditMyProfileActivity_ViewBinding(final EditMyProfileActivity target, View source) {
        this.target = target;
        // The message string names both the field and the method because this one view is bound to
        // both.
        View view = c_2.c(source, R.id.tvCountry, "field 'tvCountry' and method 'onCountryClick'");
        target.tvCountry = c_2.a(view, R.id.tvCountry, "field 'tvCountry'", TextView.class);
        this.viewTvCountry = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void c(View v) {
                target.onCountryClick();
            }
        });
        // etUsername and the other edit texts are fields only, with no click handler.
        target.etUsername = c_2.d(source, R.id.etUsername, "field 'etUsername'", EditText.class);
        View view2 = c_2.c(source, R.id.tvBirthday, "field 'tvBirthday' and method 'onDateClick'");
        target.tvBirthday = c_2.a(view2, R.id.tvBirthday, "field 'tvBirthday'", TextView.class);
        this.viewTvBirthday = view2;
        view2.setOnClickListener(new b_2() {
            @Override
            public void c(View v) {
                target.onDateClick();
            }
        });
        target.etLocation = c_2.d(source, R.id.etLocation, "field 'etLocation'", EditText.class);
        target.etNextPlace = c_2.d(source, R.id.etNextPlace, "field 'etNextPlace'", EditText.class);
        target.etAboutMe = c_2.d(source, R.id.etAboutMe, "field 'etAboutMe'", EditText.class);
        target.ivMainImage = c_2.d(source, R.id.ivMainImage, "field 'ivMainImage'", ImageView.class);
        // The four gallery slots and ivEdit all route to onImageClick with the clicked view, so
        // that handler must work out which slot was tapped from the view it receives.
        View view3 = c_2.c(source, R.id.ivImage1, "field 'ivImage1' and method 'onImageClick'");
        target.ivImage1 = c_2.a(view3, R.id.ivImage1, "field 'ivImage1'", ImageView.class);
        this.viewIvImage1 = view3;
        view3.setOnClickListener(new b_2() {
            @Override
            public void c(View v) {
                target.onImageClick(v);
            }
        });
        View view4 = c_2.c(source, R.id.ivImage2, "field 'ivImage2' and method 'onImageClick'");
        target.ivImage2 = c_2.a(view4, R.id.ivImage2, "field 'ivImage2'", ImageView.class);
        this.viewIvImage2 = view4;
        view4.setOnClickListener(new b_2() {
            @Override
            public void c(View v) {
                target.onImageClick(v);
            }
        });
        View view5 = c_2.c(source, R.id.ivImage3, "field 'ivImage3' and method 'onImageClick'");
        target.ivImage3 = c_2.a(view5, R.id.ivImage3, "field 'ivImage3'", ImageView.class);
        this.viewIvImage3 = view5;
        view5.setOnClickListener(new b_2() {
            @Override
            public void c(View v) {
                target.onImageClick(v);
            }
        });
        View view6 = c_2.c(source, R.id.ivImage4, "field 'ivImage4' and method 'onImageClick'");
        target.ivImage4 = c_2.a(view6, R.id.ivImage4, "field 'ivImage4'", ImageView.class);
        this.viewIvImage4 = view6;
        view6.setOnClickListener(new b_2() {
            @Override
            public void c(View v) {
                target.onImageClick(v);
            }
        });
        // ivEdit shares onImageClick with the four slots and has no separate handler.
        View view7 = c_2.c(source, R.id.ivEdit, "field 'ivEdit' and method 'onImageClick'");
        target.ivEdit = c_2.a(view7, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
        this.viewIvEdit = view7;
        view7.setOnClickListener(new b_2() {
            @Override
            public void c(View v) {
                target.onImageClick(v);
            }
        });
        target.ivCountry = c_2.d(source, R.id.ivCountry, "field 'ivCountry'", ImageView.class);
        target.ivBigBackground = c_2.d(source, R.id.ivBigBackground, "field 'ivBigBackground'", ImageView.class);
        // Male, female and other all call onMaleClick with the clicked view. The handler must pick
        // the gender from that view, not from the method name.
        View view8 = c_2.c(source, R.id.btnMale, "field 'btnMale' and method 'onMaleClick'");
        target.btnMale = c_2.a(view8, R.id.btnMale, "field 'btnMale'", AppCompatButton.class);
        this.viewBtnMale = view8;
        view8.setOnClickListener(new b_2() {
            @Override
            public void c(View v) {
                target.onMaleClick(v);
            }
        });
        View view9 = c_2.c(source, R.id.btnFemale, "field 'btnFemale' and method 'onMaleClick'");
        target.btnFemale = c_2.a(view9, R.id.btnFemale, "field 'btnFemale'", AppCompatButton.class);
        this.viewBtnFemale = view9;
        view9.setOnClickListener(new b_2() {
            @Override
            public void c(View v) {
                target.onMaleClick(v);
            }
        });
        View view10 = c_2.c(source, R.id.btnOther, "field 'btnOther' and method 'onMaleClick'");
        target.btnOther = c_2.a(view10, R.id.btnOther, "field 'btnOther'", AppCompatButton.class);
        this.viewBtnOther = view10;
        view10.setOnClickListener(new b_2() {
            @Override
            public void c(View v) {
                target.onMaleClick(v);
            }
        });
        target.pbProgress = c_2.d(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
        target.ivProgressBack = c_2.d(source, R.id.ivProgressBack, "field 'ivProgressBack'", ImageView.class);
        // ivBack and btnSave get handlers but no fields. Their views are kept only in viewIvBack
        // and viewBtnSave.
        View view11 = c_2.c(source, R.id.ivBack, "method 'onBack'");
        this.viewIvBack = view11;
        view11.setOnClickListener(new b_2() {
            @Override
            public void c(View v) {
                target.onBack();
            }
        });
        // save receives the button itself, while onBack takes no argument.
        View view12 = c_2.c(source, R.id.btnSave, "method 'save'");
        this.viewBtnSave = view12;
        view12.setOnClickListener(new b_2() {
            @Override
            public void c(View v) {
                target.save(v);
            }
        });
    }
}
