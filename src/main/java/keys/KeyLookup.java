package keys;

import androidx.constraintlayout.core.motion.utils.TypedValues;

/**
 * Name-to-id lookup for motion attributes (motion.easing.EasingType.get(String)).
 */
public final class KeyLookup {
    /**
     * The id of the attribute named name ("alpha" gives 303), -1 for an unknown name.
     */
    public static int lookup(String name) {
        return TypedValues.AttributesType.getId(name);
    }
}
