/*
 * Checks MapsActivity's use of Google Maps without a device's Play services. PlayServices, a
 * dynamic proxy, is put where the maps library keeps its creator, so every call on the fragment,
 * map and camera delegates lands in one recorded list. Tests play the map becoming ready, or the
 * my-location button being pressed, by calling back listeners taken from that list. They then
 * assert on recorded arguments, toasts, started activities and task state.
 */
package np.com.softwel.mcms_csm

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.widget.FrameLayout
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.zzap
import com.google.android.gms.maps.internal.zzav
import com.google.android.gms.maps.model.LatLng
import np.com.softwel.mcms_csm.activities.HomeActivity
import np.com.softwel.mcms_csm.activities.MapsActivity
import np.com.softwel.tanahuhydropowerproject.PreferenceDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

@RunWith(AppTestRunner::class)
class MapTest {
    /**
     * Google Play services' part, which a device has and Robolectric has not: the maps creator that
     * the library asks for its fragment, camera and map delegates. Every call is recorded; the
     * fragment gets a plain view, a camera update is an opaque wrapper.
     */
    private object PlayServices : InvocationHandler {
        /**
         * The object is a singleton shared by all tests. install() empties this list, so it must
         * run before each test's map opens.
         */
        val calls = mutableListOf<Pair<String, List<Any?>>>()

        /**
         * Every proxy uses this same handler, so calls on nested delegates are recorded in the
         * same list.
         */
        fun <T> of(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type), this))

        override fun invoke(proxy: Any, m: Method, args: Array<Any?>?): Any? {
            // equals compares by identity and hashCode is the identity hash; neither call is
            // recorded.
            if (m.declaringClass == Any::class.java) return if (m.name == "equals") proxy === args!![0] else System.identityHashCode(proxy)
            calls += m.name to (args?.toList() ?: emptyList())
            val r = m.returnType
            // Return values depend on the type. onCreateView gets a wrapped FrameLayout so the
            // fragment has a view, and other wrapper returns get an opaque wrapper. Interface
            // types get a fresh proxy, boolean, int and float get false or zero, and anything else
            // gets null.
            return when {
                r == IObjectWrapper::class.java ->
                    ObjectWrapper.wrap(if (m.name == "onCreateView") FrameLayout(TestHost.app) else Any())
                r.isInterface -> of(r)
                r == java.lang.Boolean.TYPE -> false
                r == Integer.TYPE -> 0
                r == java.lang.Float.TYPE -> 0f
                else -> null
            }
        }

        /**
         * Returns the arguments of the latest call with this name, and throws
         * NoSuchElementException if no such call was made.
         */
        fun last(name: String) = calls.last { it.first == name }.second

        /** Installed where the library keeps the creator it loaded from Play services. */
        fun install() {
            calls.clear()
            Class.forName("com.google.android.gms.maps.internal.zzbz").getDeclaredField("zzcl")
                .apply { isAccessible = true }.set(null, of(Class.forName("com.google.android.gms.maps.internal.zze")))
        }

        /** The map is drawn: Play services answers the fragment's getMapAsync with its map. */
        fun mapReady() = (last("getMapAsync")[0] as zzap).zza(of(IGoogleMapDelegate::class.java))

        /**
         * Returns what the activity's listener returns: true consumes the click, false leaves it
         * to the map.
         */
        fun pressMyLocationButton() = (last("setOnMyLocationButtonClickListener")[0] as zzav).onMyLocationButtonClick()
    }

    private fun gps(on: Boolean) = shadowOf(TestHost.app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        .setProviderEnabled(LocationManager.GPS_PROVIDER, on)

    private fun openMap(): MapsActivity = Robolectric.buildActivity(MapsActivity::class.java).setup().get()

    @Before
    fun setUp() {
        TestHost.prepare()
        TestHost.syncedUser()
        PlayServices.install()
    }

    @Test
    fun readyMapShowsMyLocationOnTheUsersMunicipalityAndUpReturnsHome() {
        val maps = openMap()
        assertTrue(maps.supportFragmentManager.findFragmentById(R.id.map) is SupportMapFragment)
        PlayServices.mapReady()
        assertEquals(listOf(true), PlayServices.last("setMyLocationEnabled"))
        assertEquals(listOf(true), PlayServices.last("setMyLocationButtonEnabled"))
        assertEquals(listOf(LatLng(28.8575279, 81.5849462), 10f), PlayServices.last("newLatLngZoom"))
        // Of these two calls, moveCamera must be the last, so the camera moves after the zoom
        // update is built.
        assertEquals("moveCamera", PlayServices.calls.last { it.first in setOf("newLatLngZoom", "moveCamera") }.first)

        maps.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertEquals(HomeActivity::class.java.name, shadowOf(maps).nextStartedActivity.component!!.className)
        assertTrue(maps.isFinishing)
    }

    @Test
    fun myLocationButtonWarnsWhenGpsIsOffAndBackNeedsTwoPresses() {
        val maps = openMap()
        PlayServices.mapReady()
        gps(false)
        // With GPS off the listener warns and consumes the click. With GPS on it returns false and
        // adds no toast, so the count stays at 1.
        assertTrue(PlayServices.pressMyLocationButton())
        assertEquals("GPS उपलब्ध छैन!", ShadowToast.getTextOfLatestToast())
        gps(true)
        assertFalse(PlayServices.pressMyLocationButton())
        assertEquals(1, ShadowToast.shownToastCount())

        maps.onBackPressed()
        assertEquals("Press Again to Exit", ShadowToast.getTextOfLatestToast())
        // The first back only shows a toast. The second moves the task back without finishing the
        // activity.
        assertFalse(shadowOf(maps).isTaskMovedToBack)
        maps.onBackPressed()
        assertTrue(shadowOf(maps).isTaskMovedToBack)
        assertFalse(maps.isFinishing)
    }

    @Test
    fun otherMunicipalitiesGetTheDefaultPointAndNoPermissionKeepsTheMapAsItIs() {
        // Set before the map opens, so the camera target is chosen from this code.
        PreferenceDelegate.municipality_code = "51206"
        openMap()
        PlayServices.mapReady()
        assertEquals(listOf(LatLng(27.700769, 85.30014), 10f), PlayServices.last("newLatLngZoom"))

        // Cleared so the assertion below sees only the second map's calls.
        PlayServices.calls.clear()
        shadowOf(TestHost.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        openMap()
        PlayServices.mapReady()
        assertEquals(emptyList<String>(), PlayServices.calls.map { it.first }.filter { it in setOf("setMyLocationEnabled", "moveCamera") })
    }
}
