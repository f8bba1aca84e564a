/*
 * Routes dialog button clicks to PermissionUtils.onPermissionDialogClick or
 * HomeActivity.deleteReportConfirmed, depending on which constructor built the listener. host and
 * data carry the chosen handler's arguments, and onClick passes them on together with the dialog
 * and the clicked button.
 */
package ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import np.com.softwel.mcms_csm.PermissionUtils;
import np.com.softwel.mcms_csm.activities.HomeActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    // 0: permission dialog, 1: home activity dialog
    public final int kind;
    /**
     * This is a Context or a HomeActivity, and data is the matching List or AlertDialog.
     */
    public final Object host;
    public final Object data;

    public DialogClickListener(Context host, List data) {
        this.kind = 0;
        this.host = host;
        this.data = data;
    }

    public DialogClickListener(HomeActivity host, AlertDialog data) {
        this.kind = 1;
        this.host = host;
        this.data = data;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        // Any kind other than 0 takes the HomeActivity path.
        switch (this.kind) {
            case 0:
                PermissionUtils.onPermissionDialogClick((Context) this.host, (List) this.data, dialog, which);
                return;
            default:
                ((HomeActivity) this.host).deleteReportConfirmed((AlertDialog) this.data, dialog, which);
                return;
        }
    }
}
