/*
 * Produces an image file from a drawable resource, for callers that need a File to hand on.
 */
package com.calvaza.www.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calvaza.www.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImgFile {

    /**
     * Writes the app icon as "<bitName>.png" in the app's own storage, for sharing.
     */
    public static File saveMyBitmap(Context context, String bitName) throws IOException {
        // ".png" is appended to the name; an existing file is overwritten, and a directory of that
        // name makes the stream throw an IOException.
        File file = new File(context.getExternalFilesDir(null), bitName + ".png");
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        FileOutputStream out = new FileOutputStream(file);
        try {
            // The quality 100 has no effect, as PNG is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            // close sits in finally so the stream is released even when compress or flush throws.
            out.close();
        }
        return file;
    }
}
