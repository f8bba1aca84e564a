/*
 * Carries a list position into a dialog click so the handler knows which row the dialog was opened
 * for. The ObservationListActivity constructor takes action 0 or 1 to edit or delete the
 * observation at index, while the HomeActivity constructor fixes action 2 and passes index to
 * handleReportChoice.
 */
package app.dialog;

import android.content.DialogInterface;

import np.com.softwel.mcms_csm.activities.HomeActivity;
import np.com.softwel.mcms_csm.activities.ObservationListActivity;

public final class ListDialogListener implements DialogInterface.OnClickListener {

    public final Object target;
    public final int index;
    public final int action;

    /**
     * Only 0 or 1 fit here. Other numbers reach the default branch, whose HomeActivity cast would
     * throw ClassCastException.
     */
    public ListDialogListener(ObservationListActivity target, int index, int action) {
        this.action = action;
        this.target = target;
        this.index = index;

    }

    public ListDialogListener(HomeActivity target, int index) {
        this.action = 2;
        this.target = target;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // On every branch, index is passed first, ahead of dialog and which.
        switch (this.action) {
            case 0: {
                ((ObservationListActivity) target).editObservationAt(index, dialog, which);
                break;
            }
            case 1: {
                ((ObservationListActivity) target).deleteObservationAt(index, dialog, which);
                break;
            }
            default: {
                ((HomeActivity) target).handleReportChoice(index, dialog, which);
                break;
            }
        }
    }
}
