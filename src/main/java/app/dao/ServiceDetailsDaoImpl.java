/*
 * Stores and reads ServiceDetails rows in a Room database, each with an integer id, four nullable
 * text columns and an isDefault flag kept as 0 or 1. The constructor builds the statement adapters
 * and shared statements once. Write methods borrow them inside a database transaction that commits
 * only when setTransactionSuccessful is reached, so an exception rolls the write back. Reads go
 * through RxJava: getAll returns a Flowable that re-runs its query each time the ServiceDetails
 * table changes, and observeDefault returns a Single that queries per subscription. Both map
 * cursor rows back to ServiceDetails by column name.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RxRoom;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.dalrivex.data.model.local.ServiceDetails;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ServiceDetailsDaoImpl implements ServiceDetailsDao {
  /**
   * Shared by every adapter and statement below; all reads and writes go through it.
   */
  private final RoomDatabase database;

  /**
   * Binds all six columns of an entity in order; used by insertAll.
   */
  private final EntityInsertionAdapter<ServiceDetails> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<ServiceDetails> updateAdapter;

  private final SharedSQLiteStatement clearDefaultStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  public ServiceDetailsDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<ServiceDetails>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE means an incoming row that clashes with an existing key, such as the same id,
        // deletes the old row and stores the new one rather than failing.
        return "INSERT OR REPLACE INTO `ServiceDetails` (`id`,`product`,`username`,`password`,`smartDnsKey`,`isDefault`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ServiceDetails entity) {
        // The id is always bound, so the row's key comes from the entity rather than being
        // assigned by SQLite.
        statement.bindLong(1, entity.getId());
        // Each text column binds SQL NULL when its getter returns null, because bindString does
        // not accept null.
        if (entity.getProduct() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getProduct());
        }
        if (entity.getUsername() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUsername());
        }
        if (entity.getPassword() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPassword());
        }
        if (entity.getSmartDnsKey() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getSmartDnsKey());
        }
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        _tmp = entity.isDefault() ? 1 : 0;
        statement.bindLong(6, _tmp);
      }
    };
    // Constructed but not retained; no method of this DAO uses it.
    new EntityDeletionOrUpdateAdapter<ServiceDetails>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ServiceDetails` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ServiceDetails entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<ServiceDetails>(database) {
      @Override
      public String createQuery() {
        // Parameters 1 to 6 supply the new values and parameter 7 picks the row to change; bind
        // fills both from the same id, so the row keeps its key. OR REPLACE makes a
        // unique-constraint clash remove the other row instead of aborting.
        return "UPDATE OR REPLACE `ServiceDetails` SET `id` = ?,`product` = ?,`username` = ?,`password` = ?,`smartDnsKey` = ?,`isDefault` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ServiceDetails entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getProduct() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getProduct());
        }
        if (entity.getUsername() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUsername());
        }
        if (entity.getPassword() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPassword());
        }
        if (entity.getSmartDnsKey() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getSmartDnsKey());
        }
        final int _tmp;
        _tmp = entity.isDefault() ? 1 : 0;
        statement.bindLong(6, _tmp);
        // Matches the WHERE clause; an entity whose id is not in the table updates nothing.
        statement.bindLong(7, entity.getId());
      }
    };
    // Sets isDefault to 0 on every row, since the statement has no WHERE clause.
    this.clearDefaultStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ServiceDetails SET isDefault = 0";
        return _query;
      }
    };
    // Removes every row of the table.
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ServiceDetails";
        return _query;
      }
    };
  }

  /**
   * Runs the interface's default insert body inside one transaction, passing this DAO so that body
   * can call the other methods here; all the writes it makes commit together, or none do if it
   * throws. Room transactions nest, so any transaction a called method opens joins this outer one.
   */
  @Override
  public void insert(ServiceDetails details) {
    database.beginTransaction();
    try {
      // Delegates to the interface's default implementation
      ServiceDetailsDao.DefaultImpls.insert(this, details);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insertAll(ServiceDetails... details) {
    // Rejects a blocking call made inside a suspending coroutine transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Inserts the array in order within this one transaction; an empty array writes nothing and
      // still commits.
      insertionAdapter.insert(details);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void updateAll(ServiceDetails... details) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Runs the update once per entity; the count of changed rows it returns is dropped.
      updateAdapter.handleMultiple(details);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void clearDefault() {
    database.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction and handed back in finally after the
    // transaction ends, so the next call can reuse the compiled statement even when execution
    // throws.
    final SupportSQLiteStatement _stmt = clearDefaultStatement.acquire();
    database.beginTransaction();
    try {
      // The number of rows changed is not passed back to the caller.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      clearDefaultStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public Flowable<List<ServiceDetails>> getAll() {
    // Highest ids first: rows stored with ids 1, 3, 2 come back as 3, 2, 1.
    final String _sql = "SELECT * FROM ServiceDetails ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the callable runs without its own transaction; the table name array tells Room
    // which invalidation re-runs the query, so each insert, update or delete on ServiceDetails
    // makes the Flowable emit a fresh list.
    return RxRoom.createFlowable(database, false, new String[]{"ServiceDetails"}, new Callable<List<ServiceDetails>>() {
      @Override
      public List<ServiceDetails> call() throws Exception {
        // The same query object is run on every emission, which is why it is not released in this
        // method.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are found by name, so the order SELECT * returns them in does not matter; a
          // missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "product");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfSmartDnsKey = CursorUtil.getColumnIndexOrThrow(_cursor, "smartDnsKey");
          final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "isDefault");
          // Presized to the row count; an empty table yields an empty list, not null.
          final List<ServiceDetails> _result = new ArrayList<ServiceDetails>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpProduct;
            // Text columns are checked for NULL first so a stored NULL stays null in the entity.
            if (_cursor.isNull(_cursorIndexOfProduct)) {
              _tmpProduct = null;
            } else {
              _tmpProduct = _cursor.getString(_cursorIndexOfProduct);
            }
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            final String _tmpPassword;
            if (_cursor.isNull(_cursorIndexOfPassword)) {
              _tmpPassword = null;
            } else {
              _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            }
            final String _tmpSmartDnsKey;
            if (_cursor.isNull(_cursorIndexOfSmartDnsKey)) {
              _tmpSmartDnsKey = null;
            } else {
              _tmpSmartDnsKey = _cursor.getString(_cursorIndexOfSmartDnsKey);
            }
            final boolean _tmpIsDefault;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
            // Any nonzero value reads as true, so a stored 2 would also count as default.
            _tmpIsDefault = _tmp != 0;
            final ServiceDetails _item = new ServiceDetails(_tmpId,_tmpProduct,_tmpUsername,_tmpPassword,_tmpSmartDnsKey,_tmpIsDefault);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the query to Room's pool only when the callable is garbage collected, because the
      // Flowable may run the query again at any later table change.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<ServiceDetails>> observeDefault() {
    // LIMIT 1 means the list has zero or one element. If several rows have isDefault 1, which one
    // comes back is not fixed, since there is no ORDER BY.
    final String _sql = "SELECT * FROM ServiceDetails WHERE isDefault = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Unlike getAll, this is not tied to table changes: it queries on subscription and does not
    // emit again on later writes. The callable never returns null, so with no default row the
    // Single emits an empty list rather than an error.
    return RxRoom.createSingle(new Callable<List<ServiceDetails>>() {
      @Override
      public List<ServiceDetails> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "product");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfSmartDnsKey = CursorUtil.getColumnIndexOrThrow(_cursor, "smartDnsKey");
          final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "isDefault");
          final List<ServiceDetails> _result = new ArrayList<ServiceDetails>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpProduct;
            if (_cursor.isNull(_cursorIndexOfProduct)) {
              _tmpProduct = null;
            } else {
              _tmpProduct = _cursor.getString(_cursorIndexOfProduct);
            }
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            final String _tmpPassword;
            if (_cursor.isNull(_cursorIndexOfPassword)) {
              _tmpPassword = null;
            } else {
              _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            }
            final String _tmpSmartDnsKey;
            if (_cursor.isNull(_cursorIndexOfSmartDnsKey)) {
              _tmpSmartDnsKey = null;
            } else {
              _tmpSmartDnsKey = _cursor.getString(_cursorIndexOfSmartDnsKey);
            }
            final boolean _tmpIsDefault;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
            _tmpIsDefault = _tmp != 0;
            final ServiceDetails _item = new ServiceDetails(_tmpId,_tmpProduct,_tmpUsername,_tmpPassword,_tmpSmartDnsKey,_tmpIsDefault);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same release-on-collection scheme as getAll, so the query can run again if the Single is
      // subscribed more than once.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Empty because every column maps directly to int, String or boolean, with no type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
