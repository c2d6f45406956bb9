/*
 * Shows a transparent menu of image actions (delete, view, selfie, gallery) and returns the chosen
 * one to the caller. Intent extras decide which buttons appear. A tap on a button finishes with
 * RESULT_OK and that button's tag under "source". Tapping the backdrop or outside the window
 * finishes without setting a result.
 */
package evmenix.com.evmenix.views.utils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import evmenix.com.evmenix.R;

public class ImageSourceActivity extends AppCompatActivity {
    @BindView(R.id.btnDelete)
    AppCompatButton btnDelete;
    @BindView(R.id.btnView)
    AppCompatButton btnView;
    @BindView(R.id.btnSelfie)
    AppCompatButton btnSelfie;
    @BindView(R.id.btnGallery)
    AppCompatButton btnGallery;

    boolean showDelete = false;
    boolean showView = false;
    boolean isMainImage = false;

    @OnClick(R.id.rlImageSource)
    public void dismiss() {
        // Finishing without setResult delivers RESULT_CANCELED to the caller.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_source);
        ButterKnife.bind(this);
        // A transparent window background lets the caller's screen show through around the menu.
        getWindow().setBackgroundDrawable(androidx.core.content.ContextCompat.getDrawable(this, android.R.color.transparent));
        setFinishOnTouchOutside(true);

        showDelete = getIntent().getBooleanExtra("showDelete", false);
        showView = getIntent().getBooleanExtra("showView", false);
        isMainImage = getIntent().getBooleanExtra("isMainImage", false);

        if (!showDelete)
            btnDelete.setVisibility(View.GONE);

        // View stays visible if either flag is set; it is hidden only when both showView and
        // isMainImage are false.
        if (!showView && !isMainImage)
            btnView.setVisibility(View.GONE);
    }

    @OnClick({R.id.btnDelete, R.id.btnSelfie, R.id.btnGallery, R.id.btnView})
    public void onPickClick(View view) {
        // The tag is cast to String, so a non-String tag would throw ClassCastException; a button
        // with no tag puts a null "source".
        String tag = (String) view.getTag();
        Intent i = new Intent();
        i.putExtra("source", tag);
        setResult(RESULT_OK, i);
        finish();
    }
}
