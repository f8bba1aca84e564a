package callbacks;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.location.LocationListenerCompat;
import androidx.core.location.LocationManagerCompat;

/**
 * Runnable that hands one int to either a font callback or a location listener; the
 * constructor used fixes which one.
 */
public final class CallbackTask implements Runnable {
    // 0 runs the font callback, any other value the location listener
    public final int kind;
    public final Object target;
    public final int argument;
    public CallbackTask(ResourcesCompat.FontCallback callback, int reason) {
        this.kind = 0;
        this.target = callback;
        this.argument = reason;
    }
    public CallbackTask(LocationListenerCompat listener, int requestCode) {
        this.kind = 1;
        this.target = listener;
        this.argument = requestCode;
    }
    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ((ResourcesCompat.FontCallback) this.target).onFontRetrievalFailed(this.argument);
                return;
            }
            // Any kind other than 0 lands here, so this cast holds only for tasks built with the
            // second constructor.
            default: {
                ((LocationListenerCompat) this.target).onFlushComplete(this.argument);
                return;
            }
        }
    }
}
