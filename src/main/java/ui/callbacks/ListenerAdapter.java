package ui.callbacks;

import android.os.Bundle;
import android.view.View;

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

/**
 * One adapter for several callback interfaces. Each callback casts target to a different type, so
 * only the callback matching the constructor used may run. Any other callback throws
 * ClassCastException.
 */
public final class ListenerAdapter implements Interpolator, SharedElementCallback.OnSharedElementsReadyListener, CancellationSignal.OnCancelListener, InputConnectionCompat.OnCommitContentListener, GoogleMap.OnMyLocationButtonClickListener {
    /**
     * Holds whatever the constructor received. Its runtime type decides which callback works.
     */
    public final Object target;

    public ListenerAdapter(android.app.SharedElementCallback.OnSharedElementsReadyListener target) {
        this.target = target;
    }

    public ListenerAdapter(View target) {
        this.target = target;
    }

    public ListenerAdapter(LocationManagerCompat.CancellableLocationListener target) {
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
        // Works only when built with the String constructor.
        return Transition.f((String) this.target, f);
    }

    @Override // androidx.core.app.SharedElementCallback.OnSharedElementsReadyListener
    public void onSharedElementsReady() {
        // Works only when built with the platform OnSharedElementsReadyListener constructor.
        ActivityCompat.SharedElementCallback21Impl.a((android.app.SharedElementCallback.OnSharedElementsReadyListener) this.target);
    }

    @Override // androidx.core.os.CancellationSignal.OnCancelListener
    public void onCancel() {
        ((LocationManagerCompat.CancellableLocationListener) this.target).cancel();
    }

    @Override // androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener
    public boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int i, Bundle bundle) {
        // Works only when built with the View constructor.
        return InputConnectionCompat.a((View) this.target, inputContentInfoCompat, i, bundle);
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener
    public boolean onMyLocationButtonClick() {
        // Returning true consumes the click, so the map skips its default behaviour for the
        // button.
        return ((MapsActivity) this.target).isGpsDisabled();
    }
}
