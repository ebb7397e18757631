// Stand-in for MultiImageSelector (me.nereo.multi_image_selector.MultiImageSelector): builder that opens
// the app's MultiImageSelectorActivity for a result.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

import com.galnovik.patient.ui.img.MultiImageSelectorActivity;

public class MultiImageSelector {
    private int count = 9;

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    /** The picker offers no camera tile, so this changes nothing. */
    public MultiImageSelector showCamera(boolean show) {
        return this;
    }

    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    /** start() always asks for multi-select. */
    public MultiImageSelector multi() {
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, count);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
        activity.startActivityForResult(intent, requestCode);
    }
}
