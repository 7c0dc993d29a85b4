/*
 * Gson type token for ArrayList<EpisodeModle>; it keeps the element type past erasure so
 * ParseResponseListener can deserialize the episodeList array.
 */
package com.miteto.zhongduomei.videoparsesdk.parseurl;

import com.google.gson.reflect.TypeToken;
import com.miteto.zhongduomei.videoparsesdk.parseurl.bean.EpisodeModle;

import java.util.ArrayList;

final class EpisodeListToken extends TypeToken<ArrayList<EpisodeModle>> {
    final ParseResponseListener outer;

    EpisodeListToken(ParseResponseListener outer) {
        this.outer = outer;
    }
}
