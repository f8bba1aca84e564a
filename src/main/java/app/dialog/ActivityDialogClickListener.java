/*
 * Routes dialog button clicks to static handlers on several activity classes through one listener
 * class. A fixed set of shared constants each carries an action number from 0 to 24, and onClick
 * switches on that number to call one static method, passing on the same dialog and which
 * arguments. Because the handlers are static and the constants hold no activity reference, one
 * constant can be attached to any number of dialogs at once. Callers pick a constant rather than
 * building a new instance, and the action number is the only thing that ties a constant to its
 * handler.
 */
package app.dialog;

import android.content.DialogInterface;

import np.com.softwel.mcms_csm.activities.CommonActivity;
import np.com.softwel.mcms_csm.activities.GeneralActivity;
import np.com.softwel.mcms_csm.activities.HomeActivity;
import np.com.softwel.mcms_csm.activities.ObservationActivity;
import np.com.softwel.mcms_csm.activities.ObservationListActivity;
import np.com.softwel.mcms_csm.activities.ProjectActivity;

//Shared dialog listener; each instance forwards to one static handler chosen by its action
public final class ActivityDialogClickListener implements DialogInterface.OnClickListener {

    //CommonActivity
    public static final ActivityDialogClickListener cancelAlert = new ActivityDialogClickListener(0);
    /**
     * Actions 0 to 2 go to CommonActivity, and for each of them the constant name matches the
     * handler name.
     */
    public static final ActivityDialogClickListener dismissDatePicker = new ActivityDialogClickListener(1);
    public static final ActivityDialogClickListener dismissAlert = new ActivityDialogClickListener(2);

    //GeneralActivity
    public static final ActivityDialogClickListener onImageCancelClick = new ActivityDialogClickListener(3);
    public static final ActivityDialogClickListener onExitCancelClick = new ActivityDialogClickListener(4);

    //HomeActivity
    public static final ActivityDialogClickListener dismissReportDeleteDialog = new ActivityDialogClickListener(5);
    /**
     * Actions 5 to 13 all call static HomeActivity handlers, but action 5, the
     * dismissReportDeleteDialog constant above, calls a handler named dismissDeleteDialog, so
     * trace it by number rather than by name.
     */
    public static final ActivityDialogClickListener cancelReportDialog = new ActivityDialogClickListener(6);
    public static final ActivityDialogClickListener dismissUploadDialog = new ActivityDialogClickListener(7);
    public static final ActivityDialogClickListener dismissWarningDialog = new ActivityDialogClickListener(8);
    public static final ActivityDialogClickListener cancelLoginDialog = new ActivityDialogClickListener(9);
    public static final ActivityDialogClickListener dismissSyncVersionDialog = new ActivityDialogClickListener(10);
    public static final ActivityDialogClickListener dismissRegistrationDialog = new ActivityDialogClickListener(11);
    public static final ActivityDialogClickListener ignoreRegistrationDialogClick = new ActivityDialogClickListener(12);
    /**
     * This constant is listed in the HomeActivity group and its action 13 routes to
     * HomeActivity.dismissUserVersionDialog.
     */
    public static final ActivityDialogClickListener dismissUserVersionDialog = new ActivityDialogClickListener(13);

    //ObservationActivity
    public static final ActivityDialogClickListener dismissAudioDialog = new ActivityDialogClickListener(14);
    /**
     * dismissAudioDialog to dismissBackDialog take actions 14 to 17, the four ObservationActivity
     * handlers.
     */
    public static final ActivityDialogClickListener dismissLeaveCancel = new ActivityDialogClickListener(15);
    public static final ActivityDialogClickListener dismissOptionsDialog = new ActivityDialogClickListener(16);
    public static final ActivityDialogClickListener dismissBackDialog = new ActivityDialogClickListener(17);

    //ObservationActivity.ImageAdapter
    public static final ActivityDialogClickListener dismissImageOptions = new ActivityDialogClickListener(18);

    //ObservationActivity.VideoAdapter
    public static final ActivityDialogClickListener dismissVideoOptions = new ActivityDialogClickListener(19);

    //ObservationListActivity
    public static final ActivityDialogClickListener dismissObservationListBackDialog = new ActivityDialogClickListener(20);

    //ObservationListActivity.ListAdapter
    public static final ActivityDialogClickListener dismissRowDialog = new ActivityDialogClickListener(21);

