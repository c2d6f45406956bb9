// Stand-in for uCrop's UCropActivity: a crop screen with no UI. It reads the source image (a file
// or content URI), crops its centre to the requested aspect ratio (if one was given), scales it
// down to fit the maximum result size (if one was given), writes it to the destination file in the
// requested format and quality (default JPEG 90), and finishes with the result uCrop gives:
// RESULT_OK with the output URI, size, aspect ratio and crop offset, or UCrop.RESULT_ERROR with
// the error.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            if (input == null || output == null) {
                throw new NullPointerException("Both input and output Uri must be specified");
            }
            Bitmap source;
            try (InputStream in = "file".equals(input.getScheme())
                    ? new FileInputStream(input.getPath()) : getContentResolver().openInputStream(input)) {
                source = BitmapFactory.decodeStream(in);
            }
            if (source == null) {
                throw new IOException("Bitmap could not be decoded from the Uri: [" + input + "]");
            }

            int x = 0;
            int y = 0;
            int width = source.getWidth();
            int height = source.getHeight();
            float ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
            float ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
            if (ratioX > 0 && ratioY > 0) {
                float ratio = ratioX / ratioY;
                if (width > height * ratio) {
                    int cropped = Math.max(1, Math.round(height * ratio));
                    x = (width - cropped) / 2;
                    width = cropped;
                } else {
                    int cropped = Math.max(1, Math.round(width / ratio));
                    y = (height - cropped) / 2;
                    height = cropped;
                }
            }
            int maxX = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
            int maxY = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
            float scale = 1f;
            if (maxX > 0 && maxY > 0) {
                scale = Math.min(1f, Math.min(maxX / (float) width, maxY / (float) height));
            }
            Bitmap cropped = Bitmap.createBitmap(source, x, y, width, height);
            Bitmap result = scale < 1f
                    ? Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true)
                    : cropped;

            String formatName = intent.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME);
            Bitmap.CompressFormat format = formatName != null ? Bitmap.CompressFormat.valueOf(formatName) : Bitmap.CompressFormat.JPEG;
            int quality = intent.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 90);
            // As in uCrop, the result is written to the output URI's file path.
            try (OutputStream out = new FileOutputStream(output.getPath())) {
                if (!result.compress(format, quality, out)) {
                    throw new IOException("Could not write the cropped image to " + output);
                }
            }

            setResult(RESULT_OK, new Intent()
                    .putExtra(UCrop.EXTRA_OUTPUT_URI, output)
                    .putExtra(UCrop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, width / (float) height)
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, result.getWidth())
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, result.getHeight())
                    .putExtra(UCrop.EXTRA_OUTPUT_OFFSET_X, x)
                    .putExtra(UCrop.EXTRA_OUTPUT_OFFSET_Y, y));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }
}
