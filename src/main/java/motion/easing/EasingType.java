package motion.easing;

import androidx.constraintlayout.core.motion.parse.KeyParser;
import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import keys.KeyLookup;

/**
 * One shared instance per type code; the code picks the curve in getInterpolation.
 */
public final class EasingType implements Interpolator {
    public static final EasingType zeroType = new EasingType(0);
    public static final EasingType oneType = new EasingType(1);
    public static final EasingType twoType = new EasingType(2);
    public static final EasingType threeType = new EasingType(3);
    public static final EasingType fourType = new EasingType(4);
    public static final EasingType fiveType = new EasingType(5);
    public static final EasingType sixType = new EasingType(6);
    public static final EasingType sevenType = new EasingType(7);
    public static final EasingType eightType = new EasingType(8);
    public final int type;

    public EasingType(int i) {
        this.type = i;
    }

    public int get(String str) {
        // Name-to-id lookup is delegated to KeyLookup.
        return KeyLookup.lookup(str);
    }

    public int get(int i) {
        // Maps an id to its data type. Ids 100 and 301-302 give 2, ids 303-316 give 4, and ids 101
        // and 317-318 give 8. Any other id gives -1.
        if (i != 100) {
            if (i != 101) {
                switch (i) {
                    case 301:
                    case 302:
                        return 2;
                    case 303:
                    case 304:
                    case 305:
                    case 306:
                    case 307:
                    case 308:
                    case 309:
                    case 310:
                    case 311:
                    case 312:
                    case 313:
                    case 314:
                    case 315:
                    case 316:
                        return 4;
                    case 317:
                    case 318:
                        // Breaks out to the shared return 8, the same type as id 101.
                        break;
                    default:
                        return -1;
                }
            }
            return 8;
        }
        return 2;
    }

    @Override // androidx.constraintlayout.core.state.Interpolator
    public float getInterpolation(float f) {
        // Codes 0, 1, 8 and any other value use the default curve.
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
            default:
                return Transition.getInterpolator(4, null).getInterpolation(f);
        }
    }
}
