/*
 * Adapts four kinds of target (a ComponentName, a UriMatcher, an androidx Predicate and a
 * java.util.function Predicate) to the androidx Predicate interface. Each constructor sets kind to
 * the slot for its target's type. test switches on kind and casts both the target and the tested
 * object to match. The and, negate and or combinators hand this adapter to PredicateOps.
 */
package intent.filter;

import android.content.ClipData;
import android.content.ComponentName;
import android.content.UriMatcher;
import android.net.Uri;

import androidx.core.content.UriMatcherCompat;
import androidx.core.util.Predicate;

import predicates.PredicateOps;

public final class PredicateAdapter implements Predicate {
    /**
     * The constructor sets this from 0 to 3. test relies on it to know how to cast target.
     */
    public final int kind;
    public final Object target;

    public PredicateAdapter(ComponentName target) {
        this.kind = 0;
        this.target = target;
    }

    public PredicateAdapter(UriMatcher target) {
        this.kind = 1;
        this.target = target;
    }

    public PredicateAdapter(Predicate target) {
        this.kind = 2;
        this.target = target;
    }

    public PredicateAdapter(java.util.function.Predicate target) {
        this.kind = 3;
        this.target = target;
    }

    @Override // androidx.core.util.Predicate
    public final boolean test(Object obj) {
        // The tested object must have the type its kind expects, for example a Uri for kind 1 or a
        // ClipData.Item for kind 3. Any other type throws ClassCastException.
        switch (this.kind) {
            case 0:
                return ((ComponentName) this.target).equals((ComponentName) obj);
            case 1:
                return UriMatcherCompat.asPredicate((UriMatcher) this.target).test((Uri) obj);
            case 2:
                return testDelegate(obj);
            default:
                return ((java.util.function.Predicate) this.target).test((ClipData.Item) obj);
        }
    }

    /**
     * Kind 2 goes through PredicateOps.testWith instead of calling the wrapped predicate's test
     * directly.
     */
    private final boolean testDelegate(Object obj) {
        return PredicateOps.testWith((Predicate) this.target, obj);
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
