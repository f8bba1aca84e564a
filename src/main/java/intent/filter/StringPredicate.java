/*
 * Compares one part of an intent component against a fixed string, as an androidx Predicate. kind
 * picks what is compared. Kinds 0, 1, 5 and every unlisted kind use the object itself as a String.
 * Kinds 2, 4, 6 and 7 use a Uri's authority, and kind 3 uses a ComponentName's package name.
 * Because equals is called on the stored value, a null input string or a null authority gives
 * false, not an exception.
 */
package intent.filter;

import android.content.ComponentName;
import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

import predicates.PredicateOps;

public final class StringPredicate implements Predicate {
    public final String value;
    public final int kind;

    public StringPredicate(String value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override // androidx.core.util.Predicate
    public final boolean test(Object obj) {
        // Example: with value "files" and kind 2, a Uri whose authority is files passes, while one
        // with authority other fails.
        switch (this.kind) {
            case 0:
                return this.value.equals((String) obj);
            case 1:
                return this.value.equals((String) obj);
            case 2:
                return this.value.equals(((Uri) obj).getAuthority());
            case 3:
                return this.value.equals(((ComponentName) obj).getPackageName());
            case 4:
                return this.value.equals(((Uri) obj).getAuthority());
            case 5:
                return this.value.equals((String) obj);
            case 6:
                return this.value.equals(((Uri) obj).getAuthority());
            case 7:
                return this.value.equals(((Uri) obj).getAuthority());
            default:
                return this.value.equals((String) obj);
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
