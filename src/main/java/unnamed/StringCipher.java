package unnamed;

/**
 * Stand-in for the app's string decoder: it hides nothing and returns the id's digits.
 */
public final class StringCipher {

    private StringCipher() {
    }

    public static String decode(long id) {
        // Long.toString gives the decimal digits, with a leading minus for negative ids.
        return Long.toString(id);
    }
}
