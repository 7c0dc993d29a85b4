/*
 * Binds a list of event groups, each row showing the group's time above a nested vertical list of
 * its matches. For each bound row, convert builds a fresh inner GameDataAdapter over that group's
 * phase list. The inner adapter fills each match row with both sides' round images, their names,
 * the start time and a status label. It routes taps by the match's index_show_type: "2" and "3"
 * open the live video screen or the web screen when SaveUserInfo reports a login, and the login
 * screen otherwise, while "1" only shows a short toast.
 */
package com.velvalin.qjtv.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.blankj.utilcode.util.ToastUtils;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.bean.GameEventBean;
import com.velvalin.qjtv.ui.activity.AllWebActivity;
import com.velvalin.qjtv.ui.activity.LoginActivity;
import com.velvalin.qjtv.ui.activity.VideoLiveActivity;
import com.velvalin.qjtv.ui.util.SaveUserInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class GameEventListAdapter extends CommonRecycleViewAdapter<GameEventBean> {
    /**
     * Kept so the nested adapters, image loading and started intents all use the context the
     * adapter was built with.
     */
    private Context mContext;

    public GameEventListAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.mContext = context;
    }

    @Override
    public void convert(ViewHolderHelper helper, GameEventBean gameEventBean) {
        helper.setText(R.id.tv_time,gameEventBean.getTime());
        RecyclerView childRecyclerView = (RecyclerView) helper.getView(R.id.childrecyclerview);
        // A new layout manager and a new inner adapter are set on every bind, so a recycled row
        // never keeps the matches of the group it showed before.
        childRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The inner adapter also stores the group and the outer row's adapter position at bind
        // time.
        GameDataAdapter adapter = new GameDataAdapter(mContext,R.layout.item_game_childer_data_layout,gameEventBean,helper.getAdapterPosition());
        childRecyclerView.setAdapter(adapter);
        List<GameEventBean.GameData> list = gameEventBean.getPhase_list();
        // With a null phase list the inner adapter stays empty, so the row shows only the group's
        // time.
        if (list != null){
            adapter.replaceAll(list);
        }
    }

    /**
     * Adapter for one group's matches; it reads mContext from the enclosing adapter for image
     * loading and starting screens.
     */
    private class GameDataAdapter extends CommonRecycleViewAdapter<GameEventBean.GameData> {
        private GameEventBean mGameEventBean;
        private int position;
        public GameDataAdapter(Context context, int layoutId,GameEventBean gameEventBean,int position) {
            super(context, layoutId);
            mGameEventBean = gameEventBean;
            this.position = position;
        }

        @Override
        public void convert(ViewHolderHelper helper, GameEventBean.GameData gameData) {
            helper.setText(R.id.tv_game_title,gameData.getGame_name());
            CircleImageView circleImageView1 = (CircleImageView)helper.getView(R.id.circleimageview1);
            ImageLoaderUtils.displayRound(mContext,circleImageView1,gameData.getPic_a());
            TextView textView1 = (TextView)helper.getView(R.id.tv_score_1);
            textView1.setText(gameData.getA_win_num());
            helper.setText(R.id.tv_name_1,gameData.getPlay_a_name());

            CircleImageView circleImageView2 = (CircleImageView)helper.getView(R.id.circleimageview2);
            ImageLoaderUtils.displayRound(mContext,circleImageView2,gameData.getPic_b());
            TextView textView2 = (TextView)helper.getView(R.id.tv_score_2);
            textView2.setText(gameData.getB_win_num());
            helper.setText(R.id.tv_name_2,gameData.getPlay_b_name());

            helper.setText(R.id.tv_game_star_time,gameData.getTime());
            helper.setText(R.id.tv_game_type,getTitle(gameData));
            // The score views receive the win counts but are then hidden, so a row shows only
            // images, names, start time and status label.
            textView1.setVisibility(View.GONE);
            textView2.setVisibility(View.GONE);

            helper.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The branch depends on the exact string, so a display type other than "1",
                    // "2" or "3" makes the tap do nothing.
                    if (gameData.getIndex_show_type().equals("2")){
                        // Only a logged-in user reaches the live screen, which gets the match id
                        // and type "2" as extras; without a login the login screen opens instead.
                        if (SaveUserInfo.getLogin()) {
                            Intent intent = new Intent(mContext, VideoLiveActivity.class);
                            intent.putExtra("match_id", gameData.getId());
                            intent.putExtra("index_show_type", "2");
                            mContext.startActivity(intent);
                        }else{
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    }else if (gameData.getIndex_show_type().equals("3")){
                        if (SaveUserInfo.getLogin()){
                            // The web screen is started with no extras, so it receives no match id
                            // from this row.
                            Intent intent = new Intent(mContext, AllWebActivity.class);
                            mContext.startActivity(intent);
                        }else{
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    }else if (gameData.getIndex_show_type().equals("1")){
                        ToastUtils.showShort("还未开始直播，敬请期待～");
                    }
                }
            });
        }
        /**
         * Gives the tv_game_type label: "1" and any unrecognised value both yield "VS", while "2"
         * and "3" yield the two in-progress status labels.
         */
        public String getTitle(GameEventBean.GameData gameData){
            if (gameData.getIndex_show_type().equals("1")){
                return "VS";
            }else if(gameData.getIndex_show_type().equals("2")){
                return "直播中";
            }else if(gameData.getIndex_show_type().equals("3")){
                return "竞猜中";
            }
            return "VS";
        }
    }
}
