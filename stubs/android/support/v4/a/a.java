// Stand-in for a support-library internal that h.java calls (support-v4 r7 has no such class): the argument check.
package android.support.v4.a;

public final class a {

    private a() {
    }

    public static void b(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }
}
