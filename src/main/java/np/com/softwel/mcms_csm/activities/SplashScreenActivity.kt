/*
 * Shows a title that fades in, checks a fixed set of runtime permissions through PermissionUtils,
 * and moves on to HomeActivity two seconds later once the static all_permission_allowed flag is
 * true. onCreate reads that flag right after hasSelfPermission returns. If the flag is false,
 * leaving the splash depends on onRequestPermissionsResult, which recomputes the flag from the
 * grant results and then either schedules the same delayed hand-off or finishes the activity.
 * navigateTonextActivity is the only path to HomeActivity, and it finishes this activity.
 */
package np.com.softwel.mcms_csm.activities

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import np.com.softwel.mcms_csm.PermissionUtils
import np.com.softwel.mcms_csm.databinding.ActivitySplashScreenBinding

class SplashScreenActivity : AppCompatActivity() {
    // binding..
    private lateinit var binding: ActivitySplashScreenBinding

    // pref and editor..
    var pref: SharedPreferences? = null
    /**
     * Both pref and editor stay null until the delayed callback in navigateTonextActivity runs.
     */
    var editor: SharedPreferences.Editor? = null

    // splash delay and preference name
    private val SPLASH_DISPLAY_LENGTH: Long = 2000
    private val CRS_PREF = "cr_pref"

    // permission arrays..
    var PERMISSIONS_ARRAY = arrayOf(
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.INTERNET,
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO
    )

    /**
     * Handler() with no Looper posts to the calling thread's looper, so the callback runs on the
     * main thread 2000 ms later; each call posts its own callback.
     */
    @SuppressLint("CommitPrefEdits")
    fun navigateTonextActivity() {
        Handler().postDelayed({
            // cr_pref is opened as private; the editor is applied with no pending changes.
            pref = getSharedPreferences(CRS_PREF, MODE_PRIVATE)
            editor = pref!!.edit()
            editor!!.apply()

            startActivity(Intent(this, HomeActivity::class.java))
            // The fade pair must follow startActivity to replace that launch's default transition.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            finish()
        }, SPLASH_DISPLAY_LENGTH)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashScreenBinding.inflate(layoutInflater)
        val view: View = binding.root
        setContentView(view)

        // The title starts fully transparent and fades to opaque over 1500 ms, which ends before
        // the 2000 ms hand-off.
        binding.tvTitle.alpha = 0f
        binding.tvTitle.animate().setDuration(1500).alpha(1f)


        // The branch below reads the static PermissionUtils.all_permission_allowed flag after this
        // call, not a local result.
        val permissionUtils = PermissionUtils()
        permissionUtils.hasSelfPermission(this, PERMISSIONS_ARRAY)


        // go to next activity if permission granted
        if (PermissionUtils.all_permission_allowed) {
            // navigateTonextActivity returns at once, so the toast shows during the delay.
            navigateTonextActivity()
            Toast.makeText(
                this,
                "\u0938\u092c\u0948 \u0905\u0928\u0941\u092e\u0924\u093f\u0939\u0930\u0942 \u0938\u092b\u0932\u0924\u093e\u092a\u0942\u0930\u094d\u0935\u0915 \u092a\u094d\u0930\u0926\u093e\u0928 \u0917\u0930\u093f\u092f\u094b\u0964",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // Both branches show the same message text; nothing is scheduled here, so the activity
            // stays open until a permission result arrives.
            Toast.makeText(
                this,
                "\u0938\u092c\u0948 \u0905\u0928\u0941\u092e\u0924\u093f\u0939\u0930\u0942 \u0938\u092b\u0932\u0924\u093e\u092a\u0942\u0930\u094d\u0935\u0915 \u092a\u094d\u0930\u0926\u093e\u0928 \u0917\u0930\u093f\u092f\u094b\u0964",
                Toast.LENGTH_SHORT
            ).show()
        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        // handle permission here..
        if (requestCode == PermissionUtils.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {
            // All nine permissions start as granted, so one that is missing from the result arrays
            // does not fail the check; for example, WRITE_EXTERNAL_STORAGE is not in
            // PERMISSIONS_ARRAY, so if it is not reported it stays granted.
            val perms = HashMap<String, Int>()
            // Initial
            perms[Manifest.permission.ACCESS_COARSE_LOCATION] = PackageManager.PERMISSION_GRANTED
            perms[Manifest.permission.ACCESS_FINE_LOCATION] = PackageManager.PERMISSION_GRANTED
            perms[Manifest.permission.ACCESS_NETWORK_STATE] = PackageManager.PERMISSION_GRANTED
            perms[Manifest.permission.INTERNET] = PackageManager.PERMISSION_GRANTED
            perms[Manifest.permission.WRITE_EXTERNAL_STORAGE] = PackageManager.PERMISSION_GRANTED
            perms[Manifest.permission.READ_EXTERNAL_STORAGE] = PackageManager.PERMISSION_GRANTED
            perms[Manifest.permission.READ_PHONE_STATE] = PackageManager.PERMISSION_GRANTED
            perms[Manifest.permission.CAMERA] = PackageManager.PERMISSION_GRANTED
            perms[Manifest.permission.RECORD_AUDIO] = PackageManager.PERMISSION_GRANTED
            // Fill with results
            for (i in permissions.indices) perms[permissions[i]] = grantResults[i]
            // An interrupted request reports no results; it counts as a denial.
            if (grantResults.isEmpty()) perms.clear()


            // Every one of the nine entries must equal PERMISSION_GRANTED; a missing key yields
            // null and fails. A single CAMERA result of PERMISSION_DENIED (-1) sends control to
            // the else branch.
            if (perms[Manifest.permission.ACCESS_NETWORK_STATE] == PackageManager.PERMISSION_GRANTED && perms[Manifest.permission.ACCESS_COARSE_LOCATION] == PackageManager.PERMISSION_GRANTED && perms[Manifest.permission.ACCESS_FINE_LOCATION] == PackageManager.PERMISSION_GRANTED && perms[Manifest.permission.INTERNET] == PackageManager.PERMISSION_GRANTED && perms[Manifest.permission.WRITE_EXTERNAL_STORAGE] == PackageManager.PERMISSION_GRANTED && perms[Manifest.permission.READ_EXTERNAL_STORAGE] == PackageManager.PERMISSION_GRANTED && perms[Manifest.permission.READ_PHONE_STATE] == PackageManager.PERMISSION_GRANTED && perms[Manifest.permission.CAMERA] == PackageManager.PERMISSION_GRANTED && perms[Manifest.permission.RECORD_AUDIO] == PackageManager.PERMISSION_GRANTED) {
                PermissionUtils.all_permission_allowed = true

                navigateTonextActivity()

                Toast.makeText(this, "All permission accepted", Toast.LENGTH_SHORT).show()
            } else {
                // permission denied....
                PermissionUtils.all_permission_allowed = false

                // finish only requests closure, so the toast below is still shown.
                finish()

                Toast.makeText(this, "Some Permission is Denied", Toast.LENGTH_SHORT).show()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}
