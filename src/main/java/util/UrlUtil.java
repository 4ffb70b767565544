/*
 * A single stateless function that removes at most one slash from each side and then puts exactly
 * one back. A null argument throws.
 */
package util;

/** Builds URLs from a base and a path segment. */
public class UrlUtil {
    /**
     * Joins the base URL and the segment with exactly one "/" between them, e.g.
     * join("https://host/privacy/", "sekolah") and join("https://host/privacy", "/sekolah") both give
     * "https://host/privacy/sekolah".
     */
    public static String join(String base, String segment) {
        // Only one trailing slash is removed: join("a//", "b") gives "a//b". An empty segment
        // gives the base plus a trailing slash.
        String left = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
        String right = segment.startsWith("/") ? segment.substring(1) : segment;
        return left + "/" + right;
    }
}
