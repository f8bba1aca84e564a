package np.com.softwel.mcms_csm

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import np.com.softwel.mcms_csm.activities.CommonActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(AppTestRunner::class)
class CalendarTest {
    @Test
    fun adAndBsDatesConvertBothWays() {
        assertEquals("2081-01-01", DateConversion().toBS(2024, 4, 13))
        assertEquals("2083-09-02", DateConversion().toBS(2026, 12, 17))
        assertEquals("2024-04-13", DateConversion().toAD(2081, 1, 1))
        // Chaitra 2080 has 30 days, so the next day is the new year.
        assertEquals(30, YearData().nepYearData(80, 12))
    }

    @Test
    fun datePickerGivesYearMonthDay() {
        val activity = Robolectric.buildActivity(CommonActivity::class.java).setup().get()
        val field = TextView(activity)
        activity.showDatePicker(field, "Extended Date", activity, listOf("2083", "9", "2"))
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals("2083-09-02", field.text.toString())
    }
}
