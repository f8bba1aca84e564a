package np.com.softwel.mcms_csm.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng

import np.com.softwel.mcms_csm.R
import np.com.softwel.tanahuhydropowerproject.PreferenceDelegate

import ui.callbacks.ListenerAdapter

class MapsActivity : AppCompatActivity(), OnMapReadyCallback {
    private lateinit var mMap: GoogleMap
    private val pref = PreferenceDelegate
    private var back_flag = 0
    /**
     * The first press only shows a hint and arms the flag. The second press sends the task to the
     * background instead of finishing the activity, then disarms the flag, so the next exit again
     * needs two presses. The flag stays armed until the next press.
     */
    override fun onBackPressed() {
        if (back_flag == 0) {
            Toast.makeText(this, "Press Again to Exit", Toast.LENGTH_LONG).show()
            back_flag = 1
        } else if (back_flag == 1) {
            moveTaskToBack(true)
            back_flag = 0
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maps)
        // The preferences must be ready before onMapReady reads municipality_code. That callback
        // only arrives after getMapAsync below.
        pref.init(this.applicationContext)
        // Obtain the supportActionBar and turn on the home button
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }


    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * It enables the my-location layer and moves the camera to the area of the
     * selected municipality.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        // The my-location layer needs fine or coarse location permission. Without either, this
        // returns early, which also skips the camera move, so the map keeps its default view.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED)
        {
            return
        }
        mMap.setMyLocationEnabled(true)
        mMap.getUiSettings().setMyLocationButtonEnabled(true)

        var coord: LatLng
        // Only these three codes get their own centre. Any other value, including null, falls
        // through to the default coordinate.
        if ( pref.municipality_code == "60607" )
        {
            coord = LatLng(28.8575279, 81.5849462)
        }else if ( pref.municipality_code == "51205" ){
            coord = LatLng(28.4320562, 81.1321441)
        }else if ( pref.municipality_code == "61005" ) {
            coord = LatLng(28.4395929, 81.7520558)
        }else{
            coord = LatLng(27.700769, 85.30014)
        }
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(coord, 10f))

        mMap.setOnMyLocationButtonClickListener(ListenerAdapter(this))
    }

    // Warn when GPS is off; returning true consumes the click
    fun isGpsDisabled(): Boolean {
        val manager: LocationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ))
        {
            Toast.makeText(
                this@MapsActivity,
                "GPS उपलब्ध छैन!",
                Toast.LENGTH_SHORT
            ).show()
            // Returning true consumes the click, so the camera does not try to centre on a
            // location GPS cannot supply. Returning false keeps the default centring
            // behaviour.
            return true
        }
        return false
    }

    /**
     * Returns to the home screen when the home button is selected
     * @param item selected menu item
     * @return result of the superclass handling
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button starts HomeActivity and finishes this one rather than navigating up. The
        // item is still passed on to the superclass.
        if (item.itemId == android.R.id.home) {
            startActivity(Intent(this, HomeActivity::class.java))
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            finish()
        }
        return super.onOptionsItemSelected(item)

    }
}
