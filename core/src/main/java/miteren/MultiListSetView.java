/*
 * Set view over a ClassTaskTable that flattens the lists in its backing map. Iteration goes
 * through FlatEntryIterator, and size adds up all list sizes.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

final class MultiListSetView extends AbstractSet{
    public final ClassTaskTable owner;

    public MultiListSetView(final ClassTaskTable owner) {
        this.owner = owner;
    }

    @Override
    public Iterator iterator() {
        return new FlatEntryIterator(this);
    }

    @Override
    public int size() {
        // Recomputed on every call; for example, lists of sizes 2, 0 and 3 give 5.
        int count = 0;
        final Iterator<List> iterator = ((Collection<List>) this.owner.backing.values()).iterator();
        while (iterator.hasNext()) {
            count += iterator.next().size();
        }
        return count;
    }
}
