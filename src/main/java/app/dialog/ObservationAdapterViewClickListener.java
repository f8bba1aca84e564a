/*
 * Turns a click on an adapter row view into a call that opens options for that row's index.
 * ObservationActivity instances pass action 0 for images or 1 for videos, and the
 * ObservationListActivity constructor fixes action 2, which leads to showRowOptionsDialog.
 */
package app.dialog;

import android.view.View;

import np.com.softwel.mcms_csm.activities.ObservationActivity;
import np.com.softwel.mcms_csm.activities.ObservationListActivity;

public final class ObservationAdapterViewClickListener implements View.OnClickListener {

    /**
     * The field is typed as Object so it can hold either activity. The branch taken in onClick
     * casts it to the class that its constructor stored.
     */
    public final Object target;
    public final int index;
    public final int action;

    public ObservationAdapterViewClickListener(ObservationActivity target, int index, int action) {
        this.action = action;
        this.target = target;
        this.index = index;
    }

    public ObservationAdapterViewClickListener(ObservationListActivity target, int index) {
        this.action = 2;
        this.target = target;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        switch (this.action) {
            case 0: {
                ((ObservationActivity) target).showImageOptions(index, v);
                break;
            }
            case 1: {
                ((ObservationActivity) target).showVideoOptions(index, v);
                break;
            }
            default: {
                ((ObservationListActivity) target).showRowOptionsDialog(index, v);
            }
        }
    }
}
