/*
 * Supplies Bikram Sambat month lengths and the strings shown in the year and day spinners. All
 * month lengths come from one table in the companion object, shared by every instance. One
 * overload of nepYearData copies the whole table into a caller's array, and the other reads a
 * single month length from it. bsYear and getDayList only build lists of numeric strings and never
 * read the table. Lookups go by row position, so the rows must stay consecutive and start at
 * FIRST_YEAR.
 */
package np.com.softwel.mcms_csm

/**
 * Bikram Sambat (BS) calendar data for the years 2000 to 2090 BS.
 *
 * Each row of [MONTH_DAYS] is one year: column 0 holds the BS year itself and columns 1..12 the
 * days in Baisakh .. Chaitra. Row k is BS year 2000+k, so DateConversion can index it directly.
 *
 * The month lengths come from the npm package nepali-date-converter 3.4.0 (MIT licence,
 * dist/lib/date-config.js). Years 2000-2083 agree with bikram-sambat 1.8.1 too. The years from
 * 2084 on are projections that calendar packages do not all agree on yet (bikram-sambat 1.8.1
 * differs for 2084-2086), so they may need updating once the official calendars are out.
 */
class YearData {

    /** The BS years offered by the year spinner, "2000" to "2090", oldest first. */
    val bsYear: ArrayList<String> = ArrayList((FIRST_YEAR..LAST_YEAR).map { it.toString() })

    /**
     * Fills row k of [BS] with a copy of BS year 2000+k: the year in column 0, then the 12 month
     * lengths. Rows past 2090 BS are left as they are.
     */
    fun nepYearData(BS: Array<IntArray?>) {
        // The bound is the smaller of the two sizes, so a short array gets only its own rows
        // filled and never an index error. With a 100-row array, rows 0 to 90 are filled and rows
        // 91 to 99 keep whatever they held.
        for (k in 0 until minOf(BS.size, MONTH_DAYS.size)) {
            // copyOf gives the caller its own row, so writing into BS later cannot alter the
            // shared table that every other YearData reads.
            BS[k] = MONTH_DAYS[k].copyOf()
        }
    }

    /**
     * Days in month [mm] (1 = Baisakh .. 12 = Chaitra) of BS year 20[yy], e.g. nepYearData(81, 1)
     * is 31 for Baisakh 2081. A full year such as 2081 is accepted as well.
     */
    fun nepYearData(yy: Int, mm: Int): Int {
        // Any value below FIRST_YEAR is taken as an offset already, so 81 and 2081 both land on
        // row 81. A value of 0 means 2000, and 1999 would be read as row 1999.
        val row = if (yy >= FIRST_YEAR) yy - FIRST_YEAR else yy
        // Only rows 0 to 90 exist, so years 91 to 1999 and anything past 2090 fail here with
        // IllegalArgumentException rather than an index error.
        require(row in MONTH_DAYS.indices) { "No BS calendar data for year $yy" }
        // The month needs its own check because column 0 holds the year: mm = 0 would otherwise
        // return the year number as a day count.
        require(mm in 1..12) { "BS month must be 1..12, was $mm" }
        // Example: nepYearData(80, 12) reads row 80, column 12 and returns 30, the length of the
        // last month of 2080.
        return MONTH_DAYS[row][mm]
    }

    /** The day numbers "1" to "[n]" for the day spinner. */
    fun getDayList(n: Int): ArrayList<String> {
        // An n of 0 or less gives an empty list, since the range 1..n is then empty; n = 32 gives
        // 32 strings.
        return ArrayList((1..n).map { it.toString() })
    }

