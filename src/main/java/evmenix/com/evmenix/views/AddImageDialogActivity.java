/*
 * Shows a dialog-style screen whose next button opens the profile editor for a result and whose
 * underlined cancel text backs out. When a result comes back it posts a RefreshProfilePhotoEvent
 * on the default EventBus and closes, so subscribers can reload the photo. ButterKnife binds the
 * cancel view and both click handlers in onCreate.
 */
package evmenix.com.evmenix.views;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import evmenix.com.evmenix.R;
import evmenix.com.evmenix.views.profile.EditMyProfileActivity;

import org.greenrobot.eventbus.EventBus;
import events.RefreshProfilePhotoEvent;

public class AddImageDialogActivity extends AppCompatActivity
{

    @BindView(R.id.tvCancel)
    TextView tvCancel;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Posted for every request and result code, including a cancelled edit, since neither
        // value is checked here.
        EventBus.getDefault().post(new RefreshProfilePhotoEvent());
        finish();

    }

    @OnClick(R.id.tvCancel)
    public void onCancelClick()
    {
        onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_image_dialog);
        ButterKnife.bind(this);
        // OR-ing keeps the view's existing paint flags and adds only the underline.
        tvCancel.setPaintFlags( tvCancel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }


    @OnClick(R.id.btnNext)
    public void onEditClick()
    {
        startActivityForResult(new Intent(this, EditMyProfileActivity.class), 23);
    }
}
