/*
 * Activity base class that checks a set of runtime permissions and asks for the ones that are
 * missing. hasSelfPermission sorts each permission with addPermission. It then either shows a
 * non-cancelable dialog naming the permissions that need it, handing the missing list to a
 * DialogClickListener, or requests the missing permissions at once. The result is kept in the
 * shared all_permission_allowed flag, and every request uses
 * REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS.
 */
package np.com.softwel.mcms_csm

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import ui.dialogs.DialogClickListener

open class PermissionUtils : AppCompatActivity() {
    var dialog: AlertDialog? = null

    /**
     * Adds a permission that isn't granted to permissionsList. It returns false when Android
     * reports that no rationale should be shown, which happens both before the first request and
     * after the user chose not to be asked again. A granted permission returns true. context must
     * be an Activity.
     */
    private fun addPermission(permissionsList: MutableList<String>, permission: String, context: Context): Boolean {
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission)
            // Check for Rationale Option
            if (!ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, permission))
                return false
        }
        return true
    }

    fun alertDialog(title: String?, message: String?, context: Context?, listener: DialogInterface.OnClickListener?) {
        // The dialog is not cancelable, so pressing back or tapping outside doesn't close it; only
        // OK does.
        val alertDialogBuilder = AlertDialog.Builder(context)
        alertDialogBuilder
                .setTitle(title)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("OK", listener).show()
    }

    fun hasSelfPermission(context: Context, permissions: Array<String>) {
        val permissionsList = ArrayList<String>()
        val permissionsNeeded = ArrayList<String>()


        for (perm in permissions) {

            if (!addPermission(permissionsList, perm, context)) {
                permissionsNeeded.add(perm)

            }

        }

        // If any missing permission needs the dialog, the whole missing list waits for OK,
        // including permissions that could have been requested at once.
        if (permissionsList.size > 0) {
            if (permissionsNeeded.size > 0) {
                // Need Rationale
                var message = "You need to grant access to " + permissionsNeeded[0]
                // With needed [CAMERA, RECORD_AUDIO] the message reads "You need to grant access
                // to android.permission.CAMERA, android.permission.RECORD_AUDIO".
                for (i in 1 until permissionsNeeded.size) {
                    message = "$message, " + permissionsNeeded[i]
                }
                alertDialog("Permission Request!", message, context, DialogClickListener(context, permissionsList))
                all_permission_allowed = false
                return
            }
            // ask to give permission
            ActivityCompat.requestPermissions(context as Activity, permissionsList.toTypedArray(),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS)
            // all_permission_allowed is left unchanged here; the user's answer reaches the
            // activity's onRequestPermissionsResult with request code 124.
            return
        }

        // all permissions are granted
        all_permission_allowed = true
    }

    companion object {

        //Permission fields
        const val REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124
        var PERMISSIONS_ARRAY = arrayOf(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        /**
         * Shared by every instance; it is set to true only by a check that found nothing missing.
         */
        var all_permission_allowed = false

        // DialogClickListener holds the context and the list, not this class, so the handler is
        // static.
        @JvmStatic fun onPermissionDialogClick(context: Context, permissionsList: List<String>, dialogInterface: DialogInterface, which: Int) {
            dialogInterface.dismiss()
            ActivityCompat.requestPermissions(context as Activity, permissionsList.toTypedArray(), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS)
        }
    }

}
