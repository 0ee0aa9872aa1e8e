package com.app.tgtg.gateway.local

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The app's on-device SQLite database ("local.db"), one per process. getInstance opens (and on
 * first use creates) it.
 */
class LocalDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context.applicationContext, NAME, null, VERSION) {

    override fun onCreate(db: SQLiteDatabase) {}

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {
        private const val NAME = "local.db"
        private const val VERSION = 1

        @Volatile
        private var instance: LocalDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): LocalDatabase =
            instance ?: synchronized(this) { instance ?: LocalDatabase(context).also { instance = it } }
    }
}
