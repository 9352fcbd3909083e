/*
 * Room data-access implementation for the blacklist table. The constructor builds three statement
 * adapters once; each holds the insert, delete or update SQL and binds an entity's fields to it.
 * Each suspend method passes a lambda to DBUtil.performSuspending, which runs it on a connection
 * from the shared RoomDatabase and resumes the caller's Continuation with the result. Writes run
 * in a transaction, and queryAll maps every row back into a Blacklist.
 */
package com.welmelio.home.client.blacklist.database;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BlacklistDao_Impl implements BlacklistDao {
  // Supplies the connection for every method here; the adapters hold no connection themselves and
  // receive one on each call.
  private final RoomDatabase __db;

  private final EntityInsertAdapter<Blacklist> __insertAdapterOfBlacklist;

  private final EntityDeleteOrUpdateAdapter<Blacklist> __deleteAdapterOfBlacklist;

  private final EntityDeleteOrUpdateAdapter<Blacklist> __updateAdapterOfBlacklist;

  public BlacklistDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means a row whose id already exists is overwritten in full instead of
    // raising a conflict.
    this.__insertAdapterOfBlacklist = new EntityInsertAdapter<Blacklist>() {
      @Override
      protected @NonNull String createQuery() {
        return "INSERT OR REPLACE INTO `blacklist` (`id`,`type`,`work_id`,`create_time`,`detail`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final Blacklist entity) {
        // Indexes are 1-based and must follow the column order of the query above. A new
        // entry's id of 0 goes in as NULL, so SQLite generates its key.
        if (entity.getId() == 0) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        statement.bindLong(2, entity.getType());
        statement.bindLong(3, entity.getWorkId());
        statement.bindLong(4, entity.getCreateTime());
        if (entity.getDetail() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getDetail());
        }
      }
    };
    // Rows are matched on id alone, so the other fields of the passed entity play no part in a
    // delete.
    this.__deleteAdapterOfBlacklist = new EntityDeleteOrUpdateAdapter<Blacklist>() {
      @Override
      protected @NonNull String createQuery() {
        return "DELETE FROM `blacklist` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final Blacklist entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    // UPDATE OR ABORT stops the statement on a constraint violation. The id is bound both as the
    // new value and in WHERE, so the id stays unchanged, and an entity whose id has no row updates
    // nothing.
    this.__updateAdapterOfBlacklist = new EntityDeleteOrUpdateAdapter<Blacklist>() {
      @Override
      protected @NonNull String createQuery() {
        return "UPDATE OR ABORT `blacklist` SET `id` = ?,`type` = ?,`work_id` = ?,`create_time` = ?,`detail` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final Blacklist entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getType());
        statement.bindLong(3, entity.getWorkId());
        statement.bindLong(4, entity.getCreateTime());
        if (entity.getDetail() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getDetail());
        }
        statement.bindLong(6, entity.getId());
      }
    };
  }

  @Override
  public Object insert(final Blacklist[] blacklist, final Continuation<? super Unit> $completion) {
    // The Kotlin signature declares the array non-null, so a null passed from Java is rejected
    // before any database work starts.
    NullPointerException _npe = new NullPointerException("Parameter specified as non-null is null: method com.welmelio.home.client.blacklist.database.BlacklistDao_Impl.insert, parameter blacklist");
    if (blacklist == null)
    { throw(_npe);
    }
    // The flags are read-only false and in-transaction true, so the whole array is written inside
    // one transaction. Following the Kotlin suspend convention, the return value is either the
    // result or the coroutine suspension marker.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfBlacklist.insert(_connection, blacklist);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object delete(final Blacklist[] blacklist, final Continuation<? super Integer> $completion)
      {
    NullPointerException _npe = new NullPointerException("Parameter specified as non-null is null: method com.welmelio.home.client.blacklist.database.BlacklistDao_Impl.delete, parameter blacklist");
    if (blacklist == null)
    { throw(_npe);
    }
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // handleMultiple returns the number of rows removed, summed over the array; an id with no
      // row adds 0. For example, deleting ids 3 and 99 when only 3 exists resolves to 1.
      int _result = __deleteAdapterOfBlacklist.handleMultiple(_connection, blacklist);
      return _result;
    }, $completion);
  }

  @Override
  public Object deleteArray(final Blacklist[] blacklists,
      final Continuation<? super Integer> $completion) {
    NullPointerException _npe = new NullPointerException("Parameter specified as non-null is null: method com.welmelio.home.client.blacklist.database.BlacklistDao_Impl.deleteArray, parameter blacklists");
    if (blacklists == null)
    { throw(_npe);
    }
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Uses the same id-based delete adapter and count as delete.
      int _result = __deleteAdapterOfBlacklist.handleMultiple(_connection, blacklists);
      return _result;
    }, $completion);
  }

  @Override
  public Object update(final Blacklist[] blacklists, final Continuation<? super Unit> $completion) {
    NullPointerException _npe = new NullPointerException("Parameter specified as non-null is null: method com.welmelio.home.client.blacklist.database.BlacklistDao_Impl.update, parameter blacklists");
    if (blacklists == null)
    { throw(_npe);
    }
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // The count of updated rows from handleMultiple is discarded; callers receive only Unit.
      __updateAdapterOfBlacklist.handleMultiple(_connection, blacklists);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object queryAll(final Continuation<? super List<Blacklist>> $completion) {
    final String _sql = "select * from blacklist";
    // Runs read-only and outside a transaction, since it performs a single SELECT.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once, before the loop. A missing column throws
        // here rather than letting the loop read the wrong field.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfWorkId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "work_id");
        final int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "create_time");
        final int _columnIndexOfDetail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "detail");
        final List<Blacklist> _result = new ArrayList<Blacklist>();
        // Each step() call moves to the next row and returns false after the last, so an empty
        // table yields an empty list, never null.
        while (_stmt.step()) {
          final Blacklist _item;
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final int _tmpType;
          // SQLite integers come back as long and are narrowed here to the int fields of
          // Blacklist.
          _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
          final int _tmpWorkId;
          _tmpWorkId = (int) (_stmt.getLong(_columnIndexOfWorkId));
          final long _tmpCreateTime;
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime);
          final String _tmpDetail;
          // detail is the only nullable column, so it alone is checked for NULL before being read.
          if (_stmt.isNull(_columnIndexOfDetail)) {
            _tmpDetail = null;
          } else {
            _tmpDetail = _stmt.getText(_columnIndexOfDetail);
          }
          _item = new Blacklist(_tmpId,_tmpType,_tmpWorkId,_tmpCreateTime,_tmpDetail);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // This DAO uses no type converters, so the database's converter map gets an empty list for it.
  public static @NonNull List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
