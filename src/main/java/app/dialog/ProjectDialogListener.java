package app.dialog;

import android.content.DialogInterface;

import np.com.softwel.mcms_csm.activities.ProjectActivity;

public final class ProjectDialogListener implements DialogInterface.OnClickListener {

    public final ProjectActivity activity;
    public final int action;

    /**
     * Every branch keeps the same activity, and the action matters only in onClick.
     */
    public ProjectDialogListener(ProjectActivity activity, int action) {
        this.action = action;
        switch (this.action) {
            case 0:
            case 1:
            case 2: {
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
        switch (this.action) {
            case 0: {
                ProjectActivity.onExitToHomeConfirmed(activity, dialog, which);
                break;
            }
            case 1: {
                ProjectActivity.onMunicipalityResetConfirmed(activity, dialog, which);
                break;
            }
            // Actions 2 and 3 run after an upload, through the PostUploadFile class.
            case 2: {
                ProjectActivity.PostUploadFile.refreshFormAfterUpload(activity, dialog, which);
                break;
            }
            // Action 3 and any value above 2 navigate home.
            default: {
                ProjectActivity.PostUploadFile.navigateHomeAfterUpload(activity, dialog, which);
                break;
            }
        }
    }
}
