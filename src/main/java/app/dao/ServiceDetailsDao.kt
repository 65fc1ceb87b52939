/*
 * Room access to stored ServiceDetails rows: writes, deletes, a newest-first stream of all rows
 * and a one-shot read of a default row.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.dalrivex.data.model.local.ServiceDetails
import io.reactivex.Flowable
import io.reactivex.Single

@Dao
interface ServiceDetailsDao {

    /**
     * Stores the service as the only default one.
     */
    @Transaction
    fun insert(details: ServiceDetails) {
        // Clearing before the write makes the new row the one default; @Transaction makes both
        // steps succeed or fail together.
        clearDefault()
        details.isDefault = true
        insertAll(details)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg details: ServiceDetails)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateAll(vararg details: ServiceDetails)

    @Query("UPDATE ServiceDetails SET isDefault = 0")
    fun clearDefault()

    @Query("DELETE FROM ServiceDetails")
    fun deleteAll()

    @Query("SELECT * FROM ServiceDetails ORDER BY id DESC")
    fun getAll(): Flowable<List<ServiceDetails>>

    /**
     * When no row is default, this emits an empty list rather than an error.
     */
    @Query("SELECT * FROM ServiceDetails WHERE isDefault = 1 LIMIT 1")
    fun observeDefault(): Single<List<ServiceDetails>>
}
