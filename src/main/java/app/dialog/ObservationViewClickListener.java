/*
 * Dispatches view clicks on the observation screen to ten ObservationActivity methods: GPS
 * capture, saving, leaving, adding images, video, and audio record, stop, options, play and
 * stop-playback. Each button gets its own instance with a number from 0 to 9 fixed at
 * construction. The constructor switch stores the same activity on all ten branches, so only
 * onClick uses the action.
 */
package app.dialog;

import android.view.View;

import np.com.softwel.mcms_csm.activities.ObservationActivity;

public final class ObservationViewClickListener implements View.OnClickListener {

    /**
     * This is final and set once, so every click on this instance reaches the same activity.
     */
    public final ObservationActivity activity;
    public final int action;

    public ObservationViewClickListener(ObservationActivity activity, int action) {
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
            case 6: {
                this.activity = activity;
                break;
            }
            case 7: {
                this.activity = activity;
                break;
            }
            case 8: {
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
        // Actions 5 and 6 pair up as start and stop of audio recording, and actions 8 and 9 as
        // play and stop. Action 9 and any unlisted number reach stopAudioClick through the default
        // branch.
        switch (this.action) {
            case 0: {
                activity.captureGps(v);
                break;
            }
            case 1: {
                activity.saveObservation(v);
                break;
            }
            case 2: {
                activity.showLeaveDialog(v);
                break;
            }
            case 3: {
                activity.addImage(v);
                break;
            }
            case 4: {
                activity.recordVideo(v);
                break;
            }
            case 5: {
                activity.startAudioRecord(v);
                break;
            }
            case 6: {
                activity.stopRecording(v);
                break;
            }
            case 7: {
                activity.showAudioOptions(v);
                break;
            }
            case 8: {
                activity.playAudio(v);
                break;
            }
            default: {
                activity.stopAudioClick(v);
                break;
            }
        }
    }
}
