/*
 * Opens the Room database that holds the batch super-resolution queue: one table, batch_super_res,
 * at schema version 1. On a fresh file the open delegate creates the table. On later opens it
 * checks that the table on disk still matches the ten columns this class expects. On every open it
 * starts change tracking. The invalidation tracker watches that same table, and batchSuperResDao
 * hands out a single DAO built on first use.
 */
package com.welmelio.home.client.superresolution.batch;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds, validates and opens the batch super-resolution queue table at schema version 1.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BatchSuperResDatabase_Impl extends BatchSuperResDatabase {
  private volatile BatchSuperResDao _batchSuperResDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // The first hash is the same string that createAllTables writes into room_master_table, and
    // Room compares the stored identity with this one when it opens the file.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "3229a4f7c144443cf6f435ba7e072f04", "b6a96635c30c842ba48842cf9dd952e8") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Column types and nullability here must agree with the TableInfo built in
        // onValidateSchema. outputUri and errorCode are the only nullable columns, and id is the
        // autoincrement key.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `batch_super_res` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tempFileName` TEXT NOT NULL, `displayLabel` TEXT NOT NULL, `outputFormatName` TEXT NOT NULL, `modelId` INTEGER NOT NULL, `status` INTEGER NOT NULL, `outputUri` TEXT, `errorCode` INTEGER, `createdAt` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3229a4f7c144443cf6f435ba7e072f04')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Drops only the queue table; room_master_table is left in place.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `batch_super_res`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Hooks the invalidation tracker to this connection on every open, so writes to the queue
        // table reach observers.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // Each Column gives the name, SQL type, not-null flag and primary-key position (1 only for
        // id, 0 for the rest). They match the CREATE TABLE statement column for column.
        final Map<String, TableInfo.Column> _columnsBatchSuperRes = new HashMap<String, TableInfo.Column>(10);
        _columnsBatchSuperRes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatchSuperRes.put("tempFileName", new TableInfo.Column("tempFileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatchSuperRes.put("displayLabel", new TableInfo.Column("displayLabel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatchSuperRes.put("outputFormatName", new TableInfo.Column("outputFormatName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatchSuperRes.put("modelId", new TableInfo.Column("modelId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatchSuperRes.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatchSuperRes.put("outputUri", new TableInfo.Column("outputUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatchSuperRes.put("errorCode", new TableInfo.Column("errorCode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatchSuperRes.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatchSuperRes.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysBatchSuperRes = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesBatchSuperRes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBatchSuperRes = new TableInfo("batch_super_res", _columnsBatchSuperRes, _foreignKeysBatchSuperRes, _indicesBatchSuperRes);
        // TableInfo.read takes the live schema from the open connection, and equals compares it
        // with the expected one. Any added, dropped or retyped column, or a changed not-null flag,
        // makes them differ.
        final TableInfo _existingBatchSuperRes = TableInfo.read(connection, "batch_super_res");
        if (!_infoBatchSuperRes.equals(_existingBatchSuperRes)) {
          // A failed result carries both schemas in its message, so the mismatching column can be
          // read off directly.
          return new RoomOpenDelegate.ValidationResult(false, "batch_super_res(com.welmelio.home.client.superresolution.batch.BatchSuperResItem).\n"
                  + " Expected:\n" + _infoBatchSuperRes + "\n"
                  + " Found:\n" + _existingBatchSuperRes);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views are registered, so only direct writes to batch_super_res trigger
    // invalidation.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "batch_super_res");
  }

  @Override
  public void clearAllTables() {
    // The false tells performClear the table has no foreign keys, matching the empty foreign-key
    // set used in validation.
    super.performClear(false, "batch_super_res");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO to whatever converter classes its implementation reports needing.
    _typeConvertersMap.put(BatchSuperResDao.class, BatchSuperResDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations are declared, so both collections come back
    // empty.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public BatchSuperResDao batchSuperResDao() {
    // The volatile field lets the common path skip the lock. The second null test inside the lock
    // keeps two racing threads from building two DAOs.
    if (_batchSuperResDao != null) {
      return _batchSuperResDao;
    } else {
      synchronized(this) {
        if(_batchSuperResDao == null) {
          _batchSuperResDao = new BatchSuperResDao_Impl(this);
        }
        return _batchSuperResDao;
      }
    }
  }
}
