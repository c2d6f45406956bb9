/*
 * Lets a registering user pick a profile photo from the gallery or the camera, crop it to a
 * square, upload it, and then save the profile and move on. A tap on the add button opens an
 * image-source chooser (request 4), whose answer starts the gallery (2) or camera (3) intent;
 * either image goes to the cropper, whose output is shown in the circular avatar view and
 * uploaded. The upload result and the profile save come back as EventBus events, which are only
 * received between onStart and onStop. Sticky events posted while the activity is stopped are
 * delivered on the next register and are then removed. photoFile and photoUri carry the camera
 * target from the capture request to its result, and photoUri also survives recreation through the
 * saved state.
 */
package evmenix.com.evmenix.views.register;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.views.MainActivity;
import evmenix.com.evmenix.views.utils.ImageSourceActivity;

import android.util.Pair;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.ThreadMode;

import utils.AppUtils;

import com.bumptech.glide.request.RequestOptions;

import logging.Logger;

import config.AppConfig;

import events.AvatarSelectedEvent;

import api.ApiService;

import events.ImageUploadEvent;
import events.UserUpdateEvent;

import dto.ImagePosition;

public class ProfilePhotoActivity extends AppCompatActivity {
    boolean photoSelected = false;
    boolean photoCropped = false;
    /**
     * Set in uploadAvatar when an upload begins and cleared in onImageUploadEvent when its outcome
     * arrives.
     */
    boolean isUploading = false;
    /**
     * True only after the latest upload event carried an avatar; reset to false when an upload
     * comes back empty.
     */
    boolean isAvatarUploaded = false;

    @BindView(R.id.fabAddPhoto)
    ExtendedFloatingActionButton fabAddPhoto;

    @BindView(R.id.ivProfilePhoto)
    ImageView ivProfilePhoto;

    @BindView(R.id.tvEvmenixNation)
    TextView tvEvmenixNation;

    @BindView(R.id.btnNext)
    MaterialButton btnNext;

    @BindView(R.id.pbNext)
    ProgressBar pbNext;

    @BindView(R.id.tvMoreComplete)
    TextView tvMoreComplete;

    /**
     * The current user taken from App in onCreate; crop results write its image URI, and upload
     * results write its main avatar URL.
     */
    User user;
    /**
     * Content URI given to the camera as its output target; it is also written to the saved
     * instance state under "photoUri" and reset to null once cropping has been started from it.
     */
    Uri photoUri;
    /**
     * Temp file the camera writes into; it is set in openCamera, cleared once its capture result
     * has been sent to cropping, and not kept across recreation.
     */
    File photoFile;
    /**
     * Glide placeholder for the avatar loaded in onCreate; it starts as the male drawable and is
     * replaced according to gender.
     */
    int placeholderRes = R.drawable.man_big_active;

