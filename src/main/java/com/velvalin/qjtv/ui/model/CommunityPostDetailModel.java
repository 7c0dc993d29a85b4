/*
 * Post detail model backing four Api calls: a paged comment list for a card, the clickCard call, a
 * reply submission and the list of users tied to a card's likes. Each call fills a string map,
 * invokes the Api service and applies io_main. Only the comment list is unwrapped from a
 * BaseRespose envelope; the others pass their beans through unchanged.
 */
package com.velvalin.qjtv.ui.model;

import com.blankj.utilcode.util.StringUtils;
import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxSchedulers;
import com.velvalin.qjtv.api.Api;
import com.velvalin.qjtv.api.HostType;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.bean.CommunityLikePeopleData;
import com.velvalin.qjtv.bean.CommunityPostDetailBean;
import com.velvalin.qjtv.bean.CommunityPostDetailData;
import com.velvalin.qjtv.bean.ReplyData;
import com.velvalin.qjtv.ui.contract.CommunityPostDetailContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class CommunityPostDetailModel implements CommunityPostDetailContract.Model {
    @Override
    public Observable<List<CommunityPostDetailBean>> getCommentDetailListData(String uid, String cardId, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("card_id", cardId);
        // Page goes over as decimal text, e.g. page 2 becomes "2".
        map.put("page", page + "");
        return Api.getDefault(HostType.FOOTBALL_TV)
                .getCommunityPostComments(map)
                .map(new Func1<BaseRespose<CommunityPostDetailData>, List<CommunityPostDetailBean>>() {
                    @Override
                    public List<CommunityPostDetailBean> call(BaseRespose<CommunityPostDetailData> communityPostDetailData) {
                        // A null data field in the envelope throws here and surfaces through
                        // onError rather than as an empty list.
                        return communityPostDetailData.data.getData();
                    }
                })
                .compose(RxSchedulers.<List<CommunityPostDetailBean>>io_main());
    }

    @Override
    public Observable<BaseBean> likeClickCommunity(String uid, String id, int type) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("id", id);
        // Same parameters as CommunityDetailModel.likeClickCommunity; the int type travels as
        // text.
        map.put("type", type + "");

        return Api.getDefault(HostType.FOOTBALL_TV)
                .clickCard(map)
                .map(new Func1<BaseBean, BaseBean>() {
                    @Override
                    public BaseBean call(BaseBean baseBean) {
                        return baseBean;
                    }
                })
                .compose(RxSchedulers.<BaseBean>io_main());
    }

    /**
     * uid, mainId, cardId and content are always put, even when null; toUid and commentId are sent
     * only when non-empty.
     */
    @Override
    public Observable<ReplyData> replyCommunityPost(String uid, String mainId, String cardId, String content, String toUid, String
            commentId) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("main_id", mainId);
        map.put("card_id", cardId);
        map.put("content", content);
        // Null or zero-length toUid and commentId are left out, so a call with neither sends four
        // keys and a call with both sends six.
        if (!StringUtils.isEmpty(toUid)) {
            map.put("to_uid", toUid);
        }
        if (!StringUtils.isEmpty(commentId)) {
            map.put("comment_id", commentId);
        }

        return Api.getDefault(HostType.FOOTBALL_TV)
                .commentReply(map)
                .map(new Func1<ReplyData, ReplyData>() {
                    // Identity mapping: the ReplyData emitted by commentReply is handed on
                    // unchanged.
                    @Override
                    public ReplyData call(ReplyData replyData) {
                        return replyData;
                    }
                })
                .compose(RxSchedulers.<ReplyData>io_main());
    }

    @Override
    public Observable<CommunityLikePeopleData> getLikePeoples(String cardId) {
        Map<String, String> map = new HashMap<>();
        // card_id is the only parameter of this request.
        map.put("card_id", cardId);

        return Api.getDefault(HostType.FOOTBALL_TV)
                .getCommunityLikePeoples(map)
                .map(new Func1<CommunityLikePeopleData, CommunityLikePeopleData>() {
                    // Returns the CommunityLikePeopleData as is, without unwrapping any list.
                    @Override
                    public CommunityLikePeopleData call(CommunityLikePeopleData communityLikePeopleData) {
                        return communityLikePeopleData;
                    }
                })
                .compose(RxSchedulers.<CommunityLikePeopleData>io_main());
    }
}
