/*
 * Passes list item taps to one of two HomeActivity methods, forwarding parent, view, position and
 * id unchanged; action 0 picks selectReportItem and every other value picks selectUploadedReport.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import np.com.softwel.mcms_csm.activities.HomeActivity;

public final class HomeItemClickListener implements AdapterView.OnItemClickListener {

    public final HomeActivity activity;
    public final int action;

    public HomeItemClickListener(HomeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (this.action) {
            case 0: {
                activity.selectReportItem(parent, view, position, id);
                break;
            }
            default: {
                // No break follows, but this is the last branch, so nothing falls through.
                activity.selectUploadedReport(parent, view, position, id);
            }
        }

    }
}
