package app.text;

import kotlin.jvm.functions.Function1;

public final class CharMapper {
    /**
     * Throws IndexOutOfBoundsException when index is outside 0..length-1.
     */
    public static Object applyAt(CharSequence charSequence, int index, Function1 block) {
        return block.invoke(charSequence.charAt(index));
    }
}
