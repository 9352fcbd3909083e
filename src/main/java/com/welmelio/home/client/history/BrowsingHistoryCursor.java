/*
 * Writes BrowsingHistory objects into the ObjectBox store. put flattens an entity into one collect
 * call, using the property ids defined in BrowsingHistory_ to label each value, and then stores
 * the resulting id back on the entity. Factory lets BrowsingHistory_ create instances for a
 * transaction.
 */
package com.welmelio.home.client.history;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * This index-based Cursor class provides efficient access to properties of BrowsingHistory objects.
 */
public final class BrowsingHistoryCursor extends Cursor<BrowsingHistory> {

    private final static BrowsingHistory_.BrowsingHistoryIdGetter ID_GETTER =
            BrowsingHistory_.__ID_GETTER;

    /**
     * These ids are copied from the Property definitions in BrowsingHistory_, so both classes stay
     * in step when a property id changes.
     */
    private final static int __ID_illustId =
            BrowsingHistory_.illustId.id;
    private final static int __ID_createTime =
            BrowsingHistory_.createTime.id;
    private final static int __ID_browsingTime =
            BrowsingHistory_.browsingTime.id;
    private final static int __ID_illust =
            BrowsingHistory_.illust.id;

    public BrowsingHistoryCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BrowsingHistory_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(BrowsingHistory entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(BrowsingHistory entity) {
        // A nullable field gets property id 0 when it is null, which tells the collect call to
        // skip that slot. For example, with illust null and createTime set, the string slot
        // receives 0 and null, while the date slot receives createTime's id and
        // createTime.getTime().
        String illust = entity.getIllust();
        int __id5 = illust != null ? __ID_illust : 0;
        java.util.Date createTime = entity.getCreateTime();
        int __id3 = createTime != null ? __ID_createTime : 0;
        java.util.Date browsingTime = entity.getBrowsingTime();
        int __id4 = browsingTime != null ? __ID_browsingTime : 0;

        // Slots this entity does not use are filled with 0 or null. illustId is an int, so it is
        // always sent with its real property id.
        long __assignedId = collect313311(cursor, entity.getId(), 3,
                __id5, illust, 0, null, 0, null,
                0, null,
                __id3, __id3 != 0 ? createTime.getTime() : 0,
                __id4, __id4 != 0 ? browsingTime.getTime() : 0,
                __ID_illustId, entity.getIllustId(),
                0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writes the id returned by the store back onto the entity, so the caller's object carries
        // the same id that put returns.
        entity.setId(__assignedId);
        return __assignedId;
    }

    static final class Factory implements CursorFactory<BrowsingHistory> {
        @Override
        public Cursor<BrowsingHistory> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BrowsingHistoryCursor(tx, cursor, boxStore);
        }
    }
}
