/*
 * Hosts the app's four main screens in a pager that follows the bottom navigation bar, and lets
 * other code switch tabs or switch company. Once initListeners has run, the push token has been
 * sent to the server, the four fragments are in the pager and the navigation listener is wired.
 * Choosing a tab resets every icon, highlights the chosen one, shows or hides the toolbar and
 * jumps the pager without animation. switchCompany saves the new company id only after the server
 * accepts it, then logs in again and reloads the home page fragment.
 */
package com.teltedor.zqbang.home.activity;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.base.view.BaseActivity;
import com.teltedor.zqbang.entity.ListEntity;
import com.teltedor.zqbang.home.ui.DesignCaseListFragment;
import com.teltedor.zqbang.home.fragment.client.ClientTabFragment;
import com.teltedor.zqbang.home.fragment.data.DataTabFragment;
import com.teltedor.zqbang.refactor.biz.home.HomePageFragment;
import com.teltedor.zqbang.refactor.biz.login.LoginHelper;
import com.teltedor.zqbang.refactor.biz.login.model.LoginModel;
import com.teltedor.zqbang.refactor.entity.SetTokenBody;
import com.teltedor.zqbang.rx.GenericApiObserver;
import com.teltedor.zqbang.rx.HttpObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.util.BottomNavigationViewHelper;
import com.teltedor.zqbang.util.ZqbPreferences;
import com.teltedor.zqbang.view.NoScrollViewPager;
import com.teltedor.zqbang.view.adapter.ArrayPagerAdapter;
import com.brasavik.common.http.HttpClientFactory;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    private List<ListEntity> entities;
    private NoScrollViewPager viewPager;
    /**
     * Pager pages by index: 0 home, 1 client, 2 design cases, 3 data. The tab handlers and
     * selectTab use these same indexes, and refreshUserInfo and onRequestPermissionsResult reach
     * the home page as element 0.
     */
    private Fragment[] fragments;
    private BottomNavigationView bottomNavigationView;
    /**
     * Created with the activity, but it reads toolbar and viewPager, which are set only in
     * initListeners, so no item may be selected before that runs. Each handled branch returns true
     * so the bar marks the item selected; the design-case tab opens page 2 and the data tab page
     * 3, matching the fragments array.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    toolbar.setVisibility(View.GONE);
                    // Every icon goes back to its plain form first, so only the tapped item ends
                    // up with a selected icon.
                    resetTabIcons();
                    item.setIcon(R.mipmap.ic_main_tab_home_selected);
                    setToolbarTitle(R.string.app_name);
                    viewPager.setCurrentItem(0,false);
                    return true;
                case R.id.navigation_client:
                    toolbar.setVisibility(View.VISIBLE);
                    resetTabIcons();
                    item.setIcon(R.mipmap.ic_main_tab_article_selected);
                    setToolbarTitle(R.string.client);
                    viewPager.setCurrentItem(1,false);
                    return true;
                case R.id.navigation_data:
                    toolbar.setVisibility(View.VISIBLE);
                    resetTabIcons();
                    item.setIcon(R.mipmap.ic_main_tab_data_selected);
                    setToolbarTitle(R.string.data_statistic);
                    viewPager.setCurrentItem(3, false);
                    return true;
                case R.id.design_cases:
                    toolbar.setVisibility(View.VISIBLE);
                    resetTabIcons();
                    item.setIcon(R.mipmap.tabbar_icon_4_s);
                    setToolbarTitle(R.string.design_case);
                    viewPager.setCurrentItem(2, false);
                    return true;
            }
            // Unknown ids still report the item as selected but leave the pager and toolbar
            // unchanged.
            return true;
        }
    };

    @Override
    public void initListeners() {
        // The stored user id, or -1 when none is saved, is turned into a string (17 becomes "17")
        // and sent with the stored push device token.
        ApiService apiService = HttpClientFactory.createService(this, "https://api.example", ApiService.class);
        SetTokenBody setTokenBody = new SetTokenBody(ZqbPreferences.getInt(this, "bizUserId", -1) + "", ZqbPreferences.getString
                (this, "push_device_token", ""));

        // The request runs on an IO thread and reports on the main thread; both handlers are
        // empty, so the result never changes the screen.
        apiService.setToken(setTokenBody).compose(SchedulerTransformers.ioToMain())
                .subscribe(new HttpObserver(this, new CompositeDisposable()) {

                    @Override
                    public void onSuccess(String response) {
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });

        // toolbar must be assigned before the visibility call below and before any tab is chosen.
        toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(navigationListener);
        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);
        fragments = new Fragment[4];
        fragments[0] = new HomePageFragment();
        fragments[1] = new ClientTabFragment();
        fragments[2] = new DesignCaseListFragment();
        fragments[3] = new DataTabFragment();
        // Home is the first page and has no toolbar, matching the home branch of the listener.
        toolbar.setVisibility(View.GONE);

        viewPager = (NoScrollViewPager) findViewById(R.id.main_fl_container);
        ArrayPagerAdapter arrayPagerAdapter = new ArrayPagerAdapter(getSupportFragmentManager(), fragments);
        // A limit of 4 covers every page of the four, so all fragments stay alive while switching
        // tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(arrayPagerAdapter);

    }

    /**
     * Selecting through the bar makes its listener do the icon, toolbar and page work, so both
     * routes stay in step; an index outside 0 to 3 does nothing.
     */
    public void selectTab(@IntRange(from = 0, to = 3) int index) {
        switch (index) {
            case 0:
                bottomNavigationView.setSelectedItemId(R.id.navigation_home);
                break;
            case 1:
                bottomNavigationView.setSelectedItemId(R.id.navigation_client);
                break;
            case 2:
                bottomNavigationView.setSelectedItemId(R.id.design_cases);
                break;
            case 3:
                bottomNavigationView.setSelectedItemId(R.id.navigation_data);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The home page asks for the hotline permission through this activity.
        fragments[0].onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPresenterReady() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
        entities = new ArrayList<>();

    }

    /**
     * Restores the plain icon on all four items before the chosen item gets its selected icon.
     */
    private void resetTabIcons() {
        bottomNavigationView.getMenu().findItem(R.id.navigation_home).setIcon(R.mipmap
                .ic_main_tab_home);
        bottomNavigationView.getMenu().findItem(R.id.navigation_client).setIcon(R.mipmap
                .ic_main_tab_article);
        bottomNavigationView.getMenu().findItem(R.id.design_cases).setIcon(R.mipmap
                .tabbar_icon_4);
        bottomNavigationView.getMenu().findItem(R.id.navigation_data).setIcon(R.mipmap
                .ic_main_tab_data);
    }

    // 切换公司
    public void switchCompany(final int companyId) {
        // The id is sent as a string; only on success is it saved under "companyId" and the user
        // data refreshed, while a failure shows the server's message and keeps the old company.
        ApiService apiService = HttpClientFactory.createService(this, "https://api.example", ApiService.class);
        apiService.switchCompany(companyId + "").compose(SchedulerTransformers.ioToMain())
                .subscribe(new GenericApiObserver<String>(this, new CompositeDisposable()) {

                    @Override
                    public void onSuccess(String response) {
                        ZqbPreferences.putInt(MainActivity.this, "companyId", companyId);
                        refreshUserInfo();
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        showToast(errorMsg);
                    }
                });
    }

    private void refreshUserInfo() {
        // Logs in again to reload user data for the new company; on success the home page reloads
        // its content and commodity entry, and an exception there is printed rather than passed
        // on.
        LoginHelper.login(this, new LoginHelper.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginModel loginModel) {
                try {
                    HomePageFragment homePageFragment = (HomePageFragment) fragments[0];
                    homePageFragment.reload();
                    homePageFragment.initCommodityEntry();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoginFailure(String s) {
                showToast("刷新用户信息失败，请重新登录");
            }
        });
    }
}
