package np.com.softwel.mcms_csm

import android.widget.Button
import android.widget.GridView
import np.com.softwel.mcms_csm.activities.MenuActivityOld
import np.com.softwel.mcms_csm.activities.ObservationActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class MenuOldTest {
    @Test
    fun componentButtonOpensObservationWithThatComponent() {
        TestHost.prepare()
        TestHost.syncedUser()
        val menu = Robolectric.buildActivity(MenuActivityOld::class.java).setup().get()
        TestHost.idle()
        // The synced items hold "सडक" and the shared "सबै" rows; only the real component is listed.
        val grid = menu.findViewById<GridView>(R.id.gv_components)
        assertEquals(1, grid.childCount)
        val button = grid.getChildAt(0).findViewById<Button>(R.id.btn_component)
        assertEquals("सडक", button.text.toString())
        button.performClick()
        val started = shadowOf(menu).nextStartedActivity
        assertEquals(ObservationActivity::class.java.name, started.component!!.className)
        assertEquals("सडक", started.getStringExtra("component"))
    }
}