    /**
     * Creates an empty JPEG with a unique name in the app's external Pictures directory: the
     * "JPEG_<millis>_" prefix, random characters added by createTempFile, then ".jpg". An
     * IOException is passed on to openCamera.
     */
    private File createImageFile() throws IOException {
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String imageFileName = "JPEG_" + timeStamp + "_";
        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */

                getExternalFilesDir(Environment.DIRECTORY_PICTURES)      /* directory */
        );
    }

    /**
     * Builds the two pieces for ApiService.uploadImage: a text body "image" as the first element
     * and the file itself as form field "image_file", named after the file. Both use the
     * multipart/form-data media type.
     */
    public static Pair<RequestBody, MultipartBody.Part> createImagePart(File file) {
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        file
                );
        RequestBody type = RequestBody.create(
                MediaType.parse("multipart/form-data"), "image"
        );

        MultipartBody.Part body =
                MultipartBody.Part.createFormData("image_file", file.getName(), requestFile);
        return new Pair<>(type, body);
    }

    /**
     * Posts a sticky AvatarSelectedEvent with no URI for any crop error, and onAvatarAdd turns
     * that into the server-error dialog.
     */
    private void handleCropError(Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            EventBus.getDefault().postSticky(new AvatarSelectedEvent(null));
        } else {
            EventBus.getDefault().postSticky(new AvatarSelectedEvent(null));
        }
    }

    /**
     * Stores the cropper's output URI on the user, shows it circle-cropped and starts the upload.
     * A missing output only shows an error toast, and any exception is printed and swallowed so
     * the activity stays open.
     */
    private void handleCropResult(Intent result) {
        try {
            final Uri resultUri = UCrop.getOutput(result);
            if (resultUri != null) {
                user.setImageUri(resultUri);

                com.bumptech.glide.Glide.with(this)
                        .load(resultUri)
                        .apply(RequestOptions.placeholderOf(R.drawable.placeholder))
                        .apply(RequestOptions.circleCropTransform())
                        .into(ivProfilePhoto);
                uploadAvatar(resultUri);

            } else {
                Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without camera permission it only asks for it (API 23 and up) under code 3 and returns.
     * onRequestPermissionsResult acts only on code 1, so the capture has to be triggered again
     * after the grant.
     */
    private void openCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.CAMERA},
                        3);
            }
        } else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Create the File where the photo should go
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The file is exposed through the app's FileProvider authority so the camera app
                // can write to it; onActivityResult rebuilds the same URI from photoFile.
                photoUri = FileProvider.getUriForFile(this,
                        "evmenix.com.evmenix.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(takePictureIntent, 3);
            }
        }
    }

    /**
     * Asks for storage read permission under code 1 when it is missing, and
     * onRequestPermissionsResult calls this again once it is granted. Otherwise it launches a
     * chooser for a MediaStore image under request code 2.
     */
    private void openGallery() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(Intent.createChooser(intent, getString(R.string.pick_gallery)), 2);
        }
    }

    /**
     * Starts the cropper on the given image with a fixed 1:1 ratio and an 800x800 upper bound. It
     * writes a JPEG at quality 80 into a cache file named after the current milliseconds, and the
     * result returns to onActivityResult under UCrop.REQUEST_CROP.
     */
    public void startCrop(Uri resultUri) {
        final String customName = String.valueOf(System.currentTimeMillis());
        UCrop.Options options = new UCrop.Options();
        options.setCircleDimmedLayer(true);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(80);
        // Free-style cropping is off and the grid and frame are hidden, so the user can only move
        // and zoom the image inside the fixed square area.
        options.setFreeStyleCropEnabled(false);
        options.setShowCropGrid(false);
        options.setShowCropFrame(false);
        options.setActiveControlsWidgetColor(ContextCompat.getColor(this, R.color.colorAccent));
        options.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.colorWhite));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        options.setRootViewBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite));
        UCrop.of(resultUri, Uri.fromFile(new File(getCacheDir(), customName)))
                .withAspectRatio(1f, 1f)
                .withMaxResultSize(800, 800)
                .withOptions(options).start(this);
    }

    /**
     * Turns the URI into a file on disk and hands it to ApiService.uploadImage. No result is
     * returned here; the outcome arrives later as an ImageUploadEvent, and that handler hides the
     * progress shown here.
     */
    public void uploadAvatar(Uri resultUri) {

        isUploading = true;
        AppUtils.showProgress(btnNext, pbNext, true);

        String realPath;
        // Resolve the file path behind a content URI
        if (resultUri != null && "content".equals(resultUri.getScheme())) {
            Cursor cursor = this.getContentResolver().query(resultUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            cursor.moveToFirst();
            realPath = cursor.getString(0);
            cursor.close();
        } else {
            realPath = resultUri.getPath();
        }


        File file = new File(
                realPath);

        ApiService.getInstance().uploadImage(createImagePart(file));
    }

    /**
     * Dispatches by request code. OK results from the gallery (2) or camera (3) go to cropping,
     * and an OK result from the source chooser (4) opens the chosen source. Everything else,
     * including the cropper's result, falls through to the last branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("OnActivityResult Fragment");

        if (resultCode == Activity.RESULT_OK && ((requestCode == 2) || (requestCode == 3))) {

            // For the camera the image is in photoFile, not in data. Both fields are cleared
            // afterwards so a later result cannot crop the same file again.
            if (requestCode == 3 && photoFile != null) {
                photoUri = FileProvider.getUriForFile(this,
                        "evmenix.com.evmenix.fileprovider",
                        photoFile);
                startCrop(photoUri);
                photoFile = null;
                photoUri = null;
            } else if (data != null) {
                Uri uri = data.getData();
                if (uri != null)
                    startCrop(uri);
                data.setData(null);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 4) {
            // ImageSourceActivity returns "gallery" or "selfie" in the "source" extra; any other
            // value does nothing.
            String source = data.getStringExtra("source");
            if (source.equalsIgnoreCase("gallery")) {
                openGallery();
            } else if (source.equalsIgnoreCase("selfie")) {
                openCamera();
            }
        } else {
            // Reached for any non-OK result and for the cropper's code. When data is present, the
            // crop code is handled whatever resultCode is, and a RESULT_ERROR for any code then
            // also goes to handleCropError.
            if (data != null) {
                switch (requestCode) {
                    case UCrop.REQUEST_CROP:
                        handleCropResult(data);
                        break;
                }
                if (resultCode == UCrop.RESULT_ERROR) {
                    handleCropError(data);
                }
            }
        }

    }

    /**
     * Opens the image-source chooser without its delete option; its answer comes back in
     * onActivityResult under request code 4.
     */
    @OnClick(R.id.fabAddPhoto)
    public void onAddAvatarClick() {
        Intent intent = new Intent(this, ImageSourceActivity.class);
        intent.putExtra("showDelete", false);
        startActivityForResult(intent, 4);
    }

    /**
     * Sticky, so an event posted while the activity is stopped is delivered when onStart registers
     * again; removing it first stops a second delivery. A URI is shown and uploaded like a crop
     * result, and a null URI shows the generic server-error dialog.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAvatarAdd(AvatarSelectedEvent event) {
        EventBus.getDefault().removeStickyEvent(AvatarSelectedEvent.class);
        if (event.uri != null) {
            user.setImageUri(event.uri);

            com.bumptech.glide.Glide.with(this)
                    .load(event.uri)
                    .apply(RequestOptions.placeholderOf(R.drawable.placeholder))
                    .apply(RequestOptions.circleCropTransform())
                    .into(ivProfilePhoto);
            uploadAvatar(event.uri);


        } else {
            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle(getString(R.string.error))
                    .setMessage(getString(R.string.error_500))
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Marks the profile as set and sends the current user to the server, whether or not a photo
     * was uploaded. Navigation happens in onUpdateUserEvent when the update comes back.
     */
    @OnClick(R.id.btnNext)
    public void onBtnNextClick() {
        AppUtils.showProgress(btnNext, pbNext, true);
        AppConfig.getInstance().setProfileSet(true);
        ApiService.getInstance()
                .updateUser(App.getInstance().getCurrentUser());


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_profile_photo);
        ButterKnife.bind(this);

        user = App.getInstance().getCurrentUser();
        // Genders 0, 1 and 2 each select their own drawable. Any other value leaves the layout's
        // image and keeps the male default in placeholderRes.
        switch (user.getGender()) {
            case 0:
                ivProfilePhoto.setImageDrawable(getResources().getDrawable(R.drawable.other_big_active));
                placeholderRes = R.drawable.other_big_active;
                break;
            case 1:
                ivProfilePhoto.setImageDrawable(getResources().getDrawable(R.drawable.man_big_active));
                placeholderRes = R.drawable.man_big_active;
                break;
            case 2:
                ivProfilePhoto.setImageDrawable(getResources().getDrawable(R.drawable.women_big_active));
                placeholderRes = R.drawable.women_big_active;
                break;
        }

        // Runs only when a main avatar URL exists. A local image URI, when present, is shown
        // instead of that URL; for example, a file that was just cropped wins over the server
        // copy.
        if (user.getMainAvatar() != null) {

            if (user.getImageUri() != null) {
                com.bumptech.glide.Glide.with(ProfilePhotoActivity.this)
                        .load(user.getImageUri()).placeholder(placeholderRes)
                        .apply(RequestOptions.circleCropTransform())
                        .into(ivProfilePhoto);

            } else {
                com.bumptech.glide.Glide.with(ProfilePhotoActivity.this)
                        .load(user.getMainAvatar()).placeholder(placeholderRes)
                        .apply(RequestOptions.circleCropTransform())
                        .into(ivProfilePhoto);

            }
        }

    }

    /**
     * If the event has an avatar, the upload is marked done, its URL is recorded on the held user
     * and on App's current user, and the server is asked to set that image's position to 1. If
     * not, the photo resets to the add-avatar drawable and a dialog shows event.errorMessage or,
     * when that is absent, the needs-internet message. The pen icon and hiding the progress happen
     * in both cases.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onImageUploadEvent(ImageUploadEvent event) {
        EventBus.getDefault().removeStickyEvent(ImageUploadEvent.class);
        isUploading = false;
        fabAddPhoto.setIcon(getResources().getDrawable(R.drawable.icon_pen));

        if (event.avatar != null) {
            btnNext.setText(getString(R.string.go_evmenix));
            isAvatarUploaded = true;
            user.setMainAvatar(event.avatar.getUrl());
            App.getInstance().getCurrentUser().setMainAvatar(event.avatar.getUrl());
            ApiService.getInstance().setImagePosition(new ImagePosition(event.avatar.getUrl(), 1));
        } else {
            isAvatarUploaded = false;
            user.setMainAvatar(null);
            user.setImageUri(null);
            com.bumptech.glide.Glide.with(this)
                    .load(getResources().getDrawable(R.drawable.avatar_add))
                    .apply(RequestOptions.placeholderOf(R.drawable.placeholder))
                    .apply(RequestOptions.circleCropTransform())
                    .into(ivProfilePhoto);
            if (event.errorMessage != null) {
                new androidx.appcompat.app.AlertDialog.Builder(this)
                        .setTitle(getString(R.string.error))
                        .setMessage(event.errorMessage)
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            } else {
                new androidx.appcompat.app.AlertDialog.Builder(this)
                        .setTitle(getString(R.string.error))
                        .setMessage(getString(R.string.you_need_internet_to_upload))
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        }

        AppUtils.showProgress(btnNext, pbNext, false);
    }

    /**
     * Only the storage request (code 1) is acted on: the gallery reopens when the first result is
     * granted. Other codes, including the camera's 3, go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                }
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * After recreation photoFile is empty, so the camera URI saved in onSaveInstanceState starts
     * cropping directly. It is then nulled so it is not saved and cropped again.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("photoUri")) {
            photoUri = savedInstanceState.getParcelable("photoUri");
            if (photoUri != null) {
                Logger.log("PhotoURI: " + photoUri.toString());
                startCrop(photoUri);
                photoUri = null;
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        Logger.log("onSaveInstanceState");
        // Saved even when null; onRestoreInstanceState then finds the key but skips the crop.
        savedInstanceState.putParcelable("photoUri", photoUri);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here delivers any pending sticky upload or avatar event at once. The
        // matching unregister in onStop means non-sticky events sent while the activity is stopped
        // are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Not sticky, and a null user is ignored. Users whose getFbId and getFbToken are null and
     * whose login type is not "fb" go to account verification, and everyone else goes to the main
     * screen. finishAffinity then closes this activity and those below it in the task, so Back
     * does not return into registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserEvent(UserUpdateEvent event) {
        if (event.user != null) {

            AppUtils.showProgress(btnNext, pbNext, false);

            Intent intent;
            if (App.getInstance().getCurrentUser().getFbId() == null && App.getInstance().getCurrentUser().getFbToken() == null && !AppConfig.getInstance().getLoginType().equalsIgnoreCase("fb"))
                intent = new Intent(this, VerifyAccountActivity.class);
            else {
                intent = new Intent(this, MainActivity.class);
            }

            startActivity(intent);
            finishAffinity();
        }

    }
}
