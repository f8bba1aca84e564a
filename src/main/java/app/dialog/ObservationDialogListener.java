/*
 * Routes dialog button clicks to five ObservationActivity handlers chosen by the stored action:
 * audio restart and delete, plus three leave-and-import variants. The constructor switch stores
 * the activity the same way for every action.
 */
package app.dialog;

import android.content.DialogInterface;

import np.com.softwel.mcms_csm.activities.ObservationActivity;

public final class ObservationDialogListener implements DialogInterface.OnClickListener {

    public final ObservationActivity activity;
    public final int action;

    public ObservationDialogListener(ObservationActivity activity, int action) {
        this.action = action;
        switch (this.action) {
            case 0:
            case 1:
            case 2:
            case 3: {
                this.activity = activity;
                break;
            }
            default: {
                this.activity = activity;
                break;
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Actions 2 to 4 call three separate leave-and-import handlers. Action 4 and any number
        // outside 0 to 3 take the default branch to leaveAndImport.
        switch (this.action) {
            case 0: {
                activity.restartAudioRecording(dialog, which);
                break;
            }
            case 1: {
                activity.deleteAudio(dialog, which);
                break;
            }
            case 2: {
                activity.leaveAndImportSave(dialog, which);
                break;
            }
            case 3: {
                activity.leaveAndImportOptions(dialog, which);
                break;
            }
            default: {
                activity.leaveAndImport(dialog, which);
                break;
            }
        }
    }
}
