package predicates;

import androidx.core.util.Predicate;

/**
 * The composing that androidx.core.util.Predicate's default and, or and negate do, for the
 * predicates of intent.filter that route those methods here.
 */
public final class PredicateOps {
    /** True where both predicate and other are true; other is not tested where predicate is false. */
    public static <T> Predicate<T> and(Predicate<T> predicate, Predicate<? super T> other) {
        return t -> predicate.test(t) && other.test(t);
    }

    /** True where predicate or other is true; other is not tested where predicate is true. */
    public static <T> Predicate<T> or(Predicate<T> predicate, Predicate<? super T> other) {
        return t -> predicate.test(t) || other.test(t);
    }

    /** True where predicate is false. */
    public static <T> Predicate<T> negate(Predicate<T> predicate) {
        return t -> !predicate.test(t);
    }

    /** What predicate answers for obj. */
    public static <T> boolean testWith(Predicate<T> predicate, T obj) {
        return predicate.test(obj);
    }
}
