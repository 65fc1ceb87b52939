package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RxRoom;

import app.drabenor.g_2;
import app.drabenor.h_2;
import app.drabenor.l_2;
import app.drabenor.m_2;

import com.dalrivex.data.model.local.ServiceDetails;

import d1.b_2;
import d1.c_2;

import e1.f_2;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO over the ServiceDetails table. Every write runs inside its own transaction, so a
 * failing batch commits nothing.
 */
public final class ServiceDetailsDaoImpl implements ServiceDetailsDao {
  private final RoomDatabase database;

  private final h_2<ServiceDetails> insertionAdapter;

  private final g_2<ServiceDetails> updateAdapter;

  private final m_2 clearDefaultStatement;

  private final m_2 deleteAllStatement;

  public ServiceDetailsDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new h_2<ServiceDetails>(database) {
      @Override
      public String d() {
        // OR REPLACE resolves a constraint conflict by deleting the conflicting row and inserting
        // this one, so saving an existing id overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `ServiceDetails` (`id`,`product`,`username`,`password`,`smartDnsKey`,`isDefault`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void g(f_2 statement, ServiceDetails entity) {
        // Bindings must follow the column order in the SQL above: id, product, username, password,
        // smartDnsKey, isDefault. Reordering one side alone shifts values into the wrong columns.
        statement.i0(1, entity.getId());
        if (entity.getProduct() == null) {
          statement.L(2);
        } else {
          statement.z(2, entity.getProduct());
        }
        if (entity.getUsername() == null) {
          statement.L(3);
        } else {
          statement.z(3, entity.getUsername());
        }
        if (entity.getPassword() == null) {
          statement.L(4);
        } else {
          statement.z(4, entity.getPassword());
        }
        if (entity.getSmartDnsKey() == null) {
          statement.L(5);
        } else {
          statement.z(5, entity.getSmartDnsKey());
        }
        final int _tmp;
        // SQLite has no boolean type. The flag is stored as 1 or 0, and reads treat any non-zero
        // value as true.
        _tmp = entity.isDefault() ? 1 : 0;
        statement.i0(6, _tmp);
      }
    };
    // Constructed but not retained; no method of this DAO uses it.
    new g_2<ServiceDetails>(database) {
      @Override
      public String d() {
        return "DELETE FROM `ServiceDetails` WHERE `id` = ?";
      }

      @Override
      public void g(f_2 statement, ServiceDetails entity) {
        statement.i0(1, entity.getId());
      }
    };
    this.updateAdapter = new g_2<ServiceDetails>(database) {
      @Override
      public String d() {
        // SET id and WHERE id take the same value, so the key itself never moves. OR REPLACE
        // removes any row that conflicts instead of aborting.
        return "UPDATE OR REPLACE `ServiceDetails` SET `id` = ?,`product` = ?,`username` = ?,`password` = ?,`smartDnsKey` = ?,`isDefault` = ? WHERE `id` = ?";
      }

      @Override
      public void g(f_2 statement, ServiceDetails entity) {
        statement.i0(1, entity.getId());
        if (entity.getProduct() == null) {
          statement.L(2);
        } else {
          statement.z(2, entity.getProduct());
        }
        if (entity.getUsername() == null) {
          statement.L(3);
        } else {
          statement.z(3, entity.getUsername());
        }
        if (entity.getPassword() == null) {
          statement.L(4);
        } else {
          statement.z(4, entity.getPassword());
        }
        if (entity.getSmartDnsKey() == null) {
          statement.L(5);
        } else {
          statement.z(5, entity.getSmartDnsKey());
        }
        final int _tmp;
        _tmp = entity.isDefault() ? 1 : 0;
        statement.i0(6, _tmp);
        // The seventh placeholder is the WHERE id. An entity whose id is not in the table updates
        // nothing and raises no error.
        statement.i0(7, entity.getId());
      }
    };
    this.clearDefaultStatement = new m_2(database) {
      @Override
      public String d() {
        // There is no WHERE clause, so this clears the flag on every row.
        final String _query = "UPDATE ServiceDetails SET isDefault = 0";
        return _query;
      }
    };
    this.deleteAllStatement = new m_2(database) {
      @Override
      public String d() {
        final String _query = "DELETE FROM ServiceDetails";
        return _query;
      }
    };
  }

  @Override
  public void insert(ServiceDetails details) {
    // The interface default body runs inside this transaction, so whatever it writes commits or
    // rolls back as one unit.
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
    // The check comes before beginTransaction, so a rejected call leaves no open transaction to
    // end.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The whole batch shares one transaction. One failing entity rolls back the rest, and an
      // empty array commits nothing.
      insertionAdapter.h(details);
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
      updateAdapter.i(details);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void clearDefault() {
    database.assertNotSuspendingTransaction();
    // The statement obtained here must reach clearDefaultStatement.f in the finally block, after
    // endTransaction, whether or not execution throws.
    final f_2 _stmt = clearDefaultStatement.a();
    database.beginTransaction();
    try {
      _stmt.E();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      clearDefaultStatement.f(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    final f_2 _stmt = deleteAllStatement.a();
    database.beginTransaction();
    try {
      _stmt.E();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.f(_stmt);
    }
  }

  @Override
  public Flowable<List<ServiceDetails>> getAll() {
    // Newest id first. The Flowable re-runs this query whenever the ServiceDetails table is
    // reported changed and emits the full fresh list each time.
    final String _sql = "SELECT * FROM ServiceDetails ORDER BY id DESC";
    final l_2 _statement = l_2.l(_sql, 0);
    return RxRoom.createFlowable(database, false, new String[]{"ServiceDetails"}, new Callable<List<ServiceDetails>>() {
      @Override
      public List<ServiceDetails> call() throws Exception {
        // The cursor is closed in finally on every run, including when a column read throws.
        final Cursor _cursor = c_2.c(database, _statement, false, null);
        try {
          // Column positions are resolved by name once, before the loop, so the order of columns
          // in SELECT * does not matter.
          final int _cursorIndexOfId = b_2.e(_cursor, "id");
          final int _cursorIndexOfProduct = b_2.e(_cursor, "product");
          final int _cursorIndexOfUsername = b_2.e(_cursor, "username");
          final int _cursorIndexOfPassword = b_2.e(_cursor, "password");
          final int _cursorIndexOfSmartDnsKey = b_2.e(_cursor, "smartDnsKey");
          final int _cursorIndexOfIsDefault = b_2.e(_cursor, "isDefault");
          // An empty table yields an empty list, never null.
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

      // The query is reused by every emission of the Flowable, so J runs only when this callable
      // is finalized, not after each call.
      @Override
      protected void finalize() {
        _statement.J();
      }
    });
  }

  @Override
  public Single<List<ServiceDetails>> observeDefault() {
    // Yields at most one row, and the list is empty when no row is flagged default. The query runs
    // once per subscription, so later table changes are not re-emitted.
    final String _sql = "SELECT * FROM ServiceDetails WHERE isDefault = 1 LIMIT 1";
    final l_2 _statement = l_2.l(_sql, 0);
    return RxRoom.createSingle(new Callable<List<ServiceDetails>>() {
      @Override
      public List<ServiceDetails> call() throws Exception {
        final Cursor _cursor = c_2.c(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = b_2.e(_cursor, "id");
          final int _cursorIndexOfProduct = b_2.e(_cursor, "product");
          final int _cursorIndexOfUsername = b_2.e(_cursor, "username");
          final int _cursorIndexOfPassword = b_2.e(_cursor, "password");
          final int _cursorIndexOfSmartDnsKey = b_2.e(_cursor, "smartDnsKey");
          final int _cursorIndexOfIsDefault = b_2.e(_cursor, "isDefault");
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

      // As in getAll, the statement outlives single calls and is passed to J only at finalization.
      @Override
      protected void finalize() {
        _statement.J();
      }
    });
  }

  /**
   * No type converters are needed because every column maps to int, String or boolean.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
