package intent.filter;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Consumer;

public final class IntentSanitizerConsumer implements Consumer {
    public static final IntentSanitizerConsumer filteringPenalty = new IntentSanitizerConsumer(0);
    public static final IntentSanitizerConsumer throwingPenalty = new IntentSanitizerConsumer(1);
    public final int kind;

    public IntentSanitizerConsumer(int kind) {
        this.kind = kind;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        // Any kind other than 0 acts like throwingPenalty; its cast throws unless obj is a String.
        switch (this.kind) {
            case 0:
                // Like IntentSanitizer.sanitizeByFiltering's consumer, the message is dropped.
                return;
            default:
                throw new SecurityException((String) obj);
        }
    }
}
