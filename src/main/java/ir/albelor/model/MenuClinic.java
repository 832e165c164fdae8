/*
 * An immutable value that holds a clinic's id, its title and three drawable resource ids, all set
 * once by the constructor and read back through getters.
 */
package ir.albelor.model;

/**
 * A clinic of the menus: its id, title and the drawer row, header and front page images.
 */
public class MenuClinic {
    /**
     * The id is boxed, so it may be null and must be compared with equals, not ==.
     */
    private Integer id;
    private String title;
    private int imageResource;
    private int imageResId;
    private int iconResId;

    public MenuClinic(Integer id, String title, int imageResource, int imageResId, int iconResId) {
        this.id = id;
        this.title = title;
        this.imageResource = imageResource;
        this.imageResId = imageResId;
        this.iconResId = iconResId;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getImageResource() {
        return imageResource;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getIconResId() {
        return iconResId;
    }
}
