/*
 * Routes dialog button clicks to four ProjectActivity methods chosen by the stored action. Actions
 * 0 and 1 confirm a return home and a municipality reset, and the last two follow an upload, one
 * refreshing the form and one navigating home.
 */
package app.dialog;

import android.content.DialogInterface;

import np.com.softwel.mcms_csm.activities.ProjectActivity;

public final class ProjectDialogListener implements DialogInterface.OnClickListener {

    public final ProjectActivity activity;
    public final int action;

    public ProjectDialogListener(ProjectActivity activity, int action) {
        this.action = action;
        // All branches assign the same activity, so construction is identical for any action.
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
                activity.onExitToHomeConfirmed(dialog, which);
                break;
            }
            case 1: {
                activity.onMunicipalityResetConfirmed(dialog, which);
                break;
            }
            // Actions 2 and 3 answer the dialog PostUploadFile shows after an upload.
            case 2: {
                activity.refreshFormAfterUpload(dialog, which);
                break;
            }
            // Action 3 and any number outside 0 to 2 land here.
            default: {
                activity.navigateHomeAfterUpload(dialog, which);
                break;
            }
        }
    }
}
