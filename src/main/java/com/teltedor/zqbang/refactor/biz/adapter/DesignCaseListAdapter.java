/*
 * Fills each row of a design-case list from a DesignCaseListItem: BaseQuickAdapter inflates
 * item_design_case_list for each row and calls convert for every bound position. convert writes
 * the style, city, community, house type and area text, then starts loading the cover and designer
 * pictures through the shared ImageLoader.
 */
package com.teltedor.zqbang.refactor.biz.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.cyveto.soulrelay.utils.imageloader.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.branch.model.sub.DesignCaseListItem;

import java.util.List;

public class DesignCaseListAdapter extends BaseQuickAdapter<DesignCaseListItem, BaseViewHolder> {

    private Context context;

    public DesignCaseListAdapter(List<DesignCaseListItem> data) {
        super(R.layout.item_design_case_list, data);
    }

    public DesignCaseListAdapter(List<DesignCaseListItem> data, Context context) {
        super(R.layout.item_design_case_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DesignCaseListItem item) {
        helper.setText(R.id.design_case_tv_style, item.getDecorationType());
        helper.setText(R.id.design_case_tv_city, item.getProjectCity());
        helper.setText(R.id.design_case_tv_house, item.getProjectVillage());
        helper.setText(R.id.design_case_tv_house_type, item.getDecorationHouseType());
        // The area value is concatenated with a square-metre suffix, so an area of 89 shows as
        // 89m².
        helper.setText(R.id.design_case_tv_area, item.getDecorationHouseArea() + "m²");
        ImageView caseIv = helper.getView(R.id.design_case_iv_case);
        ImageView designerIv = helper.getView(R.id.design_case_round_iv_designer);


        // Both pictures show the bg_zhanwei placeholder until loading finishes; only the cover
        // goes through the rounded-image call.
        ImageLoader.getInstance().loadRoundedImage(item.getProductCover(), R.mipmap.bg_zhanwei, caseIv, 4, -1);
        ImageLoader.getInstance().loadImage(item.getDesignerVia(), R.mipmap.bg_zhanwei, designerIv);
    }
}
