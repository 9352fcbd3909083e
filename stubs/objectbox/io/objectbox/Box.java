// Stand-in for ObjectBox on hosts without its native library: one entity's rows, held in memory.
package io.objectbox;

import io.objectbox.query.QueryBuilder;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Box<T> {
    /** Every box made; a cursor's handle is its index here. */
    static final List<Box<?>> OPEN = new ArrayList<>();

    private final BoxStore store;
    private final EntityInfo<T> info;
    private final long handle;
    /** Each row's values by property id, by ascending entity id. */
    final TreeMap<Long, Map<Integer, Object>> rows = new TreeMap<>();
    long lastId;

    Box(BoxStore store, EntityInfo<T> info) {
        this.store = store;
        this.info = info;
        synchronized (OPEN) {
            handle = OPEN.size();
            OPEN.add(this);
        }
    }

    public synchronized long put(T entity) {
        return info.getCursorFactory().createCursor(null, handle, store).put(entity);
    }

    public synchronized long count() {
        return rows.size();
    }

    public synchronized void remove(Collection<T> entities) {
        for (T entity : entities) rows.remove(info.getIdGetter().getId(entity));
    }

    public synchronized void removeAll() {
        rows.clear();
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    /** Every stored entity, by ascending id, read into new objects by the fields' names. */
    public synchronized List<T> getAll() {
        List<T> all = new ArrayList<>();
        try {
            for (Map.Entry<Long, Map<Integer, Object>> row : rows.entrySet()) {
                T entity = info.getEntityClass().getDeclaredConstructor().newInstance();
                for (Property<T> p : info.getAllProperties()) {
                    Object value = p.isId ? row.getKey() : row.getValue().get(p.id);
                    if (value == null) continue;
                    if (p.type == Date.class) value = new Date((Long) value);
                    if (p.type == int.class || p.type == Integer.class) value = ((Number) value).intValue();
                    Field field = info.getEntityClass().getDeclaredField(p.name);
                    field.setAccessible(true);
                    field.set(entity, value);
                }
                all.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return all;
    }
}
