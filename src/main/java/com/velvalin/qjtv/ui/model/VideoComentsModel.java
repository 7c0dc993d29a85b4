/*
 * Wraps the comment, like, collect and post-comment calls for one video behind
 * VideoComentContract.Model. Each method packs its arguments into a HashMap of Strings, turning
 * int ids into text with String.valueOf, and calls the matching Api method on the FOOTBALL_TV
 * host. The RxSchedulers io_main transformer is applied last through compose, so it wraps the
 * whole chain. Only the comment list reshapes the response; the other calls pass the BaseBean
 * through.
 */
package com.velvalin.qjtv.ui.model;

import com.jaydenxiao.common.baserx.RxSchedulers;
import com.velvalin.qjtv.api.Api;
import com.velvalin.qjtv.api.HostType;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.bean.VideoComentBean;
import com.velvalin.qjtv.ui.contract.VideoComentContract;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class VideoComentsModel implements VideoComentContract.Model {
    @Override
    public Observable<List<VideoComentBean>> getVideoComent(String uid, int collection_id, int page) {
        HashMap<String, String> stringMap = new HashMap<>();
        stringMap.put("uid", uid);
        stringMap.put("collection_id", String.valueOf(collection_id));
        // For uid u1, collection_id 12 and page 2, the map sent is uid=u1, collection_id=12 and
        // page=2, all as Strings.
        stringMap.put("page", String.valueOf(page));
        return Api.getDefault(HostType.FOOTBALL_TV).getVideoComent(stringMap)
                .map(videoComentDataBaseRespose -> videoComentDataBaseRespose.data.getData())
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<BaseBean> likeClickVideo(String uid, int id, int type) {
        HashMap<String, String> stringMap = new HashMap<>();
        stringMap.put("uid", uid);
        stringMap.put("id", String.valueOf(id));
        stringMap.put("type", String.valueOf(type));
        return Api.getDefault(HostType.FOOTBALL_TV).likeClickVideo(stringMap)
                .map(baseBean -> baseBean)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<BaseBean> collectVideo(String uid, int collection_id) {
        HashMap<String, String> stringMap = new HashMap<>();
        stringMap.put("uid", uid);
        stringMap.put("collection_id", String.valueOf(collection_id));
        return Api.getDefault(HostType.FOOTBALL_TV).collectVideo(stringMap)
                .map(baseBean -> baseBean)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<BaseBean> reviewVideo(String uid, int collection_id, String content) {
        HashMap<String, String> stringMap = new HashMap<>();
        stringMap.put("uid", uid);
        stringMap.put("collection_id", String.valueOf(collection_id));
        stringMap.put("content",content);
        return Api.getDefault(HostType.FOOTBALL_TV).reviewVideo(stringMap)
                .map(baseBean -> baseBean)
                .compose(RxSchedulers.io_main());
    }
}
