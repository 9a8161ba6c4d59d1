package strings;

public final class PairAppender {

    /**
     * Appends two strings to a StringBuilder and returns the result.
     */
    public static String appendPair(StringBuilder sb, String left, String right) {
        // Appends to the caller's builder, so it keeps the added text after the call.
        sb.append(left);
        sb.append(right);
        return sb.toString();
    }
}
