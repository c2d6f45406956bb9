/*
 * Lets the signed-in user edit their profile fields and up to five avatar slots, then sends the
 * changes to the server and closes with an isEdit result. A photo change runs through a chain of
 * screens: a tap on a slot opens a source chooser (request 4), which leads to the camera (1) or
 * the gallery (2), then to UCrop, and then to handleCropResult, which shows the crop and uploads
 * it. The upload reply asks the server to place the image at selectedPosition, and the position
 * reply replaces the local avatar list. selectedImageView, selectedPosition and savedDrawable are
 * set when a slot is picked and read again when those asynchronous replies arrive, so they must
 * not change in between; the visible progress bar is what keeps them stable, because taps are
 * ignored while it shows. EventBus registration follows onStart and onStop, so only the sticky
 * upload and position replies reach the screen if they were posted while it was stopped.
 */
package evmenix.com.evmenix.views.profile;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.Country;
import evmenix.com.evmenix.model.Image;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.views.chat.ChatImageActivity;
import evmenix.com.evmenix.views.filter.SelectCountryActivity;
import evmenix.com.evmenix.views.utils.ImageSourceActivity;

import android.util.Pair;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.LocalDate;

import config.AppConfig;

import events.CheckUsernameEvent;
import events.SetImagePositionEvent;
import events.UpdateUserEvent;
import events.ImageUploadEvent;

import com.bumptech.glide.load.MultiTransformation;

import api.ApiService;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import utils.AppUtils;
import logging.Logger;
import dto.ImagePosition;
import com.bumptech.glide.request.RequestOptions;
import jp.wasabeef.glide.transformations.MaskTransformation;

/**
 * Avatar slot positions run from 1 (the main image) to 5 (ivImage4), and a slot tapped while the
 * user has no main avatar gets position 0; the same numbers are used for the server calls and for
 * the lookups in the current user's avatar list.
 */
public class EditMyProfileActivity extends AppCompatActivity {

    // Views

    @BindView(R.id.ivBigBackground)
    ImageView ivBigBackground;
    @BindView(R.id.ivCountry)
    ImageView ivCountry;
    @BindView(R.id.ivEdit)
    ImageView ivEdit;
    @BindView(R.id.ivImage1)
    ImageView ivImage1;
    @BindView(R.id.ivImage2)
    ImageView ivImage2;
    @BindView(R.id.ivImage3)
    ImageView ivImage3;
    @BindView(R.id.ivImage4)
    ImageView ivImage4;
    @BindView(R.id.ivMainImage)
    ImageView ivMainImage;
    @BindView(R.id.pbProgress)
    ProgressBar pbProgress;
    @BindView(R.id.ivProgressBack)
    ImageView ivProgressBack;
    @BindView(R.id.btnFemale)
    AppCompatButton btnFemale;
    @BindView(R.id.btnMale)
    AppCompatButton btnMale;
    @BindView(R.id.btnOther)
    AppCompatButton btnOther;
    @BindView(R.id.etAboutMe)
    EditText etAboutMe;
    @BindView(R.id.etLocation)
    EditText etLocation;
    @BindView(R.id.etNextPlace)
    EditText etNextPlace;
    @BindView(R.id.etUsername)
    EditText etUsername;
    @BindView(R.id.tvBirthday)
    TextView tvBirthday;
    @BindView(R.id.tvCountry)
    TextView tvCountry;

    // Objects

