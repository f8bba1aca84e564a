package dialog

import np.com.softwel.mcms_csm.activities.HomeActivity

/** Dismisses the activity's progress dialog, if one is showing. */
fun dismissProgressDialog(activity: HomeActivity) {
    activity.pDialog?.dismiss()
}
