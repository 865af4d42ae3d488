/*
 * Lists stored push messages, giving each a title, content, an icon picked by message type, and
 * for two types a tap action. convert rebinds all of these for whatever row it is given. It clears
 * the old click handler first so only the current message's action stays attached. Site-audit
 * messages open the construction case detail for their bid, tweet messages open the article screen
 * for their message id, and all other rows do nothing on tap.
 */
package com.teltedor.zqbang.view.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.branch.activity.ConstructionCaseDetailActivity;
import com.teltedor.zqbang.db.PushMessage;
import com.teltedor.zqbang.refactor.base.BaseListRecyclerAdapter;
import com.teltedor.zqbang.refactor.biz.article.ArticlePushActivity;

import java.util.List;

public class PushMessageAdapter extends BaseListRecyclerAdapter<PushMessage> {

    public PushMessageAdapter(List<PushMessage> datas) {
        super(datas);
    }

    @Override
    protected void convert(ViewHolder helper, PushMessage item, int position) {
        // A null entry leaves the recycled row exactly as it was last bound.
        if(item != null) {
            ((TextView)helper.getView(R.id.tv_title)).setText(item.getTitle());
            ((TextView)helper.getView(R.id.tv_content)).setText(item.getContent());
            ImageView iv_icon = (ImageView) helper.getView(R.id.iv_icon);
            // A message without a type (a push with no extras) matches no case. Unknown types leave
            // whatever icon the recycled view had.
            switch (String.valueOf(item.getMessageType())){
                case "NORMAL":
                    iv_icon.setImageResource(R.mipmap.icon_tg);
                    break;
                // BUILD_SITE_AUDIT and COMPANY_AUDIT share the same icon.
                case "BUILD_SITE_AUDIT":
                    iv_icon.setImageResource(R.mipmap.icon_sh);
                    break;
                case "COMPANY_AUDIT":
                    iv_icon.setImageResource(R.mipmap.icon_sh);
                    break;
                case "PACKAGE_UPGRADED":
                    iv_icon.setImageResource(R.mipmap.icon_sj);
                    break;
                case "PROJECT_EXPIRE":
                    iv_icon.setImageResource(R.mipmap.icon_engineering);
                    break;
                case "CUSTOMER_VISIT":
                    iv_icon.setImageResource(R.mipmap.icon_access);
                    break;
                case "REWARD":
                    iv_icon.setImageResource(R.mipmap.icon_jl);
                    break;
                case "PACKAGE_EXPIRE":
                    iv_icon.setImageResource(R.mipmap.icon_dq);
                    break;
                case "CUSTOMER_ATTENTION":
                    iv_icon.setImageResource(R.mipmap.icon_gz);
                    break;
                case "TWEETS":
                    iv_icon.setImageResource(R.mipmap.icon_tw);
                    break;
                case "COMPANY_STICK":
                    iv_icon.setImageResource(R.mipmap.icon_zhiding);
                    break;
                case "CUSTOMER_APPOINTMENT":
                    iv_icon.setImageResource(R.mipmap.icon_yy);
                    break;
            }

            // A recycled row drops the previous message's tap action.
            helper.itemView.setOnClickListener(null);
            // 工地上传
            if("BUILD_SITE_AUDIT".equals(item.getMessageType()) && !TextUtils.isEmpty(item.getBid())){
                helper.itemView.setOnClickListener(v -> {
                    // The context is taken from the row view at tap time, so the activity starts
                    // from whatever screen hosts the list.
                    Intent intent = new Intent(helper.itemView.getContext(), ConstructionCaseDetailActivity.class);
                    intent.putExtra("id", Integer.valueOf(item.getBid()).intValue());
                    helper.itemView.getContext().startActivity(intent);
                });
            }


            // 推文
            if("TWEETS".equals(item.getMessageType()) && !TextUtils.isEmpty(item.getMessageId())){
                helper.itemView.setOnClickListener(v ->
                        ArticlePushActivity.start(helper.itemView.getContext(),  item.getTitle(),item.getMessageId()));
            }
        }
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // Every message type uses the same row layout.
        return R.layout.item_push_message;
    }
}
