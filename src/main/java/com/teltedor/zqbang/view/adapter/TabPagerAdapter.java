/*
 * Drives a tabbed ViewPager whose titles and fragments depend on a type code: 0 articles, 1
 * date-range statistics, 2 clients, 3 team. initTitles fills the title list for that type,
 * getCount returns the size of that list, and getItem builds a new fragment for a position.
 * setTitle can rename titles later, but the page count never changes after construction.
 */
package com.teltedor.zqbang.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.teltedor.zqbang.branch.step.MyTeamDesignersFragment;
import com.teltedor.zqbang.branch.step.MyTeamPmsFragment;
import com.teltedor.zqbang.home.fragment.client.ContactedClientFragment;
import com.teltedor.zqbang.home.fragment.client.UncontactedClientFragment;
import com.teltedor.zqbang.refactor.biz.stat.Last30DaysStatFragment;
import com.teltedor.zqbang.refactor.biz.stat.Last7DaysStatFragment;
import com.teltedor.zqbang.refactor.biz.stat.LastMonthStatFragment;
import com.teltedor.zqbang.refactor.biz.stat.TodayStatFragment;
import com.teltedor.zqbang.refactor.biz.stat.YesterdayStatFragment;
import com.teltedor.zqbang.refactor.biz.article.DesignVisionArticleFragment;
import com.teltedor.zqbang.refactor.biz.article.DiaryArticleFragment;
import com.teltedor.zqbang.refactor.biz.article.HouseDesignArticleFragment;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Defaults to 0, so the one-argument constructor produces the article tabs.
     */
    private int type;//0-->文章    1-->按日期统计    2-->客户     3-->我的团队

    private List<String> titles;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
        initTitles();
    }

    public TabPagerAdapter(FragmentManager fm, int type) {
        super(fm);
        this.type = type;
        // Runs after type is assigned, since the titles depend on it.
        initTitles();
    }

    private void initTitles() {
        this.titles = new ArrayList<>();
        // Any type outside 0 to 3 leaves the list empty, so the pager shows no pages.
        switch (type) {
            case 0:
                titles.add("户型改造");
                titles.add("装修日记");
                titles.add("设计视界");
                break;
            case 1:
                titles.add("今日");
                titles.add("昨日");
                titles.add("近7天");
                titles.add("近30天");
                titles.add("上月");
                break;
            case 2:
                titles.add("未联系客户");
                titles.add("已联系客户");
                break;
            case 3:
                titles.add("设计师");
                titles.add("项目经理");
                break;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the same order as the cases in getItem. For example, for type 1 position 2
        // is the 7-day tab and builds Last7DaysStatFragment.
        return titles.get(position);
    }

    public void setTitle(int pos, String title) {
        if (pos >= 0 && pos < titles.size()) {
            titles.set(pos, title);
            // Positions out of range are ignored. A change notifies the pager's observers so the
            // new title can be shown.
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int position) {
        // For types 0 to 2, positions past the listed cases fall back to the first fragment of
        // that type. Type 3 has no fallback, so any position other than 0 or 1 reaches the
        // exception below.
        if (type == 0) {
            switch (position) {
                case 0:
                    return new HouseDesignArticleFragment();
                case 1:
                    return new DiaryArticleFragment();
                case 2:
                    return new DesignVisionArticleFragment();
                default:
                    return new HouseDesignArticleFragment();
            }
        } else if (type == 1) {
            switch (position) {
                case 0:
                    return new TodayStatFragment();
                case 1:
                    return new YesterdayStatFragment();
                case 2:
                    return new Last7DaysStatFragment();
                case 3:
                    return new Last30DaysStatFragment();
                case 4:
                    return new LastMonthStatFragment();
                default:
                    return new TodayStatFragment();
            }
        } else if (type == 2) {
            switch (position) {
                case 0:
                    return new UncontactedClientFragment();
                case 1:
                    return new ContactedClientFragment();
                default:
                    return new UncontactedClientFragment();
            }
        } else if (type == 3) {
            switch (position) {
                case 0:
                    return new MyTeamDesignersFragment();
                case 1:
                    return new MyTeamPmsFragment();
            }
        }
        // Reached only for type 3 with a position other than 0 or 1, or for a type outside 0 to 3.
        throw new RuntimeException("must declare type!");
    }

    @Override
    public int getCount() {
        // The count comes from the title list: 3 for type 0, 5 for type 1, and 2 for types 2 and
        // 3.
        return titles.size();
    }
}
