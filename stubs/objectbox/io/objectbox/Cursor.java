// Stand-in for ObjectBox on hosts without its native library: the generated cursors hand it an entity's values by property id.
package io.objectbox;

import java.util.HashMap;
import java.util.Map;

public abstract class Cursor<T> {
    protected final Transaction tx;
    /** The index of the box in Box.OPEN. */
    protected final long cursor;
    protected final EntityInfo<T> entityInfo;
    protected final BoxStore boxStoreForEntities;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.tx = tx;
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStoreForEntities = boxStore;
    }

    protected abstract long getId(T entity);

    public abstract long put(T entity);

    /**
     * Stores one whole entity under id (a new id when 0) as (property id, value) pairs: 3 strings,
     * a byte array, 3 longs, 3 ints, a float and a double; a pair whose property id is 0 is unused.
     * Returns the id.
     */
    protected static long collect313311(long cursor, long id, int flags,
            int s1, String sv1, int s2, String sv2, int s3, String sv3, int b1, byte[] bv1,
            int l1, long lv1, int l2, long lv2, int l3, long lv3,
            int i1, int iv1, int i2, int iv2, int i3, int iv3, int f1, float fv1, int d1, double dv1) {
        Box<?> box = Box.OPEN.get((int) cursor);
        synchronized (box) {
            if (id == 0) id = box.lastId + 1;
            box.lastId = Math.max(box.lastId, id);
            Object[] pairs = {s1, sv1, s2, sv2, s3, sv3, b1, bv1, l1, lv1, l2, lv2, l3, lv3,
                    i1, iv1, i2, iv2, i3, iv3, f1, fv1, d1, dv1};
            Map<Integer, Object> row = new HashMap<>();
            for (int i = 0; i < pairs.length; i += 2) {
                if ((Integer) pairs[i] != 0) row.put((Integer) pairs[i], pairs[i + 1]);
            }
            box.rows.put(id, row);
            return id;
        }
    }
}
