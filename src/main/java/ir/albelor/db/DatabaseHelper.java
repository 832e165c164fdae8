/*
 * One shared SQLite helper over the file "bankbimary.db" at schema version 1, handing out a cached
 * ORMLite Dao for Disease rows. It creates and migrates no tables itself; its create and upgrade
 * callbacks only log. Callers get it through getInstance and the Dao through getDiseaseDao.
 */
package ir.albelor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import ir.albelor.model.Disease;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private Dao<Disease, Integer> diseaseDao;
    private static DatabaseHelper instance;

    /**
     * Asking for a writable database right away opens or creates the file during construction,
     * running onCreate on first use.
     */
    private DatabaseHelper(Context context) {
        super(context, "bankbimary.db", null, 1);
        getWritableDatabase();
    }

    /**
     * Keeps the application context so the shared instance does not hold on to the caller's
     * Activity; only the first call's context is used.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Only logs; no table is created here.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        Log.i(DatabaseHelper.class.getName(), "onCreate");
    }

    /**
     * Also only logs, so a version change leaves the stored schema as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
                          int newVersion) {
        Log.i(DatabaseHelper.class.getName(), "onUpgrade");
    }

    /**
     * Built on the first call and reused until close() clears it.
     */
    public Dao<Disease, Integer> getDiseaseDao() throws SQLException {
        if (diseaseDao == null) {
            diseaseDao = getDao(Disease.class);
        }
        return diseaseDao;
    }

    /**
     * Dropping the cached Dao after closing makes the next getDiseaseDao build a fresh one.
     */
    @Override
    public void close() {
        super.close();
        diseaseDao = null;
    }
}
