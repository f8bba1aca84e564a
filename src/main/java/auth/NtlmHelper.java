package auth;

public final class NtlmHelper {
    /**
     * x, y and z are summed first; the int sum wraps on overflow.
     */
    public static int combineArgs(int x, int y, int z, int distance) {
        return Integer.rotateLeft(x + y + z, distance);
    }
}
