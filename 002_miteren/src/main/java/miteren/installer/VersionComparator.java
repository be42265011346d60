package miteren.installer;

import java.util.Comparator;
import java.util.Set;

final class VersionComparator implements Comparator<String> {

    /**
     * Preferred versions sort first; the rest are ordered by their numeric components.
     */
    @Override
    public final int compare(String s1, String s2) {
        final boolean p1;
        // The non-short-circuit & runs both lookups. Two preferred versions compare equal, so
        // their order is left to the sort.
        if (((p1 = this.preferred.contains(s1)) & this.preferred.contains(s2))) {
            return 0;
        }
        if (p1) {
            return -1;
        }
        if (this.preferred.contains(s2)) {
            return 1;
        }

        // Runs of non-digits become separators, so "1.12.2" gives 1, 12, 2. If one version is a
        // prefix of the other, the shorter one sorts first ("1.12" before "1.12.2"). Each string
        // needs at least one digit, because an empty part makes parseInt throw.
        s1 = s1.replaceAll("[^\\d]+", " ").trim();
        s2 = s2.replaceAll("[^\\d]+", " ").trim();
        final String[] s1P = s1.split(" ");
        final String[] s2P = s2.split(" ");
        final int l = Math.min(s1P.length, s2P.length);
        int x;
        for (int i = 0; i < l; i++) {
            if ((x = Integer.parseInt(s1P[i]) - Integer.parseInt(s2P[i])) != 0) {
                return x;
            }
        }
        return Integer.compare(s1P.length, s2P.length);
    }
    
    private Set preferred;
    
    public VersionComparator(final Set preferred) {
        this.preferred = preferred;
    }
}
