/*
 * Maps DownloadTable objects to rows of the SQLite table downloads and back, on top of the
 * RoomDatabase passed to the constructor. Writes go through three statement adapters built once in
 * the constructor: insert-or-replace, delete by id and update by id. Each adapter binds an
 * entity's fields to numbered placeholders in one fixed column order. Reads prepare a select, look
 * up every column index by name, step through the rows and rebuild each DownloadTable field by
 * field, closing the statement in a finally block. Suspending methods hand their block to
 * DBUtil.performSuspending with the caller's Continuation. queryAllAndReturnLiveData instead
 * returns a LiveData that the database's invalidation tracker refreshes when downloads changes.
 */
package com.welmelio.home.client.download.database;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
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
public final class DownloadTaskDao_Impl implements DownloadTaskDao {
   // Database every method runs against. performSuspending receives it for the suspending methods
   // and its invalidation tracker builds the LiveData, so all reads and writes reach SQLite
   // through this one object.
   private final RoomDatabase __db;

   // Writes whole entities with INSERT OR REPLACE. Only insert uses it.
   private final EntityInsertAdapter<DownloadTable> __insertAdapterOfDownloadTable;

   // Deletes rows matched by id alone. Both delete and deleteArray use this same object, so the
   // two methods do the same work.
   private final EntityDeleteOrUpdateAdapter<DownloadTable> __deleteAdapterOfDownloadTable;

   // Rewrites all twenty columns of the row whose id equals the entity's id. Only update uses it.
   private final EntityDeleteOrUpdateAdapter<DownloadTable> __updateAdapterOfDownloadTable;

