/*
 * Writes NovelBrowsingHistory objects into an ObjectBox store: put reads each field, pairs each
 * present value with its property id from NovelBrowsingHistory_, and hands them all to one native
 * collect call that returns the stored id. The nested Factory lets the store build this cursor for
 * a transaction and native cursor handle.
 */
package com.welmelio.home.client.history;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

public final class NovelBrowsingHistoryCursor extends Cursor<NovelBrowsingHistory> {
    private static final NovelBrowsingHistory_.NovelBrowsingHistoryIdGetter ID_GETTER
            = NovelBrowsingHistory_.__ID_GETTER;

    /**
     * Property ids copied from the metadata class: novelId 2, createTime 3, browsingTime 4, novel
     * 5, matching the third constructor argument of each Property there.
     */
    private final static int __ID_novelId = NovelBrowsingHistory_.novelId.id;
    private final static int __ID_createTime = NovelBrowsingHistory_.createTime.id;
    private final static int __ID_browsingTime = NovelBrowsingHistory_.browsingTime.id;
    private final static int __ID_novel = NovelBrowsingHistory_.novel.id;

    public NovelBrowsingHistoryCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, NovelBrowsingHistory_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(NovelBrowsingHistory entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(NovelBrowsingHistory entity) {
        String novel = entity.getNovel();
        // A property id of 0 marks a slot as unused, so a null novel is not written; for example
        // novel == null gives __id5 = 0.
        int __id5 = novel != null ? __ID_novel : 0;
        Date createTime = entity.getCreateTime();
        // Dates are sent as epoch milliseconds, and getTime is called only when the id is nonzero,
        // so a null createTime or browsingTime is never dereferenced.
        int __id3 = createTime != null ? __ID_createTime : 0;
        Date browsingTime = entity.getBrowsingTime();
        int __id4 = browsingTime != null ? __ID_browsingTime : 0;

        // Flags 3: first property and complete put
        long __assignedId = collect313311(this.cursor, entity.getId(), 3,
                __id5, novel, 0, null, 0, null,
                0, null, __ID_novelId, entity.getNovelId(),
                __id3, __id3 != 0 ? createTime.getTime() : 0, __id4, __id4 != 0 ? browsingTime.getTime() : 0,
                0, 0, 0, 0,
                0, 0,
                0, 0.0F, 0, 0.0);
        // The id chosen by the store is written back, so the caller's object carries the id it was
        // stored under.
        entity.setId(__assignedId);
        return __assignedId;
    }


    @Internal
    static final class Factory implements CursorFactory<NovelBrowsingHistory> {
        @Override
        public Cursor<NovelBrowsingHistory> createCursor(Transaction tx,
                                                         long cursor,
                                                         BoxStore boxStoreForEntities) {
            return new NovelBrowsingHistoryCursor(tx, cursor, boxStoreForEntities);
        }
    }
}
