/*
 * Connects the profile-editing screen's views to an EditMyProfileActivity. It fills the activity's
 * view fields by id and attaches click listeners that call the activity's handlers; unbind
 * reverses both. A view that is both a field and clickable is found once, cast to its type, and
 * stored in a private field so its listener can be removed later. Several controls share a handler
 * and receive the clicked view. The four image slots and the edit icon all call onImageClick, and
 * the three gender buttons all call onMaleClick. unbind must follow construction and may run only
 * once.
 */
package evmenix.com.evmenix.views.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evmenix.com.evmenix.R;

public class EditMyProfileActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is set to null by unbind, which makes a second unbind throw.
     */
    private EditMyProfileActivity target;
    /**
     * Each clickable view is remembered here. unbind reads all twelve of them, and every one is
     * assigned before the constructor returns.
     */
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

    public EditMyProfileActivity_ViewBinding(EditMyProfileActivity target) {
        // Uses the window's decor view as the lookup root, so setContentView must already have
        // run. Otherwise every required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    public EditMyProfileActivity_ViewBinding(final EditMyProfileActivity target, View source) {
        this.target = target;
        // findRequiredView throws IllegalStateException with this description if the id is
        // missing. castView then throws if the view is not a TextView, so layout changes show up
        // at bind time.
        View view = Utils.findRequiredView(source, R.id.tvCountry, "field 'tvCountry' and method 'onCountryClick'");
        target.tvCountry = Utils.castView(view, R.id.tvCountry, "field 'tvCountry'", TextView.class);
        this.viewTvCountry = view;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // handled, so a double tap opens the country choice once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCountryClick();
            }
        });
        // findRequiredViewAsType does the lookup and the cast in one call, for views that need a
        // field but no listener.
        target.etUsername = Utils.findRequiredViewAsType(source, R.id.etUsername, "field 'etUsername'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tvBirthday, "field 'tvBirthday' and method 'onDateClick'");
        target.tvBirthday = Utils.castView(view, R.id.tvBirthday, "field 'tvBirthday'", TextView.class);
        this.viewTvBirthday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDateClick();
            }
        });
        target.etLocation = Utils.findRequiredViewAsType(source, R.id.etLocation, "field 'etLocation'", EditText.class);
        target.etNextPlace = Utils.findRequiredViewAsType(source, R.id.etNextPlace, "field 'etNextPlace'", EditText.class);
        target.etAboutMe = Utils.findRequiredViewAsType(source, R.id.etAboutMe, "field 'etAboutMe'", EditText.class);
        target.ivMainImage = Utils.findRequiredViewAsType(source, R.id.ivMainImage, "field 'ivMainImage'", ImageView.class);
        // ivImage1 to ivImage4 and ivEdit all route to onImageClick with the clicked view. That
        // view is the only thing telling the handler which slot was tapped.
        view = Utils.findRequiredView(source, R.id.ivImage1, "field 'ivImage1' and method 'onImageClick'");
        target.ivImage1 = Utils.castView(view, R.id.ivImage1, "field 'ivImage1'", ImageView.class);
        this.viewIvImage1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onImageClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivImage2, "field 'ivImage2' and method 'onImageClick'");
        target.ivImage2 = Utils.castView(view, R.id.ivImage2, "field 'ivImage2'", ImageView.class);
        this.viewIvImage2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onImageClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivImage3, "field 'ivImage3' and method 'onImageClick'");
        target.ivImage3 = Utils.castView(view, R.id.ivImage3, "field 'ivImage3'", ImageView.class);
        this.viewIvImage3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onImageClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivImage4, "field 'ivImage4' and method 'onImageClick'");
        target.ivImage4 = Utils.castView(view, R.id.ivImage4, "field 'ivImage4'", ImageView.class);
        this.viewIvImage4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onImageClick(v);
            }
        });
        // ivEdit shares onImageClick with the four image slots, so the handler receives it as one
        // more possible view.
        view = Utils.findRequiredView(source, R.id.ivEdit, "field 'ivEdit' and method 'onImageClick'");
        target.ivEdit = Utils.castView(view, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
        this.viewIvEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onImageClick(v);
            }
        });
        target.ivCountry = Utils.findRequiredViewAsType(source, R.id.ivCountry, "field 'ivCountry'", ImageView.class);
        target.ivBigBackground = Utils.findRequiredViewAsType(source, R.id.ivBigBackground, "field 'ivBigBackground'", ImageView.class);
        // btnMale, btnFemale and btnOther all call onMaleClick with the tapped button. The passed
        // view tells the handler which of the three was chosen.
        view = Utils.findRequiredView(source, R.id.btnMale, "field 'btnMale' and method 'onMaleClick'");
        target.btnMale = Utils.castView(view, R.id.btnMale, "field 'btnMale'", AppCompatButton.class);
        this.viewBtnMale = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMaleClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnFemale, "field 'btnFemale' and method 'onMaleClick'");
        target.btnFemale = Utils.castView(view, R.id.btnFemale, "field 'btnFemale'", AppCompatButton.class);
        this.viewBtnFemale = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMaleClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnOther, "field 'btnOther' and method 'onMaleClick'");
        target.btnOther = Utils.castView(view, R.id.btnOther, "field 'btnOther'", AppCompatButton.class);
        this.viewBtnOther = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMaleClick(v);
            }
        });
        target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
        target.ivProgressBack = Utils.findRequiredViewAsType(source, R.id.ivProgressBack, "field 'ivProgressBack'", ImageView.class);
        // ivBack and btnSave have listeners but no activity fields, so they are held only in
        // viewIvBack and viewBtnSave.
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onBack'");
        this.viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSave, "method 'save'");
        this.viewBtnSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // save receives the save button itself as its argument.
                target.save(v);
            }
        });
    }

    @Override
    public void unbind() {
        EditMyProfileActivity target = this.target;
        // Failing here on a second call avoids calling setOnClickListener on fields that were
        // already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the activity's fields to null drops its references to the view tree. After this,
        // any activity code that reads these fields sees null.
        target.tvCountry = null;
        target.etUsername = null;
        target.tvBirthday = null;
        target.etLocation = null;
        target.etNextPlace = null;
        target.etAboutMe = null;
        target.ivMainImage = null;
        target.ivImage1 = null;
        target.ivImage2 = null;
        target.ivImage3 = null;
        target.ivImage4 = null;
        target.ivEdit = null;
        target.ivCountry = null;
        target.ivBigBackground = null;
        target.btnMale = null;
        target.btnFemale = null;
        target.btnOther = null;
        target.pbProgress = null;
        target.ivProgressBack = null;

        // Detaching each listener releases the anonymous listener's captured reference to the
        // activity. Each listener field is then set to null too.
        viewTvCountry.setOnClickListener(null);
        viewTvCountry = null;

        viewTvBirthday.setOnClickListener(null);
        viewTvBirthday = null;

        viewIvImage1.setOnClickListener(null);
        viewIvImage1 = null;

        viewIvImage2.setOnClickListener(null);
        viewIvImage2 = null;

        viewIvImage3.setOnClickListener(null);
        viewIvImage3 = null;

        viewIvImage4.setOnClickListener(null);
        viewIvImage4 = null;

        viewIvEdit.setOnClickListener(null);
        viewIvEdit = null;

        viewBtnMale.setOnClickListener(null);
        viewBtnMale = null;

        viewBtnFemale.setOnClickListener(null);
        viewBtnFemale = null;

        viewBtnOther.setOnClickListener(null);
        viewBtnOther = null;

        viewIvBack.setOnClickListener(null);
        viewIvBack = null;

        viewBtnSave.setOnClickListener(null);
        viewBtnSave = null;
    }
}
