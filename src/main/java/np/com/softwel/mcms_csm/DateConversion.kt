/*
 * Converts dates between the BS calendar and the AD calendar by counting days from a fixed pair of
 * matching dates and then walking the other calendar forward one day at a time. BS month lengths
 * come from the BS table, which YearData.nepYearData fills before each conversion; AD month
 * lengths come from the leap-year rule. All working values are instance fields reset at the start
 * of each call, so one instance must not run two conversions at once. numDay keeps the 1–7 counter
 * left by the last call.
 */
package np.com.softwel.mcms_csm

class DateConversion {

    var def_edd: Int = 0
    var def_emm: Int = 0
    var def_eyy: Int = 0
    var def_ndd: Int = 0
    var def_nmm: Int = 0
    var def_nyy: Int = 0
    var i: Int = 0
    var j: Int = 0
    var k: Int = 0
    var m: Int = 0
    var numDay: Int = 0
    var total_eDays: Int = 0
    var total_nDays: Int = 0
    var y: Int = 0
    var day: Int = 0
    var _days: String? = null
    var _m: String? = null
    var daysInMonth: Int = 0
    var objYearData: YearData = YearData()
    /**
     * Rows are read as years counted from BS 2000 (row 0), and columns 1–12 as that year's month
     * lengths. The 91 rows limit how far toBS can walk.
     */
    var BS: Array<IntArray?> = arrayOfNulls(91)

    /**
     * Gregorian rule: 1900 is not a leap year (divisible by 100 but not by 400), while 2000 and
     * 2024 are.
     */
    fun IsLeapYear(year: Int): Boolean {
        return if (year % 100 == 0) year % 400 == 0 else year % 4 == 0
    }

    @Suppress("NAME_SHADOWING")
    fun toAD(BS_Year: Int, BS_month: Int, BS_day: Int): String? {

        objYearData.nepYearData(BS)

        // day is a counter that cycles 1–7. It starts at 3 here, advances once per counted day,
        // and its final value is stored in numDay.
        day = 3
        daysInMonth = 0
        numDay = 0
        m = 0
        i = 0
        k = 0
        total_nDays = 0
        total_eDays = 0
        def_eyy = 1943
        def_emm = 4
        def_edd = 13
        def_nyy = 2000
        def_nmm = 1
        def_ndd = 1

        val monthDaysNormalYear = intArrayOf(0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
        val monthDaysLeapYear = intArrayOf(0, 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)

        // Adds up the full BS years before BS_Year, with k tracking the table row; a BS_Year below
        // 2000 skips this loop.
        while (i < BS_Year - def_nyy) {

            j = 1
            while (j <= 12) {
                //find how many days
                total_nDays += BS[k]!![j]
                j++
            }
            i++
            k++
        }

        j = 1
        while (j < BS_month) {
            total_nDays += BS[k]!![j]
            j++
        }

        // total_nDays now counts days from the start of BS 2000; for example, BS 2000-01-01 gives
        // 1.
        total_nDays += BS_day

        total_eDays = def_edd
        m = def_emm
        y = def_eyy

        // Moves the AD date forward one day per counted BS day, starting from 1943-04-13 and
        // rolling over month and year. For example, a total of 1 gives 1943-04-14. The zero at
        // index 0 of the tables lets m index month lengths directly.
        while (total_nDays != 0) {

            if (IsLeapYear(y))
                daysInMonth = monthDaysLeapYear[m]
            else
                daysInMonth = monthDaysNormalYear[m]

            total_eDays++
            day++

            if (total_eDays > daysInMonth) {
                m++
                total_eDays = 1
                if (m > 12) {
                    y++
                    m = 1
                }
            }

            if (day > 7)
                day = 1

            total_nDays--
        }

        numDay = day

        _m = "%02d".format(m)
        _days = "%02d".format(total_eDays)
        return "$y-$_m-$_days"
    }

    @Suppress("NAME_SHADOWING")
    fun toBS(AD_Year: Int, AD_month: Int, AD_day: Int): String {

        objYearData.nepYearData(BS)

        val monthDaysNormalYear = intArrayOf(31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
        val monthDaysLeapYear = intArrayOf(31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)

        def_eyy = 1944
        def_nyy = 2000
        def_nmm = 9
        def_ndd = 16

        total_eDays = 0
        total_nDays = 0
        daysInMonth = 0
        day = 6
        m = 0
        i = 0
        j = 0
        numDay = 0

        // Counts AD days from 1944-01-01 through the given date, one year at a time, using
        // leap-year lengths where they apply.
        while (i < AD_Year - def_eyy) {
            j = 0
            if (IsLeapYear(def_eyy + i)) {
                while (j < 12) {
                    total_eDays += monthDaysLeapYear[j]
                    j++
                }
            } else {
                while (j < 12) {
                    total_eDays += monthDaysNormalYear[j]
                    j++
                }
            }
            i++
        }

        i = 0

        while (i < AD_month - 1) {
            //finding month difference
            if (IsLeapYear(AD_Year))
                total_eDays += monthDaysLeapYear[i]
            else
                total_eDays += monthDaysNormalYear[i]
            i++
        }
        total_eDays += AD_day

        i = 0
        j = def_nmm
        m = def_nmm
        total_nDays = def_ndd
        y = def_nyy

        // Walks BS dates forward from 2000-09-16 one day per AD day, with i selecting the table
        // row as j passes month 12. For example, AD 1944-01-01 (total 1) gives 2000-09-17 when
        // that month has at least 17 days. The loop stops early once i reaches the last row.
        while (total_eDays != 0) {

            if (i == BS.size - 1)
                break

            daysInMonth = BS[i]!![j]

            total_nDays++
            day++

            if (total_nDays > daysInMonth) {
                m++
                total_nDays = 1
                j++
            }

            if (day > 7) {
                day = 1
            }
            if (m > 12) {
                y++
                m = 1
            }

            if (j > 12) {
                i++
                j = 1
            }

            total_eDays--
        }

        numDay = day

        // Month and day are padded with zeros to two digits, giving results such as 2000-09-17.
        _m = "%02d".format(m)
        _days = "%02d".format(total_nDays)
        return "$y-$_m-$_days"
    }
}
