/*
 * Pages a ViewPager through a caller-supplied list of ImageViews, using each ImageView itself as
 * the page key: instantiateItem adds it to the pager and returns it, isViewFromObject matches by
 * identity, and destroyItem removes it again.
 */
package com.teltedor.zqbang.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private List<ImageView> images;

    public BannerPagerAdapter(List<ImageView> images) {
        this.images = images;
    }

    public void setImages(List<ImageView> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, the same as an empty one.
        return images == null ? 0 : images.size() == 0 ? 0 : images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(images.get(position));
        return images.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // View是ViewPager数组中的一个View。我们需要把这个view从ViewPager中移除出去，同时这个View也变成了Object
        // 而View和Object之间还是有差距的，所以我们必须要进行Cast转换操作。
        View itemView = (View) object;
        ViewPager viewPager = (ViewPager) container; // view就是ViewPager本身
        viewPager.removeView(itemView); // 从ViewPager中移除掉这个View对象。
    }

    @Override
    public int getItemPosition( Object object ) {
        // Reporting every page as gone makes the pager rebuild all pages on the next data-set
        // change, so a list swapped in through setImages shows up.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
