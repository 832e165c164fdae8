/*
 * Fixed list of body-area categories, each with a localized title, a display colour, an icon
 * resource and a numeric id. The list is built on the first getCategories call, cached in a static
 * field and shared by every later caller. findById searches that same list.
 */
package ir.albelor.model;

import android.content.Context;
import android.graphics.Color;

import ir.albelor.R;

import java.util.ArrayList;

public class Category {
    private String title;
    private int color;
    private int iconRes;
    private Integer id;
    /**
     * Null until the first getCategories call, then the one list every caller receives.
     */
    private static ArrayList<Category> categories;

    public Category(String title, int color, int iconRes, Integer id) {
        this.title = title;
        this.color = color;
        this.iconRes = iconRes;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public int getColor() {
        return color;
    }

    public int getIconRes() {
        return iconRes;
    }

    public Integer getId() {
        return id;
    }

    /**
     * The first call's Context supplies the titles; later calls return the same list object, so
     * titles keep the language of that first call even if a later Context differs.
     */
    public static ArrayList<Category> getCategories(Context context) {
        if (categories != null) {
            return Category.categories;
        }

        Category.categories = new ArrayList<>();
        // Color.parseColor turns "#rrggbb" into an opaque int, e.g. "#ff0000" becomes 0xFFFF0000.
        Category.categories.add(new Category(context.getString(R.string.sar), Color.parseColor("#ff0000"), R.drawable.sar, 1));
        Category.categories.add(new Category(context.getString(R.string.Pa), Color.parseColor("#ff4800"), R.drawable.pa, 6));
        Category.categories.add(new Category(context.getString(R.string.Pa), Color.parseColor("#ff0078"), R.drawable.pa, 6));
        Category.categories.add(new Category(context.getString(R.string.Dast), Color.parseColor("#eaff00"), R.drawable.dast, 3));
        Category.categories.add(new Category(context.getString(R.string.Dast), Color.parseColor("#00ff1e"), R.drawable.dast, 3));
        Category.categories.add(new Category(context.getString(R.string.Sine), Color.parseColor("#f600ff"), R.drawable.sine, 2));
        Category.categories.add(new Category(context.getString(R.string.Lagan), Color.parseColor("#00ffcc"), R.drawable.lagan, 5));
        Category.categories.add(new Category(context.getString(R.string.shekam), Color.parseColor("#005aff"), R.drawable.shekam, 4));
        Category.categories.add(new Category(context.getString(R.string.anotherAnatomyCategories), Color.parseColor("#000000"), R.drawable.anatomy, 7));
        Category.categories.add(new Category(context.getString(R.string.anatomyBack), Color.parseColor("#000000"), R.drawable.anatomy_posht, 8));

        return Category.categories;
    }

    /**
     * Scans in list order and returns the first match, so id 6 yields the entry coloured "#ff4800"
     * and id 3 the one coloured "#eaff00"; an id not in the list gives null.
     */
    public static Category findById(Context context, int id) {
        for (Category category : Category.getCategories(context)) {
            // equals boxes the int argument, so ids are compared by value, not by reference.
            if (category.getId().equals(id)) {
                return category;
            }
        }
        return null;
    }
}
