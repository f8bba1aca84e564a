/*
 * Routes view clicks to instance methods on one of four activity classes. Each constructor
 * overload takes a different activity type and fixes the action number to match it, so the stored
 * target's class and the action always agree and the cast in onClick succeeds.
 */
package app.dialog;

import android.view.View;

import np.com.softwel.mcms_csm.activities.InitialDetailsActivity;
import np.com.softwel.mcms_csm.activities.MenuActivityOld;
import np.com.softwel.mcms_csm.activities.ObservationListActivity;
import np.com.softwel.mcms_csm.activities.Video_Record;

public final class ActivityViewClickListener implements View.OnClickListener {

    /**
     * The field is typed as Object so it can hold any of the four activities, and onClick casts it
     * back according to action.
     */
    public final Object target;
    public final int action;

    public ActivityViewClickListener(InitialDetailsActivity target) {
        this.action = 0;
        this.target = target;
    }

    public ActivityViewClickListener(MenuActivityOld target) {
        this.action = 1;
        this.target = target;
    }

    public ActivityViewClickListener(ObservationListActivity target) {
        this.action = 2;
        this.target = target;
    }

    public ActivityViewClickListener(Video_Record target) {
        this.action = 3;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (this.action) {
            case 0: {
                ((InitialDetailsActivity) target).onSaveClicked(v);
                break;
            }
            case 1: {
                ((MenuActivityOld) target).openObservation(v);
                break;
            }
            case 2: {
                ((ObservationListActivity) target).onAddObservationClick(v);
                break;
            }
            // Action 3 is set only by the Video_Record constructor and is reached through the
            // default label.
            default: {
                ((Video_Record) target).onMyButtonClick(v);
                break;
            }
        }
    }
}
