/*
 * Abstract callback through which a request task hands back its code and typed response.
 */
package com.Alrevel.webservice;

/**
 * Receives a request's result on the main thread; errorCode 0 means success.
 */
public abstract class WebServiceListener<T> {

    public abstract void onResponse(int errorCode, T response);
}
