/*
 * Row of the "disease" table mapped by ORMLite, with columns id, name and url. The id is the
 * primary key and is not generated, so each row's id comes from the stored data.
 */
package ir.albelor.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "disease")
public class Disease extends BaseModel {

    @DatabaseField(id = true, columnName = "id")
    private Integer id;

    @DatabaseField(columnName = "name")
    private String name;
    @DatabaseField(columnName = "url")
    private String url;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
