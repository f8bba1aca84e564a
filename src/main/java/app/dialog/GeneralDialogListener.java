/*
 * Forwards dialog button clicks to instance handlers on either a GeneralActivity or an
 * ObservationListActivity, chosen by a stored action number. The GeneralActivity constructor takes
 * the action from its caller, while the ObservationListActivity constructor fixes it at 3.
 */
package app.dialog;

import android.content.DialogInterface;

import np.com.softwel.mcms_csm.activities.GeneralActivity;
import np.com.softwel.mcms_csm.activities.ObservationListActivity;

public final class GeneralDialogListener implements DialogInterface.OnClickListener {

    public final Object target;
    public final int action;

    /**
     * Callers must pass 0, 1 or 2 here. Any other number reaches the default branch, which casts
     * the target to ObservationListActivity and throws ClassCastException for a GeneralActivity.
     */
    public GeneralDialogListener(GeneralActivity target, int action) {
        this.action = action;
        this.target = target;
    }

    public GeneralDialogListener(ObservationListActivity target) {
        this.action = 3;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0: {
                ((GeneralActivity) target).onRetakePhotoClick(dialog, which);
                break;
            }
            case 1: {
                ((GeneralActivity) target).onDeletePhotoConfirmed(dialog, which);
                break;
            }
            case 2: {
                ((GeneralActivity) target).onImportConfirmed(dialog, which);
                break;
            }
            // Action 3 is set only by the ObservationListActivity constructor.
            default: {
                ((ObservationListActivity) target).onHomeConfirmed(dialog, which);
                break;
            }
        }
    }
}
