/*
 * Supplies fixed filters as androidx Predicates, with one shared instance for each kind from 0 to
 * 10. test switches on kind and casts the tested object to the type that kind checks: a
 * ComponentName, String, Uri or ClipData. It then answers with one of two constant helpers. The
 * and, negate and or combinators pass the shared instance to PredicateOps, which leaves it
 * unchanged because kind is final.
 */
package intent.filter;

import android.content.ClipData;
import android.content.ComponentName;
import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

import predicates.PredicateOps;

public final class SanitizerPredicate implements Predicate {
    public static final SanitizerPredicate zeroPredicate = new SanitizerPredicate(0);
    public static final SanitizerPredicate onePredicate = new SanitizerPredicate(1);
    public static final SanitizerPredicate twoPredicate = new SanitizerPredicate(2);
    public static final SanitizerPredicate threePredicate = new SanitizerPredicate(3);
    public static final SanitizerPredicate fourPredicate = new SanitizerPredicate(4);
    public static final SanitizerPredicate fivePredicate = new SanitizerPredicate(5);
    public static final SanitizerPredicate sixPredicate = new SanitizerPredicate(6);
    public static final SanitizerPredicate sevenPredicate = new SanitizerPredicate(7);
    public static final SanitizerPredicate eightPredicate = new SanitizerPredicate(8);
    public static final SanitizerPredicate ninePredicate = new SanitizerPredicate(9);
    public static final SanitizerPredicate tenPredicate = new SanitizerPredicate(10);
    /**
     * Selects the branch in test. Any value outside 0 to 10, negative ones included, falls to the
     * default ClipData branch.
     */
    public final int kind;

    public SanitizerPredicate(int kind) {
        this.kind = kind;
    }

    @Override // androidx.core.util.Predicate
    public final boolean test(Object obj) {
        // Each cast runs before the constant is returned. For example, onePredicate given a String
        // throws ClassCastException instead of returning true.
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("left out: not recorded which allowExtra filter this is");
            case 1:
                return allowsAll((ComponentName) obj);
            case 2:
                throw new UnsupportedOperationException("left out: not recorded which allowExtra filter this is");
            case 3:
                // Kinds 3, 5, 6 and 7 behave the same, and so do kinds 4 and 9: each rejects every
                // value of its type.
                return allowsNothing((String) obj);
            case 4:
                return allowsNothing((Uri) obj);
            case 5:
                return allowsNothing((String) obj);
            case 6:
                return allowsNothing((String) obj);
            case 7:
                return allowsNothing((String) obj);
            case 8:
                return allowsNothing((ComponentName) obj);
            case 9:
                return allowsNothing((Uri) obj);
            // Kind 10, and any kind not listed above, expects a ClipData.
            default:
                return allowsNothing((ClipData) obj);
        }
    }

    // The filters of IntentSanitizer.Builder (private lambdas there): kind 1 is allowAnyComponent's,
    // the other kinds are its defaults, which allow nothing.
    private static boolean allowsAll(Object v) {
        // v is never read, so the typed casts in test are the only check on the input's type.
        return true;
    }

    private static boolean allowsNothing(Object v) {
        return false;
    }

    @Override // androidx.core.util.Predicate
    public Predicate and(Predicate predicate) {
        return PredicateOps.and(this, predicate);
    }

    @Override // androidx.core.util.Predicate
    public Predicate negate() {
        return PredicateOps.negate(this);
    }

    @Override // androidx.core.util.Predicate
    public Predicate or(Predicate predicate) {
        return PredicateOps.or(this, predicate);
    }
}
