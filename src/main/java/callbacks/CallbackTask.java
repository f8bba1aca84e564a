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
    public CallbackTask(ResourcesCompat.FontCallback callable, int finish) {
        this.kind = 0;
        this.target = callable;
        this.argument = finish;
    }
    public CallbackTask(LocationListenerCompat callbacks, int listener) {
        this.kind = 1;
        this.target = callbacks;
        this.argument = listener;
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
