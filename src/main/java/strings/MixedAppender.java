package strings;

public final class MixedAppender {

    /**
     * Concatenates a String, an int, a String and a final int
     * using a StringBuilder with the given initial capacity.
     *
     * Example: (16, "abc", 42, "xyz", 9) → "abc42xyz9"
     */
    public static String concat(int capacity,
                                String middle,
                                int midValue,
                                String suffix,
                                int end) {
        // Capacity only presizes the builder; the result is the same for any non-negative value.
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(middle);
        sb.append(midValue);
        sb.append(suffix);
        sb.append(end);
        return sb.toString();
    }
}
