/*
 * Base for DAOs: the constructor asks the subclass for a helper, then for a Dao, and keeps both
 * for later use through the getters.
 */
package ir.albelor.db.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import ir.albelor.model.BaseModel;

public abstract class BaseDao<Entity extends BaseModel, Helper extends OrmLiteSqliteOpenHelper> {

    private Dao<Entity, Integer> dao;
    private Helper helper;

    /**
     * Order matters: createDao may call getHelper(), so the helper is assigned first. Both hooks
     * run inside this constructor, before any subclass field initializers.
     */
    public BaseDao(Context context) {
        helper = createHelper(context);
        dao = createDao();
    }

    protected abstract Helper createHelper(Context context);

    protected abstract Dao<Entity, Integer> createDao();

    protected Dao<Entity, Integer> getDao() {
        return dao;
    }

    public Helper getHelper() {
        return helper;
    }
}
