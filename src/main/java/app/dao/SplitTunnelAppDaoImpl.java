package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import app.drabenor.g_2;
import app.drabenor.h_2;
import app.drabenor.l_2;
import app.drabenor.m_2;

import com.dalrivex.data.model.local.SplitTunnelApp;

import d1.b_2;
import d1.c_2;

import e1.f_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import t9.p_2;

/**
 * Room DAO over the SplitTunnelApp table. Rows are matched by packageId in every WHERE clause.
 */
public final class SplitTunnelAppDaoImpl implements SplitTunnelAppDao {
  private final RoomDatabase database;

  private final h_2<SplitTunnelApp> insertionAdapter;

  private final g_2<SplitTunnelApp> deleteAdapter;

  private final m_2 setSelectedStatement;

  public SplitTunnelAppDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new h_2<SplitTunnelApp>(database) {
      @Override
      public String d() {
        // OR IGNORE skips a row that conflicts with an existing one. Re-inserting an app therefore
        // never overwrites its stored name or isSelected.
        return "INSERT OR IGNORE INTO `SplitTunnelApp` (`packageId`,`name`,`isSelected`) VALUES (?,?,?)";
      }

      @Override
      public void g(f_2 statement, SplitTunnelApp entity) {
        // Bindings follow the column order in the SQL above: packageId, name, isSelected.
        if (entity.getPackageId() == null) {
          statement.L(1);
        } else {
          statement.z(1, entity.getPackageId());
        }
        if (entity.getName() == null) {
          statement.L(2);
        } else {
          statement.z(2, entity.getName());
        }
        final int _tmp;
        // Stored as 1 or 0. The isSelected=1 query and the non-zero read both rely on this
        // encoding.
        _tmp = entity.isSelected() ? 1 : 0;
        statement.i0(3, _tmp);
      }
    };
    // Constructed but not retained; no method of this DAO uses it.
    new h_2<SplitTunnelApp>(database) {
      @Override
      public String d() {
        return "INSERT OR REPLACE INTO `SplitTunnelApp` (`packageId`,`name`,`isSelected`) VALUES (?,?,?)";
      }

      @Override
      public void g(f_2 statement, SplitTunnelApp entity) {
        if (entity.getPackageId() == null) {
          statement.L(1);
        } else {
          statement.z(1, entity.getPackageId());
        }
        if (entity.getName() == null) {
          statement.L(2);
        } else {
          statement.z(2, entity.getName());
        }
        final int _tmp;
        _tmp = entity.isSelected() ? 1 : 0;
        statement.i0(3, _tmp);
      }
    };
    this.deleteAdapter = new g_2<SplitTunnelApp>(database) {
      @Override
      public String d() {
        // Only packageId decides which row goes. The name and isSelected of the argument play no
        // part.
        return "DELETE FROM `SplitTunnelApp` WHERE `packageId` = ?";
      }

      @Override
      public void g(f_2 statement, SplitTunnelApp entity) {
        if (entity.getPackageId() == null) {
          statement.L(1);
        } else {
          statement.z(1, entity.getPackageId());
        }
      }
    };
    // Constructed but not retained; no method of this DAO uses it.
    new g_2<SplitTunnelApp>(database) {
      @Override
      public String d() {
        return "UPDATE OR REPLACE `SplitTunnelApp` SET `packageId` = ?,`name` = ?,`isSelected` = ? WHERE `packageId` = ?";
      }

      @Override
      public void g(f_2 statement, SplitTunnelApp entity) {
        if (entity.getPackageId() == null) {
          statement.L(1);
        } else {
          statement.z(1, entity.getPackageId());
        }
        if (entity.getName() == null) {
          statement.L(2);
        } else {
          statement.z(2, entity.getName());
        }
        final int _tmp;
        _tmp = entity.isSelected() ? 1 : 0;
        statement.i0(3, _tmp);
        if (entity.getPackageId() == null) {
          statement.L(4);
        } else {
          statement.z(4, entity.getPackageId());
        }
      }
    };
    this.setSelectedStatement = new m_2(database) {
      @Override
      public String d() {
        // Only the row with the given packageId changes. An unknown packageId updates nothing and
        // raises no error.
        final String _query = "UPDATE SplitTunnelApp SET isSelected=? WHERE packageId=?";
        return _query;
      }
    };
  }

  @Override
  public Object insertAll(final SplitTunnelApp[] apps, v9.d_2<? super p_2> continuation) {
    return b1.f_2.b(database, true, new Callable<p_2>() {
      @Override
      public p_2 call() throws Exception {
        // One transaction covers the batch, so a real failure leaves none of the apps inserted.
        // Rows skipped by OR IGNORE do not count as failures.
        database.beginTransaction();
        try {
          insertionAdapter.h(apps);
          database.setTransactionSuccessful();
          return p_2.a;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getSelectedApps(v9.d_2<? super List<SplitTunnelApp>> continuation) {
    // Matches the 1 written for true. Returns an empty list when nothing is selected.
    final String _sql = "SELECT * FROM SplitTunnelApp WHERE isSelected=1";
    final l_2 _statement = l_2.l(_sql, 0);
    final CancellationSignal _cancellationSignal = c_2.a();
    return b1.f_2.a(database, false, _cancellationSignal, new Callable<List<SplitTunnelApp>>() {
      @Override
      public List<SplitTunnelApp> call() throws Exception {
        final Cursor _cursor = c_2.c(database, _statement, false, null);
        try {
          final int _cursorIndexOfPackageId = b_2.e(_cursor, "packageId");
          final int _cursorIndexOfName = b_2.e(_cursor, "name");
          final int _cursorIndexOfIsSelected = b_2.e(_cursor, "isSelected");
          // Sized from the row count. An empty result gives an empty list, not null.
          final List<SplitTunnelApp> _result = new ArrayList<SplitTunnelApp>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpPackageId;
            if (_cursor.isNull(_cursorIndexOfPackageId)) {
              _tmpPackageId = null;
            } else {
              _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final boolean _tmpIsSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
            _tmpIsSelected = _tmp != 0;
            final SplitTunnelApp _item = new SplitTunnelApp(_tmpPackageId,_tmpName,_tmpIsSelected);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // This query runs once, so J follows immediately after the cursor closes. In
          // observeAllApps the statement is reused across runs instead.
          _statement.J();
        }
      }
    }, continuation);
  }

  @Override
  public void delete(SplitTunnelApp app) {
    // The check precedes beginTransaction, so a rejected call opens nothing.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deleteAdapter.h(app);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Object getAllApps(v9.d_2<? super List<SplitTunnelApp>> continuation) {
    // Ascending by name. SQLite sorts NULL before every string, so apps with a null name come
    // first.
    final String _sql = "SELECT * FROM SplitTunnelApp ORDER BY name";
    final l_2 _statement = l_2.l(_sql, 0);
    final CancellationSignal _cancellationSignal = c_2.a();
    return b1.f_2.a(database, false, _cancellationSignal, new Callable<List<SplitTunnelApp>>() {
      @Override
      public List<SplitTunnelApp> call() throws Exception {
        final Cursor _cursor = c_2.c(database, _statement, false, null);
        try {
          final int _cursorIndexOfPackageId = b_2.e(_cursor, "packageId");
          final int _cursorIndexOfName = b_2.e(_cursor, "name");
          final int _cursorIndexOfIsSelected = b_2.e(_cursor, "isSelected");
          final List<SplitTunnelApp> _result = new ArrayList<SplitTunnelApp>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpPackageId;
            if (_cursor.isNull(_cursorIndexOfPackageId)) {
              _tmpPackageId = null;
            } else {
              _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final boolean _tmpIsSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
            _tmpIsSelected = _tmp != 0;
            final SplitTunnelApp _item = new SplitTunnelApp(_tmpPackageId,_tmpName,_tmpIsSelected);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.J();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<SplitTunnelApp>> observeAllApps() {
    final String _sql = "SELECT * FROM SplitTunnelApp ORDER BY name";
    final l_2 _statement = l_2.l(_sql, 0);
    // The LiveData re-runs this query each time the SplitTunnelApp table is invalidated. Because
    // the statement is reused across those runs, J waits for finalization.
    return database.getInvalidationTracker().createLiveData(new String[]{"SplitTunnelApp"}, false, new Callable<List<SplitTunnelApp>>() {
      @Override
      public List<SplitTunnelApp> call() throws Exception {
        final Cursor _cursor = c_2.c(database, _statement, false, null);
        try {
          final int _cursorIndexOfPackageId = b_2.e(_cursor, "packageId");
          final int _cursorIndexOfName = b_2.e(_cursor, "name");
          final int _cursorIndexOfIsSelected = b_2.e(_cursor, "isSelected");
          final List<SplitTunnelApp> _result = new ArrayList<SplitTunnelApp>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpPackageId;
            if (_cursor.isNull(_cursorIndexOfPackageId)) {
              _tmpPackageId = null;
            } else {
              _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final boolean _tmpIsSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
            _tmpIsSelected = _tmp != 0;
            final SplitTunnelApp _item = new SplitTunnelApp(_tmpPackageId,_tmpName,_tmpIsSelected);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.J();
      }
    });
  }

  @Override
  public Object setSelected(final String packageId, final boolean selected,
      v9.d_2<? super p_2> continuation) {
    return b1.f_2.b(database, true, new Callable<p_2>() {
      @Override
      public p_2 call() throws Exception {
        final f_2 _stmt = setSelectedStatement.a();
        final int _tmp;
        _tmp = selected ? 1 : 0;
        // Placeholder 1 is isSelected and placeholder 2 is packageId, matching "SET isSelected=?
        // WHERE packageId=?". Swapping them would match on the flag value.
        _stmt.i0(1, _tmp);
        if (packageId == null) {
          _stmt.L(2);
        } else {
          _stmt.z(2, packageId);
        }
        // Parameters are bound before the transaction opens. setSelectedStatement.f runs in
        // finally after endTransaction, whether the update commits or throws.
        database.beginTransaction();
        try {
          _stmt.E();
          database.setTransactionSuccessful();
          return p_2.a;
        } finally {
          database.endTransaction();
          setSelectedStatement.f(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * No type converters are needed because every column maps to String or boolean.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
