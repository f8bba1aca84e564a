package intent.filter;

import androidx.core.util.Predicate;

import predicates.PredicateOps;

/**
 * One shared instance per kind 1 and 3-10. kind is final, so composing with and, or and negate never
 * alters these shared instances.
 */
public final class SanitizerPredicate implements Predicate {
    public static final SanitizerPredicate onePredicate = new SanitizerPredicate(1);
    public static final SanitizerPredicate threePredicate = new SanitizerPredicate(3);
    public static final SanitizerPredicate fourPredicate = new SanitizerPredicate(4);
    public static final SanitizerPredicate fivePredicate = new SanitizerPredicate(5);
    public static final SanitizerPredicate sixPredicate = new SanitizerPredicate(6);
    public static final SanitizerPredicate sevenPredicate = new SanitizerPredicate(7);
    public static final SanitizerPredicate eightPredicate = new SanitizerPredicate(8);
    public static final SanitizerPredicate ninePredicate = new SanitizerPredicate(9);
    public static final SanitizerPredicate tenPredicate = new SanitizerPredicate(10);
    public final int kind;

    public SanitizerPredicate(int kind) {
        this.kind = kind;
    }

    @Override // androidx.core.util.Predicate
    public final boolean test(Object obj) {
        // The filters of IntentSanitizer.Builder: kind 1 is allowAnyComponent's and allows every
        // ComponentName. Kind 8 (ComponentName), 3, 5, 6 and 7 (String), 4 and 9 (Uri) and 10
        // (ClipData) are its defaults, which allow nothing whatever obj is.
        switch (this.kind) {
            case 1:
                return true;
            case 3:
                return false;
            case 4:
                return false;
            case 5:
                return false;
            case 6:
                return false;
            case 7:
                return false;
            case 8:
                return false;
            case 9:
                return false;
            // tenPredicate, any kind above 9 and kinds 0 and 2 (left out) land here.
            default:
                return false;
        }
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
