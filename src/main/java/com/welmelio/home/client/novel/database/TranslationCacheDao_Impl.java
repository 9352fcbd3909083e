/*
 * Stores and reads cached translation chunks in the translation_cache table through Room. The
 * constructor builds two adapters that bind all seven entity fields to a statement: one for
 * insert-or-replace and one for an update keyed on the five-column primary key. insert and update
 * run those adapters, while queryOne and the two delete methods prepare raw SQL and bind their
 * arguments in placeholder order. Every method runs as a suspending call through
 * DBUtil.performSuspending. Writes get a writable connection inside a transaction, and the lookup
 * gets a read-only connection without one.
 */
package com.welmelio.home.client.novel.database;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class TranslationCacheDao_Impl implements TranslationCacheDao {
  /**
   * The adapters hold no connection of their own; each method borrows one from this database per
   * call.
   */
  private final RoomDatabase __db;

  private final EntityInsertAdapter<TranslationCacheTable> __insertAdapterOfTranslationCacheTable;

  private final EntityDeleteOrUpdateAdapter<TranslationCacheTable> __updateAdapterOfTranslationCacheTable;

  public TranslationCacheDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Bind slots 1–7 follow the column list in the INSERT text. A row with the same source_lang,
    // target_lang, novel_id, service_type and chunk_index replaces the existing one, so writing
    // chunk 2 twice for one novel, service and language pair leaves one row holding the later
    // text.
    this.__insertAdapterOfTranslationCacheTable = new EntityInsertAdapter<TranslationCacheTable>() {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `translation_cache` (`source_lang`,`target_lang`,`novel_id`,`service_type`,`chunk_index`,`translated_text`,`last_update`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement,
          final TranslationCacheTable entity) {
        // A null getter result is bound as SQL NULL, but the table declares every column NOT NULL,
        // so SQLite rejects such a row instead of storing it.
        if (entity.getSourceLang() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getSourceLang());
        }
        if (entity.getTargetLang() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTargetLang());
        }
        if (entity.getNovelId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getNovelId());
        }
        if (entity.getServiceType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getServiceType());
        }
        // chunkIndex and lastUpdate are primitives, so they are bound as integers with no null
        // branch.
        statement.bindLong(5, entity.getChunkIndex());
        if (entity.getTranslatedText() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getTranslatedText());
        }
        statement.bindLong(7, entity.getLastUpdate());
      }
    };
    // Slots 1–7 carry the new values, and slots 8–12 repeat the key fields from the same entity
    // for the WHERE clause. An update therefore changes only translated_text and last_update of
    // the row that already has that key. When no row matches, nothing is written and nothing is
    // inserted.
    this.__updateAdapterOfTranslationCacheTable = new EntityDeleteOrUpdateAdapter<TranslationCacheTable>() {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `translation_cache` SET `source_lang` = ?,`target_lang` = ?,`novel_id` = ?,`service_type` = ?,`chunk_index` = ?,`translated_text` = ?,`last_update` = ? WHERE `source_lang` = ? AND `target_lang` = ? AND `novel_id` = ? AND `service_type` = ? AND `chunk_index` = ?";
      }

      @Override
      protected void bind(final SQLiteStatement statement,
          final TranslationCacheTable entity) {
        if (entity.getSourceLang() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getSourceLang());
        }
        if (entity.getTargetLang() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTargetLang());
        }
        if (entity.getNovelId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getNovelId());
        }
        if (entity.getServiceType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getServiceType());
        }
        statement.bindLong(5, entity.getChunkIndex());
        if (entity.getTranslatedText() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getTranslatedText());
        }
        statement.bindLong(7, entity.getLastUpdate());
        if (entity.getSourceLang() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getSourceLang());
        }
        if (entity.getTargetLang() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getTargetLang());
        }
        if (entity.getNovelId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getNovelId());
        }
        if (entity.getServiceType() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getServiceType());
        }
        statement.bindLong(12, entity.getChunkIndex());
      }
    };
  }

  @Override
  public Object insert(final TranslationCacheTable[] table,
      final Continuation<? super Unit> $completion) {
    // A null array fails here, before any database work is scheduled.
    if (table == null) throw new NullPointerException();
    // The false and true arguments request a writable connection and a transaction, so an
    // exception partway through the array rolls back the rows already inserted by this call.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfTranslationCacheTable.insert(_connection, table);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object update(final TranslationCacheTable[] table,
      final Continuation<? super Unit> $completion) {
    if (table == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // handleMultiple runs the update once per entity; whatever it returns is dropped and Unit is
      // returned instead.
      __updateAdapterOfTranslationCacheTable.handleMultiple(_connection, table);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object queryOne(final String novelId, final String serviceType, final int chunkIndex,
      final String sourceLang, final String targetLang,
      final Continuation<? super TranslationCacheTable> $completion) {
    // Every condition uses "=", and SQL NULL equals nothing, so any null argument matches no row
    // and the call returns null. The five conditions cover the whole primary key, so at most one
    // row can match.
    final String _sql = "select * from translation_cache where novel_id = ? AND service_type = ? and chunk_index = ? and source_lang = ? and target_lang = ? limit 1";
    // The true and false arguments request a read-only connection with no transaction.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Indexes are 1-based and follow the placeholder order in the SQL, not the key order:
        // novel_id is bound first here, while source_lang leads the primary key.
        int _argIndex = 1;
        if (novelId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, novelId);
        }
        _argIndex = 2;
        if (serviceType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, serviceType);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, chunkIndex);
        _argIndex = 4;
        if (sourceLang == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, sourceLang);
        }
        _argIndex = 5;
        if (targetLang == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, targetLang);
        }
        // Column positions are looked up by name in the select * result, and a missing column
        // throws before any row is read.
        final int _columnIndexOfSourceLang = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_lang");
        final int _columnIndexOfTargetLang = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "target_lang");
        final int _columnIndexOfNovelId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "novel_id");
        final int _columnIndexOfServiceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "service_type");
        final int _columnIndexOfChunkIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "chunk_index");
        final int _columnIndexOfTranslatedText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "translated_text");
        final int _columnIndexOfLastUpdate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_update");
        final TranslationCacheTable _result;
        // step returns false when nothing matched, and the method then yields null rather than
        // throwing.
        if (_stmt.step()) {
          final String _tmpSourceLang;
          if (_stmt.isNull(_columnIndexOfSourceLang)) {
            _tmpSourceLang = null;
          } else {
            _tmpSourceLang = _stmt.getText(_columnIndexOfSourceLang);
          }
          final String _tmpTargetLang;
          if (_stmt.isNull(_columnIndexOfTargetLang)) {
            _tmpTargetLang = null;
          } else {
            _tmpTargetLang = _stmt.getText(_columnIndexOfTargetLang);
          }
          final String _tmpNovelId;
          if (_stmt.isNull(_columnIndexOfNovelId)) {
            _tmpNovelId = null;
          } else {
            _tmpNovelId = _stmt.getText(_columnIndexOfNovelId);
          }
          final String _tmpServiceType;
          if (_stmt.isNull(_columnIndexOfServiceType)) {
            _tmpServiceType = null;
          } else {
            _tmpServiceType = _stmt.getText(_columnIndexOfServiceType);
          }
          final int _tmpChunkIndex;
          // The stored integer is read as a long and narrowed to int to match the entity's int
          // field.
          _tmpChunkIndex = (int) (_stmt.getLong(_columnIndexOfChunkIndex));
          final String _tmpTranslatedText;
          if (_stmt.isNull(_columnIndexOfTranslatedText)) {
            _tmpTranslatedText = null;
          } else {
            _tmpTranslatedText = _stmt.getText(_columnIndexOfTranslatedText);
          }
          final long _tmpLastUpdate;
          _tmpLastUpdate = _stmt.getLong(_columnIndexOfLastUpdate);
          // Constructor arguments follow the table's column order, not the order the query bound
          // its arguments.
          _result = new TranslationCacheTable(_tmpSourceLang,_tmpTargetLang,_tmpNovelId,_tmpServiceType,_tmpChunkIndex,_tmpTranslatedText,_tmpLastUpdate);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when binding, stepping or reading throws.
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteByNovelAndType(final String novelId, final String serviceType,
      final String sourceLang, final String targetLang,
      final Continuation<? super Unit> $completion) {
    // chunk_index is left unconstrained, so one call removes every cached chunk for that novel,
    // service and language pair.
    final String _sql = "DELETE FROM translation_cache WHERE novel_id = ? AND service_type = ? AND source_lang = ? AND target_lang = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (novelId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, novelId);
        }
        _argIndex = 2;
        if (serviceType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, serviceType);
        }
        _argIndex = 3;
        if (sourceLang == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, sourceLang);
        }
        _argIndex = 4;
        if (targetLang == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, targetLang);
        }
        // One step executes the DELETE, which returns no rows.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteFromChunkIndex(final String novelId, final String serviceType,
      final int chunkIndex, final String sourceLang, final String targetLang,
      final Continuation<? super Unit> $completion) {
    // With chunkIndex 3, rows for chunks 0 to 2 stay, and rows for chunks 3, 4, 5 and any later
    // ones are deleted.
    final String _sql = "DELETE FROM translation_cache WHERE novel_id = ? AND service_type = ? AND chunk_index >= ? AND source_lang = ? AND target_lang = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (novelId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, novelId);
        }
        _argIndex = 2;
        if (serviceType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, serviceType);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, chunkIndex);
        _argIndex = 4;
        if (sourceLang == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, sourceLang);
        }
        _argIndex = 5;
        if (targetLang == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, targetLang);
        }
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Every field maps directly to TEXT or INTEGER, so no type converters are listed; the database
   * collects this list per DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
