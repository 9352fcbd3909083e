// Stand-in for ObjectBox on hosts without its native library: conditions and order over a box's entities.
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;
import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.Date;
import java.util.function.Predicate;

/**
 * Builds a predicate and comparator that Query applies in memory, reading each value by reflection
 * from the field the property names, whereas ObjectBox runs queries in its native library.
 */
public class QueryBuilder<T> {
    public static final int DESCENDING = 1;

    private final Box<T> box;
    private Predicate<T> filter = entity -> true;
    private Comparator<T> order;

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    public QueryBuilder<T> equal(Property<T> property, long value) {
        filter = filter.and(entity -> {
            Object v = value(property, entity);
            return v != null && (v instanceof Date ? ((Date) v).getTime() : ((Number) v).longValue()) == value;
        });
        return this;
    }

    public QueryBuilder<T> order(Property<T> property) {
        return order(property, 0);
    }

    /** Sorts by the property, nulls first; later orders break ties of earlier ones. */
    @SuppressWarnings("unchecked")
    public QueryBuilder<T> order(Property<T> property, int flags) {
        Comparator<T> c = Comparator.comparing(entity -> (Comparable<Object>) value(property, entity),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        if ((flags & DESCENDING) != 0) c = c.reversed();
        order = order == null ? c : order.thenComparing(c);
        return this;
    }

    public Query<T> build() {
        return new Query<>(box, filter, order);
    }

    private static Object value(Property<?> property, Object entity) {
        try {
            Field field = entity.getClass().getDeclaredField(property.name);
            field.setAccessible(true);
            return field.get(entity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
