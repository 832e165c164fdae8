/*
 * Feeds a list view with articles and interleaves shuffled cached ad banners, one ad in every
 * eighth row. The constructor loads the cached ads and starts the ad service. getCount, getItem
 * and getItemViewType all follow the same slot rule. getView inflates one of two row layouts by
 * view type and fills it through a view holder kept in the row's tag. The article list is the
 * caller's list, so addArticles and clearArticles change it in place.
 */
package ir.albelor.view.adapter;

import android.content.Context;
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
import ir.albelor.model.Article;
import ir.albelor.model.Banner;
import ir.albelor.c.ads.AdvertiseResponse;
import ir.albelor.font.FontCache;
import ir.albelor.service.AdsServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ArticleWithAdsAdapter extends BaseAdapter {
	
	private final Context context;
	private final List<Article> articles;
	private final List<Banner> ads;
	
	private final DisplayImageOptions imageOptions;

	public ArticleWithAdsAdapter(Context context, List<Article> articles) {
		this.context = context;
		this.articles = articles;

		AdvertiseResponse adRes = AdsServices.loadCachedAds(context);
		if(adRes != null && adRes.getAdvertisements() != null)
			this.ads = adRes.getAdvertisements();
		else
			this.ads = new ArrayList<Banner>();
		
		// A new time-based seed for each adapter gives a different ad order each time an adapter
		// is built.
		long seed = System.nanoTime();
		Collections.shuffle(this.ads, new Random(seed));
		
		context.startService(AdsServices.getStartIntent(context));
		
		imageOptions =  new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.build();
	}

	@Override
	public int getViewTypeCount(){
		// Two types, articles (0) and banners (1), so a recycled row always carries the holder
		// class its type expects.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position){
		// A position past the articles yields null and is drawn as an empty article row.
		if(getItem(position) == null)
			return 0;
		if(getItem(position) instanceof Article)
			return 0;
		if(getItem(position) instanceof Banner)
			return 1;
		return 0;
	}
	
	@Override
	public int getCount() {
		return bannerCount() + articles.size();
	}

	// The ads shown: one per eight articles while ads last
	private int bannerCount() {
		// Example: 20 articles and 5 ads give min(5, 2) = 2 ads, so getCount is 22; with no ads,
		// none are inserted.
		return Math.min(ads.size(), articles.size()/8);
	}

	//every eighth row shows an ad while ads last, the other rows show articles
	@Override
	public Object getItem(int position) {
		// Positions 7, 15, 23 and so on are ad slots, as many as getCount counts. Example: position 15
		// shows ad 1.
		if((position + 1) % 8 == 0 && ((position + 1)/8) <= bannerCount()){
			return ads.get(((position + 1)/8) - 1);
		}else{
			// Subtracts the ad slots at or before this position. Example, with 16 articles and 2
			// ads: position 8 maps to article 8 - min(2, 1) = 7, and position 17 maps to article
			// 17 - 2 = 15.
			int index = position - Math.min(bannerCount(), (position + 1)/8);
			if(index < articles.size())
				return articles.get(index);
			else
				return null;
		} 
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the model; a missing id or a null item gives 0.
		if(getItem(position) != null && getItem(position) instanceof Article)
			if(((Article)getItem(position)).getId() != null)
				return ((Article)getItem(position)).getId();
			else
				return 0;
		if(getItem(position) != null && getItem(position) instanceof Banner)
			if(((Banner)getItem(position)).getId() != null)
				return ((Banner)getItem(position)).getId();
			else
				return 0;
		else
			return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(getItemViewType(position) == 0){
			ArticleViewHolder holder;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.article_list_row, parent, false);

				holder = new ArticleViewHolder();
				holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.rl_article_row);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_article_row_title);
				holder.descView = (TextView) convertView.findViewById(R.id.tv_article_row_desc);
				holder.imageView = (ImageView) convertView.findViewById(R.id.iv_article_row);

				holder.titleView.setTypeface(FontCache.getTypeface(context));
				holder.descView.setTypeface(FontCache.getTypeface(context));

				convertView.setTag(holder);
			} else 
				holder = (ArticleViewHolder) convertView.getTag();
			// Clears the image first so a recycled row does not show the previous article's
			// picture while the new one loads, or when there is none.
			holder.imageView.setImageDrawable(null);
			if (getItem(position) != null) {
				Article article = (Article) getItem(position);
				if(article.getName() != null)
					holder.titleView.setText(article.getName());
				else
					holder.titleView.setText("");
				if(article.getDescription() != null)
					holder.descView.setText(article.getDescription());
				else
					holder.descView.setText("");
				if(article != null && article.getImage()!= null){
					ImageLoader.getInstance().displayImage(article.getImage(), holder.imageView, imageOptions);
				}
			} else {
				holder.titleView.setText("");
				holder.descView.setText("");
			}
			// The parity counts ad rows too, so the shading alternates over all visible rows.
			if (position % 2 == 0) {
				holder.rowLayout.setBackgroundResource(R.drawable.list_row_bg_1);
			} else {
				holder.rowLayout.setBackgroundResource(R.drawable.list_row_bg_2);
			}
		} else if(getItemViewType(position) == 1){
			AdsViewHolder holder;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.ads_list_row, parent, false);

				holder = new AdsViewHolder();
				holder.adImage = (ImageView) convertView.findViewById(R.id.iv_ads);

				convertView.setTag(holder);
			} else 
				holder = (AdsViewHolder) convertView.getTag();

			if (getItem(position) != null) {
				Banner banner = (Banner) getItem(position);
				holder.adImage.setImageDrawable(null);
				if(banner != null && banner.getImagePath() != null)
					ImageLoader.getInstance().displayImage(banner.getImagePath(), holder.adImage, imageOptions);
			} else {
				holder.adImage.setImageDrawable(null);
			}
		}
		return convertView;
	}

	/**
	 * Appends to the caller's list; nothing here calls notifyDataSetChanged, so the caller must do
	 * so for the list view to refresh.
	 */
	public void addArticles(List<Article> articles) {
		this.articles.addAll(articles);
	}

	public void clearArticles() {
		// Removing every element of the list from the list itself leaves it empty.
		articles.removeAll(articles);
	}

}
