/*
 * Room database exposing one DAO for service details and one for split-tunnel apps.
 */
package com.dalrivex.data.db

import androidx.room.RoomDatabase
import app.dao.ServiceDetailsDao
import app.dao.SplitTunnelAppDao

abstract class AppDatabase : RoomDatabase() {
    abstract fun getTunnelDao(): ServiceDetailsDao

    abstract fun getDnsDao(): SplitTunnelAppDao
}
