/*
 * Stores and reads rows of the batch_super_res table on a Room database, with each row mapped to
 * and from a BatchSuperResItem whose ten columns keep one fixed order. Writes run as suspending
 * calls inside a write transaction. Single reads, counts and the MIN query run as suspending
 * read-only calls. observeAll returns a Flow that reruns its query whenever the table changes.
 * Three prebuilt adapters cover whole-entity insert, update and delete. The other methods prepare
 * their own SQL per call and close each statement in a finally block.
 */
package com.welmelio.home.client.superresolution.batch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements BatchSuperResDao over one RoomDatabase; all state is the database handle and three
 * statement adapters built in the constructor and reused by every call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BatchSuperResDao_Impl implements BatchSuperResDao {
  // Database that supplies the connection for every call here, and whose change tracking on
  // batch_super_res drives the Flow from observeAll.
  private final RoomDatabase __db;

  // Adapter behind insert and insertAll; it binds all ten columns and returns the row id of each
  // written row.
  private final EntityInsertAdapter<BatchSuperResItem> __insertAdapterOfBatchSuperResItem;

  // Adapter behind delete; it needs only the entity's id and ignores every other field.
  private final EntityDeleteOrUpdateAdapter<BatchSuperResItem> __deleteAdapterOfBatchSuperResItem;

  // Adapter behind update; it rewrites every column of the row whose id matches the entity's id.
  private final EntityDeleteOrUpdateAdapter<BatchSuperResItem> __updateAdapterOfBatchSuperResItem;

  // Builds the three adapters once, so each write only binds values into a known SQL string
  // instead of assembling SQL per call.
  public BatchSuperResDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfBatchSuperResItem = new EntityInsertAdapter<BatchSuperResItem>() {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so the database supplies the key for a new row;
        // a nonzero id such as 7 is written as 7, and OR REPLACE then overwrites any existing row
        // that conflicts with it instead of failing.
        return "INSERT OR REPLACE INTO `batch_super_res` (`id`,`tempFileName`,`displayLabel`,`outputFormatName`,`modelId`,`status`,`outputUri`,`errorCode`,`createdAt`,`sortOrder`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final BatchSuperResItem entity) {
        // Bind positions 1 to 10 follow the column list in the INSERT text; changing either one
        // without the other shifts values into the wrong columns.
        statement.bindLong(1, entity.getId());
        // Each nullable text field is checked and bound as SQL NULL, because bindText takes a
        // non-null string.
        if (entity.getTempFileName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTempFileName());
        }
        if (entity.getDisplayLabel() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getDisplayLabel());
        }
        if (entity.getOutputFormatName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getOutputFormatName());
        }
        // modelId, status, createdAt and sortOrder are bound straight from primitive getters and
        // never null.
        statement.bindLong(5, entity.getModelId());
        statement.bindLong(6, entity.getStatus());
        if (entity.getOutputUri() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getOutputUri());
        }
        // errorCode is a boxed Integer, so a null becomes SQL NULL, and any other value is unboxed
        // and widened to long for bindLong.
        if (entity.getErrorCode() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getErrorCode());
        }
        statement.bindLong(9, entity.getCreatedAt());
        statement.bindLong(10, entity.getSortOrder());
      }
    };
    this.__deleteAdapterOfBatchSuperResItem = new EntityDeleteOrUpdateAdapter<BatchSuperResItem>() {
      @Override
      protected String createQuery() {
        // Matching only on id means a stale copy of an item still deletes the current row with
        // that id, and an id with no row deletes nothing without error.
        return "DELETE FROM `batch_super_res` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final BatchSuperResItem entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfBatchSuperResItem = new EntityDeleteOrUpdateAdapter<BatchSuperResItem>() {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint violation fail the statement rather than replace or skip
        // rows; SET id = ? writes back the same id that the WHERE clause matches.
        return "UPDATE OR ABORT `batch_super_res` SET `id` = ?,`tempFileName` = ?,`displayLabel` = ?,`outputFormatName` = ?,`modelId` = ?,`status` = ?,`outputUri` = ?,`errorCode` = ?,`createdAt` = ?,`sortOrder` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final BatchSuperResItem entity) {
        // Positions 1 to 10 mirror the insert binding in the same column order, so a new column
        // must be added to both lists.
        statement.bindLong(1, entity.getId());
        if (entity.getTempFileName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTempFileName());
        }
        if (entity.getDisplayLabel() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getDisplayLabel());
        }
        if (entity.getOutputFormatName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getOutputFormatName());
        }
        statement.bindLong(5, entity.getModelId());
        statement.bindLong(6, entity.getStatus());
        if (entity.getOutputUri() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getOutputUri());
        }
        if (entity.getErrorCode() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getErrorCode());
        }
        statement.bindLong(9, entity.getCreatedAt());
        statement.bindLong(10, entity.getSortOrder());
        // Position 11 fills the WHERE placeholder, so the update targets the row whose id equals
        // the entity's current id; an id with no row changes nothing.
        statement.bindLong(11, entity.getId());
      }
    };
  }

  // Returns an empty list because every column maps to a plain string, number or boxed integer, so
  // no type converter takes part in binding or reading.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Writes all items in one write transaction and returns their row ids in the order of the input
  // list; an empty list writes nothing, and a failure on any item rolls back the whole batch.
  @Override
  public Object insertAll(@NonNull final List<BatchSuperResItem> items,
      @NonNull final Continuation<? super List<Long>> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Each item follows the insert rule, so items with id 0 get new keys and items with nonzero
      // ids replace existing rows.
      return __insertAdapterOfBatchSuperResItem.insertAndReturnIdsList(_connection, items);
    }, $completion);
  }

  // Inserts or replaces one item and returns its row id, so a caller that passes id 0 can read the
  // newly assigned key from the result.
  @Override
  public Object insert(@NonNull final BatchSuperResItem item,
      @NonNull final Continuation<? super Long> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      return __insertAdapterOfBatchSuperResItem.insertAndReturnId(_connection, item);
    }, $completion);
  }

  // Deletes the row whose id equals the item's id, inside a write transaction; the suspending call
  // completes with Unit.
  @Override
  public Object delete(@NonNull final BatchSuperResItem item,
      @NonNull final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __deleteAdapterOfBatchSuperResItem.handle(_connection, item);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Overwrites all stored columns of the matching row from the item, so any field the caller
  // leaves stale is written back as it stands.
  @Override
  public Object update(@NonNull final BatchSuperResItem item,
      @NonNull final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __updateAdapterOfBatchSuperResItem.handle(_connection, item);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Returns a cold Flow that runs the SELECT on collection and again after each change to
  // batch_super_res, emitting a fresh full list every time; an empty table emits an empty list.
  @NonNull
  @Override
  public Flow<List<BatchSuperResItem>> observeAll() {
    // Rows are ordered by sortOrder, and ties go to the earlier createdAt: with sortOrder 1 at
    // createdAt 200 and sortOrder 1 at createdAt 100, the row at 100 comes first.
    final String _sql = "SELECT * FROM batch_super_res ORDER BY sortOrder ASC, createdAt ASC";
    // The table-name array tells Room which table's invalidation reruns this query; a query over
    // another table would also need that name listed here.
    return FlowUtil.createFlow(__db, false, new String[] {"batch_super_res"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are found by name, not by position, so the order of columns in SELECT * does not
        // matter, and a missing column throws before any row is read.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTempFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tempFileName");
        final int _columnIndexOfDisplayLabel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "displayLabel");
        final int _columnIndexOfOutputFormatName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "outputFormatName");
        final int _columnIndexOfModelId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modelId");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfOutputUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "outputUri");
        final int _columnIndexOfErrorCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "errorCode");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfSortOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sortOrder");
        final List<BatchSuperResItem> _result = new ArrayList<BatchSuperResItem>();
        // Each step moves to the next row; the loop ends when step returns false after the last
        // row.
        while (_stmt.step()) {
          final BatchSuperResItem _item;
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpTempFileName;
          if (_stmt.isNull(_columnIndexOfTempFileName)) {
            _tmpTempFileName = null;
          } else {
            _tmpTempFileName = _stmt.getText(_columnIndexOfTempFileName);
          }
          final String _tmpDisplayLabel;
          if (_stmt.isNull(_columnIndexOfDisplayLabel)) {
            _tmpDisplayLabel = null;
          } else {
            _tmpDisplayLabel = _stmt.getText(_columnIndexOfDisplayLabel);
          }
          final String _tmpOutputFormatName;
          if (_stmt.isNull(_columnIndexOfOutputFormatName)) {
            _tmpOutputFormatName = null;
          } else {
            _tmpOutputFormatName = _stmt.getText(_columnIndexOfOutputFormatName);
          }
          final int _tmpModelId;
          // INTEGER columns are read as long and cast to int, so a stored value outside the int
          // range would wrap instead of raising an error.
          _tmpModelId = (int) (_stmt.getLong(_columnIndexOfModelId));
          final int _tmpStatus;
          _tmpStatus = (int) (_stmt.getLong(_columnIndexOfStatus));
          final String _tmpOutputUri;
          if (_stmt.isNull(_columnIndexOfOutputUri)) {
            _tmpOutputUri = null;
          } else {
            _tmpOutputUri = _stmt.getText(_columnIndexOfOutputUri);
          }
          // errorCode stays null when the column is NULL, so callers can tell a missing code apart
          // from a stored value of 0.
          final Integer _tmpErrorCode;
          if (_stmt.isNull(_columnIndexOfErrorCode)) {
            _tmpErrorCode = null;
          } else {
            _tmpErrorCode = (int) (_stmt.getLong(_columnIndexOfErrorCode));
          }
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          final int _tmpSortOrder;
          _tmpSortOrder = (int) (_stmt.getLong(_columnIndexOfSortOrder));
          // Arguments are passed in the entity constructor's order, which matches the column order
          // used by the insert and update bindings.
          _item = new BatchSuperResItem(_tmpId,_tmpTempFileName,_tmpDisplayLabel,_tmpOutputFormatName,_tmpModelId,_tmpStatus,_tmpOutputUri,_tmpErrorCode,_tmpCreatedAt,_tmpSortOrder);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally frees the statement even when a column lookup or a read throws.
        _stmt.close();
      }
    });
  }

  // One-shot, suspending version of observeAll with the same SQL, order and row mapping; it
  // returns one list and does not watch for later changes.
  @Override
  public Object getAll(
      @NonNull final Continuation<? super List<BatchSuperResItem>> $completion) {
    final String _sql = "SELECT * FROM batch_super_res ORDER BY sortOrder ASC, createdAt ASC";
    // The flags request a read-only connection and no transaction, since the query only reads.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTempFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tempFileName");
        final int _columnIndexOfDisplayLabel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "displayLabel");
        final int _columnIndexOfOutputFormatName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "outputFormatName");
        final int _columnIndexOfModelId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modelId");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfOutputUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "outputUri");
        final int _columnIndexOfErrorCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "errorCode");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfSortOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sortOrder");
        final List<BatchSuperResItem> _result = new ArrayList<BatchSuperResItem>();
        while (_stmt.step()) {
          final BatchSuperResItem _item;
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpTempFileName;
          if (_stmt.isNull(_columnIndexOfTempFileName)) {
            _tmpTempFileName = null;
          } else {
            _tmpTempFileName = _stmt.getText(_columnIndexOfTempFileName);
          }
          final String _tmpDisplayLabel;
          if (_stmt.isNull(_columnIndexOfDisplayLabel)) {
            _tmpDisplayLabel = null;
          } else {
            _tmpDisplayLabel = _stmt.getText(_columnIndexOfDisplayLabel);
          }
          final String _tmpOutputFormatName;
          if (_stmt.isNull(_columnIndexOfOutputFormatName)) {
            _tmpOutputFormatName = null;
          } else {
            _tmpOutputFormatName = _stmt.getText(_columnIndexOfOutputFormatName);
          }
          final int _tmpModelId;
          _tmpModelId = (int) (_stmt.getLong(_columnIndexOfModelId));
          final int _tmpStatus;
          _tmpStatus = (int) (_stmt.getLong(_columnIndexOfStatus));
          final String _tmpOutputUri;
          if (_stmt.isNull(_columnIndexOfOutputUri)) {
            _tmpOutputUri = null;
          } else {
            _tmpOutputUri = _stmt.getText(_columnIndexOfOutputUri);
          }
          final Integer _tmpErrorCode;
          if (_stmt.isNull(_columnIndexOfErrorCode)) {
            _tmpErrorCode = null;
          } else {
            _tmpErrorCode = (int) (_stmt.getLong(_columnIndexOfErrorCode));
          }
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          final int _tmpSortOrder;
          _tmpSortOrder = (int) (_stmt.getLong(_columnIndexOfSortOrder));
          _item = new BatchSuperResItem(_tmpId,_tmpTempFileName,_tmpDisplayLabel,_tmpOutputFormatName,_tmpModelId,_tmpStatus,_tmpOutputUri,_tmpErrorCode,_tmpCreatedAt,_tmpSortOrder);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns the single row with the given status that sorts first by sortOrder, then createdAt, or
  // null when no row has that status.
  @Override
  public Object getFirstWithStatus(final int status,
      @NonNull final Continuation<? super BatchSuperResItem> $completion) {
    final String _sql = "SELECT * FROM batch_super_res WHERE status = ? ORDER BY sortOrder ASC, createdAt ASC LIMIT 1";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The status argument is bound to the only placeholder, so callers pass the raw stored
        // integer.
        _stmt.bindLong(_argIndex, status);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTempFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tempFileName");
        final int _columnIndexOfDisplayLabel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "displayLabel");
        final int _columnIndexOfOutputFormatName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "outputFormatName");
        final int _columnIndexOfModelId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modelId");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfOutputUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "outputUri");
        final int _columnIndexOfErrorCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "errorCode");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfSortOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sortOrder");
        final BatchSuperResItem _result;
        // LIMIT 1 leaves at most one row, so a single step decides whether a result exists.
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpTempFileName;
          if (_stmt.isNull(_columnIndexOfTempFileName)) {
            _tmpTempFileName = null;
          } else {
            _tmpTempFileName = _stmt.getText(_columnIndexOfTempFileName);
          }
          final String _tmpDisplayLabel;
          if (_stmt.isNull(_columnIndexOfDisplayLabel)) {
            _tmpDisplayLabel = null;
          } else {
            _tmpDisplayLabel = _stmt.getText(_columnIndexOfDisplayLabel);
          }
          final String _tmpOutputFormatName;
          if (_stmt.isNull(_columnIndexOfOutputFormatName)) {
            _tmpOutputFormatName = null;
          } else {
            _tmpOutputFormatName = _stmt.getText(_columnIndexOfOutputFormatName);
          }
          final int _tmpModelId;
          _tmpModelId = (int) (_stmt.getLong(_columnIndexOfModelId));
          final int _tmpStatus;
          _tmpStatus = (int) (_stmt.getLong(_columnIndexOfStatus));
          final String _tmpOutputUri;
          if (_stmt.isNull(_columnIndexOfOutputUri)) {
            _tmpOutputUri = null;
          } else {
            _tmpOutputUri = _stmt.getText(_columnIndexOfOutputUri);
          }
          final Integer _tmpErrorCode;
          if (_stmt.isNull(_columnIndexOfErrorCode)) {
            _tmpErrorCode = null;
          } else {
            _tmpErrorCode = (int) (_stmt.getLong(_columnIndexOfErrorCode));
          }
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          final int _tmpSortOrder;
          _tmpSortOrder = (int) (_stmt.getLong(_columnIndexOfSortOrder));
          _result = new BatchSuperResItem(_tmpId,_tmpTempFileName,_tmpDisplayLabel,_tmpOutputFormatName,_tmpModelId,_tmpStatus,_tmpOutputUri,_tmpErrorCode,_tmpCreatedAt,_tmpSortOrder);
        } else {
          // No matching row gives a null result, not an exception.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Looks up one row by primary key and returns null when no row has that id.
  @Override
  public Object getById(final long id,
      @NonNull final Continuation<? super BatchSuperResItem> $completion) {
    final String _sql = "SELECT * FROM batch_super_res WHERE id = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTempFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tempFileName");
        final int _columnIndexOfDisplayLabel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "displayLabel");
        final int _columnIndexOfOutputFormatName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "outputFormatName");
        final int _columnIndexOfModelId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modelId");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfOutputUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "outputUri");
        final int _columnIndexOfErrorCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "errorCode");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfSortOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sortOrder");
        final BatchSuperResItem _result;
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpTempFileName;
          if (_stmt.isNull(_columnIndexOfTempFileName)) {
            _tmpTempFileName = null;
          } else {
            _tmpTempFileName = _stmt.getText(_columnIndexOfTempFileName);
          }
          final String _tmpDisplayLabel;
          if (_stmt.isNull(_columnIndexOfDisplayLabel)) {
            _tmpDisplayLabel = null;
          } else {
            _tmpDisplayLabel = _stmt.getText(_columnIndexOfDisplayLabel);
          }
          final String _tmpOutputFormatName;
          if (_stmt.isNull(_columnIndexOfOutputFormatName)) {
            _tmpOutputFormatName = null;
          } else {
            _tmpOutputFormatName = _stmt.getText(_columnIndexOfOutputFormatName);
          }
          final int _tmpModelId;
          _tmpModelId = (int) (_stmt.getLong(_columnIndexOfModelId));
          final int _tmpStatus;
          _tmpStatus = (int) (_stmt.getLong(_columnIndexOfStatus));
          final String _tmpOutputUri;
          if (_stmt.isNull(_columnIndexOfOutputUri)) {
            _tmpOutputUri = null;
          } else {
            _tmpOutputUri = _stmt.getText(_columnIndexOfOutputUri);
          }
          final Integer _tmpErrorCode;
          if (_stmt.isNull(_columnIndexOfErrorCode)) {
            _tmpErrorCode = null;
          } else {
            _tmpErrorCode = (int) (_stmt.getLong(_columnIndexOfErrorCode));
          }
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          final int _tmpSortOrder;
          _tmpSortOrder = (int) (_stmt.getLong(_columnIndexOfSortOrder));
          _result = new BatchSuperResItem(_tmpId,_tmpTempFileName,_tmpDisplayLabel,_tmpOutputFormatName,_tmpModelId,_tmpStatus,_tmpOutputUri,_tmpErrorCode,_tmpCreatedAt,_tmpSortOrder);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Counts rows whose status is 0.
  @Override
  public Object countPending(@NonNull final Continuation<? super Integer> $completion) {
    // COUNT(*) returns exactly one row even when nothing matches, so an empty table yields 0 here.
    final String _sql = "SELECT COUNT(*) FROM batch_super_res WHERE status = 0";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final Integer _result;
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(0));
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Counts rows whose status is 2, using the same one-row COUNT read as countPending.
  @Override
  public Object countSuccess(@NonNull final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM batch_super_res WHERE status = 2";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final Integer _result;
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(0));
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Counts rows whose status is 3, using the same one-row COUNT read as countPending.
  @Override
  public Object countFailed(@NonNull final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM batch_super_res WHERE status = 3";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final Integer _result;
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(0));
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns the smallest sortOrder among rows with status 0; with sortOrders 5 and 2 at that
  // status the result is 2.
  @Override
  public Object getMinPendingSortOrder(@NonNull final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT MIN(sortOrder) FROM batch_super_res WHERE status = 0";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final Integer _result;
        if (_stmt.step()) {
          final Integer _tmp;
          // MIN over zero rows still returns one row whose value is NULL, which becomes a null
          // result when no row has status 0.
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(0));
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Sets status, outputUri and errorCode on one row in a write transaction and leaves every other
  // column as it is.
  @Override
  public Object updateResult(final long id, final int status, @Nullable final String outputUri,
      @Nullable final Integer errorCode, @NonNull final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE batch_super_res SET status = ?, outputUri = ?, errorCode = ? WHERE id = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, status);
        _argIndex = 2;
        // A null outputUri or errorCode is stored as NULL, so passing null clears any value
        // already in that column.
        if (outputUri == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, outputUri);
        }
        _argIndex = 3;
        if (errorCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, errorCode);
        }
        _argIndex = 4;
        // id fills the fourth placeholder, the WHERE clause; an id with no row changes nothing and
        // throws nothing.
        _stmt.bindLong(_argIndex, id);
        // step runs the UPDATE; it is called once because the statement returns no rows to read.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Deletes every row whose status is 2, 3 or 4 in one statement, and keeps rows with any other
  // status.
  @Override
  public Object deleteCompleted(@NonNull final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM batch_super_res WHERE status IN (2, 3, 4)";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Deletes by raw id without loading the row first; an unknown id deletes nothing.
  @Override
  public Object deleteById(final long id, @NonNull final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM batch_super_res WHERE id = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Empties the table in one write transaction; a Flow from observeAll then emits an empty list.
  @Override
  public Object deleteAll(@NonNull final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM batch_super_res";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Moves every row with status fromStatus to toStatus in one statement, for example every row at
  // 1 to 0; when the two values are equal no stored value changes.
  @Override
  public Object updateStatus(final int fromStatus, final int toStatus,
      @NonNull final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE batch_super_res SET status = ? WHERE status = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // toStatus goes to the first placeholder, in SET, and fromStatus to the second, in WHERE;
        // swapping these binds would move rows in the opposite direction.
        _stmt.bindLong(_argIndex, toStatus);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, fromStatus);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }
}
