/*
 * Exercises the home screen's cards under Robolectric. The utility card expands in place of the
 * form cards and collapses again. The back key closes an open card before it finishes the
 * activity. Which cards start screens depends on whether TestHost has set up a synced user.
 */
package np.com.softwel.mcms_csm

import android.os.Looper
import android.view.View
import android.widget.TextView
import np.com.softwel.mcms_csm.activities.HomeActivity
import np.com.softwel.mcms_csm.activities.InitialDetailsActivity
import np.com.softwel.mcms_csm.activities.MapsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

@RunWith(AppTestRunner::class)
class HomeCardsTest {
    private fun home(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /**
     * Advances the main looper's clock by three seconds, so delayed work queued by a card click
     * has run before views are checked.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

    /**
     * Index 0 of compoundDrawables is the left drawable. The resource it was created from tells
     * which way the arrow points.
     */
    private fun arrow(home: HomeActivity) =
        shadowOf(home.findViewById<TextView>(R.id.tv_utility).compoundDrawables[0]).createdFromResId

    @Test
    fun utilityCardTogglesAndBackCollapsesItFirst() {
        TestHost.prepare()
        val home = home()
        val utility = home.findViewById<View>(R.id.ll_utility)
        val forms = home.findViewById<View>(R.id.ll_forms)
        home.findViewById<View>(R.id.cv_utility).performClick()
        settle()
        assertEquals(android.R.drawable.arrow_down_float, arrow(home))
        assertEquals(View.VISIBLE, utility.visibility)
        assertEquals(View.GONE, forms.visibility)

        home.findViewById<View>(R.id.cv_utility).performClick()
        settle()
        assertEquals(android.R.drawable.arrow_up_float, arrow(home))
        assertEquals(View.GONE, utility.visibility)
        assertEquals(View.VISIBLE, forms.visibility)

        // Opened a third time so the back presses below start from the expanded state.
        home.findViewById<View>(R.id.cv_utility).performClick()
        settle()
        // With the card open, the first back only collapses it, and the second finishes the
        // activity.
        home.onBackPressed()
        settle()
        assertEquals(View.GONE, utility.visibility)
        assertEquals(View.VISIBLE, forms.visibility)
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun cardsOpenTheirScreensOnceLoggedInAndSynced() {
        TestHost.prepare()
        TestHost.syncedUser()
        // A new HomeActivity is built for each card because each click finishes the one it ran on.
        for ((card, screen) in listOf(R.id.cv_new_monitoring to InitialDetailsActivity::class.java,
                R.id.cv_view_map to MapsActivity::class.java)) {
            val home = home()
            home.findViewById<View>(card).performClick()
            assertEquals(screen.name, shadowOf(home).nextStartedActivity.component!!.className)
            assertTrue(home.isFinishing)
        }
    }

    @Test
    fun notLoggedInTheFormCardAsksToLogIn() {
        TestHost.prepare()
        val home = home()
        home.findViewById<View>(R.id.cv_new_monitoring).performClick()
        // Without a synced user nothing is started, and a login alert is shown instead.
        assertNull(shadowOf(home).nextStartedActivity)
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("कृपया लगइन गर्नुहोस्", shadowOf(alert).message.toString())
    }
}
