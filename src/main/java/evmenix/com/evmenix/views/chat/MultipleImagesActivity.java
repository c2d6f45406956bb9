/*
 * Lets the user review up to 30 picked images before sending them. onCreate decodes each image
 * from the incoming ClipData and writes a scaled-down JPEG copy to the cache that keeps the source
 * orientation tag. The copies are listed as SmallPhoto entries in a horizontal strip, with the
 * selected one shown large. The photos list is shared state: the strip's adapter, the delete, edit
 * and add handlers, and the crop and pick results all change it and then refresh the adapter.
 * Editing goes through startCrop, which launches UCrop; the output comes back through
 * onActivityResult to handleCropResult, which needs editingPhoto set beforehand, and Send hands
 * the list back to the caller.
 */
package evmenix.com.evmenix.views.chat;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

import evmenix.com.evmenix.adapters.SmallPhotoAdapter;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.SmallPhoto;
import jp.wasabeef.glide.transformations.MaskTransformation;
import com.bumptech.glide.request.RequestOptions;

import imaging.BitmapScaler;

import com.bumptech.glide.load.MultiTransformation;

public class MultipleImagesActivity extends AppCompatActivity implements Serializable {

    ImageView mainImage;
    ImageView avatarImage;
    ImageView deleteButton;
    ImageView editButton;
    TextView userName;
    FloatingActionButton sendButton;
    ImageView addButton;
    ImageView backButton;
    RecyclerView imageList;

    SmallPhotoAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Photo whose crop is in progress; the edit handler sets it, and handleCropResult looks it up
     * when the crop returns.
     */
    SmallPhoto editingPhoto;

    /**
     * Appended to each saved file name so that files written within the same millisecond still get
     * distinct names; it is incremented on every save.
     */
    int fileCounter = 1;