    boolean edited = false, isLoading = false;
    /**
     * Local copy of the current user's avatars; onCreate and onSetImagePosition hand this very
     * list to the current user with setAvatars, after which both names refer to one list.
     */
    List<Image> images = new ArrayList<>();
    /**
     * The order gives each slot its position as index plus one, so ivMainImage is 1 and ivImage1
     * to ivImage4 are 2 to 5, matching the positions onCreate uses to fill the slots.
     */
    List<Integer> imageViewIds = Arrays.asList(
            R.id.ivMainImage,
            R.id.ivImage1,
            R.id.ivImage2,
            R.id.ivImage3,
            R.id.ivImage4);
    /**
     * The view being changed, set by onImageClick and used later when the crop, upload and delete
     * results arrive; a tap on ivEdit is stored as ivMainImage.
     */
    ImageView selectedImageView;
    /**
     * The picture shown before an upload started, so onImageUploadEvent can put it back if the
     * upload fails.
     */
    Drawable savedDrawable;
    /**
     * Stays -1 until a slot is tapped; after that it holds the slot's position for delete, view
     * and setImagePosition.
     */
    int selectedPosition = -1;
    /**
     * usernameTaken is written only by onCheckUsernameEvent, and save refuses to send while it is
     * true.
     */
    boolean isChecking = false, usernameTaken = false;
    /**
     * Starts as the user's stored country in onCreate and is replaced by the country picker
     * result; save copies it into editedUser.
     */
    Country selectedCountry;
    /**
     * Collects only the changed values: the birthday from the date picker and the fields set in
     * save. The whole object is sent to updateUser.
     */
    User editedUser = new User();
    /**
     * Written by openCamera, then read and set back to null in onActivityResult, because the
     * camera result intent does not carry the photo's location.
     */
    File cameraFile;

    /**
     * The millisecond timestamp prefix plus the random suffix from createTempFile give a unique
     * .jpg in the app's own external Pictures directory.
     */
    private File createImageFile() throws IOException {
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /**
     * Builds two multipart pieces: a text part holding "image" and a file part under the form
     * field "image_file" that carries the file's own name; uploadImage passes the pair to
     * ApiService.
     */
    public static Pair<RequestBody, MultipartBody.Part> buildImagePart(File file) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        RequestBody key = RequestBody.create(MediaType.parse("multipart/form-data"), "image");
        MultipartBody.Part body = MultipartBody.Part.createFormData("image_file", file.getName(), requestFile);
        return new Pair<>(key, body);
    }

    /**
     * Both branches save the current drawable, draw the crop as a preview, lock the five image
     * views, mark the profile as edited and upload the crop. Gallery slots get CenterCrop with the
     * mask shape, while the main image gets centerInside. A null output URI only shows the generic
     * error snackbar.
     */
    private void handleCropResult(Intent result) {
        final Uri resultUri = UCrop.getOutput(result);

        if (resultUri != null && selectedImageView != ivMainImage) {
            try {
                savedDrawable = selectedImageView.getDrawable();

                Glide
                        .with(EditMyProfileActivity.this)
                        .load(resultUri.toString())
                        .apply(RequestOptions.placeholderOf(R.drawable.placeholder))
                        .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new MaskTransformation(R.drawable.mask))))
                        .into(selectedImageView);
                // The views stay locked until onImageUploadEvent reports a failure or
                // onSetImagePosition arrives, so no second pick can change selectedImageView
                // during the upload.
                ivMainImage.setEnabled(false);
                ivImage1.setEnabled(false);
                ivImage2.setEnabled(false);
                ivImage3.setEnabled(false);
                ivImage4.setEnabled(false);

                edited = true;

