// Stand-in for ObjectBox on hosts without its native library: one stored field of an entity.
package io.objectbox;

public class Property<ENTITY> {
    /** The model's property id, under which a cursor stores the value. */
    public final int id;
    public final Class<?> type;
    /** The entity class's field name. */
    public final String name;
    public final boolean isId;

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name) {
        this(entity, ordinal, id, type, name, false, name);
    }

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name, boolean isId, String dbName) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.isId = isId;
    }
}
