/*
 * Shows a small options menu for another user and reports the user's choice back to the caller as
 * an activity result. On start, it reads the user from the intent and sets the block label and
 * unlink visibility from that user's state. Unlink, report and block finish at once with an option
 * string. Share first opens ShareProfileActivity and reports "share" only if that screen returns
 * RESULT_OK. Tapping the backdrop or outside the window finishes without setting a result.
 */
package evmenix.com.evmenix.views.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.views.chat.ShareProfileActivity;

public class UserProfileOptionsActivity extends AppCompatActivity {
    @BindView(R.id.btnUnlink)
    AppCompatButton btnUnlink;
    @BindView(R.id.btnReport)
    AppCompatButton btnReport;
    @BindView(R.id.btnBlock)
    AppCompatButton btnBlock;
    @BindView(R.id.btnShare)
    AppCompatButton btnShare;



    User user;
    boolean fromChat;

    /**
     * Needs user to be set, so it runs only after onCreate has read the intent extra.
     */
    public void updateButtons(){
        if(user.getIsBlocked()) {
            btnBlock.setText(getString(R.string.unblock));
        }else{
            btnBlock.setText(getString(R.string.block));
        }
        // Unlink is shown only for status 2. Statuses -1, 0 and 1 hide it, and any other value
        // leaves its visibility as the layout set it.
        switch (user.getConnectionStatus()){
            case -1:
            case 0:
            case 1:
                btnUnlink.setVisibility(View.GONE);
                break;
            case 2:
                btnUnlink.setVisibility(View.VISIBLE);
                break;


        }
    }

    @OnClick(R.id.rlUserProfileOption)
    public void dismissMenu(){
        finish();
    }
    @OnClick({R.id.btnUnlink, R.id.btnReport,R.id.btnBlock})
    public void onPickClick(View v){
        // Each of the three buttons identifies its option through a String tag on the view; the
        // tag becomes the "useroptions" extra.
        String opt = (String) v.getTag();

        Intent i = new Intent();
        i.putExtra("user",user);
        i.putExtra("useroptions",opt);
        setResult(RESULT_OK,i);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            // 17 is the request code shareProfile uses, so only a successful share reports
            // "share". Any other result code leaves this menu open.
            if(requestCode==17){
                Intent i = new Intent();
                i.putExtra("user", user);
                i.putExtra("useroptions", "share");
                setResult(RESULT_OK,i);
                finish();
            }
        }

    }

    @OnClick(R.id.btnShare)
    public void shareProfile(){
        Intent i = new Intent(this,ShareProfileActivity.class);
        i.putExtra("user",user);
        startActivityForResult(i,17);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_options);
        ButterKnife.bind(this);
        this.getWindow().setBackgroundDrawable(
                ContextCompat.getDrawable(this,android.R.color.transparent));
        // Together with the transparent background, this makes the activity behave like a
        // dismissible overlay. Finishing without setResult gives the caller RESULT_CANCELED.
        this.setFinishOnTouchOutside(true);
        user = getIntent().getParcelableExtra("user");
        fromChat = getIntent().getBooleanExtra("fromchat",false);
        updateButtons();
    }
}
