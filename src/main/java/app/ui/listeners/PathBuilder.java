package app.ui.listeners;

import app.util.Md5Hex;

public final class PathBuilder {
    /**
     * Appends the Md5Hex form of str and then the suffix str2 to sb, and returns the whole
     * path.
     */
    public static String appendEncodedName(String str, StringBuilder sb, String str2) {
        sb.append(Md5Hex.format(str));
        sb.append(str2);
        return sb.toString();
    }
}
