/*
 * Base of the request tasks. onPostExecute maps the background result to a code: any BaseParser
 * becomes 0 together with that parser, and anything else, including null, becomes -1 with null.
 * Both cases go to the subclass's handleResponse, which reports to the listener.
 */
package com.minevex.other;

import com.Alrevel.webservice.WebServiceListener;

/**
 * A request run on a worker thread: doInBackground returns the parsed response (null on failure),
 * and handleResponse gets it on the main thread with code 0, or a non-zero code and null.
 */
public abstract class AbstractRequestTask<T> extends TaskExecutor {
    private WebServiceListener<T> listener;

    public AbstractRequestTask(WebServiceListener<T> listener) {
        this.listener = listener;
    }

    public WebServiceListener<T> getListener() {
        return listener;
    }

    protected abstract void handleResponse(int respCode, BaseParser respData);

    @Override
    public void onPostExecute(Object result, String key) {
        if (result instanceof BaseParser) {
            handleResponse(0, (BaseParser) result);
        } else {
            handleResponse(-1, null);
        }
    }
}
