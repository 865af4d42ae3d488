/*
 * Binds article models into list rows, putting each title in the title view and loading each cover
 * URL into the left image through the shared ImageLoader, along with the default article mipmap.
 * The nested GlideLogListener is a Glide request listener that only writes load failures and
 * successes to the debug log.
 */
package com.teltedor.zqbang.refactor.adapter;

import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveto.soulrelay.utils.imageloader.ImageLoader;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.home.model.sub.ArticleModel;

import java.util.List;
import java.util.Locale;

public class ArticleAdapter extends BaseQuickAdapter<ArticleModel, BaseViewHolder> {

    public ArticleAdapter(List<ArticleModel> data) {
        super(R.layout.item_list_view_fragment_article, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleModel item) {
        ImageView iv = helper.getView(R.id.article_item_iv_left);
        TextView tvTitle = helper.getView(R.id.article_item_tv_title);

        tvTitle.setText(item.getTitle());

        ImageLoader.getInstance().displayImage(item.getCover_url(), R.mipmap.zqb_default_article, iv);
    }

    public class GlideLogListener<T, R> implements RequestListener<T, R> {

        @Override
        public boolean onException(Exception e, T model, Target<R> target, boolean isFirstResource) {
            Log.d("GLIDE", String.format(Locale.ROOT,
                    "onException(%s, %s, %s, %s)", e, model, target, isFirstResource), e);
            // Returning false tells Glide the event is not consumed, so its normal failure
            // handling, such as showing an error drawable, still runs.
            return false;
        }

        @Override
        public boolean onResourceReady(R resource, T model, Target<R> target, boolean isFromMemoryCache,
                         boolean isFirstResource) {
            Log.d("GLIDE", String.format(
                    Locale.ROOT,
                    "onResourceReady(%s, %s, %s, %s, %s)",
                    resource,
                    model,
                    target,
                    isFromMemoryCache,
                    isFirstResource));
            // Returning false likewise leaves Glide to set the loaded resource on the target as
            // usual.
            return false;
        }
    }
}
