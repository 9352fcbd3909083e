/*
 * Describes the NovelBrowsingHistory entity to ObjectBox: its names, class, entity id, five
 * properties and id property, plus the cursor factory and id getter the store uses to read and
 * write it. NovelBrowsingHistoryCursor takes its property ids and id getter from here, and the
 * static Property fields can be used to name properties in queries. The getters simply return the
 * static constants.
 */
package com.welmelio.home.client.history;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

public final class NovelBrowsingHistory_ implements EntityInfo<NovelBrowsingHistory> {

    public static final String __DB_NAME = "NovelBrowsingHistory";

    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "NovelBrowsingHistory";


    public static final Class<NovelBrowsingHistory> __ENTITY_CLASS = NovelBrowsingHistory.class;
    /**
     * Supplies the store with NovelBrowsingHistoryCursor instances through getCursorFactory.
     */
    public static final CursorFactory<NovelBrowsingHistory> __CURSOR_FACTORY = new NovelBrowsingHistoryCursor.Factory();
    @Internal
    static final NovelBrowsingHistoryIdGetter __ID_GETTER = new NovelBrowsingHistoryIdGetter();
    /**
     * Must stay above the Property fields: static initializers run in textual order, and each
     * Property constructor receives __INSTANCE, which would still be null if declared later.
     */
    public static final NovelBrowsingHistory_ __INSTANCE = new NovelBrowsingHistory_();

    /**
     * Arguments are ordinal, property id, type and name; the true flag marks this as the id
     * property and the last argument is its database name.
     */
    public static final io.objectbox.Property<NovelBrowsingHistory> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final io.objectbox.Property<NovelBrowsingHistory> novelId = new io.objectbox.Property<>(__INSTANCE, 1, 2, long.class, "novelId");

    /**
     * Stored as milliseconds by the cursor's put; a null date is left unwritten.
     */
    public static final Property<NovelBrowsingHistory> createTime = new Property<>(__INSTANCE, 2, 3, Date.class, "createTime");

    public static final Property<NovelBrowsingHistory> browsingTime = new Property<>(__INSTANCE, 3, 4, Date.class, "browsingTime");

    public static final Property<NovelBrowsingHistory> novel = new Property<>(__INSTANCE, 4, 5, String.class, "novel");

    /**
     * Order follows the ordinals 0 to 4; the unchecked cast is needed because Java cannot create a
     * generic array directly.
     */
    @SuppressWarnings("unchecked")
    public static final Property<NovelBrowsingHistory>[] __ALL_PROPERTIES = new Property[]{
            id,
            novelId,
            createTime,
            browsingTime,
            novel
    };

    public static final Property<NovelBrowsingHistory> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<NovelBrowsingHistory> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<NovelBrowsingHistory>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<NovelBrowsingHistory> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<NovelBrowsingHistory> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<NovelBrowsingHistory> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class NovelBrowsingHistoryIdGetter implements IdGetter<NovelBrowsingHistory> {
        @Override
        public long getId(NovelBrowsingHistory object) {
            // Used by the cursor's getId through NovelBrowsingHistory_.__ID_GETTER, so both read
            // the same entity field.
            return object.getId();
        }
    }
}
