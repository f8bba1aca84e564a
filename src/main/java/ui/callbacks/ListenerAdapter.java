/*
 * Bridges four callback interfaces to one held target, whose type depends on which constructor
 * built the adapter. Each callback casts target to the type it needs. An adapter therefore works
 * only for the callback matching its constructor, and any other callback throws
 * ClassCastException. A String target drives an easing curve, and a View commits input content. A
 * platform shared-element listener receives the ready signal, and a MapsActivity decides
 * location-button clicks.
 */
package ui.callbacks;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputContentInfo;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;
import androidx.core.app.ActivityCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.location.LocationManagerCompat;
import androidx.core.os.CancellationSignal;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.google.android.gms.maps.GoogleMap;

import np.com.softwel.mcms_csm.activities.MapsActivity;

public final class ListenerAdapter implements Interpolator, SharedElementCallback.OnSharedElementsReadyListener, InputConnectionCompat.OnCommitContentListener, GoogleMap.OnMyLocationButtonClickListener {
    /**
     * Holds the constructor argument untyped. Nothing records which of the four types it is.
     */
    public final Object target;

    public ListenerAdapter(android.app.SharedElementCallback.OnSharedElementsReadyListener target) {
        this.target = target;
    }

    public ListenerAdapter(View target) {
        this.target = target;
    }

    public ListenerAdapter(String target) {
        this.target = target;
    }

    public ListenerAdapter(MapsActivity target) {
        this.target = target;
    }

    @Override // androidx.constraintlayout.core.state.Interpolator
    public float getInterpolation(float f) {
        // Passes index -1 with the held string as the second argument. EasingType's presets
        // instead pass fixed indices and null.
        return Transition.getInterpolator(-1, (String) this.target).getInterpolation(f);
    }

    /**
     * Forwards the androidx callback to the platform listener given to the first constructor.
     */
    @Override // androidx.core.app.SharedElementCallback.OnSharedElementsReadyListener
    public void onSharedElementsReady() {
        ((android.app.SharedElementCallback.OnSharedElementsReadyListener) this.target).onSharedElementsReady();
    }

    @Override // androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener
    public boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int flags, Bundle bundle) {
        // Works only when built with the View constructor.
        // The wrapper hands the content to this view first (API 25+); the spare connection it
        // falls back to has a bare view that takes nothing.
        return InputConnectionCompat.createWrapper((View) this.target, new BaseInputConnection(new View(((View) this.target).getContext()), false), new EditorInfo())
                .commitContent((InputContentInfo) inputContentInfoCompat.unwrap(), flags, bundle);
    }

    /**
     * A true result tells GoogleMap the click is consumed, which skips its default camera move. A
     * false result lets that move run.
     */
    @Override // com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener
    public boolean onMyLocationButtonClick() {
        return ((MapsActivity) this.target).isGpsDisabled();
    }
}
