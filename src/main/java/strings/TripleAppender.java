package strings;

public final class TripleAppender {

    /**
     * Appends three strings to a StringBuilder and returns the result.
     */
    public static String appendTriple(StringBuilder sb, String first, String second, String third) {
        // The given builder is changed in place; the returned string includes anything it held
        // before.
        sb.append(first);
        sb.append(second);
        sb.append(third);
        return sb.toString();
    }
}
