/*
 * Turns a parse request into playback on an IjkVideoView. The request string goes to the
 * application's parse module off the main thread. The JSON reply is then read on the main thread
 * as either a live or a video parse result, and its first stream is handed to createLivePlayUrl or
 * createPlayUrl. createPlayUrl plays a single segment URL directly, or writes several segments
 * into a local ffconcat playlist through writeFileForConcat; either way it attaches the Referer
 * and User-Agent headers picked out by getHeaders. Two further helpers fill beans with test
 * playback data and save a watched item into the watch history table.
 */
package com.velvalin.qjtv.ui.util;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.google.gson.Gson;
import com.velvalin.qjtv.app.MyApplication;
import com.velvalin.qjtv.bean.LiveParserBean;
import com.velvalin.qjtv.bean.NewsSummaryBean;
import com.velvalin.qjtv.bean.VideoListBean;
import com.velvalin.qjtv.bean.VideoParseBean;
import com.velvalin.qjtv.bean.WatchHistoryBean;
import com.velvalin.qjtv.greendao.gen.WatchHistoryBeanDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DLVideoParseUtil {
    /**
     * Shared log tag for every message these methods log.
     */
    public static final String TAG = "wang";


    /**
     * Runs the parse on an RxJava io thread and handles the reply on the Android main thread. Here
     * type 1 reads the reply as a live result and type 2 as a video result; any other type ignores
     * a non-empty reply.
     */
    public static void executeAsyncTask(final IjkVideoView gsyVideoPlayer, final String jsonParams, final String videoTitle, final int type) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // An empty jsonParams skips the parse and emits null, which onNext turns into a
                // player error.
                String result = null;
                if(!StringUtils.isEmpty(jsonParams)){
                    result = MyApplication.getParseModule().parse(jsonParams);
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        Log.i(TAG, "onStart");
                    }

                    @Override
                    public void onCompleted() {
                        Log.i(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava delivers an exception thrown by parse inside the create block
                        // here, so a failed parse also ends as a player error.
                        gsyVideoPlayer.onError();
                        Log.e(TAG, "onError: execute async task fail", e);
                    }

                    @Override
                    public void onNext(final String s) {
                        Log.i(TAG, "onNext");
                        // An empty reply or a non-zero code reports a player error. Code 0 with
                        // null data or no streams leaves the player untouched and reports nothing.
                        // Otherwise only the first stream is played.
                        if (!TextUtils.isEmpty(s)) {
                            Log.e(TAG, s);
                            if (type == 1) {
                                LiveParserBean parserBean = new Gson().fromJson(s, LiveParserBean.class);
                                if (parserBean != null){
                                    if (parserBean.getCode() == 0) {
                                        // 成功 开始播放
                                        LiveParserBean.DataBean data = parserBean.getData();
                                        if (data != null) {
                                            List<LiveParserBean.DataBean.StreamsBean> streams = data.getStreams();
                                            if (!ObjectUtils.isEmpty(streams)) {
                                                DLVideoParseUtil.createLivePlayUrl(gsyVideoPlayer, streams.get(0));
                                            }
                                        }
                                    } else {
                                        gsyVideoPlayer.onError();
                                    }
                                }
                            } else if (type == 2){
                                VideoParseBean parserBean = new Gson().fromJson(s, VideoParseBean.class);
                                if (parserBean != null) {
                                    if (parserBean.getCode() == 0) {
                                        // 成功 开始播放
                                        VideoParseBean.DataBean data = parserBean.getData();
                                        if (data != null) {
                                            List<VideoParseBean.DataBean.StreamsBean> streams = data.getStreams();
                                            if (!ObjectUtils.isEmpty(streams)) {
                                                DLVideoParseUtil.createPlayUrl(gsyVideoPlayer, streams.get(0), videoTitle);
                                            }
                                        }
                                    } else {
                                        gsyVideoPlayer.onError();
                                    }
                                }
                            }

                        } else {
                            gsyVideoPlayer.onError();
                        }

                    }
                });



    }

    /**
     * 解析url
     *
     * @param jsonParams
     */
    public static void parseVideoWithParams(final IjkVideoView gsyVideoPlayer, final String jsonParams, final String videoTitle, final int type) {
        // Follows the same flow as executeAsyncTask but on an AsyncTask. Here type 1 reads the
        // reply as a video result and type 2 as a live result, and a non-zero code also shows a
        // short toast.
        new AsyncTask<String, Integer, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {
                if (params.length == 0) {
                    return null;
                }
                // Any exception from the parse becomes null, which onPostExecute reports as a
                // player error, so nothing thrown here reaches the caller.
                try {
                    // Only the first argument is parsed; execute passes exactly jsonParams.
                    return MyApplication.getParseModule().parse(params[0]);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(final String s) {
                if (!TextUtils.isEmpty(s)) {
                    Log.e(TAG, s);


                    if (type == 1) {
                        VideoParseBean parserBean = new Gson().fromJson(s, VideoParseBean.class);
                        if (parserBean != null) {
                            if (parserBean.getCode() == 0) {
                                // 成功 开始播放
                                VideoParseBean.DataBean data = parserBean.getData();
                                if (data != null) {
                                    List<VideoParseBean.DataBean.StreamsBean> streams = data.getStreams();
                                    if (!ObjectUtils.isEmpty(streams)) {
                                        DLVideoParseUtil.createPlayUrl(gsyVideoPlayer, streams.get(0), videoTitle);
                                    }
                                }
                            } else {
                                gsyVideoPlayer.onError();
                                ToastUtils.showShort("视频解析失败");
                            }
                        }
                    }else if (type == 2) {
                        LiveParserBean parserBean = new Gson().fromJson(s, LiveParserBean.class);
                        if (parserBean != null) {
                            if (parserBean.getCode() == 0) {
                                // 成功 开始播放
                                LiveParserBean.DataBean data = parserBean.getData();
                                if (data != null) {
                                    List<LiveParserBean.DataBean.StreamsBean> streams = data.getStreams();
                                    if (!ObjectUtils.isEmpty(streams)) {
                                        DLVideoParseUtil.createLivePlayUrl(gsyVideoPlayer, streams.get(0));
                                    }
                                }
                            } else {
                                gsyVideoPlayer.onError();
                                ToastUtils.showShort("视频解析失败");

                            }
                        }
                    }


                } else {
                    // An empty reply, whether from an empty request or a caught exception, shows
                    // no toast, only the player error.
                    gsyVideoPlayer.onError();
                }
            }
        }.execute(jsonParams);
    }


    /**
     * streamsBean must be non-null. videoTitle is used only when there is more than one segment,
     * since it names the playlist file, and in that case it must be non-null.
     */
    public static void createPlayUrl(IjkVideoView gsyVideoPlayer, VideoParseBean.DataBean.StreamsBean streamsBean, String videoTitle) {
        List<String> strings = new ArrayList<>();

        // Null segments means nothing is played and no error is reported; an empty list, or a
        // playlist that can't be written, is reported as a player error. More than one segment is
        // played through a local ffconcat file, otherwise the first segment URL is played
        // directly.
        List<VideoParseBean.DataBean.StreamsBean.SegsBean> segsBeans = streamsBean.getSegs();

        if (null != segsBeans) {
            /**
             * 一段、多段视频
             */
            if (segsBeans.size() > 1) {//文件第一行必须为"ffconcat version 1.0"标准版本化信息；每个播放文件用"file filename"来标志有一个待播放的文件，
                // filename1,filename2…给出待播放文件的绝对或相对路径，如是相对路径，则相对的是concat所在文件的目录。
                // duration指定上面文件应该播放的时间，即只播放文件从开头到duration所标志持续时间长度的内容。filename 和 duration合在一起叫做 "directive".
                Log.e(TAG, "多段");

                // strings and durations are filled in the same order, so index i of each belongs
                // to segment i, which writeFileForConcat relies on when pairing them.
                List<Integer> durations = new ArrayList<>();
                strings.clear();

                for (int i = 0; i < segsBeans.size(); i++) {
                    strings.add(segsBeans.get(i).getUrl());
                    durations.add(segsBeans.get(i).getDuration());
                }

                // The playlist goes under qjtv on the storage path, named after the title with
                // spaces removed and separators replaced by underscores; e.g. title "My Show/2"
                // gives "MyShow_2.ffconcat". The same title always maps to the same file, which is
                // overwritten.
                String path = FileUtils.getStoragePath(MyApplication.getAppContext(), false) + File.separator + "qjtv"
                        + File.separator + videoTitle.replace(" ", "").replace(File.separator, "_") + ".ffconcat";
                /**
                 * 根据视频集合生成ffconcat文件，path就是文件的绝对路径
                 */
                if (DLVideoParseUtil.writeFileForConcat(strings, path ,durations) == null) {
                    gsyVideoPlayer.onError();
                } else if (streamsBean.getHeaders() != null) {
                    Map<String, String> map = DLVideoParseUtil.getHeaders(streamsBean);

                    gsyVideoPlayer.setUrl("file://" + path, map);
                    gsyVideoPlayer.start();
                } else {
                    gsyVideoPlayer.setUrl("file://" + path);
                    gsyVideoPlayer.start();

                }
            } else if (segsBeans.isEmpty()) {
                gsyVideoPlayer.onError();
            } else {
                Log.e(TAG, "一段");
                //一段
                if (streamsBean.getHeaders() != null) {
                    Log.e(TAG, "一段有头");
                    gsyVideoPlayer.setUrl(segsBeans.get(0).getUrl(), DLVideoParseUtil.getHeaders(streamsBean));
                    gsyVideoPlayer.start();
                } else {
                    Log.e(TAG, "一段无头");

                    gsyVideoPlayer.setUrl(segsBeans.get(0).getUrl());
                    gsyVideoPlayer.start();

                }
            }
        }
    }

    /**
     * 创建播放地址
     *
     * @param streamsBeans
     */
    public static void createLivePlayUrl(IjkVideoView gsyVideoPlayer, LiveParserBean.DataBean.StreamsBean streamsBeans) {
        // A live stream carries one URL and is played without headers or a playlist.
        gsyVideoPlayer.setUrl(streamsBeans.getUrl());
        gsyVideoPlayer.start();
    }

    /**
     * 根据视频集合生成ffconcat文件
     *
     * @param videoList
     * @param filePath
     */
    public static File writeFileForConcat(List<String> videoList, String filePath , List<Integer> durations) {

        StringBuffer buffer = new StringBuffer();

        // With no segments or no path, nothing is written and null is returned, which
        // createPlayUrl turns into a player error.
        if (null == videoList || videoList.size() <= 0 || StringUtils.isEmpty(filePath))
            return null;
        File f = new File(filePath);

        File folder = f.getParentFile();
        // create parent folder
        try {
            if (folder != null && !folder.exists()) {
                // The mkdirs result is not checked; if the folder can't be made, the write below
                // throws and the method returns null.
                folder.mkdirs();
            }
            // create the file
            if (f != null && f.exists()) {
                Log.e(TAG, "播放concat文件已存在!!!");

            } else {
                // A failed createNewFile is only logged, and the write below still runs.
                if (!f.createNewFile()) {
                    Log.e(TAG, "播放concat文件不存在!!!");
                }
            }

            buffer.append("ffconcat version 1.0\n");
            // durations must hold at least as many entries as videoList. Two segments a and b
            // lasting 10 and 20 give, one per line: ffconcat version 1.0, file a, duration 10,
            // file b, duration 20, with a tab after each duration.
            for (int i = 0; i < videoList.size(); i++) {
                buffer.append("file " + videoList.get(i) + "\n");
                // Each entry gets its own segment's duration, in seconds as the parse result gives it.
                buffer.append("duration\t" + durations.get(i) + "\n");
            }

            Log.d(TAG, "writeFileForConcat: " + buffer.toString());

            // FileOutputStream truncates an existing file, so an old playlist with the same name
            // is fully replaced rather than appended to.
            PrintWriter p = new PrintWriter(new FileOutputStream(f.getAbsolutePath()));
            p.write(buffer.toString());
            p.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return f;
    }

    /**
     * 获取头部数据
     *
     * @param bean
     * @return
     */
    public static Map<String, String> getHeaders(VideoParseBean.DataBean.StreamsBean bean) {
        // Returns a new map, empty when the bean has no headers.
        Map<String, String> map = new HashMap<>();
        if (bean.getHeaders() == null || bean.getHeaders().size() == 0)
            return map;
        for (String s : bean.getHeaders()) {
            // Each entry is read as "Name: value": the name's length plus 2 skips the name, the
            // colon and one space. For example, "Referer: abc" is cut from index 9, giving "abc".
            // Matching uses contains and tests Referer first, so an entry mentioning both names
            // sets only Referer. A later entry of the same name replaces an earlier one, and all
            // other entries are dropped.
            if (s != null && s.contains("Referer")) {
                map.put("Referer", s.substring("Referer".length() + 2).trim());
            } else if (s != null && s.contains("User-Agent")) {
                map.put("User-Agent", s.substring("User-Agent".length() + 2).trim());
            }
        }
        return map;
    }


    /**
     * 初始化测试地址数据
     */
    public static void initTestUrl(VideoListBean videoListBean, NewsSummaryBean newsSummaryBean){
        // Overwrites the URL of each non-null bean with a fixed test address and sets both of its
        // type fields to 2; either argument may be null.
        if (videoListBean != null){
            videoListBean.setUrl("https://www.huya.com/11342412");
            videoListBean.setPlay_type(2);
            videoListBean.setType(2);
        }
        if (newsSummaryBean != null){
            newsSummaryBean.setUrl("https://www.huya.com/11342412");
            newsSummaryBean.setType_two(2);
            newsSummaryBean.setType_three(2);
        }

    }

    /**
     * 保存播放记录
     * @param bean
     */
    public static void savePlayHistory(VideoListBean bean){
        // bean must be non-null. Its fields are copied one by one into a new history row, which is
        // always marked selected. insertOrReplace then stores the row, replacing any existing row
        // with the same key instead of adding a duplicate.
        WatchHistoryBeanDao watchHistoryBeanDao = MyApplication.getWatchHistoryDao();
        WatchHistoryBean historyBean = new WatchHistoryBean();
        historyBean.setId(new Long(bean.getId()));
        historyBean.setTitle(bean.getTitle());
        historyBean.setTitle_two(bean.getTitle_two());
        historyBean.setTitle_three(bean.getTitle_three());
        historyBean.setUrl(bean.getUrl());
        historyBean.setPicture_h(bean.getPicture_h());
        historyBean.setPlay_type(bean.getPlay_type());
        historyBean.setType(bean.getType());
        historyBean.setPoint(bean.getPoint());
        historyBean.setComment(bean.getComment());
        historyBean.setStatus(bean.getStatus());
        historyBean.setCtime(bean.getCtime());
        historyBean.setMtime(bean.getMtime());
        historyBean.setIs_collect(bean.getIs_collect());
        historyBean.setIs_zan(bean.getIs_zan());
        historyBean.setIsSelect(true);

        watchHistoryBeanDao.insertOrReplace(historyBean);

    }

}
