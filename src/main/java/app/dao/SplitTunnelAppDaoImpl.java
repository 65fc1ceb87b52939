/*
 * Keeps a table of apps, each with a text packageId, a display name and an isSelected flag stored
 * as 0 or 1, matched by packageId on delete and update. Most methods follow the Kotlin suspend
 * convention: each takes a Continuation, hands its work to CoroutinesRoom.execute and returns
 * either the result or a suspension marker. delete instead blocks on the caller's thread, and
 * observeAllApps returns LiveData that re-queries whenever the table changes. Writes use the
 * insertion and delete adapters or the shared update statement built once in the constructor, each
 * inside a transaction that rolls back if the work throws.
 */
package app.dao;

import androidx.room.CoroutinesRoom;
import kotlin.coroutines.Continuation;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.dalrivex.data.model.local.SplitTunnelApp;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class SplitTunnelAppDaoImpl implements SplitTunnelAppDao {
  private final RoomDatabase database;

  /**
   * Used by insertAll; conflicting rows are ignored instead of replaced.
   */
  private final EntityInsertionAdapter<SplitTunnelApp> insertionAdapter;

  /**
   * Deletes by packageId; used by delete.
   */
  private final EntityDeletionOrUpdateAdapter<SplitTunnelApp> deleteAdapter;

  /**
   * Sets isSelected for one packageId; used by setSelected.
   */
  private final SharedSQLiteStatement setSelectedStatement;

  public SplitTunnelAppDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<SplitTunnelApp>(database) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a row that clashes with an existing one, so inserting an app again keeps
        // its stored name and isSelected rather than resetting them.
        return "INSERT OR IGNORE INTO `SplitTunnelApp` (`packageId`,`name`,`isSelected`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SplitTunnelApp entity) {
        // A null packageId or name binds SQL NULL, since bindString does not accept null.
        if (entity.getPackageId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPackageId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        final int _tmp;
        // Stored as 1 or 0 because SQLite has no boolean type.
        _tmp = entity.isSelected() ? 1 : 0;
        statement.bindLong(3, _tmp);
      }
    };
    // Constructed but not retained; no method of this DAO uses it.
    new EntityInsertionAdapter<SplitTunnelApp>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `SplitTunnelApp` (`packageId`,`name`,`isSelected`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SplitTunnelApp entity) {
        if (entity.getPackageId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPackageId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        final int _tmp;
        _tmp = entity.isSelected() ? 1 : 0;
        statement.bindLong(3, _tmp);
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<SplitTunnelApp>(database) {
      @Override
      public String createQuery() {
        // Matches on packageId only; the other fields of the entity passed in play no part.
        return "DELETE FROM `SplitTunnelApp` WHERE `packageId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SplitTunnelApp entity) {
        // A null packageId binds NULL, and packageId = NULL is never true in SQL, so such a delete
        // removes nothing.
        if (entity.getPackageId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPackageId());
        }
      }
    };
    // Constructed but not retained; no method of this DAO uses it.
    new EntityDeletionOrUpdateAdapter<SplitTunnelApp>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `SplitTunnelApp` SET `packageId` = ?,`name` = ?,`isSelected` = ? WHERE `packageId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SplitTunnelApp entity) {
        if (entity.getPackageId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPackageId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        final int _tmp;
        _tmp = entity.isSelected() ? 1 : 0;
        statement.bindLong(3, _tmp);
        if (entity.getPackageId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPackageId());
        }
      }
    };
    this.setSelectedStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Parameter 1 is the new flag and parameter 2 the packageId of the row to change.
        final String _query = "UPDATE SplitTunnelApp SET isSelected=? WHERE packageId=?";
        return _query;
      }
    };
  }

  @Override
  public Object insertAll(final SplitTunnelApp[] apps, Continuation<? super Unit> continuation) {
    // true makes CoroutinesRoom run the callable on Room's transaction executor; the explicit
    // transaction inside covers the whole array, so a failure part way leaves none of it stored.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          insertionAdapter.insert(apps);
          database.setTransactionSuccessful();
          // Returned from inside try, so the transaction is marked successful before the finally
          // block ends it.
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getSelectedApps(Continuation<? super List<SplitTunnelApp>> continuation) {
    // Only rows with isSelected 1 are returned, in no guaranteed order since there is no ORDER BY.
    final String _sql = "SELECT * FROM SplitTunnelApp WHERE isSelected=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Lets the running query be cancelled when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction is opened for this read.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<SplitTunnelApp>>() {
      @Override
      public List<SplitTunnelApp> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are looked up by name; a missing column throws.
          final int _cursorIndexOfPackageId = CursorUtil.getColumnIndexOrThrow(_cursor, "packageId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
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
            // Any nonzero stored value reads as selected.
            _tmpIsSelected = _tmp != 0;
            final SplitTunnelApp _item = new SplitTunnelApp(_tmpPackageId,_tmpName,_tmpIsSelected);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released right after the single run, because a suspend query executes once, unlike the
          // LiveData read that repeats.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public void delete(SplitTunnelApp app) {
    // Blocks on the caller's thread; rejected if called inside a suspending coroutine transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Deletes the row with this packageId if present; a missing row is not an error.
      deleteAdapter.handle(app);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Object getAllApps(Continuation<? super List<SplitTunnelApp>> continuation) {
    // Sorted by name ascending; SQLite puts NULL names first.
    final String _sql = "SELECT * FROM SplitTunnelApp ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<SplitTunnelApp>>() {
      @Override
      public List<SplitTunnelApp> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfPackageId = CursorUtil.getColumnIndexOrThrow(_cursor, "packageId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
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
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<SplitTunnelApp>> observeAllApps() {
    final String _sql = "SELECT * FROM SplitTunnelApp ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name list ties re-queries to changes on SplitTunnelApp; the query runs when the
    // LiveData gains an active observer and again after each change while it stays active.
    return database.getInvalidationTracker().createLiveData(new String[]{"SplitTunnelApp"}, false, new Callable<List<SplitTunnelApp>>() {
      @Override
      public List<SplitTunnelApp> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfPackageId = CursorUtil.getColumnIndexOrThrow(_cursor, "packageId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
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

      // The query object has to outlive each run because the LiveData repeats it, so it is
      // released only when the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object setSelected(final String packageId, final boolean selected,
      Continuation<? super Unit> continuation) {
    // Runs on the transaction executor; the statement is borrowed and bound before the transaction
    // starts and handed back in finally.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = setSelectedStatement.acquire();
        final int _tmp;
        // For setSelected("a.b", true) this binds 1 then "a.b", giving SET isSelected=1 WHERE
        // packageId='a.b'.
        _tmp = selected ? 1 : 0;
        _stmt.bindLong(1, _tmp);
        // A null packageId binds NULL, which matches no row.
        if (packageId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, packageId);
        }
        database.beginTransaction();
        try {
          // An unknown packageId changes no rows and inserts nothing; the changed-row count is
          // dropped.
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          setSelectedStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Empty because no column needs a type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