    /**
     * The table lives in the companion object, so it is built once and shared; only
     * nepYearData(BS) hands out copies of its rows.
     */
    companion object {
        /**
         * FIRST_YEAR is both the first year the spinner offers and the offset that turns a full
         * year into a row index.
         */
        private const val FIRST_YEAR = 2000
        /**
         * LAST_YEAR must match the last row of MONTH_DAYS, or the spinner would offer a year that
         * the single-month lookup rejects.
         */
        private const val LAST_YEAR = 2090

        /**
         * There are 91 rows of 13 ints, one row per year from 2000 to 2090. Within this class no
         * row is found by its column 0; position alone decides. Summing columns 1 to 12 gives the
         * length of the year: row 2081 adds up to 366 days and row 2080 to 365.
         */
        private val MONTH_DAYS: Array<IntArray> = arrayOf(
            intArrayOf(2000, 30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            intArrayOf(2001, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(2002, 31, 31, 32, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            intArrayOf(2003, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            intArrayOf(2004, 30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            intArrayOf(2005, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(2006, 31, 31, 32, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            intArrayOf(2007, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            intArrayOf(2008, 31, 31, 31, 32, 31, 31, 29, 30, 30, 29, 29, 31),
            intArrayOf(2009, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(2010, 31, 31, 32, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            intArrayOf(2011, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            intArrayOf(2012, 31, 31, 31, 32, 31, 31, 29, 30, 30, 29, 30, 30),
            intArrayOf(2013, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(2014, 31, 31, 32, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            intArrayOf(2015, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            intArrayOf(2016, 31, 31, 31, 32, 31, 31, 29, 30, 30, 29, 30, 30),
            intArrayOf(2017, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(2018, 31, 32, 31, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            intArrayOf(2019, 31, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            intArrayOf(2020, 31, 31, 31, 32, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(2021, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(2022, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 30),
            intArrayOf(2023, 31, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            intArrayOf(2024, 31, 31, 31, 32, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(2025, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(2026, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            intArrayOf(2027, 30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            intArrayOf(2028, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(2029, 31, 31, 32, 31, 32, 30, 30, 29, 30, 29, 30, 30),
            intArrayOf(2030, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            intArrayOf(2031, 30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            intArrayOf(2032, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(2033, 31, 31, 32, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            intArrayOf(2034, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            intArrayOf(2035, 30, 32, 31, 32, 31, 31, 29, 30, 30, 29, 29, 31),
            intArrayOf(2036, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(2037, 31, 31, 32, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            intArrayOf(2038, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            intArrayOf(2039, 31, 31, 31, 32, 31, 31, 29, 30, 30, 29, 30, 30),
            intArrayOf(2040, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(2041, 31, 31, 32, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            intArrayOf(2042, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            intArrayOf(2043, 31, 31, 31, 32, 31, 31, 29, 30, 30, 29, 30, 30),
            intArrayOf(2044, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(2045, 31, 32, 31, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            intArrayOf(2046, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            intArrayOf(2047, 31, 31, 31, 32, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(2048, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(2049, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 30),
            intArrayOf(2050, 31, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            intArrayOf(2051, 31, 31, 31, 32, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(2052, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(2053, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 30),
            intArrayOf(2054, 31, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            intArrayOf(2055, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(2056, 31, 31, 32, 31, 32, 30, 30, 29, 30, 29, 30, 30),
            intArrayOf(2057, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            intArrayOf(2058, 30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            intArrayOf(2059, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(2060, 31, 31, 32, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            intArrayOf(2061, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            intArrayOf(2062, 30, 32, 31, 32, 31, 31, 29, 30, 29, 30, 29, 31),
            intArrayOf(2063, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(2064, 31, 31, 32, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            intArrayOf(2065, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            intArrayOf(2066, 31, 31, 31, 32, 31, 31, 29, 30, 30, 29, 29, 31),
            intArrayOf(2067, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(2068, 31, 31, 32, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            intArrayOf(2069, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            intArrayOf(2070, 31, 31, 31, 32, 31, 31, 29, 30, 30, 29, 30, 30),
            intArrayOf(2071, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(2072, 31, 32, 31, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            intArrayOf(2073, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            intArrayOf(2074, 31, 31, 31, 32, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(2075, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(2076, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 30),
            intArrayOf(2077, 31, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            intArrayOf(2078, 31, 31, 31, 32, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(2079, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(2080, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 30),
            intArrayOf(2081, 31, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            intArrayOf(2082, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(2083, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(2084, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            intArrayOf(2085, 30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            intArrayOf(2086, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(2087, 31, 31, 32, 31, 31, 31, 30, 30, 29, 30, 30, 30),
            intArrayOf(2088, 30, 31, 32, 32, 30, 31, 30, 30, 29, 30, 30, 30),
            intArrayOf(2089, 30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 30, 30),
            intArrayOf(2090, 30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 30, 30)
        )
    }
}
