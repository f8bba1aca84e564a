/*
 * Checks date conversion in both directions against the month table. Also checks that the date
 * picker writes its chosen year, month and day into a text field.
 */
package np.com.softwel.mcms_csm

import android.content.DialogInterface
import android.widget.TextView
import np.com.softwel.mcms_csm.activities.CommonActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(AppTestRunner::class)
class CalendarTest {
    @Test
    fun adAndBsDatesConvertBothWays() {
        assertEquals("2081-01-01", DateConversion().toBS(2024, 4, 13))
        assertEquals("2083-09-02", DateConversion().toBS(2026, 12, 17))
        // This is the inverse of the first conversion, so both directions agree on the same day.
        assertEquals("2024-04-13", DateConversion().toAD(2081, 1, 1))
        // Chaitra 2080 has 30 days, so the next day is the new year.
        assertEquals(30, YearData().nepYearData(80, 12))
    }

    @Test
    fun datePickerGivesYearMonthDay() {
        val activity = Robolectric.buildActivity(CommonActivity::class.java).setup().get()
        val field = TextView(activity)
        // Year, month and day come in unpadded; the field must show month and day padded to two
        // digits.
        activity.showDatePicker(field, "Extended Date", activity, listOf("2083", "9", "2"))
        TestHost.idle()
        TestHost.press(DialogInterface.BUTTON_POSITIVE)
        assertEquals("2083-09-02", field.text.toString())
    }
}
