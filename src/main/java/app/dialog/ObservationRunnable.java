/*
 * Wraps one of three ObservationActivity refresh methods in a Runnable so it can be posted or run
 * later: action 0 reloads videos, action 1 reloads images, and any other value refreshes the audio
 * list.
 */
package app.dialog;

import np.com.softwel.mcms_csm.activities.ObservationActivity;

public final class ObservationRunnable implements Runnable {

    public final ObservationActivity activity;
    public final int action;

    public ObservationRunnable(ObservationActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (this.action) {
            case 0: {
                activity.reloadVideos();
                break;
            }
            case 1: {
                activity.reloadImages();
                break;
            }
            default: {
                activity.refreshAudioList();
                break;
            }
        }
    }
}
