/*
 * Single-method callback interface that takes an HttpResponse.
 */
package cn.calrenor.day.http;

public interface ResponseCallback {

    void onResponse(HttpResponse response);

}
