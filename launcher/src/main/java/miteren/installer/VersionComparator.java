/*
 * Comparator for version strings that gives members of a caller-supplied set priority and
 * otherwise compares their digit runs from left to right.
 */
package miteren.installer;

import java.util.Comparator;
import java.util.Set;

final class VersionComparator implements Comparator<String> {

    /**
     * Preferred versions sort first; the rest are ordered by their numeric components.
     */
    @Override
    public final int compare(String s1, String s2) {
        final boolean firstPreferred;
        if (((firstPreferred = this.preferred.contains(s1)) & this.preferred.contains(s2))) {
            return 0;
        }
        if (firstPreferred) {
            return -1;
        }
        if (this.preferred.contains(s2)) {
            return 1;
        }

        // Every run of non-digits becomes one space, so '1.12.2-14.23.5.2847' becomes '1 12 2 14
        // 23 5 2847'.
        s1 = s1.replaceAll("[^\\d]+", " ").trim();
        s2 = s2.replaceAll("[^\\d]+", " ").trim();
        final String[] parts1 = s1.split(" ");
        final String[] parts2 = s2.split(" ");
        final int count = Math.min(parts1.length, parts2.length);
        int diff;
        // Parts are compared pairwise as integers and the first difference decides; for 1.12.2
        // versus 1.9 the result comes from 12 minus 9, which is 3.
        for (int i = 0; i < count; i++) {
            if ((diff = Integer.parseInt(parts1[i]) - Integer.parseInt(parts2[i])) != 0) {
                return diff;
            }
        }
        // When all shared parts match, the string with fewer parts sorts first, so 1.12 comes
        // before 1.12.2.
        return Integer.compare(parts1.length, parts2.length);
    }
    
    private Set preferred;
    
    public VersionComparator(final Set preferred) {
        this.preferred = preferred;
    }
}
