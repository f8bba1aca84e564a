/*
 * Wraps the platform LocationManager so that an IGPSActivity gets GPS fixes through its
 * locationChanged callback. The secondary constructor gets the manager from the activity, builds
 * the inner listener and, if location permission is granted, starts updates at once. resumeGPS and
 * stopGPS then register and remove that same listener again, and isRunning records whether updates
 * were registered. A disabled provider only shows a toast telling the user how to turn location
 * on.
 */
package np.com.softwel.asmfieldmonitoring

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.ContextCompat

class GPS(context: Context) {
    val context: Context
    var main: IGPSActivity? = null
    private var mlocManager: LocationManager? = null
    private lateinit var mlocListener: LocationListener
    var isRunning = false
        private set

    /**
     * Passes each fix to main when it is set; fixes that arrive while main is null are dropped.
     */
    inner class MyLocationListener : LocationListener {
        private val TAG = MyLocationListener::class.java.simpleName
        override fun onLocationChanged(loc: Location) {
            if (main != null) {
                main!!.locationChanged(loc)
            }
        }

        override fun onProviderDisabled(provider: String) {
            Toast.makeText(
                context,
                "-> Go to Settings\n-> Search Location\n-> Switch on the Location toggle button to enable GPS.",
                Toast.LENGTH_SHORT
            ).show()
        }

        override fun onProviderEnabled(provider: String) {
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}
    }

    /**
     * Registers the listener again with zero minimum time and distance, so updates come as often
     * as the provider sends them, unlike the 1000 ms / 1 m used at construction.
     */
    fun resumeGPS() {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
        }
        if (mlocManager != null) mlocManager!!.requestLocationUpdates(
            LocationManager.GPS_PROVIDER, 0, 0F, mlocListener
        )
        // Set only from whether a manager exists, not from the outcome of the request.
        isRunning = mlocManager != null
    }

    fun stopGPS() {
        // Returning early here avoids calling removeUpdates for a listener that was never
        // registered.
        if (!isRunning) return
        if (mlocManager != null) {
            mlocManager!!.removeUpdates(mlocListener)
        }
        isRunning = false
    }

    /**
     * The cast requires main to be an Activity, because the manager is taken from it rather than
     * from context.
     */
    constructor(context: Context, iGPSActivity: IGPSActivity?) : this(context) {
        main = iGPSActivity
        val mlocManager =
            (main as Activity?)?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        this.mlocManager = mlocManager
        mlocListener = MyLocationListener()

        // Either permission is enough: the early return happens only when fine and coarse are both
        // denied, and isRunning then stays false.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
        }
        mlocManager.requestLocationUpdates(
            LocationManager.GPS_PROVIDER, 1000, 1f, mlocListener
        )
        isRunning = true
    }

    init {
        this.context = context
    }
}
