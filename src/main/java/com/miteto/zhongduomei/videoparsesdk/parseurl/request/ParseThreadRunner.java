/*
 * Background step of ThirdParseTask. It starts one thread per v entry to queue that entry's
 * request, waits on the task's latch until every listener has counted down, then posts
 * PostResultRunnable to the task's handler.
 */
package com.miteto.zhongduomei.videoparsesdk.parseurl.request;

import java.util.Map;

final class ParseThreadRunner implements Runnable {
    final int                    count;
    final Map<Integer, String> results;
    final ThirdParseTask parser;

    ParseThreadRunner(ThirdParseTask parser, int count, Map<Integer, String> results) {
        this.parser = parser;
        this.count = count;
        this.results = results;
    }

    @Override
    public final void run() {

        for (int index = 0; index < count; index++) {

            try {
                new Thread(new SubTaskRunnable(this, index)).start();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        try {
            // If interrupted, it still posts, and PostResultRunnable's count check then fails the
            // parse when slots are missing.
            parser.latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


        parser.handler.post(new PostResultRunnable(this));


    }
}
