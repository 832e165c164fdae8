/*
 * Lists the diseases in one body category, chosen by the "AnatomyId" extra that createIntent
 * stores. onCreate reads the id, looks up its Category and finishes at once when there is none.
 * Otherwise it shows the category's title and icon, fills the list from DiseaseDao, and attaches
 * the item click listener. The adapter field is package-private so that the listener can reach it.
 */
package ir.albelor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;

import ir.albelor.R;
import ir.albelor.db.dao.DiseaseDao;
import ir.albelor.font.FontCache;
import ir.albelor.model.Category;
import ir.albelor.model.Disease;
import ir.albelor.view.adapter.DiseaseAdapter;

import java.util.ArrayList;

public class DiseaseListActivity extends AnalyticsAppCompatActivity {

    final Context context = this;

    DiseaseAdapter adapter;

    private Toolbar toolbar;
    private ListView listView;
    private ImageView imageView;

    /**
     * This stays 0 only when getIntent returns null. A missing extra gives 1 instead.
     */
    private int anatomyId = 0;

    private Category category;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disease_list_activity);

        toolbar = (Toolbar) findViewById(R.id.tb_disease);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // This title is replaced by the category's title once the category is found.
            supportActionBar.setTitle(R.string.askQuestion);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        listView = (ListView) findViewById(R.id.lv_disease);
        imageView = (ImageView) findViewById(R.id.iv_disease_image);

        Intent intent = getIntent();

        if (intent != null) {
            anatomyId = intent.getIntExtra("AnatomyId", 1);
        }

        // An id with no matching category leads to finish() in the next step.
        category = Category.findById(context, anatomyId);

        // finish() does not return early; the else branch is what keeps the rest of the setup from
        // running.
        if (category == null) {
            finish();
        } else {
            if (supportActionBar != null)
                supportActionBar.setTitle(category.getTitle());
            imageView.setImageResource(category.getIconRes());

            DiseaseDao dao = new DiseaseDao(context);
            // The result is cast to ArrayList. When the DAO returns null, no adapter is set, but
            // the click listener is still attached.
            ArrayList<Disease> list = (ArrayList<Disease>) dao.findByCategory(anatomyId);
            if (list != null) {
                adapter = new DiseaseAdapter(context, list);
                listView.setAdapter(adapter);
            }
            listView.setOnItemClickListener(new DiseaseItemClickListener(this));
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override protected void onResume() {
        super.onResume();
        if (findTitleView(toolbar) != null)
            findTitleView(toolbar).setTypeface(FontCache.getTypeface(context));
    }

    /**
     * The category id is stored under the same "AnatomyId" key that onCreate reads.
     */
    public static Intent createIntent(Context context, int anatomyId) {
        Intent intent = new Intent(context, DiseaseListActivity.class);
        intent.putExtra("AnatomyId", anatomyId);
        return intent;
    }
}
