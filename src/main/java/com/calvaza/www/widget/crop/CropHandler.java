/*
 * Callbacks a crop flow relies on: crop parameters, a context, launching activities for results,
 * and reporting a cropped image, cancellation or failure.
 */
package com.calvaza.www.widget.crop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public interface CropHandler {

        public CropParams getCropParams();

        public Context getContext();

        public void startActivityForResult(Intent intent, int requestCode);

        public void onPhotoCropped(Uri uri);

        public void onCropCancel();

        public void onCropFailed(String message);
}
