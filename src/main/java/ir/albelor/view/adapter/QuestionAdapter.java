/*
 * Feeds a list view with search-result questions, inserting a cached advertisement banner after
 * every seven questions. getCount, getItem and getItemViewType all share one position mapping, so
 * they must stay in step. Question rows show a clickable red doctor name before the description
 * text. Banner rows load their image through the shared image loader. The questions list is the
 * caller's own list, so addQuestions and clearQuestions change it in place.
 */
package ir.albelor.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import ir.albelor.R;
import ir.albelor.font.FontCache;
import ir.albelor.model.Banner;
import ir.albelor.model.SearchResult;
import ir.albelor.c.ads.AdvertiseResponse;
import ir.albelor.service.AdsServices;
import ir.albelor.view.SpanLinkMovementMethod;
import ir.albelor.view.TextViewFixTouchConsume;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class QuestionAdapter extends BaseAdapter {

	final Context context;
	private final List<SearchResult> questions;

	private final List<Banner> ads;
	private final DisplayImageOptions imageOptions;

	public QuestionAdapter(final Context context, final List<SearchResult> questions) {
		super();
		this.context = context;
		this.questions = questions;
		// Banners come only from the cache at construction time, and an empty list stands in when
		// nothing is cached, so the adapter works with no ads at all.
		final AdvertiseResponse advertisementResponse = AdsServices.loadCachedAds(context);
		if (advertisementResponse != null && advertisementResponse.getAdvertisements() != null) {
			ads = advertisementResponse.getAdvertisements();
		} else {
			ads = new ArrayList<>();
		}
		// A time-based seed gives each new adapter a different banner order, so the first banner
		// slot does not always show the same ad.
		final long seed = System.nanoTime();
		Collections.shuffle(ads, new Random(seed));
		// Only the start intent is sent here; the banners used by this adapter are the cached ones
		// read above.
		context.startService(AdsServices.getStartIntent(context));
		imageOptions =
				new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
						.considerExifParams(true).build();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(final int position) {
		// A null item, such as a position past the end, counts as type 0, so getView draws it as
		// an empty question row rather than failing a Banner cast.
		return getItem(position) != null && !(getItem(position) instanceof SearchResult) && getItem(position) instanceof Banner ? 1 : 0;
	}

	@Override
	public int getCount() {
		// With 20 questions and 5 banners, bannerCount is min(5, 20 / 8) = 2, so the list has 22
		// rows.
		return questions.size() + bannerCount();
	}

	// The banners shown: one per eight questions while banners last
	private int bannerCount() {
		return Math.min(ads.size(), questions.size() / 8);
	}

	@Override
	public Object getItem(final int position) {
		// Every eighth position (7, 15, 23, …) holds a banner while the banners getCount counts
		// remain. Once they run out, those positions hold questions.
		if ((position + 1) % 8 == 0 && (position + 1) / 8 <= bannerCount()) {
			// Position 7 gives (7 + 1) / 8 - 1 = 0 and position 15 gives 1, so banners are taken
			// in shuffled order from the start.
			return ads.get((position + 1) / 8 - 1);
		} else {
			// Subtract the banners that come before this position. With 20 questions and 2
			// banners, position 10 gives 10 - min(2, 1) = 9, and position 21 gives 21 - min(2, 2)
			// = 19, the last question.
			final int index = position - Math.min(bannerCount(), (position + 1) / 8);
			if (index < questions.size()) {
				return questions.get(index);
			}
		}
		// Reached when the mapped index runs past the questions, so callers must handle a null
		// item.
		return null;
	}

	@Override
	public long getItemId(final int position) {
		// The id is the question's or the banner's own id, so the two kinds of rows can share an
		// id value. Anything with a null id, or a null item, gets 0.
		if (getItem(position) != null && getItem(position) instanceof SearchResult) {
			if (((SearchResult) getItem(position)).getId() != null) {
				return ((SearchResult) getItem(position)).getId();
			}
		} else if (getItem(position) != null && getItem(position) instanceof Banner) {
			if (((Banner) getItem(position)).getId() != null) {
				return ((Banner) getItem(position)).getId();
			}
		}
		return 0;
	}

	@Override
	public View getView(final int position, final View rowView, final ViewGroup parent) {
		View view = rowView;

		// The row type decides which layout is inflated and which holder is stored in the tag. The
		// list view hands back recycled views of the same type only, so each cast of getTag()
		// matches its branch.
		if (getItemViewType(position) == 0) {

			QuestionViewHolder holder;
			if (view == null) {
				final LayoutInflater inflater =
						(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.question_list_row, parent, false);
				// configure view holder
				holder = new QuestionViewHolder();
				holder.rowLayout = (RelativeLayout) view.findViewById(R.id.rl_question_row);
				holder.titleView = (TextView) view.findViewById(R.id.tv_question_row_title);
				holder.descView = (TextViewFixTouchConsume) view.findViewById(R.id.tv_question_row_desc);
				holder.titleView.setTypeface(FontCache.getTypeface(context));
				holder.descView.setTypeface(FontCache.getTypeface(context));
				view.setTag(holder);
			} else {
				holder = (QuestionViewHolder) view.getTag();
			}
			// Recycled holders keep the texts of their previous row, so every field is set on both
			// paths, blanked when data is missing.
			if (getItem(position) != null) {
				// bind data
				final SearchResult question = (SearchResult) getItem(position);
				if (question.getSearchTitle() != null) {
					holder.titleView.setText(question.getSearchTitle());
				} else {
					holder.titleView.setText("");
				}
				String doctorName = "";
				String description = "";
				if (question.getTitle() != null) {
					description = question.getTitle();
				}
				if (question.getDoctor() != null && question.getDoctor().getFullName() != null) {
					doctorName = question.getDoctor().getFullName();
				}
				// Four spaces sit between the name and the description, and both spans cover only
				// indices 0 to the name length. A five-character name gives spans over 0 to 5. An
				// empty name gives zero-length spans, so nothing is clickable or red.
				final SpannableString doctor = new SpannableString(doctorName + "    " + description);
				doctor.setSpan(new DoctorSpan(this, question), 0, doctorName.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				doctor.setSpan(new ForegroundColorSpan(Color.rgb(255, 0, 0)), 0, doctorName.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.descView.setText(doctor);
				// ClickableSpan only gets taps when the text view has a movement method that
				// forwards them to it.
				holder.descView.setMovementMethod(SpanLinkMovementMethod.getSharedInstance());
			} else {
				holder.titleView.setText("");
				holder.descView.setText("");
			}
			// The stripe follows the absolute position, banners included, so a banner can shift
			// the colour pattern of the questions after it.
			if (position % 2 == 0) {
				holder.rowLayout.setBackgroundResource(R.drawable.list_row_bg_1);
			} else {
				holder.rowLayout.setBackgroundResource(R.drawable.list_row_bg_2);
			}
		} else if (getItemViewType(position) == 1) {

			AdsViewHolder holder;
			if (view == null) {
				final LayoutInflater inflater =
						(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.ads_list_row, parent, false);
				// configure view holder
				holder = new AdsViewHolder();
				holder.adImage = (ImageView) view.findViewById(R.id.iv_ads);
				view.setTag(holder);
			} else {
				holder = (AdsViewHolder) view.getTag();
			}

			if (getItem(position) != null) {
				final Banner banner = (Banner) getItem(position);
				// Cleared first so a recycled row does not keep showing the previous banner while
				// the new image loads, or when this banner has no image path.
				holder.adImage.setImageDrawable(null);
				if (banner.getImagePath() != null) {
					ImageLoader.getInstance().displayImage(banner.getImagePath(), holder.adImage, imageOptions);
				}
			} else {
				holder.adImage.setImageDrawable(null);
			}
		}
		return view;
	}

	public void addQuestions(final List<SearchResult> questions) {
		// Rows appear on screen only after the list view is told that the data changed.
		this.questions.addAll(questions);
	}

	public void clearQuestions() {
		// Removing every element the list itself holds leaves it empty.
		this.questions.removeAll(questions);
	}
}
