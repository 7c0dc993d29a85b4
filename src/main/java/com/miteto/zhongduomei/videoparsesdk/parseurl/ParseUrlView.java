/*
 * Package-private entry to parse a video page URL at a given quality, with cancellation.
 */
package com.miteto.zhongduomei.videoparsesdk.parseurl;

import android.content.Context;

interface ParseUrlView {

    void parseUrl(Context context, String videoUrl, String quality, IOnParseUrlListener listener);

    void cancelParse();
}
