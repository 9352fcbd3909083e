// Stand-in for ObjectBox on hosts without its native library: finds a box's entities that match, in order.
package io.objectbox.query;

import io.objectbox.Box;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public class Query<T> {
    private final Box<T> box;
    private final Predicate<T> filter;
    private final Comparator<T> order;

    Query(Box<T> box, Predicate<T> filter, Comparator<T> order) {
        this.box = box;
        this.filter = filter;
        this.order = order;
    }

    public List<T> find() {
        List<T> found = box.getAll();
        found.removeIf(filter.negate());
        if (order != null) found.sort(order);
        return found;
    }

    /** At most limit entities, skipping the first offset. */
    public List<T> find(long offset, long limit) {
        List<T> found = find();
        int from = (int) Math.min(offset, found.size());
        return found.subList(from, (int) Math.min(from + limit, found.size()));
    }

    public T findFirst() {
        List<T> found = find();
        return found.isEmpty() ? null : found.get(0);
    }
}
