/*
 * Lets the user pick options from a fixed list and returns the picks to the caller as one
 * comma-joined string. start passes a list type and the values already chosen. The type becomes
 * the title and selects which option set loadEntities builds, and initData pre-checks the chosen
 * values. The save button packs the checked texts into the result extra and finishes with
 * RESULT_OK. Tapping an item when the type is the company choice opens the main screen with the
 * tapped position instead.
 */
package com.teltedor.zqbang.branch.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.view.BaseActivity;
import com.teltedor.zqbang.entity.ListEntity;
import com.teltedor.zqbang.home.activity.MainActivity;
import com.teltedor.zqbang.view.adapter.ListEntityAdapter;
import com.brasavik.common.view.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener<ListEntity> {
    /**
     * These type strings double as toolbar titles and as the switch keys in loadEntities; STYLE,
     * DECORATION and AREA have no option set there, so those lists open empty.
     */
    public static final String STYLE = "风格";
    public static final String DECORATION = "装修";
    public static final String DESIGN_STYLE = "设计风格";
    public static final String HOUSE_TYPE = "户型";
    public static final String AREA = "区域";
    public static final String PRICE = "价格";
    public static final String COMPANY_CHOICE = "选择公司";
    /**
     * This activity never reads these request codes; they only return to the caller along with the
     * result.
     */
    public static final int REQUEST_STYLE = 100;
    public static final int REQUEST_DECORATION = 101;
    public static final int REQUEST_HOUSE_TYPE = 102;
    public static final int REQUEST_AREA = 103;
    public static final int REQUEST_PRICE = 104;

    /**
     * EXTRA_TYPE carries the list type and EXTRA_REQUEST the preselected texts as a String array.
     * EXTRA_RESULT carries the joined selection on return, or the tapped position for the company
     * choice.
     */
    public static final String EXTRA_TYPE = "TYPE_INTENT";
    public static final String EXTRA_RESULT = "RESULT_CONTENT";
    public static final String EXTRA_REQUEST = "REQUEST_CONTENT";

    private List<ListEntity> entities;
    private ListEntityAdapter adapter;
    private RecyclerView recyclerView;
    private TextView saveButton;

    /**
     * requestContent should hold the texts already chosen so that initData can pre-check them.
     */
    public static void start(Activity activity, String typeIntent, String[] requestContent, int requestCode) {
        Intent intent = new Intent(activity, ListActivity.class);
        intent.putExtra(EXTRA_TYPE, typeIntent);
        intent.putExtra(EXTRA_REQUEST, requestContent);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initListeners() {
        initBackButton();
        saveButton = addRightTextButton("保存");
        saveButton.setOnClickListener(saveClickListener);
        // The list and adapter data set here are replaced in initData, which builds a fresh list
        // and hands it to the adapter.
        entities = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.activity_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ListEntityAdapter(entities);
        recyclerView.setAdapter(adapter);
    }

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_RESULT, getSelectedText());
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    /**
     * Joins the texts of checked items with commas, so checking "简约" and "北欧" gives "简约,北欧".
     * Returns null when the adapter holds no items, and an empty string when items exist but none
     * is checked.
     */
    private String getSelectedText() {
        List<ListEntity> entities = adapter.getData();
        if (entities == null || entities.isEmpty()) return null;
        int count = 0;
        StringBuilder builder = new StringBuilder();
        for (ListEntity entity : entities) {
            if (entity.isCheck()) {
                builder.append(entity.getText());
                builder.append(",");
                count++;
            }
        }
        // The loop leaves a trailing comma, which is removed only when at least one text was
        // appended, so an empty builder is never trimmed.
        if (count > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    @Override
    public void initData() {
        // entities is reset before loadEntities, because loadEntities appends to this field rather
        // than to a local list; without the reset, a second call would duplicate every option.
        entities = new ArrayList<>();
        if (getIntent() != null) {
            String type = getIntent().getStringExtra(EXTRA_TYPE);
            if (!TextUtils.isEmpty(type)) {
                setToolbarTitle(type);
                entities = loadEntities(type);
            }
            // An option is checked when its text exactly equals one of the requested strings, so
            // requesting {"别墅"} for HOUSE_TYPE checks only that row, and unknown texts are
            // ignored.
            String[] requestedContents = getIntent().getStringArrayExtra(EXTRA_REQUEST);
            for (ListEntity entity : entities) {
                for (String text : requestedContents) {
                    if (entity.getText().equals(text)) {
                        entity.setCheck(true);
                    }
                }
            }
            adapter.setData(entities);
            adapter.notifyDataSetChanged();
        }
    }

    // Fills the options for the given type; other types stay empty
    private List<ListEntity> loadEntities(String typeIntent) {
        // The switch compares strings with equals; the type is never null here because initData
        // checks TextUtils.isEmpty first.
        switch (typeIntent) {
            case ListActivity.PRICE:
                entities.add(new ListEntity("不限", false));
                entities.add(new ListEntity("3万以下", false));
                entities.add(new ListEntity("3-5万", false));
                entities.add(new ListEntity("5-8万", false));
                entities.add(new ListEntity("8-12万", false));
                entities.add(new ListEntity("12-18万", false));
                entities.add(new ListEntity("18-30万", false));
                entities.add(new ListEntity("30-100万", false));
                entities.add(new ListEntity("100万以上", false));
                break;
            case ListActivity.HOUSE_TYPE:
                entities.add(new ListEntity("普通住宅", false));
                entities.add(new ListEntity("小户型", false));
                entities.add(new ListEntity("别墅", false));
                entities.add(new ListEntity("餐厅/酒楼", false));
                entities.add(new ListEntity("办公室", false));
                entities.add(new ListEntity("复式", false));
                break;
            case ListActivity.DESIGN_STYLE:
                entities.add(new ListEntity("简约", false));
                entities.add(new ListEntity("现代", false));
                entities.add(new ListEntity("中式", false));
                entities.add(new ListEntity("欧式", false));
                entities.add(new ListEntity("美式", false));
                entities.add(new ListEntity("田园", false));
                entities.add(new ListEntity("新古典", false));
                entities.add(new ListEntity("混搭", false));
                entities.add(new ListEntity("地中海", false));
                entities.add(new ListEntity("东南亚", false));
                entities.add(new ListEntity("日式", false));
                entities.add(new ListEntity("宜家", false));
                entities.add(new ListEntity("北欧", false));
                entities.add(new ListEntity("简欧", false));
                break;
        }
        return entities;
    }

    @Override
    public void onItemClick(View v, int position, ListEntity data) {
        // Uses the raw key values behind EXTRA_TYPE, EXTRA_RESULT and COMPANY_CHOICE; the main
        // screen receives the tapped position as an int under the result key.
        if(getIntent().getStringExtra("TYPE_INTENT").equals("选择公司")){
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("RESULT_CONTENT", position);
            intent.putExtra("TYPE_INTENT", ListActivity.COMPANY_CHOICE);
            startActivity(intent);
        }
    }

    @Override
    public void onPresenterReady() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list;
    }
}
