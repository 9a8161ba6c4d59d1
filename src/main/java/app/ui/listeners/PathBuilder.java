package app.ui.listeners;

import app.ui.attrs.IdFormatter;

public final class PathBuilder {
    /**
     * Appends the IdFormatter form of str and then the suffix str2 to sb, and returns the whole
     * path.
     */
    public static String appendEncodedName(String str, StringBuilder sb, String str2) {
        sb.append(IdFormatter.format(str));
        sb.append(str2);
        return sb.toString();
    }
}
