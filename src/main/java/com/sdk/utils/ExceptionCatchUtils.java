/*
 * Installs a process-wide uncaught-exception handler. It logs the thread name and stack trace,
 * uploads that text, and then passes the exception on to the handler that was installed before it.
 */
package com.sdk.utils;

import android.util.Log;

/**
 * 捕获未处理异常：记录并上报错误日志，再交给原来的处理器
 */
public class ExceptionCatchUtils {
    private static final String TAG = "ExceptionCatchUtils";

    public static void catchException() {
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Calling again does nothing if this handler is already the default, so the handler is
        // never wrapped twice.
        if (defaultHandler instanceof CatchHandler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CatchHandler(defaultHandler));
    }

    private static class CatchHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler defaultHandler;

        CatchHandler(Thread.UncaughtExceptionHandler defaultHandler) {
            this.defaultHandler = defaultHandler;
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            final String log = "thread:" + t.getName() + "\n" + Log.getStackTraceString(e);
            MyLogUtils.e(TAG, log);
            //主线程不能访问网络，在新线程上报，最多等待 3 秒
            Thread upload = new Thread(new Runnable() {
                @Override
                public void run() {
                    UploadLogUtils.upload(log);
                }
            });
            upload.start();
            try {
                // Waits at most 3000 ms. If the upload is slower, the crash goes on and the upload
                // thread keeps running.
                upload.join(3000);
            } catch (InterruptedException ignored) {
            }
            // With no earlier handler, nothing further happens after the wait.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(t, e);
            }
        }
    }
}
