/*
 * Turns a Volley failure into a parse failure on the given OnParseListener. It passes on the error
 * message, code 12, a fixed position and the VolleyError itself.
 */
package com.miteto.zhongduomei.videoparsesdk.parseurl;

import android.content.Context;

import com.android.volley.VolleyError;
import com.miteto.zhongduomei.videoparsesdk.core.listener.OnParseListener;
import com.miteto.zhongduomei.videoparsesdk.network.VolleyErrorListener;

final class ParseErrorListener extends VolleyErrorListener {
    final ParseCoordinator parser;
    final int        position;
    final OnParseListener callback;

    ParseErrorListener(ParseCoordinator parser, Context context, OnParseListener callback) {
        super(context, (byte) 0);
        this.parser = parser;
        this.callback = callback;
        this.position = -1;
    }

    @Override
    public final void deliverError(VolleyError volleyError) {
        // position is always -1 here, because the constructor sets it and nothing changes it; a
        // null message is passed on as null.
        callback.onParseFailed(volleyError.getMessage(), 12, position, volleyError);
        new StringBuilder(" error = ").append(volleyError.getMessage());
    }
}
