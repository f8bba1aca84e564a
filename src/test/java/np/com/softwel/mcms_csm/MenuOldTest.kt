package np.com.softwel.mcms_csm

import android.content.ContentValues
import android.widget.Button
import android.widget.GridView
import android.widget.Spinner
import np.com.softwel.mcms_csm.activities.MenuActivityOld
import np.com.softwel.mcms_csm.activities.ObservationActivity
import np.com.softwel.mcms_csm.databases.InternalDatabase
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
        // The open report is of a road project ("सडक"); the synced items also hold a bridge component.
        TestHost.savedReport("0A1B2C3D-4E5F-6071-8293-A4B5C6D7E8F9", "60607001_2083-09-02-10-00")
        InternalDatabase(TestHost.app).writableDatabase.insert("tbl_observation_items", null, ContentValues().apply {
            put("component", "पुल"); put("main_category", "संरचना (Structure)"); put("items", "पिलर (Pier)"); put("sub_items", "")
        })
        val menu = Robolectric.buildActivity(MenuActivityOld::class.java).setup().get()
        TestHost.idle()
        // The shared "सबै" rows are no component of their own.
        val grid = menu.findViewById<GridView>(R.id.gv_components)
        val buttons = (0 until grid.childCount).map { grid.getChildAt(it).findViewById<Button>(R.id.btn_component) }
        assertEquals(listOf("पुल", "सडक"), buttons.map { it.text.toString() })
        buttons[0].performClick()
        val started = shadowOf(menu).nextStartedActivity
        assertEquals(ObservationActivity::class.java.name, started.component!!.className)
        assertEquals("पुल", started.getStringExtra("component"))
        // The form offers the pressed component's categories (and the shared ones), not the report type's.
        val form = Robolectric.buildActivity(ObservationActivity::class.java, started).setup().get()
        val categories = form.findViewById<Spinner>(R.id.main_category)
        assertEquals(listOf("छान्नुहोस्", "संरचना (Structure)", "सामान्य"),
            (0 until categories.count).map { categories.getItemAtPosition(it).toString() })
    }
}