    //ObservationListActivity.ListAdapter getView callback
    public static final ActivityDialogClickListener dismissObservationDeleteDialog = new ActivityDialogClickListener(22);

    //ProjectActivity
    public static final ActivityDialogClickListener dismissHomeDialog = new ActivityDialogClickListener(23);
    /**
     * This is the last constant, and its action 24 has no case label of its own.
     */
    public static final ActivityDialogClickListener dismissNewProjectDialog = new ActivityDialogClickListener(24);

    /**
     * This is fixed at construction and read on every click. It alone decides which handler runs,
     * since the listener keeps no other state.
     */
    public final int action;

    /**
     * The constructor is public, so other code can build extra instances. A new action therefore
     * needs both a constant and a case label, or it falls into the default branch.
     */
    public ActivityDialogClickListener(int action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each case passes dialog and which through unchanged, so a handler sees the same button
        // index the platform reported, such as DialogInterface.BUTTON_NEGATIVE.
        switch (this.action) {
            //CommonActivity
            case 0: {
                CommonActivity.cancelAlert(dialog, which);
                break;
            }
            case 1: {
                CommonActivity.dismissDatePicker(dialog, which);
                break;
            }
            case 2: {
                CommonActivity.dismissAlert(dialog, which);
                break;
            }

            //GeneralActivity
            case 3: {
                GeneralActivity.onImageCancelClick(dialog, which);
                break;
            }
            case 4: {
                GeneralActivity.onExitCancelClick(dialog, which);
                break;
            }

            //HomeActivity
            case 5: {
                HomeActivity.dismissDeleteDialog(dialog, which);
                break;
            }
            case 6: {
                HomeActivity.cancelReportDialog(dialog, which);
                break;
            }
            case 7: {
                HomeActivity.dismissUploadDialog(dialog, which);
                break;
            }
            case 8: {
                HomeActivity.dismissWarningDialog(dialog, which);
                break;
            }
            case 9: {
                HomeActivity.cancelLoginDialog(dialog, which);
                break;
            }
            case 10: {
                HomeActivity.dismissSyncVersionDialog(dialog, which);
                break;
            }
            case 11: {
                HomeActivity.dismissRegistrationDialog(dialog, which);
                break;
            }
            case 12: {
                HomeActivity.ignoreRegistrationDialogClick(dialog, which);
                break;
            }
            // Action 13 (dismissUserVersionDialog) lands here.
            case 13: {
                HomeActivity.dismissUserVersionDialog(dialog, which);
                break;
            }

            //ObservationActivity
            case 14: {
                ObservationActivity.dismissAudioDialog(dialog, which);
                break;
            }
            case 15: {
                ObservationActivity.dismissLeaveCancel(dialog, which);
                break;
            }
            case 16: {
                ObservationActivity.dismissOptionsDialog(dialog, which);
                break;
            }
            case 17: {
                ObservationActivity.dismissBackDialog(dialog, which);
                break;
            }

            //ObservationActivity.ImageAdapter
            case 18: {
                // Actions 18 and 19 call the same ObservationActivity.dismissDialog, so
                // dismissImageOptions and dismissVideoOptions behave identically on click.
                ObservationActivity.dismissDialog(dialog, which);
                break;
            }

            //ObservationActivity.VideoAdapter
            case 19: {
                ObservationActivity.dismissDialog(dialog, which);
                break;
            }

            //ObservationListActivity
            case 20: {
                // Action 20, the dismissObservationListBackDialog constant, calls
                // ObservationListActivity.dismissDialog. That is a different class from the
                // dismissDialog used by actions 18 and 19.
                ObservationListActivity.dismissDialog(dialog, which);
                break;
            }

            //ObservationListActivity.ListAdapter
            case 21: {
                ObservationListActivity.dismissRowDialog(dialog, which);
                break;
            }

            //ObservationListActivity.ListAdapter getView callback
            case 22: {
                // Action 22, the dismissObservationDeleteDialog constant, calls
                // dismissDeleteDialog on ObservationListActivity, not the HomeActivity handler of
                // the same name that action 5 uses.
                ObservationListActivity.dismissDeleteDialog(dialog, which);
                break;
            }

            //ProjectActivity
            case 23: {
                ProjectActivity.dismissHomeDialog(dialog, which);
                break;
            }
            // This branch catches action 24 and any number without its own case, all of which run
            // ProjectActivity.dismissNewProjectDialog.
            default: {
                ProjectActivity.dismissNewProjectDialog(dialog, which);
                break;
            }
        }
    }
}
