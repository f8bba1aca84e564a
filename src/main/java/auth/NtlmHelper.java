package auth;

public final class NtlmHelper {
    /**
     * type, a1 and a2 are summed first; the int sum wraps on overflow.
     */
    public static int combineArgs(int type, int a1, int a2, int b1) {
        return Integer.rotateLeft(a1 + type + a2, b1);
    }
}
