/*
 * Defines the Room database that holds the single translation_cache table and hands out its DAO.
 * createOpenDelegate supplies the version 1 schema: on a new file it creates the table and records
 * the identity hash in room_master_table. On open it initializes change tracking and checks the
 * live table against the expected layout. cacheDao builds one TranslationCacheDao_Impl on first
 * use and shares it. No migrations, auto-migration specs or type converters are registered.
 */
package com.welmelio.home.client.novel.database;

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

public final class TranslationCacheDatabase_Impl extends TranslationCacheDatabase {
  /**
   * volatile lets threads that read the DAO outside the lock see it fully built.
   */
  private volatile TranslationCacheDao _translationCacheDao;

  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // The first hash is the same string that createAllTables stores in room_master_table, which
    // Room compares on later opens.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "43425bb270e6b5077260741f5b1d1fb1", "bd0bcf4e08449751157784b3d1b9621a") {
      @Override
      public void createAllTables(final SQLiteConnection connection) {
        // The composite primary key is what lets the DAO's INSERT OR REPLACE overwrite a chunk and
        // lets its update target exactly one row.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `translation_cache` (`source_lang` TEXT NOT NULL, `target_lang` TEXT NOT NULL, `novel_id` TEXT NOT NULL, `service_type` TEXT NOT NULL, `chunk_index` INTEGER NOT NULL, `translated_text` TEXT NOT NULL, `last_update` INTEGER NOT NULL, PRIMARY KEY(`source_lang`, `target_lang`, `novel_id`, `service_type`, `chunk_index`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps room_master_table at a single row with a fixed id, so re-running
        // this refreshes the hash instead of adding a row.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '43425bb270e6b5077260741f5b1d1fb1')");
      }

      @Override
      public void dropAllTables(final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `translation_cache`");
      }

      @Override
      public void onCreate(final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(final SQLiteConnection connection) {
        // Each opened connection registers with the invalidation tracker so that later writes to
        // translation_cache can be reported to observers.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(final SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(final SQLiteConnection connection) {
      }

      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          final SQLiteConnection connection) {
        // The fourth argument is the primary-key position: 1 to 5 give the key order source_lang,
        // target_lang, novel_id, service_type, chunk_index, and 0 marks the two columns outside
        // the key.
        final Map<String, TableInfo.Column> _columnsTranslationCache = new HashMap<String, TableInfo.Column>(7);
        _columnsTranslationCache.put("source_lang", new TableInfo.Column("source_lang", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslationCache.put("target_lang", new TableInfo.Column("target_lang", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslationCache.put("novel_id", new TableInfo.Column("novel_id", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslationCache.put("service_type", new TableInfo.Column("service_type", "TEXT", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslationCache.put("chunk_index", new TableInfo.Column("chunk_index", "INTEGER", true, 5, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslationCache.put("translated_text", new TableInfo.Column("translated_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslationCache.put("last_update", new TableInfo.Column("last_update", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysTranslationCache = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesTranslationCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTranslationCache = new TableInfo("translation_cache", _columnsTranslationCache, _foreignKeysTranslationCache, _indicesTranslationCache);
        // Any difference from the live layout, such as a column that allows NULL or a different
        // key position, makes validation fail with both layouts in the message.
        final TableInfo _existingTranslationCache = TableInfo.read(connection, "translation_cache");
        if (!_infoTranslationCache.equals(_existingTranslationCache)) {
          return new RoomOpenDelegate.ValidationResult(false, "translation_cache(com.welmelio.home.client.novel.database.TranslationCacheTable).\n"
                  + " Expected:\n" + _infoTranslationCache + "\n"
                  + " Found:\n" + _existingTranslationCache);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views, so only
    // translation_cache is tracked.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "translation_cache");
  }

  @Override
  public void clearAllTables() {
    // The false argument says there are no foreign keys to handle while emptying
    // translation_cache.
    super.performClear(false, "translation_cache");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TranslationCacheDao.class, TranslationCacheDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public TranslationCacheDao cacheDao() {
    // Double-checked locking: the unsynchronized read serves the common case, and the second null
    // check inside the lock stops two threads that both saw null from building two DAOs.
    if (_translationCacheDao != null) {
      return _translationCacheDao;
    } else {
      synchronized(this) {
        if(_translationCacheDao == null) {
          _translationCacheDao = new TranslationCacheDao_Impl(this);
        }
        return _translationCacheDao;
      }
    }
  }
}
