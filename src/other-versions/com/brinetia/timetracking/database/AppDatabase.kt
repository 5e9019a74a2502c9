/*
 * Declares a Room database holding installed apps and changed packages at schema version 1;
 * Converters map unsupported field types, and each abstract getter yields Room's generated DAO for
 * one table.
 */
package com.brinetia.timetracking.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.brinetia.timetracking.model.models.install.ChangedPackages
import com.brinetia.timetracking.model.models.install.InstalledApp
import converters.Converters
import dao.ChangedPackagesDao
import dao.InstalledAppDao

@Database(
    entities = [InstalledApp::class, ChangedPackages::class],
    version = 1
)
@TypeConverters(
    Converters::class
)
abstract class AppDatabase : RoomDatabase() {

    companion object {
        /**
         * Volatile makes a write to instance visible to other threads at once.
         */
        @Volatile
        private var instance: AppDatabase? = null
    }

    abstract fun getInstalledAppDao(): InstalledAppDao
    abstract fun getChangedPackagesDao(): ChangedPackagesDao
}
