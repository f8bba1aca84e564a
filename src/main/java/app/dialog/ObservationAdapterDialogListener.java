/*
 * Lets the option dialog for an image or video row act on that row. The listener stores the
 * ObservationActivity, the row index and an action number. onClick then calls delete or edit for
 * an image on actions 0 and 1, or for a video on action 2 and on every other number, always
 * passing that index.
 */
package app.dialog;

import android.content.DialogInterface;

import np.com.softwel.mcms_csm.activities.ObservationActivity;

public final class ObservationAdapterDialogListener implements DialogInterface.OnClickListener {

    /**
     * Holds the ObservationActivity whose image and video handlers are called.
     */
    public final ObservationActivity activity;
    /**
     * This is the row position captured when the listener was created, and it is passed as the
     * first argument to every handler.
     */
    public final int index;
    public final int action;

    public ObservationAdapterDialogListener(ObservationActivity activity, int index, int action) {
        this.action = action;
        // Every branch assigns both fields identically, so the action does not change what is
        // stored.
        switch (this.action) {
            case 0:
            case 1:
            case 2: {
                this.activity = activity;
                this.index = index;
                break;
            }
            default: {
                this.activity = activity;
                this.index = index;
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0: {
                activity.deleteImage(index, dialog, which);
                break;
            }
            case 1: {
                activity.editImage(index, dialog, which);
                break;
            }
            case 2: {
                activity.deleteVideo(index, dialog, which);
                break;
            }
            default: {
                activity.editVideo(index, dialog, which);
            }
        }
    }
}
