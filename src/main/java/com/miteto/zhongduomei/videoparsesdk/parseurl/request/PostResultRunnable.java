/*
 * Runs on ThirdParseTask's handler thread after the sub-requests finish and decides the outcome.
 * It needs a callback, an entity and one result per v entry, none marked ERROR. Then the results
 * become the M3U8 urls in index order and a one-element success is reported; otherwise it reports
 * "Parse error!" with code 10. With no callback it does nothing.
 */
package com.miteto.zhongduomei.videoparsesdk.parseurl.request;

import com.miteto.zhongduomei.videoparsesdk.parseurl.bean.ParseEntityModle;

import java.util.ArrayList;
import java.util.List;

final class PostResultRunnable implements Runnable {
    final ParseThreadRunner runner;

    PostResultRunnable(ParseThreadRunner runner) {
        this.runner = runner;
    }

    @Override
    public final void run() {
        if (runner.parser.callback != null) {
            // 子父结果集是否全部处理完成, 开始对结果集进行判断, 是否有错误信息, 没有就开始
            if (runner.parser.entityModel != null && runner.results.size() > 0) {

                // Keys are the indices 0..count-1, so a size equal to count means every slot was
                // filled.
                if (runner.count == runner.results.size()) {

                    boolean isOkay = true;
                    for (String str : runner.results.values()) {

                        // Example: results {0:"a", 1:"ERRORtimeout", 2:"c"} fail on slot 1.
                        if (str.startsWith("ERROR")) {
                            isOkay = false;
                            break;
                        }
                    }


                    if (isOkay) {// 完美无缺陷


                        String[] urls = new String[runner.results.size()];
                        // Reading by key keeps the order of the v entries, which HashMap iteration
                        // would not.
                        for (int m = 0; m < urls.length; m++) {
                            urls[m] = runner.results.get(m);
                        }


                        runner.parser.entityModel.getM3U8Model().setUrls(urls);

                        List<ParseEntityModle> list = new ArrayList<>();
                        list.add(runner.parser.entityModel);

                        runner.parser.callback.onParseSuccess(list, -1);


                    } else {
                        runner.parser.callback.onParseFailed("Parse error!", 10, -1, null);
                    }

                } else {
                    // 出现错误
                    runner.parser.callback.onParseFailed("Parse error!", 10, -1, null);
                }

            } else {
                // 出现错误
                runner.parser.callback.onParseFailed("Parse error!", 10, -1, null);
            }

        }

    }
}
