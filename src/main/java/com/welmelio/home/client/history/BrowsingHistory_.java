/*
 * Describes the BrowsingHistory entity to ObjectBox: its names, its numeric entity id, its five
 * Property objects, how to read an entity's id and which cursor factory to use. The overridden
 * getters only return these static fields. BrowsingHistoryCursor reads the property ids from here,
 * and MyObjectBox declares the same ids in the model.
 */
package com.welmelio.home.client.history;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "BrowsingHistory". Can be used for QueryBuilder and for referencing DB names.
 */
public final class BrowsingHistory_ implements EntityInfo<BrowsingHistory> {

    public static final String __DB_NAME = "BrowsingHistory";

    /**
     * Matches the entity id 1 given to BrowsingHistory in MyObjectBox.buildEntityBrowsingHistory.
     */
    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "BrowsingHistory";

    public static final Class<BrowsingHistory> __ENTITY_CLASS = BrowsingHistory.class;

    public static final CursorFactory<BrowsingHistory> __CURSOR_FACTORY = new BrowsingHistoryCursor.Factory();

    final static BrowsingHistoryIdGetter __ID_GETTER = new BrowsingHistoryIdGetter();

    /**
     * Must stay above the Property fields. Static fields initialise from top to bottom, so moving
     * it below them would pass null into each Property.
     */
    public final static BrowsingHistory_ __INSTANCE = new BrowsingHistory_();

    /**
     * In each Property, the first number is its ordinal and the second is its property id. Ids 1
     * to 5 match the model in MyObjectBox. Only id gets the extra arguments, and it is also
     * __ID_PROPERTY.
     */
    public final static Property<BrowsingHistory> id = new Property<BrowsingHistory>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<BrowsingHistory> illustId = new Property<BrowsingHistory>(__INSTANCE, 1, 2, int.class, "illustId");

    public final static Property<BrowsingHistory> createTime = new Property<BrowsingHistory>(__INSTANCE, 2, 3, java.util.Date.class, "createTime");

    public final static Property<BrowsingHistory> browsingTime = new Property<BrowsingHistory>(__INSTANCE, 3, 4, java.util.Date.class, "browsingTime");

    public final static Property<BrowsingHistory> illust = new Property<BrowsingHistory>(__INSTANCE, 4, 5, String.class, "illust");

    /**
     * Lists the properties in ordinal order, 0 to 4.
     */
    public final static Property<BrowsingHistory>[] __ALL_PROPERTIES = new Property[]{
            id,
            illustId,
            createTime,
            browsingTime,
            illust
    };

    public final static Property<BrowsingHistory> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<BrowsingHistory> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<BrowsingHistory>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<BrowsingHistory> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<BrowsingHistory> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<BrowsingHistory> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the id straight from the entity's getter; getIdGetter returns it and
     * BrowsingHistoryCursor.getId uses it.
     */
    static final class BrowsingHistoryIdGetter implements IdGetter<BrowsingHistory> {
        @Override
        public long getId(BrowsingHistory object) {
            return object.getId();
        }
    }

}
