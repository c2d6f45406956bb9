package evmenix.com.evmenix.views.utils;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;

import viewbinder.ViewClickListener;
import viewbinder.ButterKnifeUtils;

import evmenix.com.evmenix.R;

/**
 * Binds the four option buttons. All of them forward to onPickClick with the clicked view, so the
 * activity tells them apart only by tag.
 */
public class ImageSourceActivity_ViewBinding implements Unbinder {
    private ImageSourceActivity target;

    private View viewBtnDelete;

    private View viewBtnSelfie;

    private View viewBtnGallery;

    private View viewBtnView;

    private View viewRlImageSource;

    public ImageSourceActivity_ViewBinding(final ImageSourceActivity target, View source) {
        this.target = target;

        View view;
        // Delete also goes through onPickClick, so it reaches the caller as a "source" value like
        // the other options.
        view = ButterKnifeUtils.findRequiredView(source, R.id.btnDelete, "field 'btnDelete' and method 'onPickClick'");
        target.btnDelete = ButterKnifeUtils.castView(view, R.id.btnDelete, "field 'btnDelete'", AppCompatButton.class);
        viewBtnDelete = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onPickClick(v);
            }
        });
        view = ButterKnifeUtils.findRequiredView(source, R.id.btnSelfie, "field 'btnSelfie' and method 'onPickClick'");
        target.btnSelfie = ButterKnifeUtils.castView(view, R.id.btnSelfie, "field 'btnSelfie'", AppCompatButton.class);
        viewBtnSelfie = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onPickClick(v);
            }
        });
        view = ButterKnifeUtils.findRequiredView(source, R.id.btnGallery, "field 'btnGallery' and method 'onPickClick'");
        target.btnGallery = ButterKnifeUtils.castView(view, R.id.btnGallery, "field 'btnGallery'", AppCompatButton.class);
        viewBtnGallery = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onPickClick(v);
            }
        });
        view = ButterKnifeUtils.findRequiredView(source, R.id.btnView, "field 'btnView' and method 'onPickClick'");
        target.btnView = ButterKnifeUtils.castView(view, R.id.btnView, "field 'btnView'", AppCompatButton.class);
        viewBtnView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onPickClick(v);
            }
        });
        // Clicking the rlImageSource container closes the activity through dismiss, which sets no
        // result.
        view = ButterKnifeUtils.findRequiredView(source, R.id.rlImageSource, "method 'dismiss'");
        viewRlImageSource = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.dismiss();
            }
        });
    }

}
