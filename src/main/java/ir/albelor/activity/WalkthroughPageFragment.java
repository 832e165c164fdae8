package ir.albelor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import ir.albelor.R;

/**
 * One walkthrough page that shows a single image. Only ids set through setImageRes are loaded; they
 * are kept in the arguments too.
 */
public class WalkthroughPageFragment extends Fragment {

    private DisplayImageOptions options;

    private ImageView imageView;

    private Integer imageResId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.walkthrough_page, container, false);
        // A page that the framework recreates gets its image id back from the arguments.
        if (imageResId == null && getArguments() != null) {
            imageResId = (Integer) getArguments().getSerializable("ImageRes");
        }

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .build();

        // get layout elements
        imageView = (ImageView) view.findViewById(R.id.iv_walkthorugh_page);

        // try to load the image bitmap
        try {
            // A page without an image id shows an empty ImageView. An OutOfMemoryError during
            // loading is only logged, leaving the page blank.
            if (imageResId != null) {
                ImageLoader.getInstance().displayImage(
                        "drawable://" + imageResId,
                        imageView);
            }
        } catch (OutOfMemoryError error) {
            // out of memory error
            error.printStackTrace();
        }

        return view;
    }

    public void setTitleRes(final Integer titleRes) {

    }

    /**
     * Before the view exists, the id is kept for onCreateView. Afterwards it is applied at once,
     * and then a null id fails on unboxing.
     */
    public void setImageRes(final Integer imageRes) {
        this.imageResId = imageRes;
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        getArguments().putSerializable("ImageRes", imageRes);
        if (imageView != null) {
            imageView.setImageResource(imageRes);
        }
    }
}
