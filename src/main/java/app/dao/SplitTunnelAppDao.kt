/*
 * Room access to stored split tunneling apps, read once through suspend calls or observed as
 * LiveData that updates when the table changes.
 */
package app.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dalrivex.data.model.local.SplitTunnelApp

@Dao
interface SplitTunnelAppDao {

    /**
     * IGNORE skips a row that conflicts with a stored one, so the stored row, its selection
     * included, stays as it is.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(vararg apps: SplitTunnelApp)

    @Query("SELECT * FROM SplitTunnelApp WHERE isSelected=1")
    suspend fun getSelectedApps(): List<SplitTunnelApp>

    @Delete
    fun delete(app: SplitTunnelApp)

    @Query("SELECT * FROM SplitTunnelApp ORDER BY name")
    suspend fun getAllApps(): List<SplitTunnelApp>

    @Query("SELECT * FROM SplitTunnelApp ORDER BY name")
    fun observeAllApps(): LiveData<List<SplitTunnelApp>>

    @Query("UPDATE SplitTunnelApp SET isSelected=? WHERE packageId=?")
    suspend fun setSelected(packageId: String, selected: Boolean)
}
