/*
 * Binds ImageSourceActivity's four buttons and its root layout. The buttons are assigned to the
 * activity's fields, and all four forward taps, with the tapped view, to onPickClick; a tap on the
 * root layout calls dismiss. Each clicked view is kept in a private field so unbind can clear its
 * listener after nulling the activity's fields.
 */
package evmenix.com.evmenix.views.utils;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evmenix.com.evmenix.R;

public class ImageSourceActivity_ViewBinding implements Unbinder {
    private ImageSourceActivity target;

    private View viewBtnDelete;

    private View viewBtnSelfie;

    private View viewBtnGallery;

    private View viewBtnView;

    private View viewRlImageSource;

    public ImageSourceActivity_ViewBinding(ImageSourceActivity target) {
        // Uses the window's decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public ImageSourceActivity_ViewBinding(final ImageSourceActivity target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException with this description if btnDelete is absent from the
        // layout; hiding it with GONE keeps it in the hierarchy, so the lookup still succeeds.
        view = Utils.findRequiredView(source, R.id.btnDelete, "field 'btnDelete' and method 'onPickClick'");
        target.btnDelete = Utils.castView(view, R.id.btnDelete, "field 'btnDelete'", AppCompatButton.class);
        viewBtnDelete = view;
        // Debouncing drops a second tap that arrives before the first is handled, so only one pick
        // is delivered.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The tapped view is passed on so onPickClick can read that button's tag; all four
                // listeners share this handler.
                target.onPickClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSelfie, "field 'btnSelfie' and method 'onPickClick'");
        target.btnSelfie = Utils.castView(view, R.id.btnSelfie, "field 'btnSelfie'", AppCompatButton.class);
        viewBtnSelfie = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPickClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnGallery, "field 'btnGallery' and method 'onPickClick'");
        target.btnGallery = Utils.castView(view, R.id.btnGallery, "field 'btnGallery'", AppCompatButton.class);
        viewBtnGallery = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPickClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnView, "field 'btnView' and method 'onPickClick'");
        target.btnView = Utils.castView(view, R.id.btnView, "field 'btnView'", AppCompatButton.class);
        viewBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPickClick(v);
            }
        });
        // The root layout has no activity field; only its click handler is bound.
        view = Utils.findRequiredView(source, R.id.rlImageSource, "method 'dismiss'");
        viewRlImageSource = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dismiss();
            }
        });
    }

    @Override
    public void unbind() {
        ImageSourceActivity target = this.target;
        // The first call clears target, so any repeated unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnDelete = null;
        target.btnSelfie = null;
        target.btnGallery = null;
        target.btnView = null;

        viewBtnDelete.setOnClickListener(null);
        viewBtnDelete = null;

        viewBtnSelfie.setOnClickListener(null);
        viewBtnSelfie = null;

        viewBtnGallery.setOnClickListener(null);
        viewBtnGallery = null;

        viewBtnView.setOnClickListener(null);
        viewBtnView = null;

        viewRlImageSource.setOnClickListener(null);
        viewRlImageSource = null;
    }
}
