/*
 * Lists team members in a RecyclerView with an avatar, name and position title per row. Tapping a
 * row opens MyTeamDetailActivity with the member's id and the type given to the constructor.
 */
package com.teltedor.zqbang.view.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveto.soulrelay.utils.imageloader.ImageLoader;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.branch.activity.MyTeamDetailActivity;
import com.teltedor.zqbang.entity.TeamItemEntity;
import com.brasavik.common.view.BaseRecyclerAdapter;

import java.util.List;

public class TeamMemberAdapter extends BaseRecyclerAdapter<TeamItemEntity> {
    /**
     * Passed unchanged to the detail screen as the team_detail_type extra.
     */
    private int type;// 传给团队详情页的类型

    public TeamMemberAdapter(List<TeamItemEntity> list, int type) {
        super(list);
        this.type = type;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TeamViewHolder(inflateView(parent, R.layout.item_team_designers));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final TeamItemEntity team = list.get(position);

        TeamViewHolder holder = (TeamViewHolder) viewHolder;

        // The avatar is loaded from getVia, with a mipmap resource as the loader's second
        // argument.
        ImageLoader.getInstance().loadImage(team.getVia(), R.mipmap.bg_default_loading, holder.icon);
        holder.name.setText(team.getName());
        holder.position.setText(team.getPositionname());
        // Set on each bind so the listener captures this row's member. It starts the activity
        // through the base class's adapterContext.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(adapterContext, MyTeamDetailActivity.class);

                intent.putExtra("team_detail_type", type);
                intent.putExtra("id", team.getId());

                adapterContext.startActivity(intent);
            }
        });
    }

    private class TeamViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        TextView name;
        TextView position;

        public TeamViewHolder(View view) {
            super(view);

            // Child views are looked up once per holder, so binding only assigns content.
            this.icon = (ImageView) view.findViewById(R.id.team_item_iv_left);
            this.name = (TextView) view.findViewById(R.id.team_item_tv_name);
            this.position = (TextView) view.findViewById(R.id.team_item_tv_position);
        }
    }
}
