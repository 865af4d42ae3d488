/*
 * Feeds a ViewPager one PhotoViewWrapper page per URL and reports the current page to an optional
 * listener. Pages are built on demand in instantiateItem, each loading its own URL, and are
 * removed again in destroyItem.
 */
package com.teltedor.zqbang.refactor.view.photoview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {

    protected Context context;
    private List<String> urls;
    private PageSelectedListener listener;

    public PhotoPagerAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup viewGroup, int position) {
        return createPageView(viewGroup, position);
    }

    @NonNull
    public View createPageView(@NonNull ViewGroup container, int position) {
        PhotoViewWrapper view = new PhotoViewWrapper(context);
        view.setUrl(urls.get(position));
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Add the page view to the ViewPager and return it
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public void setPageSelectedListener(PageSelectedListener listener) {
        this.listener = listener;
    }

    public interface PageSelectedListener {
        void onPageSelected(int position);
    }
}
