/*
 * Sends view clicks to six ProjectActivity methods chosen by the action number fixed at
 * construction. These cover the sync and edit buttons, alert dismissal, two date-field clicks and
 * save.
 */
package app.dialog;

import android.view.View;

import np.com.softwel.mcms_csm.activities.ProjectActivity;

public final class ProjectViewClickListener implements View.OnClickListener {

    public final ProjectActivity activity;
    public final int action;

    public ProjectViewClickListener(ProjectActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Action 5 and any unlisted number run onSaveProjectClick through the default branch.
        // Action 2 closes an alert from a view click rather than from a dialog button.
        switch (this.action) {
            case 0: {
                activity.onSyncObservationClick(v);
                break;
            }
            case 1: {
                activity.onEditProjectDetailsClick(v);
                break;
            }
            case 2: {
                activity.dismissAlertDialog(v);
                break;
            }
            case 3: {
                activity.onAgreementDateClick(v);
                break;
            }
            case 4: {
                activity.onCompletionDateClick(v);
                break;
            }
            default: {
                activity.onSaveProjectClick(v);
                break;
            }
        }
    }
}
