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

    //1. CommonActivity
    public static final ActivityDialogClickListener commonFirst = new ActivityDialogClickListener(0);
    /**
     * Each action number must be unique across the constants, because the switch in onClick is
     * keyed only by this number.
     */
    public static final ActivityDialogClickListener commonSecond = new ActivityDialogClickListener(1);
    public static final ActivityDialogClickListener commonThird = new ActivityDialogClickListener(2);

    //2. GeneralActivity
    public static final ActivityDialogClickListener generalFirst = new ActivityDialogClickListener(3);
    public static final ActivityDialogClickListener generalSecond = new ActivityDialogClickListener(4);

    //3. HomeActivity
    public static final ActivityDialogClickListener homeFirst = new ActivityDialogClickListener(5);
    public static final ActivityDialogClickListener homeSecond = new ActivityDialogClickListener(6);
    public static final ActivityDialogClickListener homeThird = new ActivityDialogClickListener(7);
    public static final ActivityDialogClickListener homeFourth = new ActivityDialogClickListener(8);
    public static final ActivityDialogClickListener homeFifth = new ActivityDialogClickListener(9);
    public static final ActivityDialogClickListener homeSixth = new ActivityDialogClickListener(10);
    public static final ActivityDialogClickListener homeSeventh = new ActivityDialogClickListener(11);
    public static final ActivityDialogClickListener homeEighth = new ActivityDialogClickListener(12);
    /**
     * This constant is listed in the HomeActivity group and its action 13 routes to
     * HomeActivity.dismissUserVersionDialog.
     */
    public static final ActivityDialogClickListener observationFirst = new ActivityDialogClickListener(13);

    //4. ObservationActivity
    public static final ActivityDialogClickListener observationSecond = new ActivityDialogClickListener(14);
    /**
     * observationSecond to observationFifth take actions 14 to 17, the four ObservationActivity
     * handlers.
     */
    public static final ActivityDialogClickListener observationThird = new ActivityDialogClickListener(15);
    public static final ActivityDialogClickListener observationFourth = new ActivityDialogClickListener(16);
    public static final ActivityDialogClickListener observationFifth = new ActivityDialogClickListener(17);

    //5. ObservationActivity.ImageAdapter
    public static final ActivityDialogClickListener imageAdapterFirst = new ActivityDialogClickListener(18);

    //6. ObservationActivity.VideoAdapter
    public static final ActivityDialogClickListener videoAdapterFirst = new ActivityDialogClickListener(19);

    //7. ObservationListActivity
    public static final ActivityDialogClickListener observationListFirst = new ActivityDialogClickListener(20);

    //8. ObservationListActivity.ListAdapter
    public static final ActivityDialogClickListener listAdapterFirst = new ActivityDialogClickListener(21);

    //9. ObservationListActivity.ListAdapter getView callback
    public static final ActivityDialogClickListener listAdapterSecond = new ActivityDialogClickListener(22);

    //10. ProjectActivity
    public static final ActivityDialogClickListener projectFirst = new ActivityDialogClickListener(23);
    /**
     * Action 24 has no case of its own and is served by the default branch.
     */
    public static final ActivityDialogClickListener projectSecond = new ActivityDialogClickListener(24);

    /**
     * This is fixed at construction, so a shared instance always routes to the same handler.
     */
    public final int action;

    /**
     * Any int is accepted, and values outside 0 to 23 go to
     * ProjectActivity.dismissNewProjectDialog.
     */
    public ActivityDialogClickListener(int action) {
        this.action = action;
    }

    /**
     * Passes the dialog and button index unchanged to one static handler; this listener keeps no
     * state beyond the action.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each case number must match the one given to its constant above; renumbering only one
        // side sends clicks to another handler.
        switch (this.action) {
            //1. CommonActivity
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

            //2. GeneralActivity
            case 3: {
                GeneralActivity.onImageCancelClick(dialog, which);
                break;
            }
            case 4: {
                GeneralActivity.onExitCancelClick(dialog, which);
                break;
            }

            //3. HomeActivity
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
            // Action 13 (observationFirst) lands here.
            case 13: {
                HomeActivity.dismissUserVersionDialog(dialog, which);
                break;
            }

            //4. ObservationActivity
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

            //5.ObservationActivity.ImageAdapter
            case 18: {
                ObservationActivity.dismissDialog(dialog, which);
                break;
            }

            //6.ObservationActivity.VideoAdapter
            case 19: {
                ObservationActivity.dismissDialog(dialog, which);
                break;
            }

            //7.ObservationListActivity
            case 20: {
                ObservationListActivity.dismissDialog(dialog, which);
                break;
            }

            //8.ObservationListActivity.ListAdapter
            case 21: {
                ObservationListActivity.dismissRowDialog(dialog, which);
                break;
            }

            //9.ObservationListActivity.ListAdapter getView callback
            case 22: {
                ObservationListActivity.dismissDeleteDialog(dialog, which);
                break;
            }

            //10.ProjectActivity
            case 23: {
                ProjectActivity.dismissHomeDialog(dialog, which);
                break;
            }
            // This branch is reached by action 24 and by any unlisted value, so a new constant
            // numbered past 24 also ends up here unless it gets its own case.
            default: {
                ProjectActivity.dismissNewProjectDialog(dialog, which);
                break;
            }
        }
    }
}