    /**
     * Ordered photos shown in the strip. The adapter is given this same list, so changes appear
     * after a notify call, and the handlers keep one entry selected.
     */
    ArrayList<SmallPhoto> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_images);

        mainImage = findViewById(R.id.ivMainPhoto);
        deleteButton = findViewById(R.id.ivDeletePhoto);
        editButton = findViewById(R.id.ivEditPhoto);
        addButton = findViewById(R.id.ivAddMorePhotos);
        sendButton = findViewById(R.id.fabSendPhotos);
        avatarImage = findViewById(R.id.ivAvatarImage);
        userName = findViewById(R.id.tvUserName);
        backButton = findViewById(R.id.ivBack);
        imageList = findViewById(R.id.rvImages);

        ClipData clipData = getIntent().getClipData();
        String avatar = getIntent().getStringExtra("avatar");
        String username = getIntent().getStringExtra("username");

        // Without ClipData there is nothing to show, so the screen closes at once.
        if (clipData == null) {
            finish();
            return;
        }

        // On M and later the status bar turns white with dark icons; on Lollipop and later the
        // navigation bar takes the primary color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int flags = imageList.getSystemUiVisibility();
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

                imageList.setSystemUiVisibility(flags);
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorWhite));
            }

            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }

        Uri reducedUri;
        int i;
        Bitmap bitmap;
        File reducedImageFile;

        // Example: with 35 items picked, items 0 to 29 are processed and the toast shows when i
        // reaches 30. Items whose bitmap can't be decoded are skipped, so fewer than 30 photos can
        // result.
        for (i = 0; i < clipData.getItemCount(); ++i) {

            if (i == 30) {
                Toast.makeText(this, R.string.image_limit, Toast.LENGTH_LONG).show();
                break;
            }

            // loadBitmap returns null when the stream can't be read or decoded, and such items are
            // left out of the list.
            bitmap = loadBitmap(clipData.getItemAt(i).getUri());

            if (bitmap != null) {

                // The decoded bitmap is scaled down by BitmapScaler with 921600 as its argument,
                // then compressed into a new JPEG file in the external cache.
                reducedImageFile = saveBitmapToFile(BitmapScaler.scaleDown(bitmap, 921600));

                // The orientation tag is copied from the picked image onto the reduced file, which
                // is written out from the bitmap. The source is read from its content stream, and
                // on Q and later the reduced file is opened as a File.
                try {
                    ExifInterface oldExif = readSourceExif(clipData.getItemAt(i).getUri());
                    ExifInterface newExif;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        newExif = new ExifInterface(reducedImageFile);
                    } else {
                        newExif = new ExifInterface(reducedImageFile.getAbsolutePath());
                    }

                    if (oldExif.getAttribute(ExifInterface.TAG_ORIENTATION) != null) {
                        newExif.setAttribute(ExifInterface.TAG_ORIENTATION, oldExif.getAttribute(ExifInterface.TAG_ORIENTATION));
                    }

                    newExif.saveAttributes();

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Each entry keeps both the reduced file and the picked source Uri, so a later
                // crop can start from the source.
                photos.add(new SmallPhoto(Uri.fromFile(reducedImageFile), clipData.getItemAt(i).getUri()));
            }
        }

        layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        adapter = new SmallPhotoAdapter(this, photos);

        imageList.setLayoutManager(layoutManager);
        imageList.setAdapter(adapter);

        Glide.with(this)
                .load(avatar)
                .apply(RequestOptions.placeholderOf(R.drawable.placeholder))
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new MaskTransformation(R.drawable.mask))))
                .into(avatarImage);

        userName.setText(username);

        // Reached when every item failed to decode; the screen closes instead of showing an empty
        // preview.
        if (photos.isEmpty()) {
            finish();
            return;
        }

        reducedUri = photos.get(0).getReducedUri();

        // The first photo starts selected, which the edit and delete handlers rely on to find
        // their target.
        photos.get(0).setSelected(true);

        Glide.with(this)
                .load(reducedUri)
                .into(mainImage);

        adapter.setOnItemClickListener(new SmallPhotoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, SmallPhoto photo) {

                // Tapping the photo already shown changes nothing.
                if (photo.isSelected())
                    return;

                for (SmallPhoto p : photos) {
                    p.setSelected(false);
                }

                photo.setSelected(true);

                Glide.with(MultipleImagesActivity.this)
                        .load(photo.getReducedUri())
                        .into(mainImage);

                // A full refresh is needed because the previously selected item, at a position not
                // tracked here, also changed.
                adapter.notifyDataSetChanged();
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Crops the selected photo, preferring its original source so that repeated edits
                // start from the uncropped image rather than from a prior crop.
                for (SmallPhoto p : photos) {
                    if (p.isSelected()) {
                        editingPhoto = p;

                        if (p.getOriginalUri() != null) {
                            startCrop(p.getOriginalUri());
                        } else {
                            startCrop(p.getReducedUri());
                        }

                        break;
                    }
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Deleting the only remaining photo empties the list and closes the screen.
                if (photos.size() == 1) {
                    photos.clear();
                    finish();
                    return;
                }

                for (SmallPhoto p : photos) {
                    if (p.isSelected()) {
                        // After removal, the photo now at the same index is selected, or the
                        // previous one when the last was removed. Example: in [A, B, C], deleting
                        // C (index 2) leaves size 2, and 1 < 2, so B is selected; deleting B
                        // (index 1) gives 1 < 1 false, so C, now at index 1, is selected.
                        int index = photos.indexOf(p);
                        photos.remove(p);

                        if (photos.size() - 1 < index) {
                            photos.get(index - 1).setSelected(true);
                            Glide.with(MultipleImagesActivity.this).load(photos.get(index - 1).getUri()).into(mainImage);
                        } else {
                            photos.get(index).setSelected(true);
                            Glide.with(MultipleImagesActivity.this).load(photos.get(index).getUri()).into(mainImage);
                        }

                        adapter.notifyDataSetChanged();
                        // Leaving the loop right after the removal stops the for-each from
                        // stepping on over a list it has just changed.
                        break;
                    }
                }
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 2 marks this pick in onActivityResult, where the new images are
                // appended to the list.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                Intent chooserIntent = Intent.createChooser(photoPickerIntent, getString(R.string.pick_gallery));
                startActivityForResult(chooserIntent, 2);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the result as cancelled before leaving, so the caller receives no photos.
                setResult(RESULT_CANCELED);
                onBackPressed();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                // Returns the whole list under the photos key. SmallPhoto must be Parcelable for
                // this call to compile.
                returnIntent.putParcelableArrayListExtra("photos", photos);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
    }

    private void handleCropError(Intent result) {
        // Whatever error UCrop reports, the user sees only the generic error toast and the photo
        // is left unchanged.
        UCrop.getError(result);
        Toast.makeText(this, R.string.default_error, Toast.LENGTH_LONG).show();
    }

    private void handleCropResult(Intent result) {

        try {
            Uri tempUri = UCrop.getOutput(result);

            if (tempUri != null) {
                // Looks up the entry that the edit handler stored in editingPhoto.
                int i = photos.indexOf(editingPhoto);

                // On the first crop of a photo that has no recorded original, its current Uri is
                // saved as the original, so later edits crop from that Uri instead of from a crop
                // output.
                if (photos.get(i).getOriginalUri() == null) {
                    photos.get(i).setOriginalUri(photos.get(i).getUri());
                }

                // The crop output replaces both the shown Uri and the reduced Uri, so the main
                // view, the strip and the returned list all use the cropped file.
                photos.get(i).setUri(tempUri);
                photos.get(i).setReducedUri(tempUri);

                Glide.with(this)
                        .load(photos.get(i).getUri())
                        .into(mainImage);

                adapter.notifyDataSetChanged();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Decodes the full image from the content resolver stream. It returns null if the stream can't
     * be opened, decoding fails or any exception is thrown.
     */
    public Bitmap loadBitmap(Uri imgUri) {

        Bitmap mBitmap = null;

        try {
            try (InputStream in = getContentResolver().openInputStream(imgUri)) {
                mBitmap = BitmapFactory.decodeStream(in);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mBitmap;
    }

    private ExifInterface readSourceExif(Uri uri) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return new ExifInterface(in);
            }
            // Before N ExifInterface reads only a file path, so the source is copied to a
            // temporary file that is deleted once its tags are read.
            File copy = File.createTempFile("exif", ".jpg", getCacheDir());
            try {
                try (FileOutputStream out = new FileOutputStream(copy)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
                return new ExifInterface(copy.getAbsolutePath());
            } finally {
                copy.delete();
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 80 to the external cache dir, named JPEG_ plus the
     * current millis plus fileCounter. Exceptions are printed and the File is returned either way,
     * so callers get a path even when nothing was written.
     */
    public File saveBitmapToFile(Bitmap bitmap) {

        String fileName = "JPEG_" + String.valueOf(System.currentTimeMillis()) + (fileCounter++);
        File result = new File(getExternalCacheDir() + File.separator + fileName + ".jpg");

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            byte[] bitmapdata = bos.toByteArray();

            result.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(result)) {
                fos.write(bitmapdata);
                fos.flush();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Launches UCrop from this activity on the given image. The result is written to the internal
     * cache under a millis-based name, capped at 1200 by 1200 and saved as JPEG, with free-style
     * cropping and no grid or frame. It arrives in onActivityResult with UCrop.REQUEST_CROP.
     */
    public void startCrop(Uri uri) {
        String destinationFileName = String.valueOf(System.currentTimeMillis());

        UCrop.Options options = new UCrop.Options();
        options.setCircleDimmedLayer(false);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setFreeStyleCropEnabled(true);
        options.setShowCropGrid(false);
        options.setShowCropFrame(false);
        options.setActiveControlsWidgetColor(ContextCompat.getColor(this, R.color.colorAccent));
        options.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.colorWhite));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        options.setRootViewBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite));

        UCrop.of(uri, Uri.fromFile(new
                File(getCacheDir(), destinationFileName))).withMaxResultSize(1200, 1200).withOptions(options).start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // result of the crop screen
        if (requestCode == UCrop.REQUEST_CROP) {

            // Any result code other than RESULT_ERROR, a cancel included, goes to
            // handleCropResult, which changes nothing unless an output Uri comes back.
            if (resultCode == UCrop.RESULT_ERROR) {
                handleCropError(data);
            } else {
                handleCropResult(data);
            }

        } else if (resultCode == RESULT_OK && requestCode == 2) {

            // Paths of the listed photos, used to skip picked images that are already in the list.
            ArrayList<String> uris = new ArrayList<>();

            for (SmallPhoto p : photos) {
                uris.add(p.getUri().getPath());
            }

            int i, count = photos.size();
            Bitmap bitmap;
            File reducedImageFile;
            ClipData clipData = data.getClipData();

            // A single pick comes back through getData rather than ClipData, so it is wrapped in a
            // one-item ClipData to share the loop below.
            if (clipData == null) {
                Uri uri = data.getData();
                clipData = new ClipData(uri.toString(), new String[]{"text/uri-list"}, new ClipData.Item(uri));
            }

            for (i = 0; i < clipData.getItemCount(); ++i) {

                if (uris.contains(clipData.getItemAt(i).getUri().getPath())) {
                    continue;
                }

                // Only items not already listed are counted, on top of the photos listed. The
                // limit ends the loop at the item that would make the 31st photo.
                count++;

                // Example: with 28 listed and 5 new items picked, count goes to 29, then 30, then
                // 31, so two items are added and the third triggers the toast. Items that fail to
                // decode still count toward the limit.
                if (count > 30) {
                    Toast.makeText(this, "Can't share more than 30 media items", Toast.LENGTH_LONG).show();
                    break;
                }

                bitmap = loadBitmap(clipData.getItemAt(i).getUri());

                if (bitmap == null) {
                    continue;
                }

                reducedImageFile = saveBitmapToFile(BitmapScaler.scaleDown(bitmap, 921600));

                try {
                    ExifInterface oldExif = readSourceExif(clipData.getItemAt(i).getUri()), newExif;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        newExif = new ExifInterface(reducedImageFile);
                    } else {
                        newExif = new ExifInterface(reducedImageFile.getAbsolutePath());
                    }

                    if (oldExif.getAttribute(ExifInterface.TAG_ORIENTATION) != null) {
                        newExif.setAttribute(ExifInterface.TAG_ORIENTATION, oldExif.getAttribute(ExifInterface.TAG_ORIENTATION));
                    }

                    newExif.saveAttributes();

                } catch (IOException e) {
                    e.printStackTrace();
                }

                photos.add(new SmallPhoto(Uri.fromFile(reducedImageFile), clipData.getItemAt(i).getUri()));
            }

            // One refresh after the whole batch updates the strip; the selection and the main
            // image stay on the current photo.
            adapter.notifyDataSetChanged();
        }
    }
}
