/*
 * Declares the app's HTTP endpoints as a Retrofit interface that Api turns into a working service.
 * Paths are resolved against the host base URL. Form methods send their map as a URL-encoded body,
 * GET methods append their map as query parameters, and multipart methods send the parts as given.
 * Each call returns an RxJava Observable that issues the request when subscribed. Responses are
 * parsed into the bean types by the converter configured in Api.
 */
package com.velvalin.qjtv.api;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.velvalin.qjtv.bean.BannerData;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.bean.CheckVersionBean;
import com.velvalin.qjtv.bean.CommunityData;
import com.velvalin.qjtv.bean.CommunityDetailData;
import com.velvalin.qjtv.bean.CommunityLikePeopleData;
import com.velvalin.qjtv.bean.CommunityPostDetailData;
import com.velvalin.qjtv.bean.GameEventData;
import com.velvalin.qjtv.bean.LiveGameData;
import com.velvalin.qjtv.bean.LoginBean;
import com.velvalin.qjtv.bean.NewsSummaryData;
import com.velvalin.qjtv.bean.ParseModuleBean;
import com.velvalin.qjtv.bean.PublishCommunityData;
import com.velvalin.qjtv.bean.RankData;
import com.velvalin.qjtv.bean.RegisterBean;
import com.velvalin.qjtv.bean.ReplyData;
import com.velvalin.qjtv.bean.VideoComentData;
import com.velvalin.qjtv.bean.VideoDetailData;
import com.velvalin.qjtv.bean.VideoListData;
import com.velvalin.qjtv.bean.VideoParseBean;
import com.velvalin.qjtv.bean.VideoTypeData;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Every method goes through the OkHttp client in Api, so each request carries its signed headers
 * and cache policy.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("api/user/register")
    Observable<RegisterBean> register(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/user/login")
    Observable<LoginBean> login(@FieldMap Map<String, String> map);

    /**
     * Values typed as Object are written as their string form into the form body.
     */
    @FormUrlEncoded
    @POST("api/user/modify_information")
    Observable<LoginBean> updateUserInfo(@FieldMap Map<String, Object> map);

    /**
     * 更新用户图像
     */
    @Multipart
    @POST("api/user/modify_information")
    Observable<LoginBean> updateImage(@Part List<MultipartBody.Part> map, @QueryMap Map<String, String> hadMap);


    @FormUrlEncoded
    @POST("api/user/feedback")
    Observable<BaseBean> pushFeedBack(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/user/del_collection")
    Observable<BaseBean> deleteCollectVideoList(@FieldMap Map<String,Object> params);

    @FormUrlEncoded
    @POST("api/user/del_release")
    Observable<BaseBean> deletePublishCommunityList(@FieldMap Map<String,Object> params);

    /**
     * 更新忘记密码
     */
    @GET("api/user/forgetPwd")
    Observable<BaseBean> updatePwd(@QueryMap Map<String, String> map);


    @GET("api/index/index_banner")
    Observable<BannerData> getBanners(@QueryMap Map<String, String> map);

    /**
     * Wrapped in BaseRespose, as with the other list endpoints that use it.
     */
    @GET("api/index/index_information")
    Observable<BaseRespose<NewsSummaryData>> getNewsList(@QueryMap Map<String, String> map);


    @GET("api/guess/game_live")
    Observable<LiveGameData> getLiveGame(@QueryMap Map<String, String> map);



    //获取短信验证码
    @GET("api/user/sendSms")
    Observable<BaseBean> sendSmS(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/Collection/collection_co")
    Observable<BaseBean> collectVideo(@FieldMap Map<String, String> map);

    @GET("api/Community/card_list")
    Observable<BaseRespose<CommunityDetailData>> getCommunityPostList(@QueryMap Map<String, String> map);

    @GET("api/user/collection_list")
    Observable<BaseRespose<VideoListData>> getCollectVideoList(@QueryMap Map<String, String> map);

    @GET("api/Community/community_list")
    Observable<BaseRespose<CommunityData>> getCommunityList(@QueryMap Map<String, String> map);


    @GET("api/user/user_release")
    Observable<BaseRespose<PublishCommunityData>> getMyPublishCommunityList(@QueryMap Map<String, String> map);




    @GET("api/user/total_rankings")
    Observable<RankData> getRankBeans(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/Collection/click_collection")
    Observable<BaseBean> likeClickVideo(@FieldMap Map<String, String> map);



    /**
     * Takes no parameters; the request carries only the headers added by Api.
     */
    @GET("api/Collection/collection_cate")
    Observable<VideoTypeData> getVideoType();

    @GET("api/Collection/video_collection")
    Observable<BaseRespose<VideoListData>> getVideoList(@QueryMap Map<String, String> map);

    @GET("api/collection/collection_details")
    Observable<BaseRespose<VideoComentData>> getVideoComent(@QueryMap Map<String, String> map);

    @GET("api/collection/video_details")
    Observable<VideoDetailData> getVideoDetail(@QueryMap Map<String, String> map);

    /**
     * 视频评论
     */
    @FormUrlEncoded
    @POST("api/Collection/review_video")
    Observable<BaseBean> reviewVideo(@FieldMap Map<String, String> map);


    @GET("api/game/game_list")
    Observable<GameEventData> getGameEventList(@QueryMap Map<String, String> params);


    /**
     * 视频解析
     */
    @GET("parseVideo")
    Observable<VideoParseBean> parseVideo(@QueryMap Map<String, String> params);

    /**
     * 下载文件
     *
     * @param fileUrl
     */
    @GET
    Observable<Response<ResponseBody>> downloadParseFile(@Url String fileUrl);

    //获取解析模式列表
    @GET
    Observable<ParseModuleBean> getParseFile(@Url String dynamicUrl);



    //点赞
    @GET("api/community/click_follow")
    Observable<BaseBean> pushFollow(@QueryMap Map<String, String> params);

    //点击浏览
    @FormUrlEncoded
    @POST("api/community/click_card")
    Observable<BaseBean> clickCard(@FieldMap Map<String, String> map);

    //点击留言
    @FormUrlEncoded
    @POST("api/community/comment_reply")
    Observable<ReplyData> commentReply(@FieldMap Map<String, String> map);
    //获取番友圈点赞列表
    @GET("api/community/people")
    Observable<CommunityLikePeopleData> getCommunityLikePeoples(@QueryMap Map<String, String> map);

    //获取帖子评论列表
    @GET("api/community/card_comment_list")
    Observable<BaseRespose<CommunityPostDetailData>> getCommunityPostComments(@QueryMap Map<String, String> map);

    //版本更新
    @GET("api/user/check")
    Observable<CheckVersionBean> checkVersion(@QueryMap Map<String, String> params);

    /**
     * 加入小圈子
     */
    @FormUrlEncoded
    @POST("api/community/join_community")
    Observable<BaseBean> joinCommunity(@FieldMap Map<String, String> map);


    /**
     * 发布帖子
     */
    @Multipart
    @POST("api/community/release_card")
    Observable<BaseBean> pushCommunity(@Part List<MultipartBody.Part> params);

    /**
     * 下载文件
     *
     * @param fileUrl
     */
    @GET
    Observable<Response<ResponseBody>> downloadApkFile(@Url String fileUrl);
}
