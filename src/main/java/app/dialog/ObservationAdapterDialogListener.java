package app.dialog;

import android.content.DialogInterface;

import np.com.softwel.mcms_csm.activities.ObservationActivity;

public final class ObservationAdapterDialogListener implements DialogInterface.OnClickListener {

    /**
     * Holds the ObservationActivity whose image and video handlers are called.
     */
    public final ObservationActivity adapter;
    /**
     * The index is captured at construction and passed unchanged, with no bounds check here.
     */
    public final int index;
    public final int action;

    public ObservationAdapterDialogListener(ObservationActivity adapter, int index, int action) {
        this.action = action;
        switch (this.action) {
            case 0:
            case 1:
            case 2: {
                this.adapter = adapter;
                this.index = index;
                break;
            }
            default: {
                this.adapter = adapter;
                this.index = index;
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Actions 0 and 1 act on images; 2 and the default act on videos.
        switch (this.action) {
            case 0: {
                adapter.deleteImage(index, dialog, which);
                break;
            }
            case 1: {
                adapter.editImage(index, dialog, which);
                break;
            }
            case 2: {
                adapter.deleteVideo(index, dialog, which);
                break;
            }
            // Action 3 and any value above 2 edit a video.
            default: {
                adapter.editVideo(index, dialog, which);
            }
        }
    }
}
