/*
 * Provides preset easing curves as ConstraintLayout Interpolators and answers attribute-type
 * queries. getInterpolation maps the instance's type to an index for Transition.getInterpolator,
 * then evaluates that curve at the given progress. Neither get overload reads type. The String
 * form defers to KeyLookup, and the int form reports which TypedValues mask an attribute id takes.
 * A caller can therefore use any preset for lookups.
 */
package motion.easing;

import androidx.constraintlayout.core.motion.parse.KeyParser;
import androidx.constraintlayout.core.motion.utils.TypedValues;
import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import keys.KeyLookup;

public final class EasingType implements Interpolator {
    public static final EasingType zeroType = new EasingType(0);
    public static final EasingType oneType = new EasingType(1);
    public static final EasingType easeInOut = new EasingType(2);
    public static final EasingType easeIn = new EasingType(3);
    public static final EasingType easeOut = new EasingType(4);
    public static final EasingType linear = new EasingType(5);
    public static final EasingType anticipate = new EasingType(6);
    public static final EasingType overshoot = new EasingType(7);
    public static final EasingType bounce = new EasingType(8);
    /**
     * Chooses the Transition interpolator index. Only 2 to 7 have their own branch; every other
     * value shares the default.
     */
    public final int type;

    public EasingType(int type) {
        this.type = type;
    }

    public int get(String name) {
        return KeyLookup.lookup(name);
    }

    public int get(int id) {
        // Frame position is checked first and gets INT_MASK. The target id skips the switch and
        // goes straight to STRING_MASK.
        if (id != TypedValues.TYPE_FRAME_POSITION) {
            if (id != TypedValues.TYPE_TARGET) {
                switch (id) {
                    // Example: get(TYPE_VISIBILITY) returns INT_MASK, while get(TYPE_ROTATION_Z)
                    // takes the next group and returns FLOAT_MASK.
                    case TypedValues.AttributesType.TYPE_CURVE_FIT:
                    case TypedValues.AttributesType.TYPE_VISIBILITY:
                        return TypedValues.INT_MASK;
                    case TypedValues.AttributesType.TYPE_ALPHA:
                    case TypedValues.AttributesType.TYPE_TRANSLATION_X:
                    case TypedValues.AttributesType.TYPE_TRANSLATION_Y:
                    case TypedValues.AttributesType.TYPE_TRANSLATION_Z:
                    case TypedValues.AttributesType.TYPE_ELEVATION:
                    case TypedValues.AttributesType.TYPE_ROTATION_X:
                    case TypedValues.AttributesType.TYPE_ROTATION_Y:
                    case TypedValues.AttributesType.TYPE_ROTATION_Z:
                    case TypedValues.AttributesType.TYPE_SCALE_X:
                    case TypedValues.AttributesType.TYPE_SCALE_Y:
                    case TypedValues.AttributesType.TYPE_PIVOT_X:
                    case TypedValues.AttributesType.TYPE_PIVOT_Y:
                    case TypedValues.AttributesType.TYPE_PROGRESS:
                    case TypedValues.AttributesType.TYPE_PATH_ROTATE:
                        return TypedValues.FLOAT_MASK;
                    case TypedValues.AttributesType.TYPE_EASING:
                    case TypedValues.AttributesType.TYPE_PIVOT_TARGET:
                        // Breaks out to the shared return STRING_MASK, the same type as id 101.
                        break;
                    // Returning -1 marks an id that has none of the three masks, whether it is
                    // unknown or simply not listed here.
                    default:
                        return -1;
                }
            }
            return TypedValues.STRING_MASK;
        }
        return TypedValues.INT_MASK;
    }

    @Override // androidx.constraintlayout.core.state.Interpolator
    public float getInterpolation(float f) {
        // The index is not always type minus 2. Types 2 to 5 map to 0 to 3, but type 6 maps to 6
        // and type 7 maps to 5.
        switch (this.type) {
            case 2:
                return Transition.getInterpolator(0, null).getInterpolation(f);
            case 3:
                return Transition.getInterpolator(1, null).getInterpolation(f);
            case 4:
                return Transition.getInterpolator(2, null).getInterpolation(f);
            case 5:
                return Transition.getInterpolator(3, null).getInterpolation(f);
            case 6:
                return Transition.getInterpolator(6, null).getInterpolation(f);
            case 7:
                return Transition.getInterpolator(5, null).getInterpolation(f);
            // Types 0, 1, 8 and any unlisted value all use index 4, so zeroType, oneType and
            // bounce give the same curve.
            default:
                return Transition.getInterpolator(4, null).getInterpolation(f);
        }
    }
}
