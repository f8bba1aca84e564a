/*
 * Forwards dialog button clicks to one of four HomeActivity instance methods, selected by the
 * stored action number. The constructor stores the same activity on every branch of its switch, so
 * the action affects only which method onClick calls.
 */
package app.dialog;

import android.content.DialogInterface;

import np.com.softwel.mcms_csm.activities.HomeActivity;

public final class HomeDialogListener implements DialogInterface.OnClickListener {

    public final HomeActivity activity;
    public final int action;

    public HomeDialogListener(HomeActivity activity, int action) {
        this.action = action;
        switch (this.action) {
            case 0:
            case 1:
            case 2: {
                this.activity = activity;
                break;
            }

            default:
                this.activity = activity;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0: {
                activity.confirmUpload(dialog, which);
                break;
            }
            case 1: {
                activity.showUnregisteredDeviceAlert(dialog, which);
                break;
            }
            case 2: {
                activity.showInactiveAccountToast(dialog, which);
                break;
            }
            // Action 3 and any other number outside 0 to 2 end here.
            default: {
                activity.showInvalidCredentialsAlert(dialog, which);
                break;
            }
        }
    }
}
