/*
 * Backs the video detail screen by fetching one video's details and its comment pages, and by
 * sending like, collect and comment actions, all to the FOOTBALL_TV host. The last four methods
 * build the same maps and call the same Api methods as VideoComentsModel, so the request keys in
 * the two classes match only while both are edited together. Every chain ends with the
 * RxSchedulers io_main transformer.
 */
package com.velvalin.qjtv.ui.model;

import com.jaydenxiao.common.baserx.RxSchedulers;
import com.velvalin.qjtv.api.Api;
import com.velvalin.qjtv.api.HostType;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.bean.VideoComentBean;
import com.velvalin.qjtv.bean.VideoListBean;
import com.velvalin.qjtv.ui.contract.VideoDetailContract;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class VideoDetailModel implements VideoDetailContract.Model {
    @Override
    public Observable<VideoListBean> getVideoDetail(String uid, int collection_id) {
        HashMap<String, String> stringMap = new HashMap<>();
        stringMap.put("uid", uid);
        // collection_id goes out as its decimal text, so 305 becomes "305".
        stringMap.put("collection_id", String.valueOf(collection_id));
        return Api.getDefault(HostType.FOOTBALL_TV).getVideoDetail(stringMap)
                .map(videoDetailData -> videoDetailData.getData())
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<List<VideoComentBean>> getVideoComent(String uid, int collection_id, int page) {
        HashMap<String, String> stringMap = new HashMap<>();
        stringMap.put("uid", uid);
        stringMap.put("collection_id", String.valueOf(collection_id));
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
        // type is sent as its decimal text without any range check, so any int reaches the
        // request.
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
        // content is put as given; a null content stores a null value, which HashMap allows.
        stringMap.put("content",content);
        return Api.getDefault(HostType.FOOTBALL_TV).reviewVideo(stringMap)
                .map(baseBean -> baseBean)
                .compose(RxSchedulers.io_main());
    }
}