   // Stores the database and builds the three adapters. Nothing reaches the database here: each
   // adapter only supplies SQL text and binds values, and it runs later when a DAO method hands it
   // a connection.
   public DownloadTaskDao_Impl(@NonNull final RoomDatabase __db) {
      this.__db = __db;
      this.__insertAdapterOfDownloadTable = new EntityInsertAdapter<DownloadTable>() {
         @Override
         protected @NonNull String createQuery() {
            // nullif(?, 0) turns a bound id of 0 into NULL, so an entity whose id is 0 is stored
            // with a NULL id. If id is the table's integer primary key, SQLite then assigns the
            // next rowid instead of writing 0. Any other id, say 12, goes in as 12. OR REPLACE
            // first removes an existing row that clashes on a uniqueness rule such as that id, so
            // inserting id 12 a second time overwrites that row instead of failing.
            return "INSERT OR REPLACE INTO `downloads` (`id`,`illustValue`,`illustId`,`medium`,`type`,`small`,`title`,`pageCount`,`url`,`progress`,`velocity`,`remainTime`,`downloadedBytes`,`totalLength`,`downloadTime`,`message`,`state`,`localIdentifier`,`filePath`,`fileName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         // Placeholder numbers start at 1 and follow the column list in createQuery. Adding,
         // removing or reordering a column means changing the SQL and every index below together.
         // Reordering the indexes alone would write values into the wrong columns.
         @Override
         protected void bind(@NonNull final SQLiteStatement statement,
             @NonNull final DownloadTable entity) {
            // Bound as a long even when it is 0. The nullif in the SQL turns 0 into NULL; this
            // code does not.
            statement.bindLong(1, entity.getId());
            // Each text field is checked for null first because bindText expects a non-null
            // string. A null field is stored as SQL NULL through bindNull instead.
            if (entity.getIllustValue() == null) {
               // The queries check isNull before reading this column, so a NULL written here comes
               // back as a Java null and a null field survives the round trip.
               statement.bindNull(2);
            } else {
               statement.bindText(2, entity.getIllustValue());
            }
            // illustId is a primitive number, so it has no null branch and is widened to long for
            // binding. queryIllustTask and queryUgoriaOne later match rows against this value.
            statement.bindLong(3, entity.getIllustId());
            // medium, type, small and title follow the same null-or-text rule. type also matters
            // after storage, because two queries compare it with the literal 'ugoira'.
            if (entity.getMedium() == null) {
               statement.bindNull(4);
            } else {
               statement.bindText(4, entity.getMedium());
            }
            if (entity.getType() == null) {
               statement.bindNull(5);
            } else {
               statement.bindText(5, entity.getType());
            }
            if (entity.getSmall() == null) {
               statement.bindNull(6);
            } else {
               statement.bindText(6, entity.getSmall());
            }
            if (entity.getTitle() == null) {
               statement.bindNull(7);
            } else {
               statement.bindText(7, entity.getTitle());
            }
            // pageCount, like every numeric field, cannot be null and is always bound directly.
            statement.bindLong(8, entity.getPageCount());
            // url is stored exactly as given. queryOne finds rows by this exact text, so a row
            // whose url is null cannot be found through queryOne.
            if (entity.getUrl() == null) {
               statement.bindNull(9);
            } else {
               statement.bindText(9, entity.getUrl());
            }
            // progress, velocity and remainTime are bound with bindDouble. The queries read them
            // back and narrow them to float, so values that started as floats return unchanged.
            statement.bindDouble(10, entity.getProgress());
            statement.bindDouble(11, entity.getVelocity());
            statement.bindDouble(12, entity.getRemainTime());
            // downloadedBytes, totalLength and downloadTime are bound as longs with no range
            // check, so any long value is stored as it is.
            statement.bindLong(13, entity.getDownloadedBytes());
            statement.bindLong(14, entity.getTotalLength());
            statement.bindLong(15, entity.getDownloadTime());
            // message, like the other text fields, may be null and is then stored as NULL.
            if (entity.getMessage() == null) {
               statement.bindNull(16);
            } else {
               statement.bindText(16, entity.getMessage());
            }
            // state is bound as an integer. The queries filter on it: exactly 5 in queryFinished
            // and queryAllFinishedUgoria, below 5 in queryUnFinished, and 1 to 4 in the bulk
            // delete.
            statement.bindLong(17, entity.getState());
            // localIdentifier, filePath and fileName are optional text, each stored as NULL when
            // the field is null.
            if (entity.getLocalIdentifier() == null) {
               statement.bindNull(18);
            } else {
               statement.bindText(18, entity.getLocalIdentifier());
            }
            if (entity.getFilePath() == null) {
               statement.bindNull(19);
            } else {
               statement.bindText(19, entity.getFilePath());
            }
            if (entity.getFileName() == null) {
               statement.bindNull(20);
            } else {
               statement.bindText(20, entity.getFileName());
            }
         }
      };
      this.__deleteAdapterOfDownloadTable = new EntityDeleteOrUpdateAdapter<DownloadTable>() {
         @Override
         protected @NonNull String createQuery() {
            // Only the id decides which row is removed. If no row has that id, the statement
            // changes nothing and adds 0 to the count that handleMultiple returns.
            return "DELETE FROM `downloads` WHERE `id` = ?";
         }

         @Override
         protected void bind(@NonNull final SQLiteStatement statement,
             @NonNull final DownloadTable entity) {
            // This is the only value bound, so the entity's other fields are ignored. An entity
            // with id 3 deletes the row with id 3 whatever its title or state holds.
            statement.bindLong(1, entity.getId());
         }
      };
      this.__updateAdapterOfDownloadTable = new EntityDeleteOrUpdateAdapter<DownloadTable>() {
         @Override
         protected @NonNull String createQuery() {
            // OR ABORT makes a constraint violation fail this statement and undo its changes, and
            // the exception leaves the surrounding transaction. The SET list names all twenty
            // columns, so every field of the stored row is replaced by the entity's value, nulls
            // included.
            return "UPDATE OR ABORT `downloads` SET `id` = ?,`illustValue` = ?,`illustId` = ?,`medium` = ?,`type` = ?,`small` = ?,`title` = ?,`pageCount` = ?,`url` = ?,`progress` = ?,`velocity` = ?,`remainTime` = ?,`downloadedBytes` = ?,`totalLength` = ?,`downloadTime` = ?,`message` = ?,`state` = ?,`localIdentifier` = ?,`filePath` = ?,`fileName` = ? WHERE `id` = ?";
         }

         @Override
         protected void bind(@NonNull final SQLiteStatement statement,
             @NonNull final DownloadTable entity) {
            // Placeholder 1 sets id and placeholder 21 matches it in WHERE, and both take
            // entity.getId(), so the row's id stays the same. Example: an entity with id 7 gives
            // SET id = 7 ... WHERE id = 7. If there is no row 7, nothing is updated and no error
            // is raised.
            statement.bindLong(1, entity.getId());
            // Null handling matches the insert adapter. A null field here overwrites the stored
            // value with NULL; the old value is not kept.
            if (entity.getIllustValue() == null) {
               statement.bindNull(2);
            } else {
               statement.bindText(2, entity.getIllustValue());
            }
            statement.bindLong(3, entity.getIllustId());
            if (entity.getMedium() == null) {
               statement.bindNull(4);
            } else {
               statement.bindText(4, entity.getMedium());
            }
            if (entity.getType() == null) {
               statement.bindNull(5);
            } else {
               statement.bindText(5, entity.getType());
            }
            if (entity.getSmall() == null) {
               statement.bindNull(6);
            } else {
               statement.bindText(6, entity.getSmall());
            }
            if (entity.getTitle() == null) {
               statement.bindNull(7);
            } else {
               statement.bindText(7, entity.getTitle());
            }
            statement.bindLong(8, entity.getPageCount());
            if (entity.getUrl() == null) {
               statement.bindNull(9);
            } else {
               statement.bindText(9, entity.getUrl());
            }
            // The float fields are widened to double exactly as in the insert adapter, so an
            // update stores the same numbers an insert would.
            statement.bindDouble(10, entity.getProgress());
            statement.bindDouble(11, entity.getVelocity());
            statement.bindDouble(12, entity.getRemainTime());
            statement.bindLong(13, entity.getDownloadedBytes());
            statement.bindLong(14, entity.getTotalLength());
            statement.bindLong(15, entity.getDownloadTime());
            if (entity.getMessage() == null) {
               statement.bindNull(16);
            } else {
               statement.bindText(16, entity.getMessage());
            }
            // A new state written here moves the row between the groups the queries return. For
            // example, setting state 5 makes the row appear in queryFinished and drop out of
            // queryUnFinished.
            statement.bindLong(17, entity.getState());
            if (entity.getLocalIdentifier() == null) {
               statement.bindNull(18);
            } else {
               statement.bindText(18, entity.getLocalIdentifier());
            }
            if (entity.getFilePath() == null) {
               statement.bindNull(19);
            } else {
               statement.bindText(19, entity.getFilePath());
            }
            if (entity.getFileName() == null) {
               statement.bindNull(20);
            } else {
               statement.bindText(20, entity.getFileName());
            }
            // Binds the WHERE placeholder. It is the twenty-first ? in the query text, so the SET
            // list and this index must change together.
            statement.bindLong(21, entity.getId());
         }
      };
   }

   // performSuspending gets read-only false and in-transaction true, so all entities of one call
   // are written in one transaction. An exception partway through rolls back the rows already
   // written. The Object return follows Kotlin's suspend calling style: the call either returns
   // the result or signals suspension and resumes through $completion.
   @Override
   public Object insert(final DownloadTable[] table, final Continuation<? super Unit> $completion) {
         return DBUtil.performSuspending(this.__db, false, true, (_connection) -> {
            // Entities are bound and executed in array order. A later entity with the same id
            // replaces an earlier one through OR REPLACE. An empty array runs nothing and still
            // returns Unit, and any rowids SQLite assigns are not reported back.
            DownloadTaskDao_Impl.this.__insertAdapterOfDownloadTable.insert(_connection, table);
            // Unit.INSTANCE is the value a Kotlin suspend function declared to return Unit resumes
            // with.
            return Unit.INSTANCE;
         }, $completion);
   }

   // Removes one row per entity id in one transaction and returns how many rows were actually
   // deleted. Ids with no row count 0, so three entities of which one has no stored row give 2.
   @Override
   public Object delete(final DownloadTable[] table, final Continuation<? super Integer> $completion) {
         return DBUtil.performSuspending(this.__db, false, true, (_connection) -> {
            // handleMultiple runs the delete statement once per entity and adds up the changed-row
            // counts. The int is boxed to Integer when it resumes the caller.
            final int _result = DownloadTaskDao_Impl.this.__deleteAdapterOfDownloadTable.handleMultiple(_connection, table);
            return _result;
         }, $completion);
   }

   // Does the same work as delete, with the same adapter, the same transaction flags and the same
   // counted result. The two differ only in parameter name.
   @Override
   public Object deleteArray(final DownloadTable[] tables,
       final Continuation<? super Integer> $completion) {
         return DBUtil.performSuspending(this.__db, false, true, (_connection) -> {
            final int _result = DownloadTaskDao_Impl.this.__deleteAdapterOfDownloadTable.handleMultiple(_connection, tables);
            return _result;
         }, $completion);
   }

   // Updates each entity's row by id inside one write transaction. The count from handleMultiple
   // is dropped, so the Unit result does not tell the caller whether any row matched.
   @Override
   public Object update(final DownloadTable[] table, final Continuation<? super Unit> $completion) {
         return DBUtil.performSuspending(this.__db, false, true, (_connection) -> {
            DownloadTaskDao_Impl.this.__updateAdapterOfDownloadTable.handleMultiple(_connection, table);
            return Unit.INSTANCE;
         }, $completion);
   }

   // Reads every row with no WHERE and no ORDER BY, so the list order is whatever SQLite yields.
   // The flags passed to performSuspending mark the block read-only and run it without an explicit
   // transaction.
   @Override
   public Object queryAll(final Continuation<? super List<DownloadTable>> $completion) {
      final String _sql = "select * from downloads";
      return DBUtil.performSuspending(this.__db, true, false, (_connection) -> {
         // The statement is owned by this block and closed in the finally below, also when reading
         // a row throws.
         final SQLiteStatement _stmt = _connection.prepare(_sql);
         try {
            // Column indexes are looked up by name once per call, before stepping, so each row
            // read is a plain index access. A column missing from the result makes
            // getColumnIndexOrThrow throw, which stops the read instead of reading the wrong
            // column.
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfIllustValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "illustValue");
            final int _columnIndexOfIllustId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "illustId");
            final int _columnIndexOfMedium = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "medium");
            final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
            final int _columnIndexOfSmall = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "small");
            final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            final int _columnIndexOfPageCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageCount");
            final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
            final int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progress");
            final int _columnIndexOfVelocity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "velocity");
            final int _columnIndexOfRemainTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remainTime");
            final int _columnIndexOfDownloadedBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadedBytes");
            final int _columnIndexOfTotalLength = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalLength");
            final int _columnIndexOfDownloadTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadTime");
            final int _columnIndexOfMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "message");
            final int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
            final int _columnIndexOfLocalIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localIdentifier");
            final int _columnIndexOfFilePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "filePath");
            final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName");
            // The list starts empty and is returned even when no row matches, so an empty table
            // gives an empty list, not null.
            final List<DownloadTable> _result = new ArrayList<DownloadTable>();
            // step returns true while a row is available and false after the last one, which ends
            // the loop.
            while (_stmt.step()) {
              final DownloadTable _item;
              final long _tmpId;
              // id has no null branch because the entity field is a primitive long.
              _tmpId = _stmt.getLong(_columnIndexOfId);
              final String _tmpIllustValue;
              // isNull is checked before getText so a NULL column becomes a Java null.
              if (_stmt.isNull(_columnIndexOfIllustValue)) {
                _tmpIllustValue = null;
              } else {
                _tmpIllustValue = _stmt.getText(_columnIndexOfIllustValue);
              }
              final int _tmpIllustId;
              // Read as a 64-bit integer and narrowed to int. A value outside the int range wraps
              // around; for example 2147483648 comes back as -2147483648.
              _tmpIllustId = (int) (_stmt.getLong(_columnIndexOfIllustId));
              final String _tmpMedium;
              if (_stmt.isNull(_columnIndexOfMedium)) {
                _tmpMedium = null;
              } else {
                _tmpMedium = _stmt.getText(_columnIndexOfMedium);
              }
              final String _tmpType;
              if (_stmt.isNull(_columnIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _stmt.getText(_columnIndexOfType);
              }
              final String _tmpSmall;
              if (_stmt.isNull(_columnIndexOfSmall)) {
                _tmpSmall = null;
              } else {
                _tmpSmall = _stmt.getText(_columnIndexOfSmall);
              }
              final String _tmpTitle;
              if (_stmt.isNull(_columnIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _stmt.getText(_columnIndexOfTitle);
              }
              final int _tmpPageCount;
              // pageCount is narrowed to int the same way as illustId.
              _tmpPageCount = (int) (_stmt.getLong(_columnIndexOfPageCount));
              final String _tmpUrl;
              if (_stmt.isNull(_columnIndexOfUrl)) {
                _tmpUrl = null;
              } else {
                _tmpUrl = _stmt.getText(_columnIndexOfUrl);
              }
              final float _tmpProgress;
              // Narrowed from double to float to match the entity field. Values written by this
              // class's adapters started as floats, so the narrowing gives them back exactly.
              _tmpProgress = (float) (_stmt.getDouble(_columnIndexOfProgress));
              final float _tmpVelocity;
              _tmpVelocity = (float) (_stmt.getDouble(_columnIndexOfVelocity));
              final float _tmpRemainTime;
              _tmpRemainTime = (float) (_stmt.getDouble(_columnIndexOfRemainTime));
              final long _tmpDownloadedBytes;
              _tmpDownloadedBytes = _stmt.getLong(_columnIndexOfDownloadedBytes);
              final long _tmpTotalLength;
              _tmpTotalLength = _stmt.getLong(_columnIndexOfTotalLength);
              final long _tmpDownloadTime;
              _tmpDownloadTime = _stmt.getLong(_columnIndexOfDownloadTime);
              final String _tmpMessage;
              if (_stmt.isNull(_columnIndexOfMessage)) {
                _tmpMessage = null;
              } else {
                _tmpMessage = _stmt.getText(_columnIndexOfMessage);
              }
              final int _tmpState;
              // state is narrowed to int. For rows written by the adapters the value started as an
              // int, so nothing is lost.
              _tmpState = (int) (_stmt.getLong(_columnIndexOfState));
              final String _tmpLocalIdentifier;
              if (_stmt.isNull(_columnIndexOfLocalIdentifier)) {
                _tmpLocalIdentifier = null;
              } else {
                _tmpLocalIdentifier = _stmt.getText(_columnIndexOfLocalIdentifier);
              }
              final String _tmpFilePath;
              if (_stmt.isNull(_columnIndexOfFilePath)) {
                _tmpFilePath = null;
              } else {
                _tmpFilePath = _stmt.getText(_columnIndexOfFilePath);
              }
              final String _tmpFileName;
              if (_stmt.isNull(_columnIndexOfFileName)) {
                _tmpFileName = null;
              } else {
                _tmpFileName = _stmt.getText(_columnIndexOfFileName);
              }
              // Constructor arguments follow the same column order as the insert statement.
              // Swapping two arguments of the same type would still compile and mix up those
              // fields.
              _item = new DownloadTable(_tmpId,_tmpIllustValue,_tmpIllustId,_tmpMedium,_tmpType,_tmpSmall,_tmpTitle,_tmpPageCount,_tmpUrl,_tmpProgress,_tmpVelocity,_tmpRemainTime,_tmpDownloadedBytes,_tmpTotalLength,_tmpDownloadTime,_tmpMessage,_tmpState,_tmpLocalIdentifier,_tmpFilePath,_tmpFileName);
              _result.add(_item);
            }
            return _result;
          } finally {
            // Closing in finally releases the prepared statement on both the normal return and an
            // exception from step or a getter.
            _stmt.close();
          }
      }, $completion);
   }

   // Returns every row whose illustId equals the argument, in no fixed order. An id with no rows
   // gives an empty list.
   @Override
   public Object queryIllustTask(final int illustId,
       final Continuation<? super List<DownloadTable>> $completion) {
      final String _sql = "select * from downloads where illustId = ?";
      // Runs read-only and outside an explicit transaction, like every other select here.
      return DBUtil.performSuspending(this.__db, true, false, (_connection) -> {
         final SQLiteStatement _stmt = _connection.prepare(_sql);
         try {
            int _argIndex = 1;
            // The only placeholder in the query. The int is widened to long, the same way the
            // adapters bind illustId, so stored and searched values compare as equal integers.
            _stmt.bindLong(_argIndex, illustId);
            // The same name lookup as in queryAll. select * returns all twenty columns, so each
            // lookup finds its column.
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfIllustValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "illustValue");
            final int _columnIndexOfIllustId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "illustId");
            final int _columnIndexOfMedium = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "medium");
            final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
            final int _columnIndexOfSmall = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "small");
            final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            final int _columnIndexOfPageCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageCount");
            final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
            final int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progress");
            final int _columnIndexOfVelocity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "velocity");
            final int _columnIndexOfRemainTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remainTime");
            final int _columnIndexOfDownloadedBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadedBytes");
            final int _columnIndexOfTotalLength = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalLength");
            final int _columnIndexOfDownloadTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadTime");
            final int _columnIndexOfMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "message");
            final int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
            final int _columnIndexOfLocalIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localIdentifier");
            final int _columnIndexOfFilePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "filePath");
            final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName");
            final List<DownloadTable> _result = new ArrayList<DownloadTable>();
            // Each matching row adds one DownloadTable. Several tasks may share one illustId,
            // which is why this returns a list.
            while (_stmt.step()) {
              final DownloadTable _item;
              final long _tmpId;
              _tmpId = _stmt.getLong(_columnIndexOfId);
              final String _tmpIllustValue;
              if (_stmt.isNull(_columnIndexOfIllustValue)) {
                _tmpIllustValue = null;
              } else {
                _tmpIllustValue = _stmt.getText(_columnIndexOfIllustValue);
              }
              final int _tmpIllustId;
              // For every row returned, this value equals the bound illustId, because the WHERE
              // clause filtered on it.
              _tmpIllustId = (int) (_stmt.getLong(_columnIndexOfIllustId));
              final String _tmpMedium;
              if (_stmt.isNull(_columnIndexOfMedium)) {
                _tmpMedium = null;
              } else {
                _tmpMedium = _stmt.getText(_columnIndexOfMedium);
              }
              final String _tmpType;
              if (_stmt.isNull(_columnIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _stmt.getText(_columnIndexOfType);
              }
              final String _tmpSmall;
              if (_stmt.isNull(_columnIndexOfSmall)) {
                _tmpSmall = null;
              } else {
                _tmpSmall = _stmt.getText(_columnIndexOfSmall);
              }
              final String _tmpTitle;
              if (_stmt.isNull(_columnIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _stmt.getText(_columnIndexOfTitle);
              }
              final int _tmpPageCount;
              _tmpPageCount = (int) (_stmt.getLong(_columnIndexOfPageCount));
              final String _tmpUrl;
              if (_stmt.isNull(_columnIndexOfUrl)) {
                _tmpUrl = null;
              } else {
                _tmpUrl = _stmt.getText(_columnIndexOfUrl);
              }
              final float _tmpProgress;
              _tmpProgress = (float) (_stmt.getDouble(_columnIndexOfProgress));
              final float _tmpVelocity;
              _tmpVelocity = (float) (_stmt.getDouble(_columnIndexOfVelocity));
              final float _tmpRemainTime;
              _tmpRemainTime = (float) (_stmt.getDouble(_columnIndexOfRemainTime));
              final long _tmpDownloadedBytes;
              _tmpDownloadedBytes = _stmt.getLong(_columnIndexOfDownloadedBytes);
              final long _tmpTotalLength;
              _tmpTotalLength = _stmt.getLong(_columnIndexOfTotalLength);
              final long _tmpDownloadTime;
              _tmpDownloadTime = _stmt.getLong(_columnIndexOfDownloadTime);
              final String _tmpMessage;
              if (_stmt.isNull(_columnIndexOfMessage)) {
                _tmpMessage = null;
              } else {
                _tmpMessage = _stmt.getText(_columnIndexOfMessage);
              }
              final int _tmpState;
              _tmpState = (int) (_stmt.getLong(_columnIndexOfState));
              final String _tmpLocalIdentifier;
              if (_stmt.isNull(_columnIndexOfLocalIdentifier)) {
                _tmpLocalIdentifier = null;
              } else {
                _tmpLocalIdentifier = _stmt.getText(_columnIndexOfLocalIdentifier);
              }
              final String _tmpFilePath;
              if (_stmt.isNull(_columnIndexOfFilePath)) {
                _tmpFilePath = null;
              } else {
                _tmpFilePath = _stmt.getText(_columnIndexOfFilePath);
              }
              final String _tmpFileName;
              if (_stmt.isNull(_columnIndexOfFileName)) {
                _tmpFileName = null;
              } else {
                _tmpFileName = _stmt.getText(_columnIndexOfFileName);
              }
              // Built in the same argument order as in queryAll; a change to DownloadTable's
              // constructor has to be applied in every query method.
              _item = new DownloadTable(_tmpId,_tmpIllustValue,_tmpIllustId,_tmpMedium,_tmpType,_tmpSmall,_tmpTitle,_tmpPageCount,_tmpUrl,_tmpProgress,_tmpVelocity,_tmpRemainTime,_tmpDownloadedBytes,_tmpTotalLength,_tmpDownloadTime,_tmpMessage,_tmpState,_tmpLocalIdentifier,_tmpFilePath,_tmpFileName);
              _result.add(_item);
            }
            return _result;
          } finally {
            // Released in finally on every path out of the block.
            _stmt.close();
          }
      }, $completion);
   }

   // Looks up a single row by its url and resolves to that entity, or to null when no row matches.
   @Override
   public Object queryOne(final String imageUrl,
       final Continuation<? super DownloadTable> $completion) {
      // limit 1 with no ORDER BY: when several rows share a url, the query does not fix which of
      // them comes back.
      final String _sql = "select * from downloads where url = ? limit 1";
      // Read-only and outside an explicit transaction; the lookup never writes.
      return DBUtil.performSuspending(this.__db, true, false, (_connection) -> {
         final SQLiteStatement _stmt = _connection.prepare(_sql);
         try {
            int _argIndex = 1;
            // A null imageUrl binds NULL. In SQL, url = NULL is never true, so the call then
            // returns null even if rows with a NULL url exist.
            if (imageUrl == null) {
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, imageUrl);
            }
            // Column indexes are resolved before step; getColumnIndexOrThrow works on the prepared
            // statement's result columns, so a table with no rows still passes these lookups.
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfIllustValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "illustValue");
            final int _columnIndexOfIllustId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "illustId");
            final int _columnIndexOfMedium = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "medium");
            final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
            final int _columnIndexOfSmall = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "small");
            final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            final int _columnIndexOfPageCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageCount");
            final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
            final int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progress");
            final int _columnIndexOfVelocity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "velocity");
            final int _columnIndexOfRemainTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remainTime");
            final int _columnIndexOfDownloadedBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadedBytes");
            final int _columnIndexOfTotalLength = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalLength");
            final int _columnIndexOfDownloadTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadTime");
            final int _columnIndexOfMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "message");
            final int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
            final int _columnIndexOfLocalIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localIdentifier");
            final int _columnIndexOfFilePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "filePath");
            final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName");
            final DownloadTable _result;
            // if is used instead of while, so at most one row is read, and when there is no row
            // _result is set to null.
            if (_stmt.step()) {
              final long _tmpId;
              _tmpId = _stmt.getLong(_columnIndexOfId);
              final String _tmpIllustValue;
              if (_stmt.isNull(_columnIndexOfIllustValue)) {
                _tmpIllustValue = null;
              } else {
                _tmpIllustValue = _stmt.getText(_columnIndexOfIllustValue);
              }
              final int _tmpIllustId;
              _tmpIllustId = (int) (_stmt.getLong(_columnIndexOfIllustId));
              final String _tmpMedium;
              if (_stmt.isNull(_columnIndexOfMedium)) {
                _tmpMedium = null;
              } else {
                _tmpMedium = _stmt.getText(_columnIndexOfMedium);
              }
              final String _tmpType;
              if (_stmt.isNull(_columnIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _stmt.getText(_columnIndexOfType);
              }
              final String _tmpSmall;
              if (_stmt.isNull(_columnIndexOfSmall)) {
                _tmpSmall = null;
              } else {
                _tmpSmall = _stmt.getText(_columnIndexOfSmall);
              }
              final String _tmpTitle;
              if (_stmt.isNull(_columnIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _stmt.getText(_columnIndexOfTitle);
              }
              final int _tmpPageCount;
              _tmpPageCount = (int) (_stmt.getLong(_columnIndexOfPageCount));
              final String _tmpUrl;
              if (_stmt.isNull(_columnIndexOfUrl)) {
                _tmpUrl = null;
              } else {
                _tmpUrl = _stmt.getText(_columnIndexOfUrl);
              }
              final float _tmpProgress;
              _tmpProgress = (float) (_stmt.getDouble(_columnIndexOfProgress));
              final float _tmpVelocity;
              _tmpVelocity = (float) (_stmt.getDouble(_columnIndexOfVelocity));
              final float _tmpRemainTime;
              _tmpRemainTime = (float) (_stmt.getDouble(_columnIndexOfRemainTime));
              final long _tmpDownloadedBytes;
              _tmpDownloadedBytes = _stmt.getLong(_columnIndexOfDownloadedBytes);
              final long _tmpTotalLength;
              _tmpTotalLength = _stmt.getLong(_columnIndexOfTotalLength);
              final long _tmpDownloadTime;
              _tmpDownloadTime = _stmt.getLong(_columnIndexOfDownloadTime);
              final String _tmpMessage;
              if (_stmt.isNull(_columnIndexOfMessage)) {
                _tmpMessage = null;
              } else {
                _tmpMessage = _stmt.getText(_columnIndexOfMessage);
              }
              final int _tmpState;
              _tmpState = (int) (_stmt.getLong(_columnIndexOfState));
              final String _tmpLocalIdentifier;
              if (_stmt.isNull(_columnIndexOfLocalIdentifier)) {
                _tmpLocalIdentifier = null;
              } else {
                _tmpLocalIdentifier = _stmt.getText(_columnIndexOfLocalIdentifier);
              }
              final String _tmpFilePath;
              if (_stmt.isNull(_columnIndexOfFilePath)) {
                _tmpFilePath = null;
              } else {
                _tmpFilePath = _stmt.getText(_columnIndexOfFilePath);
              }
              final String _tmpFileName;
              if (_stmt.isNull(_columnIndexOfFileName)) {
                _tmpFileName = null;
              } else {
                _tmpFileName = _stmt.getText(_columnIndexOfFileName);
              }
              // The single row is built with the same field mapping as in the list queries.
              _result = new DownloadTable(_tmpId,_tmpIllustValue,_tmpIllustId,_tmpMedium,_tmpType,_tmpSmall,_tmpTitle,_tmpPageCount,_tmpUrl,_tmpProgress,_tmpVelocity,_tmpRemainTime,_tmpDownloadedBytes,_tmpTotalLength,_tmpDownloadTime,_tmpMessage,_tmpState,_tmpLocalIdentifier,_tmpFilePath,_tmpFileName);
            } else {
              // No matching url, or a null argument, ends here.
              _result = null;
            }
            return _result;
          } finally {
            // The statement is closed whether a row was found or not.
            _stmt.close();
          }
      }, $completion);
   }

   // Resolves to the first row that matches both the illustId and the literal type 'ugoira', or to
   // null. Rows of any other type with the same illustId are ignored.
   @Override
   public Object queryUgoriaOne(final int illustId,
       final Continuation<? super DownloadTable> $completion) {
      // The type is a constant inside the SQL, so only illustId is bound. Under SQLite's default
      // binary collation, = on text is case-sensitive, so a type stored as 'Ugoira' would not
      // match.
      final String _sql = "select * from downloads where illustId = ? and type = 'ugoira' limit 1";
      // Read-only and outside an explicit transaction.
      return DBUtil.performSuspending(this.__db, true, false, (_connection) -> {
         final SQLiteStatement _stmt = _connection.prepare(_sql);
         try {
            int _argIndex = 1;
            // Binds the one placeholder with the int widened to long.
            _stmt.bindLong(_argIndex, illustId);
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfIllustValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "illustValue");
            final int _columnIndexOfIllustId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "illustId");
            final int _columnIndexOfMedium = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "medium");
            final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
            final int _columnIndexOfSmall = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "small");
            final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            final int _columnIndexOfPageCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageCount");
            final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
            final int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progress");
            final int _columnIndexOfVelocity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "velocity");
            final int _columnIndexOfRemainTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remainTime");
            final int _columnIndexOfDownloadedBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadedBytes");
            final int _columnIndexOfTotalLength = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalLength");
            final int _columnIndexOfDownloadTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadTime");
            final int _columnIndexOfMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "message");
            final int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
            final int _columnIndexOfLocalIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localIdentifier");
            final int _columnIndexOfFilePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "filePath");
            final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName");
            final DownloadTable _result;
            // Reads at most one row. As in queryOne, limit 1 without ORDER BY leaves open which
            // row comes back when several match.
            if (_stmt.step()) {
              final long _tmpId;
              _tmpId = _stmt.getLong(_columnIndexOfId);
              final String _tmpIllustValue;
              if (_stmt.isNull(_columnIndexOfIllustValue)) {
                _tmpIllustValue = null;
              } else {
                _tmpIllustValue = _stmt.getText(_columnIndexOfIllustValue);
              }
              final int _tmpIllustId;
              _tmpIllustId = (int) (_stmt.getLong(_columnIndexOfIllustId));
              final String _tmpMedium;
              if (_stmt.isNull(_columnIndexOfMedium)) {
                _tmpMedium = null;
              } else {
                _tmpMedium = _stmt.getText(_columnIndexOfMedium);
              }
              final String _tmpType;
              if (_stmt.isNull(_columnIndexOfType)) {
                _tmpType = null;
              } else {
                // For the row returned here, this holds 'ugoira', because the WHERE clause
                // required it.
                _tmpType = _stmt.getText(_columnIndexOfType);
              }
              final String _tmpSmall;
              if (_stmt.isNull(_columnIndexOfSmall)) {
                _tmpSmall = null;
              } else {
                _tmpSmall = _stmt.getText(_columnIndexOfSmall);
              }
              final String _tmpTitle;
              if (_stmt.isNull(_columnIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _stmt.getText(_columnIndexOfTitle);
              }
              final int _tmpPageCount;
              _tmpPageCount = (int) (_stmt.getLong(_columnIndexOfPageCount));
              final String _tmpUrl;
              if (_stmt.isNull(_columnIndexOfUrl)) {
                _tmpUrl = null;
              } else {
                _tmpUrl = _stmt.getText(_columnIndexOfUrl);
              }
              final float _tmpProgress;
              _tmpProgress = (float) (_stmt.getDouble(_columnIndexOfProgress));
              final float _tmpVelocity;
              _tmpVelocity = (float) (_stmt.getDouble(_columnIndexOfVelocity));
              final float _tmpRemainTime;
              _tmpRemainTime = (float) (_stmt.getDouble(_columnIndexOfRemainTime));
              final long _tmpDownloadedBytes;
              _tmpDownloadedBytes = _stmt.getLong(_columnIndexOfDownloadedBytes);
              final long _tmpTotalLength;
              _tmpTotalLength = _stmt.getLong(_columnIndexOfTotalLength);
              final long _tmpDownloadTime;
              _tmpDownloadTime = _stmt.getLong(_columnIndexOfDownloadTime);
              final String _tmpMessage;
              if (_stmt.isNull(_columnIndexOfMessage)) {
                _tmpMessage = null;
              } else {
                _tmpMessage = _stmt.getText(_columnIndexOfMessage);
              }
              final int _tmpState;
              _tmpState = (int) (_stmt.getLong(_columnIndexOfState));
              final String _tmpLocalIdentifier;
              if (_stmt.isNull(_columnIndexOfLocalIdentifier)) {
                _tmpLocalIdentifier = null;
              } else {
                _tmpLocalIdentifier = _stmt.getText(_columnIndexOfLocalIdentifier);
              }
              final String _tmpFilePath;
              if (_stmt.isNull(_columnIndexOfFilePath)) {
                _tmpFilePath = null;
              } else {
                _tmpFilePath = _stmt.getText(_columnIndexOfFilePath);
              }
              final String _tmpFileName;
              if (_stmt.isNull(_columnIndexOfFileName)) {
                _tmpFileName = null;
              } else {
                _tmpFileName = _stmt.getText(_columnIndexOfFileName);
              }
              // Same field mapping as the other queries; only the WHERE clause differs.
              _result = new DownloadTable(_tmpId,_tmpIllustValue,_tmpIllustId,_tmpMedium,_tmpType,_tmpSmall,_tmpTitle,_tmpPageCount,_tmpUrl,_tmpProgress,_tmpVelocity,_tmpRemainTime,_tmpDownloadedBytes,_tmpTotalLength,_tmpDownloadTime,_tmpMessage,_tmpState,_tmpLocalIdentifier,_tmpFilePath,_tmpFileName);
            } else {
              // Reached when the illustId has no 'ugoira' row, including when it has rows of other
              // types.
              _result = null;
            }
            return _result;
          } finally {
            // Released on every path.
            _stmt.close();
          }
      }, $completion);
   }

   // Returns all rows that have type 'ugoira' and state 5: the rows that pass both
   // queryUgoriaOne's type filter and queryFinished's state filter.
   @Override
   public Object queryAllFinishedUgoria(
       final Continuation<? super List<DownloadTable>> $completion) {
      // == is SQLite's alternative spelling of =. Both values are literals, so nothing is bound.
      final String _sql = "select * from downloads where type = 'ugoira' and state == 5";
      // Read-only and outside an explicit transaction.
      return DBUtil.performSuspending(this.__db, true, false, (_connection) -> {
         final SQLiteStatement _stmt = _connection.prepare(_sql);
         try {
            // Lookups run once per call, before the first step.
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfIllustValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "illustValue");
            final int _columnIndexOfIllustId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "illustId");
            final int _columnIndexOfMedium = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "medium");
            final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
            final int _columnIndexOfSmall = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "small");
            final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            final int _columnIndexOfPageCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageCount");
            final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
            final int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progress");
            final int _columnIndexOfVelocity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "velocity");
            final int _columnIndexOfRemainTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remainTime");
            final int _columnIndexOfDownloadedBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadedBytes");
            final int _columnIndexOfTotalLength = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalLength");
            final int _columnIndexOfDownloadTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadTime");
            final int _columnIndexOfMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "message");
            final int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
            final int _columnIndexOfLocalIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localIdentifier");
            final int _columnIndexOfFilePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "filePath");
            final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName");
            final List<DownloadTable> _result = new ArrayList<DownloadTable>();
            // Collects every matching row; no matches gives an empty list.
            while (_stmt.step()) {
              final DownloadTable _item;
              final long _tmpId;
              _tmpId = _stmt.getLong(_columnIndexOfId);
              final String _tmpIllustValue;
              if (_stmt.isNull(_columnIndexOfIllustValue)) {
                _tmpIllustValue = null;
              } else {
                _tmpIllustValue = _stmt.getText(_columnIndexOfIllustValue);
              }
              final int _tmpIllustId;
              _tmpIllustId = (int) (_stmt.getLong(_columnIndexOfIllustId));
              final String _tmpMedium;
              if (_stmt.isNull(_columnIndexOfMedium)) {
                _tmpMedium = null;
              } else {
                _tmpMedium = _stmt.getText(_columnIndexOfMedium);
              }
              final String _tmpType;
              if (_stmt.isNull(_columnIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _stmt.getText(_columnIndexOfType);
              }
              final String _tmpSmall;
              if (_stmt.isNull(_columnIndexOfSmall)) {
                _tmpSmall = null;
              } else {
                _tmpSmall = _stmt.getText(_columnIndexOfSmall);
              }
              final String _tmpTitle;
              if (_stmt.isNull(_columnIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _stmt.getText(_columnIndexOfTitle);
              }
              final int _tmpPageCount;
              _tmpPageCount = (int) (_stmt.getLong(_columnIndexOfPageCount));
              final String _tmpUrl;
              if (_stmt.isNull(_columnIndexOfUrl)) {
                _tmpUrl = null;
              } else {
                _tmpUrl = _stmt.getText(_columnIndexOfUrl);
              }
              final float _tmpProgress;
              _tmpProgress = (float) (_stmt.getDouble(_columnIndexOfProgress));
              final float _tmpVelocity;
              _tmpVelocity = (float) (_stmt.getDouble(_columnIndexOfVelocity));
              final float _tmpRemainTime;
              _tmpRemainTime = (float) (_stmt.getDouble(_columnIndexOfRemainTime));
              final long _tmpDownloadedBytes;
              _tmpDownloadedBytes = _stmt.getLong(_columnIndexOfDownloadedBytes);
              final long _tmpTotalLength;
              _tmpTotalLength = _stmt.getLong(_columnIndexOfTotalLength);
              final long _tmpDownloadTime;
              _tmpDownloadTime = _stmt.getLong(_columnIndexOfDownloadTime);
              final String _tmpMessage;
              if (_stmt.isNull(_columnIndexOfMessage)) {
                _tmpMessage = null;
              } else {
                _tmpMessage = _stmt.getText(_columnIndexOfMessage);
              }
              final int _tmpState;
              // For each row returned, state reads 5, because the WHERE clause required it.
              _tmpState = (int) (_stmt.getLong(_columnIndexOfState));
              final String _tmpLocalIdentifier;
              if (_stmt.isNull(_columnIndexOfLocalIdentifier)) {
                _tmpLocalIdentifier = null;
              } else {
                _tmpLocalIdentifier = _stmt.getText(_columnIndexOfLocalIdentifier);
              }
              final String _tmpFilePath;
              if (_stmt.isNull(_columnIndexOfFilePath)) {
                _tmpFilePath = null;
              } else {
                _tmpFilePath = _stmt.getText(_columnIndexOfFilePath);
              }
              final String _tmpFileName;
              if (_stmt.isNull(_columnIndexOfFileName)) {
                _tmpFileName = null;
              } else {
                _tmpFileName = _stmt.getText(_columnIndexOfFileName);
              }
              // Same constructor order as the insert statement's column list.
              _item = new DownloadTable(_tmpId,_tmpIllustValue,_tmpIllustId,_tmpMedium,_tmpType,_tmpSmall,_tmpTitle,_tmpPageCount,_tmpUrl,_tmpProgress,_tmpVelocity,_tmpRemainTime,_tmpDownloadedBytes,_tmpTotalLength,_tmpDownloadTime,_tmpMessage,_tmpState,_tmpLocalIdentifier,_tmpFilePath,_tmpFileName);
              _result.add(_item);
            }
            return _result;
          } finally {
            // Closed in finally, so an exception partway through still releases the statement.
            _stmt.close();
          }
      }, $completion);
   }

   // This method does not suspend. It returns a LiveData at once, and that LiveData gets its value
   // by running the query through the invalidation tracker. The query runs again when the tracker
   // sees the downloads table change while the LiveData has active observers.
   @Override
   public LiveData<List<DownloadTable>> queryAllAndReturnLiveData() {
      final String _sql = "select * from downloads";
      // The table-name array decides what is watched: only changes to downloads trigger a refresh.
      // The false flag runs each refresh without an explicit transaction.
      return __db.getInvalidationTracker().createLiveData(new String[] {"downloads"}, false, (_connection) -> {
          final SQLiteStatement _stmt = _connection.prepare(_sql);
          try {
            // Indexes are looked up again on every refresh, because each refresh prepares a new
            // statement.
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfIllustValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "illustValue");
            final int _columnIndexOfIllustId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "illustId");
            final int _columnIndexOfMedium = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "medium");
            final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
            final int _columnIndexOfSmall = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "small");
            final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            final int _columnIndexOfPageCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageCount");
            final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
            final int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progress");
            final int _columnIndexOfVelocity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "velocity");
            final int _columnIndexOfRemainTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remainTime");
            final int _columnIndexOfDownloadedBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadedBytes");
            final int _columnIndexOfTotalLength = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalLength");
            final int _columnIndexOfDownloadTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadTime");
            final int _columnIndexOfMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "message");
            final int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
            final int _columnIndexOfLocalIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localIdentifier");
            final int _columnIndexOfFilePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "filePath");
            final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName");
            final List<DownloadTable> _result = new ArrayList<DownloadTable>();
            // Reads every row of the table, in the same unordered way as queryAll.
            while (_stmt.step()) {
              final DownloadTable _item;
              final long _tmpId;
              _tmpId = _stmt.getLong(_columnIndexOfId);
              final String _tmpIllustValue;
              if (_stmt.isNull(_columnIndexOfIllustValue)) {
                _tmpIllustValue = null;
              } else {
                _tmpIllustValue = _stmt.getText(_columnIndexOfIllustValue);
              }
              final int _tmpIllustId;
              _tmpIllustId = (int) (_stmt.getLong(_columnIndexOfIllustId));
              final String _tmpMedium;
              if (_stmt.isNull(_columnIndexOfMedium)) {
                _tmpMedium = null;
              } else {
                _tmpMedium = _stmt.getText(_columnIndexOfMedium);
              }
              final String _tmpType;
              if (_stmt.isNull(_columnIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _stmt.getText(_columnIndexOfType);
              }
              final String _tmpSmall;
              if (_stmt.isNull(_columnIndexOfSmall)) {
                _tmpSmall = null;
              } else {
                _tmpSmall = _stmt.getText(_columnIndexOfSmall);
              }
              final String _tmpTitle;
              if (_stmt.isNull(_columnIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _stmt.getText(_columnIndexOfTitle);
              }
              final int _tmpPageCount;
              _tmpPageCount = (int) (_stmt.getLong(_columnIndexOfPageCount));
              final String _tmpUrl;
              if (_stmt.isNull(_columnIndexOfUrl)) {
                _tmpUrl = null;
              } else {
                _tmpUrl = _stmt.getText(_columnIndexOfUrl);
              }
              final float _tmpProgress;
              _tmpProgress = (float) (_stmt.getDouble(_columnIndexOfProgress));
              final float _tmpVelocity;
              _tmpVelocity = (float) (_stmt.getDouble(_columnIndexOfVelocity));
              final float _tmpRemainTime;
              _tmpRemainTime = (float) (_stmt.getDouble(_columnIndexOfRemainTime));
              final long _tmpDownloadedBytes;
              _tmpDownloadedBytes = _stmt.getLong(_columnIndexOfDownloadedBytes);
              final long _tmpTotalLength;
              _tmpTotalLength = _stmt.getLong(_columnIndexOfTotalLength);
              final long _tmpDownloadTime;
              _tmpDownloadTime = _stmt.getLong(_columnIndexOfDownloadTime);
              final String _tmpMessage;
              if (_stmt.isNull(_columnIndexOfMessage)) {
                _tmpMessage = null;
              } else {
                _tmpMessage = _stmt.getText(_columnIndexOfMessage);
              }
              final int _tmpState;
              _tmpState = (int) (_stmt.getLong(_columnIndexOfState));
              final String _tmpLocalIdentifier;
              if (_stmt.isNull(_columnIndexOfLocalIdentifier)) {
                _tmpLocalIdentifier = null;
              } else {
                _tmpLocalIdentifier = _stmt.getText(_columnIndexOfLocalIdentifier);
              }
              final String _tmpFilePath;
              if (_stmt.isNull(_columnIndexOfFilePath)) {
                _tmpFilePath = null;
              } else {
                _tmpFilePath = _stmt.getText(_columnIndexOfFilePath);
              }
              final String _tmpFileName;
              if (_stmt.isNull(_columnIndexOfFileName)) {
                _tmpFileName = null;
              } else {
                _tmpFileName = _stmt.getText(_columnIndexOfFileName);
              }
              _item = new DownloadTable(_tmpId,_tmpIllustValue,_tmpIllustId,_tmpMedium,_tmpType,_tmpSmall,_tmpTitle,_tmpPageCount,_tmpUrl,_tmpProgress,_tmpVelocity,_tmpRemainTime,_tmpDownloadedBytes,_tmpTotalLength,_tmpDownloadTime,_tmpMessage,_tmpState,_tmpLocalIdentifier,_tmpFilePath,_tmpFileName);
              _result.add(_item);
            }
            // Each refresh builds a new list, so observers get a new list object per change
            // instead of a changed old one.
            return _result;
          } finally {
            // Each refresh closes its own statement.
            _stmt.close();
          }
      });
   }

   // Returns rows whose state is below 5, which includes state 0 and any negative state. Rows with
   // state 5 or more are left out.
   @Override
   public Object queryUnFinished(final Continuation<? super List<DownloadTable>> $completion) {
      final String _sql = "select * from  downloads where state < 5";
      // Read-only and outside an explicit transaction.
      return DBUtil.performSuspending(this.__db, true, false, (_connection) -> {
         final SQLiteStatement _stmt = _connection.prepare(_sql);
         try {
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfIllustValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "illustValue");
            final int _columnIndexOfIllustId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "illustId");
            final int _columnIndexOfMedium = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "medium");
            final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
            final int _columnIndexOfSmall = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "small");
            final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            final int _columnIndexOfPageCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageCount");
            final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
            final int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progress");
            final int _columnIndexOfVelocity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "velocity");
            final int _columnIndexOfRemainTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remainTime");
            final int _columnIndexOfDownloadedBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadedBytes");
            final int _columnIndexOfTotalLength = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalLength");
            final int _columnIndexOfDownloadTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadTime");
            final int _columnIndexOfMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "message");
            final int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
            final int _columnIndexOfLocalIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localIdentifier");
            final int _columnIndexOfFilePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "filePath");
            final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName");
            final List<DownloadTable> _result = new ArrayList<DownloadTable>();
            // Every row with a state below 5 is added; if none exist the list is empty.
            while (_stmt.step()) {
              final DownloadTable _item;
              final long _tmpId;
              _tmpId = _stmt.getLong(_columnIndexOfId);
              final String _tmpIllustValue;
              if (_stmt.isNull(_columnIndexOfIllustValue)) {
                _tmpIllustValue = null;
              } else {
                _tmpIllustValue = _stmt.getText(_columnIndexOfIllustValue);
              }
              final int _tmpIllustId;
              _tmpIllustId = (int) (_stmt.getLong(_columnIndexOfIllustId));
              final String _tmpMedium;
              if (_stmt.isNull(_columnIndexOfMedium)) {
                _tmpMedium = null;
              } else {
                _tmpMedium = _stmt.getText(_columnIndexOfMedium);
              }
              final String _tmpType;
              if (_stmt.isNull(_columnIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _stmt.getText(_columnIndexOfType);
              }
              final String _tmpSmall;
              if (_stmt.isNull(_columnIndexOfSmall)) {
                _tmpSmall = null;
              } else {
                _tmpSmall = _stmt.getText(_columnIndexOfSmall);
              }
              final String _tmpTitle;
              if (_stmt.isNull(_columnIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _stmt.getText(_columnIndexOfTitle);
              }
              final int _tmpPageCount;
              _tmpPageCount = (int) (_stmt.getLong(_columnIndexOfPageCount));
              final String _tmpUrl;
              if (_stmt.isNull(_columnIndexOfUrl)) {
                _tmpUrl = null;
              } else {
                _tmpUrl = _stmt.getText(_columnIndexOfUrl);
              }
              final float _tmpProgress;
              _tmpProgress = (float) (_stmt.getDouble(_columnIndexOfProgress));
              final float _tmpVelocity;
              _tmpVelocity = (float) (_stmt.getDouble(_columnIndexOfVelocity));
              final float _tmpRemainTime;
              _tmpRemainTime = (float) (_stmt.getDouble(_columnIndexOfRemainTime));
              final long _tmpDownloadedBytes;
              _tmpDownloadedBytes = _stmt.getLong(_columnIndexOfDownloadedBytes);
              final long _tmpTotalLength;
              _tmpTotalLength = _stmt.getLong(_columnIndexOfTotalLength);
              final long _tmpDownloadTime;
              _tmpDownloadTime = _stmt.getLong(_columnIndexOfDownloadTime);
              final String _tmpMessage;
              if (_stmt.isNull(_columnIndexOfMessage)) {
                _tmpMessage = null;
              } else {
                _tmpMessage = _stmt.getText(_columnIndexOfMessage);
              }
              final int _tmpState;
              // State values read here are all below 5, because of the WHERE clause.
              _tmpState = (int) (_stmt.getLong(_columnIndexOfState));
              final String _tmpLocalIdentifier;
              if (_stmt.isNull(_columnIndexOfLocalIdentifier)) {
                _tmpLocalIdentifier = null;
              } else {
                _tmpLocalIdentifier = _stmt.getText(_columnIndexOfLocalIdentifier);
              }
              final String _tmpFilePath;
              if (_stmt.isNull(_columnIndexOfFilePath)) {
                _tmpFilePath = null;
              } else {
                _tmpFilePath = _stmt.getText(_columnIndexOfFilePath);
              }
              final String _tmpFileName;
              if (_stmt.isNull(_columnIndexOfFileName)) {
                _tmpFileName = null;
              } else {
                _tmpFileName = _stmt.getText(_columnIndexOfFileName);
              }
              _item = new DownloadTable(_tmpId,_tmpIllustValue,_tmpIllustId,_tmpMedium,_tmpType,_tmpSmall,_tmpTitle,_tmpPageCount,_tmpUrl,_tmpProgress,_tmpVelocity,_tmpRemainTime,_tmpDownloadedBytes,_tmpTotalLength,_tmpDownloadTime,_tmpMessage,_tmpState,_tmpLocalIdentifier,_tmpFilePath,_tmpFileName);
              _result.add(_item);
            }
            // Returned in SQLite's order; callers that need a sorted list have to sort it.
            return _result;
          } finally {
            // Closed on every path.
            _stmt.close();
          }
      }, $completion);
   }

   // Returns rows with exactly state 5. With queryUnFinished covering states below 5, a row with
   // state 6 shows up in neither list.
   @Override
   public Object queryFinished(final Continuation<? super List<DownloadTable>> $completion) {
      final String _sql = "select * from downloads where state == 5";
      // Read-only and outside an explicit transaction.
      return DBUtil.performSuspending(this.__db, true, false, (_connection) -> {
         final SQLiteStatement _stmt = _connection.prepare(_sql);
         try {
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfIllustValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "illustValue");
            final int _columnIndexOfIllustId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "illustId");
            final int _columnIndexOfMedium = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "medium");
            final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
            final int _columnIndexOfSmall = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "small");
            final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            final int _columnIndexOfPageCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageCount");
            final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
            final int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progress");
            final int _columnIndexOfVelocity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "velocity");
            final int _columnIndexOfRemainTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remainTime");
            final int _columnIndexOfDownloadedBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadedBytes");
            final int _columnIndexOfTotalLength = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalLength");
            final int _columnIndexOfDownloadTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadTime");
            final int _columnIndexOfMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "message");
            final int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
            final int _columnIndexOfLocalIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localIdentifier");
            final int _columnIndexOfFilePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "filePath");
            final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName");
            final List<DownloadTable> _result = new ArrayList<DownloadTable>();
            // All rows with state 5 are collected; none gives an empty list.
            while (_stmt.step()) {
              final DownloadTable _item;
              final long _tmpId;
              _tmpId = _stmt.getLong(_columnIndexOfId);
              final String _tmpIllustValue;
              if (_stmt.isNull(_columnIndexOfIllustValue)) {
                _tmpIllustValue = null;
              } else {
                _tmpIllustValue = _stmt.getText(_columnIndexOfIllustValue);
              }
              final int _tmpIllustId;
              _tmpIllustId = (int) (_stmt.getLong(_columnIndexOfIllustId));
              final String _tmpMedium;
              if (_stmt.isNull(_columnIndexOfMedium)) {
                _tmpMedium = null;
              } else {
                _tmpMedium = _stmt.getText(_columnIndexOfMedium);
              }
              final String _tmpType;
              if (_stmt.isNull(_columnIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _stmt.getText(_columnIndexOfType);
              }
              final String _tmpSmall;
              if (_stmt.isNull(_columnIndexOfSmall)) {
                _tmpSmall = null;
              } else {
                _tmpSmall = _stmt.getText(_columnIndexOfSmall);
              }
              final String _tmpTitle;
              if (_stmt.isNull(_columnIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _stmt.getText(_columnIndexOfTitle);
              }
              final int _tmpPageCount;
              _tmpPageCount = (int) (_stmt.getLong(_columnIndexOfPageCount));
              final String _tmpUrl;
              if (_stmt.isNull(_columnIndexOfUrl)) {
                _tmpUrl = null;
              } else {
                _tmpUrl = _stmt.getText(_columnIndexOfUrl);
              }
              final float _tmpProgress;
              _tmpProgress = (float) (_stmt.getDouble(_columnIndexOfProgress));
              final float _tmpVelocity;
              _tmpVelocity = (float) (_stmt.getDouble(_columnIndexOfVelocity));
              final float _tmpRemainTime;
              _tmpRemainTime = (float) (_stmt.getDouble(_columnIndexOfRemainTime));
              final long _tmpDownloadedBytes;
              _tmpDownloadedBytes = _stmt.getLong(_columnIndexOfDownloadedBytes);
              final long _tmpTotalLength;
              _tmpTotalLength = _stmt.getLong(_columnIndexOfTotalLength);
              final long _tmpDownloadTime;
              _tmpDownloadTime = _stmt.getLong(_columnIndexOfDownloadTime);
              final String _tmpMessage;
              if (_stmt.isNull(_columnIndexOfMessage)) {
                _tmpMessage = null;
              } else {
                _tmpMessage = _stmt.getText(_columnIndexOfMessage);
              }
              final int _tmpState;
              // Reads 5 for every row returned here.
              _tmpState = (int) (_stmt.getLong(_columnIndexOfState));
              final String _tmpLocalIdentifier;
              if (_stmt.isNull(_columnIndexOfLocalIdentifier)) {
                _tmpLocalIdentifier = null;
              } else {
                _tmpLocalIdentifier = _stmt.getText(_columnIndexOfLocalIdentifier);
              }
              final String _tmpFilePath;
              if (_stmt.isNull(_columnIndexOfFilePath)) {
                _tmpFilePath = null;
              } else {
                _tmpFilePath = _stmt.getText(_columnIndexOfFilePath);
              }
              final String _tmpFileName;
              if (_stmt.isNull(_columnIndexOfFileName)) {
                _tmpFileName = null;
              } else {
                _tmpFileName = _stmt.getText(_columnIndexOfFileName);
              }
              _item = new DownloadTable(_tmpId,_tmpIllustValue,_tmpIllustId,_tmpMedium,_tmpType,_tmpSmall,_tmpTitle,_tmpPageCount,_tmpUrl,_tmpProgress,_tmpVelocity,_tmpRemainTime,_tmpDownloadedBytes,_tmpTotalLength,_tmpDownloadTime,_tmpMessage,_tmpState,_tmpLocalIdentifier,_tmpFilePath,_tmpFileName);
              _result.add(_item);
            }
            // Unordered, as in the other list queries.
            return _result;
          } finally {
            _stmt.close();
          }
      }, $completion);
   }

   // Deletes the row with the given id in its own write transaction. An id with no row changes
   // nothing, and the result is Unit either way, so the caller gets no deleted count.
   @Override
   public Object deleteById(final long id, final Continuation<? super Unit> $completion) {
         // The flags mark the block as a write and wrap it in a transaction, matching the
         // adapter-based writes.
         return DBUtil.performSuspending(this.__db, false, true, (_connection) -> {
            final String _sql = "delete from downloads where id = ?";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
              int _argIndex = 1;
              // Bound as a long, the same way the adapters bind id, so the comparison matches
              // stored ids.
              _stmt.bindLong(_argIndex, id);
              // A single step runs the DELETE. A DELETE produces no result rows, so the boolean
              // from step is not needed.
              _stmt.step();
              return Unit.INSTANCE;
            } finally {
              // Released even if the step throws.
              _stmt.close();
            }
         }, $completion);
   }

   // Bulk delete in one write transaction with no bound values. Next to queryUnFinished (state <
   // 5), rows with state 0 or a negative state are listed as unfinished there but kept by this
   // delete.
   @Override
   public Object deleteAllUnFinishedDownloadTask(final Continuation<? super Unit> $completion) {
         return DBUtil.performSuspending(this.__db, false, true, (_connection) -> {
            // between is inclusive at both ends, so rows with state 1, 2, 3 or 4 are removed.
            // Rows with state 0, negative states and states of 5 or above stay.
            final String _sql = "delete from downloads where state between 1 and 4";
            // Prepared from a constant string, so there is nothing to bind before stepping.
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
              // One step runs the whole DELETE over all matching rows.
              _stmt.step();
              return Unit.INSTANCE;
            } finally {
              // Closed on every path.
              _stmt.close();
            }
         }, $completion);
   }

   // Reports no type converters: every field maps directly to a long, double or text binding, as
   // the adapters show.
   public static @NonNull List<Class<?>> getRequiredConverters() {
      // Returns an immutable empty list.
      return Collections.emptyList();
   }
}