                // uploadImage makes the progress bar visible, and onImageClick treats that as the
                // busy signal.
                uploadImage(resultUri);
            } catch (Exception e) {
                Logger.log("No image data found");
            }
        } else if (resultUri != null) {
            try {
                savedDrawable = ivMainImage.getDrawable();

                Glide
                        .with(EditMyProfileActivity.this)
                        .load(resultUri.toString())
                        .centerInside()
                        .into(ivMainImage);
                ivMainImage.setEnabled(false);
                ivImage1.setEnabled(false);
                ivImage2.setEnabled(false);
                ivImage3.setEnabled(false);
                ivImage4.setEnabled(false);

                edited = true;
                uploadImage(resultUri);
            } catch (Exception e) {
                Logger.log("No image data found");
            }
        } else {
            Snackbar.make(ivMainImage, getString(R.string.default_error), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Request code 1 serves both the permission request and the capture. When the permission is
     * missing, the method only asks for it and returns, and onRequestPermissionsResult calls it
     * again after a grant.
     */
    private void openCamera() {
        if (ContextCompat.checkSelfPermission(EditMyProfileActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            requestPermissions(
                    new String[]{
                            Manifest.permission.CAMERA}, 1
            );

            return;
        }
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // Reset first, so that if the file cannot be created, cameraFile stays null and no capture
        // is launched.
        cameraFile = null;
        try {
            cameraFile = createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (cameraFile != null) {
            // The camera writes into cameraFile through a FileProvider content URI; getUriForFile
            // throws if the file does not lie under a path configured for that authority.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider
                    .getUriForFile(EditMyProfileActivity.this,
                            "evmenix.com.evmenix.fileprovider",
                            cameraFile));
            final Intent finalCameraIntent = cameraIntent;
            // Posting to a Handler defers the launch to a later main-looper message, after the
            // current callback (such as onActivityResult from the chooser) has returned.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    startActivityForResult(finalCameraIntent, 1);
                }
            });
        }
    }

    /**
     * Uses permission request code 1, like openCamera, and request code 2 for the pick; the picked
     * URI goes through onActivityResult into startCrop.
     */
    private void openGallery() {
        if (ContextCompat.checkSelfPermission(EditMyProfileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            requestPermissions(
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,}, 1
            );

            return;
        }
        startActivityForResult(
                new Intent(android.content.Intent.ACTION_GET_CONTENT).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*").putExtra("return-data", true), 2);
    }

    /**
     * Shows the avatar_add placeholder with the slot mask in the selected view, asks the server to
     * delete the avatar at selectedPosition, then drops it from both local lists.
     */
    private void removeAvatar() {
        Glide
                .with(this)
                .load("")
                .apply(RequestOptions.placeholderOf(R.drawable.avatar_add))
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new MaskTransformation(R.drawable.mask))))
                .into(selectedImageView);

        // Remote call
        ApiService.getInstance().deleteAvatar(selectedPosition);

        // Both lookups search the current user's list, which still holds the entry when images is
        // changed first, so the second lookup finds the same Image again for its own removal.
        images.remove(getAvatarByPosition(selectedPosition));
        App.getInstance().getCurrentUser().getAvatars().remove(getAvatarByPosition(selectedPosition));

        edited = true;
    }

    /**
     * Linear scan of the current user's avatars, skipping null entries; it returns the first Image
     * whose Integer position equals the boxed argument, or null. For example, 3 matches the avatar
     * shown in ivImage2.
     */
    public Image getAvatarByPosition(int position) {
        for (Image image : App.getInstance().getCurrentUser().getAvatars()) {
            if (image != null && image.getPosition().equals(position)) {
                return image;
            }
        }

        return null;
    }

    /**
     * Accepts only ASCII letters, digits and underscores; "a.b" fails because of the dot. The *
     * also accepts an empty string, so the length of at least 3 is enforced separately in save and
     * in the focus check.
     */
    public boolean isValidUsername(String username) {
        Pattern p = Pattern.compile("^[a-z0-9A-Z_]*$");
        return p.matcher(username).matches();
    }

    /**
     * The result is always RESULT_OK; the caller reads isEdit to learn whether anything was
     * changed, including avatar changes that were already sent.
     */
    public void finishWithResult() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("isEdit", edited);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * The crop goes to a cache file named by the current milliseconds: square, at most 800 by 800
     * pixels, JPEG at quality 80, with a circular dim layer and a fixed frame. The result returns
     * to onActivityResult under UCrop.REQUEST_CROP.
     */
    public void startCrop(Uri uri) {
        String destinationFileName = String.valueOf(System.currentTimeMillis());
        UCrop.Options options = new UCrop.Options();
        options.setCircleDimmedLayer(true);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(80);
        options.setFreeStyleCropEnabled(false);
        options.setShowCropGrid(false);
        options.setShowCropFrame(false);
        options.setActiveControlsWidgetColor(ContextCompat.getColor(this, R.color.colorAccent));
        options.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.colorWhite));

        options.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        options.setRootViewBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite));

        UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)))
                // Ratio 1:1
                .withAspectRatio(1f, 1f)
                .withMaxResultSize(800, 800)
                .withOptions(options)
                .start(EditMyProfileActivity.this);
    }

    /**
     * The progress bar and its backdrop stay visible until onImageUploadEvent fails or
     * onSetImagePosition arrives.
     */
    public void uploadImage(Uri uri) {

        pbProgress.setVisibility(View.VISIBLE);
        ivProgressBack.setVisibility(View.VISIBLE);

        String path = "";
        // Content uris are resolved to a file path through the media store
        if (uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Looks up the DATA column of the media store row to get a file path that can be
            // uploaded.
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            cursor.moveToFirst();
            path = cursor.getString(0);
            cursor.close();
        } else {
            // The crop output built with Uri.fromFile is a file URI, so it takes this branch and
            // its path is used directly.
            path = uri.getPath();
        }
        ApiService.getInstance().uploadImage(buildImagePart(new File(path)));
    }

    /**
     * Dispatches on request code: 1 for the camera photo, 2 for the gallery pick, 4 for the source
     * chooser, UCrop.REQUEST_CROP for the crop, and 11 for the country picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);

        // The photo is sent to cropping only after a successful capture into cameraFile.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (cameraFile != null) {

                Uri photoURI = FileProvider
                        .getUriForFile(EditMyProfileActivity.this,
                                "evmenix.com.evmenix.fileprovider",
                                cameraFile);
                startCrop(photoURI);

                // Cleared so a later result cannot crop the same file again.
                cameraFile = null;
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                Logger.log("FROM GALLERY OK");
            }

            if (resultCode == RESULT_CANCELED) {
                Logger.log("FROM GALLERY CANCEL");
            }

            if (imageReturnIntent != null) {
                Uri selectedImage = imageReturnIntent.getData();

                if (selectedImage != null) {
                    startCrop(selectedImage);
                }
                imageReturnIntent.setData(null);
            }
        } else if (resultCode == RESULT_OK && requestCode == 4) {
            // Limits the viewer to the first five avatars: entries at indexes 0 to 4 are added, so
            // a list of seven gives five URLs.
            int imageIndex = 0;
            // The chooser reports its choice in "source": "delete", "selfie", "view" or "gallery".
            switch (imageReturnIntent.getStringExtra("source")) {
                case "delete":
                    removeAvatar();
                    break;
                case "selfie":
                    openCamera();
                    break;
                case "view":
                    ArrayList<String> urlList = new ArrayList<String>();
                    Intent intent = new Intent(EditMyProfileActivity.this, ChatImageActivity.class);

                    for (Image image : App.getInstance().getCurrentUser().getAvatars()) {
                        if (imageIndex <= 4) {
                            urlList.add(image.getFullUrl());
                        }
                        imageIndex++;
                    }

                    // The viewer opens only when an avatar exists at selectedPosition; it is given
                    // that avatar's URL to start on, together with the URL list.
                    if (getAvatarByPosition(selectedPosition) != null) {
                        intent.putExtra("positionImage", getAvatarByPosition(selectedPosition).getFullUrl());
                        intent.putExtra("imageUrlList", urlList);
                    } else {
                        break;
                    }

                    EditMyProfileActivity.this.startActivity(intent);

                    break;
                case "gallery":
                    openGallery();
                    break;
            }

        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (imageReturnIntent != null) {
                handleCropResult(imageReturnIntent);
            }
        } else if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                // The picker runs in single-select mode, so the first entry is the chosen country.
                ArrayList<Country> countries = imageReturnIntent.getParcelableArrayListExtra("selectedCountries");
                if (countries != null) {
                    selectedCountry = countries.get(0);
                    // The translated name is preferred, and the plain name is used when there is
                    // none.
                    if (selectedCountry.getNameTranslated() != null) {
                        tvCountry.setText(selectedCountry.getNameTranslated());
                    } else {
                        tvCountry.setText(selectedCountry.getName());
                    }
                    Glide
                            .with(this)
                            .load(selectedCountry.getFlag())
                            .apply(new RequestOptions()
                                    .transform(new CenterCrop(), new CircleCrop())
                                    .placeholder(R.drawable.lang_globe))
                            .into(ivCountry);
                    // The current user's country changes at once, before save; save also sends
                    // selectedCountry in editedUser.
                    App.getInstance().getCurrentUser().setCountryOrigin(selectedCountry);
                }
            }


        }
    }

    @OnClick(R.id.ivBack)
    public void onBack() {
        // Routes the toolbar back icon through onBackPressed, so both ways of leaving return the
        // isEdit result.
        onBackPressed();
    }

    /**
     * Does not call super; finishWithResult sets the result and finishes the activity.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Reply to the focus-loss check. A name that exists but equals the user's own current name
     * counts as free, so keeping "anna" as "anna" is allowed. Any other existing name is marked as
     * taken, and a name that does not exist clears the flag and the field error.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckUsernameEvent(CheckUsernameEvent event) {
        if (event != null) {
            if (event.exists && etUsername.getText().toString().equals(App.getInstance().getCurrentUser().getUsername().toString())) {
                etUsername.setError(null);
                usernameTaken = false;
            } else if (event.exists) {
                usernameTaken = true;
            } else {
                etUsername.setError(null);
                usernameTaken = false;
            }
        }
    }

    @OnClick(R.id.tvCountry)
    public void onCountryClick() {
        // Disabled so a second tap cannot open the picker twice; onResume enables it again on
        // return.
        tvCountry.setEnabled(false);
        Intent intent = new Intent(EditMyProfileActivity.this, SelectCountryActivity.class);
        intent.putExtra("isMultiSelect", false);
        intent.putExtra("root", "edit");
        intent.putExtra("country", App.getInstance().getCurrentUser().getCountryOrigin());
        startActivityForResult(intent, 11);
    }

    /**
     * Fills the form from App's current user, shows the slots, tidies avatars beyond slot 5 and
     * wires the username check. The main image comes from getMainAvatar, and only positions 2 to 5
     * from the avatar list are drawn here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_my_profile);

        ButterKnife.bind(this);

        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);

        // Create Analytics Event with two parameters (name and screen_class)
        Bundle bundle = new Bundle();
        // Logs a screen_view analytics event with a fixed screen name and class.
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "edit_profile_screen");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "EditMyProfileActivity");

        // Sending the Event to Firebase Analytics
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        Glide
                .with(this)
                .load(ContextCompat.getDrawable(this, R.drawable.pattern))
                .apply(new RequestOptions()
                        .transform(new FitCenter()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivBigBackground);

        Glide
                .with(this)
                .load(App.getInstance().getCurrentUser().getMainAvatar())
                .centerInside()
                .into(ivMainImage);

        images.addAll(App.getInstance().getCurrentUser().getAvatars());

        // Iterate over a copy, avatars above position 5 are removed from the list
        for (Image image : new ArrayList<>(images)) {
            if (image.getPosition().equals(2)) {
                Glide
                        .with(this)
                        .load(image.getFullUrl())
                        .apply(RequestOptions.placeholderOf(R.drawable.placeholder))
                        .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterInside(), new MaskTransformation(R.drawable.mask))))
                        .into(ivImage1);
            } else if (image.getPosition().equals(3)) {
                Glide
                        .with(this)
                        .load(image.getFullUrl())
                        .apply(RequestOptions.placeholderOf(R.drawable.placeholder))
                        .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterInside(), new MaskTransformation(R.drawable.mask))))
                        .into(ivImage2);
            } else if (image.getPosition().equals(4)) {
                Glide
                        .with(this)
                        .load(image.getFullUrl())
                        .apply(RequestOptions.placeholderOf(R.drawable.placeholder))
                        .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterInside(), new MaskTransformation(R.drawable.mask))))
                        .into(ivImage3);
            } else if (image.getPosition().equals(5)) {
                Glide
                        .with(this)
                        .load(image.getFullUrl())
                        .apply(RequestOptions.placeholderOf(R.drawable.placeholder))
                        .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterInside(), new MaskTransformation(R.drawable.mask))))
                        .into(ivImage4);
            } else if (image.getPosition() > 5) {
                // Each avatar beyond position 5 is deleted on the server, removed from images, and
                // images is then given to the user. After the first such removal, the user's list
                // and images are the same object.
                ApiService.getInstance().deleteAvatar(image.getPosition());
                images.remove(getAvatarByPosition(image.getPosition()));
                App.getInstance().getCurrentUser().setAvatars((ArrayList<Image>) images);
            }
        }

        etUsername.setText(App.getInstance().getCurrentUser().getUsername());

        Glide
                .with(this)
                .load(App.getInstance().getCurrentUser().getCountryOrigin().getFlag())
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new CircleCrop())
                        .placeholder(R.drawable.lang_globe))
                .override(AppUtils.dpToPx(this, 24.0F))
                .into(ivCountry);
        tvCountry.setText(App.getInstance().getCurrentUser().getCountryOrigin().getName());

        tvBirthday.setText(AppUtils.formatDate(this, App.getInstance().getCurrentUser().getDateOfBirth()));

        etLocation.setText(App.getInstance().getCurrentUser().getCity());

        etNextPlace.setText(App.getInstance().getCurrentUser().getNextStop());

        etAboutMe.setText(App.getInstance().getCurrentUser().getAboutMe());

        // Seeds the country so save sends the stored value when the picker is never used.
        selectedCountry = App.getInstance().getCurrentUser().getCountryOrigin();

        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The server check runs only when the field loses focus with at least 3 valid characters;
        // its reply sets usernameTaken, which save then reads.
        etUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && etUsername.getText().length() >= 3) {
                    if (isValidUsername(etUsername.getText().toString())) {
                        ApiService.getInstance().checkUsername(etUsername.getText().toString());
                    }
                }
            }
        });

        // Gender codes: 1 selects male, 2 female and 0 other; any other value leaves all three
        // buttons off.
        btnMale.setActivated(false);
        btnFemale.setActivated(false);
        btnOther.setActivated(false);

        if (App.getInstance().getCurrentUser().getGender() == 1) {
            btnMale.setActivated(true);
        } else if (App.getInstance().getCurrentUser().getGender() == 2) {
            btnFemale.setActivated(true);
        } else if (App.getInstance().getCurrentUser().getGender() == 0) {
            btnOther.setActivated(true);
        }
    }

    @OnClick(R.id.tvBirthday)
    public void onDateClick() {
        // cal becomes today minus 16 years and sets the picker's latest allowed birthday; if today
        // is day D of month M in year Y, the latest pick is day D of month M in year Y-16.
        Calendar cal = Calendar.getInstance();
        cal.set(cal.get(Calendar.YEAR) - 16, cal.get(Calendar.MONTH), cal.get(Calendar.DATE));

        org.joda.time.format.DateTimeFormatter fmt = org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd");
        // The stored birthday must be in yyyy-MM-dd form; it becomes the picker's starting date.
        LocalDate birthdate = fmt.parseLocalDate(App.getInstance().getCurrentUser().getDateOfBirth());

        SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder();
        builder.context(this)
                .callback(new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // cal is reused to hold the picked date; the maximum date was read from it
                        // when the dialog was built, so changing it here does not move that limit.
                        cal.set(year, monthOfYear, dayOfMonth);

                        // The label uses the device's default date style, while editedUser gets
                        // yyyy-MM-dd; the new date reaches the server only through save.
                        String uiFormat = DateFormat.getDateInstance().format(cal.getTime());
                        String apiFormat = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
                        tvBirthday.setText(uiFormat);
                        // The pink text marks the birthday as changed but not yet saved.
                        tvBirthday.setTextColor(getResources().getColor(R.color.colorPink));
                        editedUser.setDateOfBirth(apiFormat);
                    }
                })
                .spinnerTheme(R.style.NumberPickerStyle)
                .showTitle(true)
                .showDaySpinner(true)
                .defaultDate(birthdate.getYear(), birthdate.getMonthOfYear() - 1, birthdate.getDayOfMonth())
                .maxDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
                .build().show();
    }

    /**
     * Ignores taps while an upload is in progress. Otherwise it works out the slot's position,
     * checks whether an avatar exists there, and opens the source chooser, whose answer returns as
     * request 4.
     */
    @OnClick({R.id.ivEdit, R.id.ivImage1, R.id.ivImage2, R.id.ivImage3, R.id.ivImage4})
    public void onImageClick(View view) {
        if (pbProgress.getVisibility() == View.VISIBLE) {
            return;
        }

        selectedImageView = (ImageView) view;

        // These stay disabled until onResume runs after the chooser closes.
        ivEdit.setEnabled(false);
        ivImage1.setEnabled(false);
        ivImage2.setEnabled(false);
        ivImage3.setEnabled(false);
        ivImage4.setEnabled(false);

        if (selectedImageView.getId() == R.id.ivEdit) {
            selectedImageView = ivMainImage;
        }

        // position counts the index of the slot being checked and, on a match, becomes index plus
        // one. For example, ivImage2 sits at index 2 and gives 3. When the user has no main
        // avatar, every slot gives 0 instead.
        int position = 0;

        for (int imageViewId : imageViewIds) {
            if (imageViewId == selectedImageView.getId()) {
                if (App.getInstance().getCurrentUser().getMainAvatar().isEmpty()) {
                    selectedPosition = 0;
                } else {
                    position++;
                    selectedPosition = position;
                }

                break;
            }
            position++;
        }

        boolean canDelete, canView;

        // Check if avatar exists at position
        if (getAvatarByPosition(selectedPosition) != null) {
            canView = true;
        } else {
            canView = false;
        }

        // If main image we dont use delete
        if (view.getId() == R.id.ivEdit) {
            // Only the ivEdit icon hides delete; the gallery slots offer it when an avatar exists
            // there.
            canDelete = false;
        } else {
            canDelete = canView;
        }

        // The chooser is told which options to offer: delete, view, and whether the main image is
        // being edited.
        Intent intent = new Intent(EditMyProfileActivity.this, ImageSourceActivity.class);
        intent.putExtra("showDelete", canDelete);
        intent.putExtra("showView", canView);
        intent.putExtra("isMainImage", view.getId() == R.id.ivEdit);
        startActivityForResult(intent, 4);

    }

    /**
     * Sticky, so a reply posted while the screen was stopped is delivered on the next register in
     * onStart; it is removed at once so it is not delivered again. On success the image is only
     * assigned to its slot, and the progress stays until onSetImagePosition arrives. On failure
     * the old picture, the enabled views and the hidden progress are restored, and the error is
     * shown.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onImageUploadEvent(ImageUploadEvent event) {
        EventBus.getDefault().removeStickyEvent(ImageUploadEvent.class);

        if (event.avatar != null) {
            // Assign the uploaded image to the selected position

            ApiService.getInstance().setImagePosition(new ImagePosition(event.avatar.getUrl(), selectedPosition));

        } else {
            Glide
                    .with(this)
                    .load(savedDrawable)
                    .apply(RequestOptions.placeholderOf(R.drawable.placeholder))
                    .apply(selectedImageView == ivMainImage ? new RequestOptions().centerInside() : RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterInside(), new MaskTransformation(R.drawable.mask))))
                    .into(selectedImageView);
            ivMainImage.setEnabled(true);
            ivImage1.setEnabled(true);
            ivImage2.setEnabled(true);
            ivImage3.setEnabled(true);
            ivImage4.setEnabled(true);

            ApiService.getInstance().refreshUser();
            edited = true;

            pbProgress.setVisibility(View.GONE);
            ivProgressBack.setVisibility(View.GONE);

            // The server's message is shown in a dialog when there is one; otherwise the generic
            // snackbar is used.
            if (event.errorMessage != null) {
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.error))
                        .setMessage(event.errorMessage)
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            } else {
                Snackbar.make(ivMainImage, getString(R.string.default_error), Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shared by all three gender buttons. Since the clicked button has just been cleared, the
     * toggle always turns it on, so exactly one button is active after any tap, even a repeated
     * tap on the active one.
     */
    @OnClick({R.id.btnMale, R.id.btnFemale, R.id.btnOther})
    public void onMaleClick(View view) {
        btnMale.setActivated(false);
        btnFemale.setActivated(false);
        btnOther.setActivated(false);

        view.setActivated(!view.isActivated());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 1 is used by both the camera and the storage permission request; a grant
            // continues to the camera or the gallery picker, whichever asked.
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The first requested permission tells which flow asked; a denial does
                    // nothing.
                    if (Manifest.permission.CAMERA.equals(permissions[0])) {
                        openCamera();
                    } else {
                        openGallery();
                    }
                }

                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Re-enables the country label and the slots disabled by onCountryClick and onImageClick;
     * ivMainImage is enabled only by the upload and position replies.
     */
    @Override
    protected void onResume() {
        super.onResume();

        tvCountry.setEnabled(true);
        ivEdit.setEnabled(true);
        ivImage1.setEnabled(true);
        ivImage2.setEnabled(true);
        ivImage3.setEnabled(true);
        ivImage4.setEnabled(true);
    }

    /**
     * Sticky for the same reason as onImageUploadEvent, and removed at once so it is not delivered
     * again. With no user in memory and none in AppConfig, it clears the config and closes every
     * activity in the task.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSetImagePosition(SetImagePositionEvent event) {
        EventBus.getDefault().removeStickyEvent(SetImagePositionEvent.class);

        ivMainImage.setEnabled(true);
        ivImage1.setEnabled(true);
        ivImage2.setEnabled(true);
        ivImage3.setEnabled(true);
        ivImage4.setEnabled(true);

        if (App.getInstance().getCurrentUser() == null && AppConfig.getInstance().getUser() == null) {
            AppConfig.getInstance().clear();
            finishAffinity();
            return;
        }

        ApiService.getInstance().refreshUser();

        // The answer holds the photos as stored, the new one in its slot: the reload above comes
        // later.
        images.clear();
        // The local list and the current user's avatars become one list holding the server's
        // avatars.
        images.addAll(event.user.getAvatars());
        App.getInstance().getCurrentUser().setAvatars((ArrayList<Image>) images);

        edited = true;

        // Hiding the progress ends the busy state, so onImageClick accepts taps again.
        pbProgress.setVisibility(View.GONE);
        ivProgressBack.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration follows the visible lifetime, from onStart to onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Success stores the returned user and leaves through onBackPressed with isEdit true. On a 400
     * reply, the first dot in editedUser's username is replaced by an underscore, so "jo.hn"
     * becomes "jo_hn", and the server's message is shown. Any other failure that has a message
     * shows the username-taken text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserEvent(UpdateUserEvent event) {
        if (event.user != null) {
            edited = true;
            App.getInstance().setCurrentUser(event.user);
            onBackPressed();
        } else if (event.code == 400) {
            String username = editedUser.getUsername();

            int dot = username.indexOf(".");
            if (dot != -1) {
                username = username.substring(0, dot) + "_" + username.substring(dot + 1);
                editedUser.setUsername(username);
            }

            Toast.makeText(this, event.message, Toast.LENGTH_LONG).show();
        } else if (event.message != null) {
            Toast.makeText(this, getString(R.string.username_already_taken), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Checks run in order, length of at least 3, then allowed characters, then the last known
     * taken flag, and the first failure shows its toast and stops. The reply comes back as an
     * UpdateUserEvent.
     */
    @OnClick(R.id.btnSave)
    public void save(View view) {
        if (etUsername.getText().length() < 3) {
            Toast.makeText(this, R.string.username_min_char, Toast.LENGTH_LONG).show();
            return;
        }

        if (!isValidUsername(etUsername.getText().toString())) {
            Toast.makeText(this, R.string.username_input_error, Toast.LENGTH_LONG).show();
            return;
        }

        if (usernameTaken) {
            Toast.makeText(this, R.string.username_already_taken, Toast.LENGTH_LONG).show();
            return;
        }

        editedUser.setUsername(etUsername.getText().toString());

        editedUser.setCity(etLocation.getText().toString());
        // Empty next stop and about fields are sent as empty strings.
        if (!etNextPlace.getText().toString().isEmpty()) {
            editedUser.setNextStop(etNextPlace.getText().toString());
        } else {
            editedUser.setNextStop("");
        }
        if (!etAboutMe.getText().toString().isEmpty()) {
            editedUser.setAboutMe(etAboutMe.getText().toString());
        } else {
            editedUser.setAboutMe("");
        }

        // The gender code comes from each button's tag string; only the active button writes it,
        // and only male also sets the flag in ApiService.
        if (btnMale.isActivated()) {
            Integer i = Integer.parseInt((String) btnMale.getTag());
            editedUser.setGender(i);
            ApiService.getInstance().setMaleSelected(true);
        }
        if (btnFemale.isActivated()) {
            Integer i = Integer.parseInt((String) btnFemale.getTag());
            editedUser.setGender(i);
        }
        if (btnOther.isActivated()) {
            Integer i = Integer.parseInt((String) btnOther.getTag());
            editedUser.setGender(i);
        }

        editedUser.setCountryOrigin(selectedCountry);
        ApiService.getInstance().updateUser(editedUser);
    }
}
