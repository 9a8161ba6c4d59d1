package text;

/**
 * Builds request URLs: the base with what follows it.
 */
public class UrlUtil {

    /**
     * Plain concatenation: nothing is encoded and no separator is added, so tail must start with
     * its own "?" or "&".
     */
    public static StringBuilder appendQuery(String base, String tail) {
        return new StringBuilder(base).append(tail);
    }
}
