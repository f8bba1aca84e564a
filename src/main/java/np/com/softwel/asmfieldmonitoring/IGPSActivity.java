package np.com.softwel.asmfieldmonitoring;

import android.location.Location;

import org.jetbrains.annotations.NotNull;

/**
 * Callback for objects receiving location updates; the location is declared non-null.
 */
public interface IGPSActivity {

    /**
     * Will be called, after gps location has been get.
     */
    void locationChanged(@NotNull Location location);
}
