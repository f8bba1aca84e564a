package np.com.softwel.mcms_csm.activities

import android.content.Context
import android.view.OrientationEventListener

/**
 * Turns the sensor's device angle into one of four screen orientations and tells the listener
 * each time that orientation changes.
 */
class OrientationManager(context: Context, rate: Int, private val listener: OrientationListener) :
    OrientationEventListener(context, rate) {

    enum class ScreenOrientation { PORTRAIT, REVERSED_PORTRAIT, LANDSCAPE, REVERSED_LANDSCAPE }

    interface OrientationListener {
        fun onOrientationChange(orientation: ScreenOrientation?)
    }

    var screenOrientation: ScreenOrientation? = null
        private set

    override fun onOrientationChanged(orientation: Int) {
        if (orientation == ORIENTATION_UNKNOWN) return
        // The device turned clockwise by this many degrees from its natural portrait position.
        val next = when (orientation) {
            in 60..140 -> ScreenOrientation.REVERSED_LANDSCAPE
            in 141..220 -> ScreenOrientation.REVERSED_PORTRAIT
            in 221..300 -> ScreenOrientation.LANDSCAPE
            else -> ScreenOrientation.PORTRAIT
        }
        if (next != screenOrientation) {
            screenOrientation = next
            listener.onOrientationChange(next)
        }
    }
}
