/*
 * Builds the Room database that holds two tables, ServiceDetails and SplitTunnelApp, at schema
 * version 2. createOpenHelper wraps a RoomOpenHelper delegate that creates, drops, validates and
 * opens the tables, then hands that delegate to the configured SQLiteOpenHelper factory. onOpen
 * stores the live database in mDatabase and starts the invalidation tracker that
 * createInvalidationTracker builds over the same two table names. The two DAO getters create their
 * implementations lazily against this instance, and clearAllTables empties both tables in one
 * transaction.
 */
package com.dalrivex.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.ServiceDetailsDao;
import app.dao.ServiceDetailsDaoImpl;
import app.dao.SplitTunnelAppDao;
import app.dao.SplitTunnelAppDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Written at most once, under the lock in getTunnelDao; volatile so that a thread which skips
  // the lock still sees a fully constructed DAO.
  private volatile ServiceDetailsDao serviceDetailsDao;

  // Created lazily by getDnsDao; volatile for the same reason as serviceDetailsDao.
  private volatile SplitTunnelAppDao splitTunnelAppDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's argument 2 is the schema version. The two strings passed after the delegate
    // are the identity hash and its legacy form, which RoomOpenHelper checks against
    // room_master_table when it opens an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ServiceDetails` (`id` INTEGER NOT NULL, `product` TEXT, `username` TEXT, `password` TEXT, `smartDnsKey` TEXT, `isDefault` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SplitTunnelApp` (`packageId` TEXT NOT NULL, `name` TEXT NOT NULL, `isSelected` INTEGER NOT NULL, PRIMARY KEY(`packageId`))");
        // Creating the master table and writing the identity hash into it lets later opens
        // recognise this schema; the hash written here must equal the first string passed to
        // RoomOpenHelper below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '80420dfe78a7edb2febd8a1d24f8a300')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when Room falls back to a destructive migration; once both tables are dropped, each
        // registered callback is told through onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `ServiceDetails`");
        _db.execSQL("DROP TABLE IF EXISTS `SplitTunnelApp`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the tracker is initialised, and the callbacks run last so
        // they see a fully opened database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops Room's FTS sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column takes the name, SQL type, not-null flag, primary key position (1 for the
        // key, 0 otherwise) and default value, and must mirror the CREATE TABLE statement above;
        // for example, id is INTEGER NOT NULL at position 1, and product is nullable TEXT at
        // position 0.
        final HashMap<String, TableInfo.Column> _columnsServiceDetails = new HashMap<String, TableInfo.Column>(6);
        _columnsServiceDetails.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceDetails.put("product", new TableInfo.Column("product", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceDetails.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceDetails.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceDetails.put("smartDnsKey", new TableInfo.Column("smartDnsKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceDetails.put("isDefault", new TableInfo.Column("isDefault", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysServiceDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesServiceDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoServiceDetails = new TableInfo("ServiceDetails", _columnsServiceDetails, _foreignKeysServiceDetails, _indicesServiceDetails);
        // Reads the table's actual shape from the opened file; a mismatch in columns, foreign keys
        // or indices fails validation, and the message prints both the expected and the found
        // shape.
        final TableInfo _existingServiceDetails = TableInfo.read(_db, "ServiceDetails");
        if (!_infoServiceDetails.equals(_existingServiceDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "ServiceDetails(com.dalrivex.data.model.local.ServiceDetails).\n"
                  + " Expected:\n" + _infoServiceDetails + "\n"
                  + " Found:\n" + _existingServiceDetails);
        }
        // Applies the same check to SplitTunnelApp, whose three columns are all NOT NULL and keyed
        // by packageId; this check is reached only after ServiceDetails has matched.
        final HashMap<String, TableInfo.Column> _columnsSplitTunnelApp = new HashMap<String, TableInfo.Column>(3);
        _columnsSplitTunnelApp.put("packageId", new TableInfo.Column("packageId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitTunnelApp.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplitTunnelApp.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSplitTunnelApp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSplitTunnelApp = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSplitTunnelApp = new TableInfo("SplitTunnelApp", _columnsSplitTunnelApp, _foreignKeysSplitTunnelApp, _indicesSplitTunnelApp);
        final TableInfo _existingSplitTunnelApp = TableInfo.read(_db, "SplitTunnelApp");
        if (!_infoSplitTunnelApp.equals(_existingSplitTunnelApp)) {
          return new RoomOpenHelper.ValidationResult(false, "SplitTunnelApp(com.dalrivex.data.model.local.SplitTunnelApp).\n"
                  + " Expected:\n" + _infoSplitTunnelApp + "\n"
                  + " Found:\n" + _existingSplitTunnelApp);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "80420dfe78a7edb2febd8a1d24f8a300", "7abb11a5706558eda317ee7f32b67e4f");
    // The database file name and the context come from the Room configuration; the helper built
    // here routes lifecycle events into the callback above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables or views exist, so both maps are empty and the tracker watches only the
    // two entity tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ServiceDetails","SplitTunnelApp");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls on the main thread, since the deletes, the checkpoint and VACUUM all work on
    // the file synchronously.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so a failure leaves neither table half cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ServiceDetails`");
      _db.execSQL("DELETE FROM `SplitTunnelApp`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes pending pages back to the main
      // file. VACUUM, which SQLite refuses inside a transaction, then runs only when no outer
      // transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports, so that Room
    // can check those converters were supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ServiceDetailsDao.class, ServiceDetailsDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SplitTunnelAppDao.class, SplitTunnelAppDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public ServiceDetailsDao getTunnelDao() {
    // Uses double-checked locking: the read outside the lock serves the common case, and the
    // second null check under the lock stops two threads from each building a DAO.
    if (serviceDetailsDao != null) {
      return serviceDetailsDao;
    } else {
      synchronized(this) {
        if(serviceDetailsDao == null) {
          serviceDetailsDao = new ServiceDetailsDaoImpl(this);
        }
        return serviceDetailsDao;
      }
    }
  }

  @Override
  public SplitTunnelAppDao getDnsDao() {
    if (splitTunnelAppDao != null) {
      return splitTunnelAppDao;
    } else {
      synchronized(this) {
        if(splitTunnelAppDao == null) {
          splitTunnelAppDao = new SplitTunnelAppDaoImpl(this);
        }
        return splitTunnelAppDao;
      }
    }
  }
}
