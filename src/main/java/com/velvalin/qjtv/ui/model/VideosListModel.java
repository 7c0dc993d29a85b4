/*
 * Supplies the video list screen with paged video lists, the list of video types and the like
 * action, each sent to the FOOTBALL_TV host with the RxSchedulers io_main transformer applied. The
 * list request is the one place with a conditional parameter: the type filter is sent only when it
 * is set.
 */
package com.velvalin.qjtv.ui.model;

import com.blankj.utilcode.util.ObjectUtils;
import com.jaydenxiao.common.baserx.RxSchedulers;
import com.velvalin.qjtv.api.Api;
import com.velvalin.qjtv.api.HostType;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.bean.VideoListBean;
import com.velvalin.qjtv.bean.VideoTypeBean;
import com.velvalin.qjtv.ui.contract.VideosListContract;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class VideosListModel implements VideosListContract.Model {
    @Override
    public Observable<List<VideoListBean>> getVideosListData(String uid, String type_id, int page) {
        HashMap<String, String> stringMap = new HashMap<>();
        stringMap.put("uid", uid);
        // ObjectUtils.isEmpty is true for null, so getVideosListData(uid, null, 1) sends only uid
        // and page=1, while a type_id of "3" also adds type_id=3.
        if (!ObjectUtils.isEmpty(type_id)) {
            stringMap.put("type_id", type_id);
        }
        stringMap.put("page", String.valueOf(page));
        return Api.getDefault(HostType.FOOTBALL_TV).getVideoList(stringMap)
                .map(videoListDataBaseRespose -> videoListDataBaseRespose.data.getData())
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<List<VideoTypeBean>> getVideoType() {
        // Takes no parameters, and the list comes from getData() on the response.
        return Api.getDefault(HostType.FOOTBALL_TV).getVideoType()
                .map(videoTypeData -> videoTypeData.getData())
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
}
