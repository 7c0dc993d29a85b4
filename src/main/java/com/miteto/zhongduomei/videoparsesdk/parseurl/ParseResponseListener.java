/*
 * Handles the JSON result of a parse request and reports it to an OnParseListener. On success it
 * builds one ParseEntityModle from the optional m3u8 object and the optional episodeList array,
 * and it also turns the M3U8 header string into an extra-header map. A DIRECT or any other
 * non-CUSTOM parser type is delivered at once as a one-element list. A CUSTOM type carries a
 * Base64 JSON model in its url, which is decoded and handed to ParseCoordinator.videoSecondParse
 * instead. A failed result is reported with code 10 and the server's codeMsg.
 */
package com.miteto.zhongduomei.videoparsesdk.parseurl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.miteto.zhongduomei.videoparsesdk.core.listener.OnParseListener;
import com.miteto.zhongduomei.videoparsesdk.network.VolleyResponseListener;
import com.miteto.zhongduomei.videoparsesdk.parseurl.bean.M3U8Model;
import com.miteto.zhongduomei.videoparsesdk.parseurl.bean.ParseEntityModle;
import com.miteto.zhongduomei.videoparsesdk.parseurl.bean.VideoThirdModleUpdate;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ParseResponseListener extends VolleyResponseListener {
    final Context context;
    final ParseCoordinator parser;
    final int        position;
    final OnParseListener callback;

    ParseResponseListener(ParseCoordinator parser, Context contextRef, Context context,
            OnParseListener callback) {
        super(contextRef);
        this.parser = parser;
        this.context = context;
        this.callback = callback;
        // position stays -1, so every callback from this listener reports position -1.
        this.position = -1;
    }

    @Override
    public final void onResult(boolean isSuccess, String codeMsg, JsonObject result) {
        new StringBuilder("isSuccess =  ").append(isSuccess).append("; codeMsg = ").append(codeMsg)
                .append("; result = ").append(result.toString());


        ParseEntityModle parseEntityModle;

        if (isSuccess) {

            parseEntityModle = new ParseEntityModle();

            M3U8Model m3u8Model = null;

            // Without an m3u8 key, m3u8Model stays null, so header parsing and the parser-type
            // switch are skipped and the entity goes out with no M3U8 data.
            if (result.has("m3u8")) {
                JsonObject m3u8jsonObject = result.get("m3u8").getAsJsonObject();

                m3u8Model = new Gson().fromJson(m3u8jsonObject, new TypeToken<M3U8Model>() {
                }.getType());

                parseEntityModle.setM3U8Model(m3u8Model);
            }


            // The header field is itself a JSON string; for example {"Referer":"x"} becomes a
            // one-entry map, while an empty map leaves the extra headers unset.
            if (m3u8Model != null && !TextUtils.isEmpty(m3u8Model.getHeader())) {
                Map<String, String> map = new Gson().fromJson(m3u8Model.getHeader(), new
                        HeaderMapToken(this).getType());
                if (map != null && !map.isEmpty()) {
                    m3u8Model.setExtraHeader(map);
                }
            }

            if (result.has("episodeList")) {
                parseEntityModle.setEpisodeModleList(new Gson().fromJson(result.get
                        ("episodeList").getAsJsonArray(), new EpisodeListToken(this).getType()));
            }

            if (m3u8Model != null) {

                switch (m3u8Model.getParserType()) {
                    case "DIRECT":
                        break;
                    case "CUSTOM":

                        // For CUSTOM, url holds the Base64 of a JSON VideoThirdModleUpdate rather
                        // than a playable address.
                        byte[] btData = Base64.decode(m3u8Model.getUrl(), Base64
                                .DEFAULT);

                        try {
                            String json = new String(btData, "UTF-8");

                            Gson gson = new Gson();

                            VideoThirdModleUpdate newModel = gson.fromJson(json,
                                    VideoThirdModleUpdate.class);


                            // Upper-casing lets a lower-case Latin source such as "qq" match the
                            // "QQ" case.
                            String source = newModel.getSource().toUpperCase();

                            switch (source) {
                                case "优酷网":
                                case "QQ":
                                case "搜狐":
                                case "乐视网":

                                    // 这4种从utf8转换
                                    break;

                                // Any source outside the four listed cases is decoded again from
                                // the same bytes as GBK and parsed anew, replacing the UTF-8
                                // result.
                                default:
                                    json = new String(btData, "GBK");
                                    newModel = gson.fromJson(json, VideoThirdModleUpdate
                                            .class);
                                    break;
                            }

                            // videoSecondParse reports success or failure for this path.
                            ParseCoordinator.videoSecondParse(parser, context, newModel, parseEntityModle, callback);

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Returning here keeps the single-entity success below from also firing
                        // for CUSTOM results.
                        return;

                    default:
                        break;
                }
            }

            List<ParseEntityModle> list = new ArrayList<>();
            list.add(parseEntityModle);
            callback.onParseSuccess(list, position);

        } else {
            callback.onParseFailed(codeMsg, 10, position, null);
        }


    }


}
