/*
 * Receives the outcome of a request for several permissions as lists, with one method per outcome.
 */
package com.q1.sdk.callback;

import java.util.List;

/**
 * 多个权限申请的结果回调
 */
public interface InnerPermissionCallback {

    void onPermissionGranted(List<String> permissions);

    void onPermissionDenied(List<String> permissions);

    /**
     * 拒绝且不再询问
     */
    void onPermissionDeniedPermanently(List<String> permissions);
}
