package ir.albelor.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import ir.albelor.db.DatabaseHelper;
import ir.albelor.model.Disease;

import java.sql.SQLException;
import java.util.List;

public class DiseaseDao extends BaseDao<Disease, DatabaseHelper> {

    @Override
    protected DatabaseHelper createHelper(Context context) {
        // Called from the BaseDao constructor, before DiseaseDao's own constructor body runs.
        return createDatabaseHelper(context);
    }

    public DiseaseDao(Context context) {
        super(context);
    }

    protected DatabaseHelper createDatabaseHelper(Context context) {
        return DatabaseHelper.getInstance(context);
    }

    @Override
    protected Dao<Disease, Integer> createDao() {
        // Stays null if the Dao cannot be built, and getDao() then returns null for this object's
        // lifetime, so findByCategory finds nothing.
        Dao<Disease, Integer> dao = null;
        try {
            dao = getHelper().getDiseaseDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dao;
    }

    public List<Disease> findByCategory(int categoryId) {
        // Returns null, not an empty list, when the query throws.
        List<Disease> diseases = null;
        // Without a Dao nothing can be found, as when the query throws.
        if (getDao() == null) {
            return diseases;
        }

        try {
            QueryBuilder<Disease, Integer> queryBuilder = getDao().queryBuilder();
            // The stored "a,b" list is matched by whole ids: id 1 matches a stored "1,6" but not "11".
            queryBuilder.where().raw("',' || category_id || ',' like ?",
                    new SelectArg(SqlType.STRING, "%," + String.valueOf(categoryId) + ",%"));
            diseases = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return diseases;
    }
}
