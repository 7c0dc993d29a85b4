/*
 * Reports a photo step's outcome: a file path on success, otherwise error.
 */
package com.velvalin.qjtv.ui.callback;

public interface PhotoCallBack {
    void doSuccess(String filePath);

    void doError();
}
