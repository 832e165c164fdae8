/*
 * Supplies the walkthrough pager with one WalkthroughPageFragment per image. getItem creates each
 * page fresh and hands it the image and title resource ids at the same position. The page count
 * comes from imageResIds alone.
 */
package ir.albelor.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ir.albelor.R;

class WalkthroughPagerAdapter extends FragmentPagerAdapter {

    final WalkthroughActivity activity;

    private int[] imageResIds = {
            R.drawable.int1,
            R.drawable.int2,
            R.drawable.int3,
            R.drawable.int4,
            R.drawable.int5
    };

    /**
     * Must hold at least as many entries as imageResIds, because getItem indexes both arrays with
     * the same position.
     */
    private int[] titleResIds = {
            R.string.askYourMedicalQuestion,
            R.string.askYourMedicalQuestion,
            R.string.askYourMedicalQuestion,
            R.string.askYourMedicalQuestion,
            R.string.askYourMedicalQuestion
    };

    public WalkthroughPagerAdapter(final WalkthroughActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int i) {
        WalkthroughPageFragment fragment = new WalkthroughPageFragment();
        fragment.setImageRes(imageResIds[i]);
        fragment.setTitleRes(titleResIds[i]);
        return fragment;
    }

    @Override
    public int getCount() {
        return imageResIds.length;
    }
}
