/*
 * Room's implementation of the downloads database. createOpenDelegate supplies the callbacks Room
 * runs against the file: creating or dropping the single downloads table, starting invalidation
 * tracking on open, and comparing the table on disk with the twenty columns of DownloadTable. The
 * invalidation tracker observes only downloads, and clearAllTables empties it. getDownloadTaskDao
 * hands out one lazily built DAO that all callers share.
 */
package com.welmelio.home.client.download.database;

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
 * Builds, validates and opens the downloads table (DownloadTable rows, as DownloadTaskDao_Impl
 * reads and writes them) at schema version 2.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadRoomDatabase_Impl extends DownloadRoomDatabase {
  // Volatile, so the unlocked null check in getDownloadTaskDao sees a DAO only after the thread
  // that built it has fully constructed it.
  private volatile DownloadTaskDao _downloadTaskDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version 2. The first hash is the one createAllTables stores in room_master_table; on
    // open, Room compares the stored value with it to tell whether the schema has changed.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(2, "016c1bc0493e9ce871750f38b3862154", "99fed4ba651b3d469534ad2b1a851795") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // The column names, types and NOT NULL flags here must agree exactly with
        // onValidateSchema, or opening fails validation. AUTOINCREMENT means SQLite never reuses
        // the id of a deleted row.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `downloads` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `illustValue` TEXT NOT NULL, `illustId` INTEGER NOT NULL, `medium` TEXT NOT NULL, `type` TEXT NOT NULL, `small` TEXT NOT NULL, `title` TEXT NOT NULL, `pageCount` INTEGER NOT NULL, `url` TEXT NOT NULL, `progress` REAL NOT NULL, `velocity` REAL NOT NULL, `remainTime` REAL NOT NULL, `downloadedBytes` INTEGER NOT NULL, `totalLength` INTEGER NOT NULL, `downloadTime` INTEGER NOT NULL, `message` TEXT NOT NULL, `state` INTEGER NOT NULL, `localIdentifier` TEXT NOT NULL, `filePath` TEXT NOT NULL, `fileName` TEXT NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single hash row, so running creation again
        // overwrites it instead of adding a second one.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '016c1bc0493e9ce871750f38b3862154')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Only the data table is dropped; room_master_table and its hash row are left in place.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `downloads`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Sets up change tracking on this connection, so the tracker from
        // createInvalidationTracker can report writes to downloads.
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
        // Capacity 20, one slot per column. Each Column gives the name, SQL type, not-null flag,
        // primary-key position and default.
        final Map<String, TableInfo.Column> _columnsDownloads = new HashMap<String, TableInfo.Column>(20);
        // id is the only key column (position 1). Every other column has position 0, meaning it is
        // not part of the key, and none has a default.
        _columnsDownloads.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("illustValue", new TableInfo.Column("illustValue", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("illustId", new TableInfo.Column("illustId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("medium", new TableInfo.Column("medium", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("small", new TableInfo.Column("small", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("pageCount", new TableInfo.Column("pageCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("progress", new TableInfo.Column("progress", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("velocity", new TableInfo.Column("velocity", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("remainTime", new TableInfo.Column("remainTime", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("downloadedBytes", new TableInfo.Column("downloadedBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("totalLength", new TableInfo.Column("totalLength", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("downloadTime", new TableInfo.Column("downloadTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("localIdentifier", new TableInfo.Column("localIdentifier", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected table has no foreign keys and no indices.
        final Set<TableInfo.ForeignKey> _foreignKeysDownloads = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesDownloads = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloads = new TableInfo("downloads", _columnsDownloads, _foreignKeysDownloads, _indicesDownloads);
        final TableInfo _existingDownloads = TableInfo.read(connection, "downloads");
        // Any difference in columns, types, nullability, key positions, foreign keys or indices
        // makes the two TableInfo values unequal.
        if (!_infoDownloads.equals(_existingDownloads)) {
          // A false result carries both descriptions, expected then found, and Room refuses to
          // open the database with it.
          return new RoomOpenDelegate.ValidationResult(false, "downloads(com.welmelio.home.client.download.database.DownloadTable).\n"
                  + " Expected:\n" + _infoDownloads + "\n"
                  + " Found:\n" + _existingDownloads);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so the tracker watches only the downloads table itself.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "downloads");
  }

  @Override
  public void clearAllTables() {
    // false because the table has no foreign keys, so none need special handling while rows are
    // deleted.
    super.performClear(false, "downloads");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The converters the DAO needs are taken from DownloadTaskDao_Impl itself.
    _typeConvertersMap.put(DownloadTaskDao.class, DownloadTaskDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations are declared, so both this set and the list below
    // are returned empty.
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
  @NonNull
  public DownloadTaskDao getDownloadTaskDao() {
    // Double-checked locking: once a DAO exists, the fast path skips the lock. The second check
    // under the lock stops two racing first callers from each building one.
    if (_downloadTaskDao != null) {
      return _downloadTaskDao;
    } else {
      synchronized(this) {
        if(_downloadTaskDao == null) {
          _downloadTaskDao = new DownloadTaskDao_Impl(this);
        }
        return _downloadTaskDao;
      }
    }
  }
}
