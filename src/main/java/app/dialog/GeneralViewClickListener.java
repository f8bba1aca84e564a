/*
 * Sends view clicks to one of four GeneralActivity methods, picked by the action number given at
 * construction.
 */
package app.dialog;

import android.view.View;

import np.com.softwel.mcms_csm.activities.GeneralActivity;

public final class GeneralViewClickListener implements View.OnClickListener {

    public final GeneralActivity activity;
    public final int action;

    public GeneralViewClickListener(GeneralActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (this.action) {
            case 0: {
                activity.onExtendedDateClick(v);
                break;
            }
            case 1: {
                activity.onHoardingPhotoClick(v);
                break;
            }
            case 2: {
                activity.onLocationFabClick(v);
                break;
            }
            // This runs for action 3 and for any number outside 0 to 2, so an out-of-range number
            // still triggers a save.
            default: {
                activity.onSaveClick(v);
                break;
            }
        }
    }
}
