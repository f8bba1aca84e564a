/*
 * Maps view clicks to seven HomeActivity methods by the action number fixed at construction. Each
 * button gets its own instance with its own number from 0 to 6, and several instances can share
 * the same activity. The constructor switch assigns the same activity in all seven branches, so
 * construction does not depend on the action.
 */
package app.dialog;

import android.view.View;

import np.com.softwel.mcms_csm.activities.HomeActivity;

public final class HomeViewClickListener implements View.OnClickListener {

    public final HomeActivity activity;
    public final int action;

    /**
     * The activity is held in a final field, so it stays reachable for as long as any view holding
     * this listener does.
     */
    public HomeViewClickListener(HomeActivity activity, int action) {
        this.action = action;
        switch (this.action) {
            case 0: {
                this.activity = activity;
                break;
            }
            case 1: {
                this.activity = activity;
                break;
            }
            case 2: {
                this.activity = activity;
                break;
            }
            case 3: {
                this.activity = activity;
                break;
            }
            case 4: {
                this.activity = activity;
                break;
            }
            case 5: {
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
    public void onClick(View v) {
        // Actions 0 to 5 each have a label. Action 6 and any unlisted number open the new
        // monitoring form through the default branch.
        switch (this.action) {
            case 0: {
                activity.openProjectActivity(v);
                break;
            }
            case 1: {
                activity.openMapsActivity(v);
                break;
            }
            case 2: {
                activity.openEditReportTab(v);
                break;
            }
            case 3: {
                activity.openSyncReportTab(v);
                break;
            }
            case 4: {
                activity.toggleUtilityMenu(v);
                break;
            }
            case 5: {
                activity.checkConnectionForSync(v);
                break;
            }
            default: {
                activity.openNewMonitoringForm(v);
            }
        }
    }
}
