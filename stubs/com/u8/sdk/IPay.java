// Part of a small working replacement of the U8 channel framework: the pay plug-in.
package com.u8.sdk;

public interface IPay {
    void pay(PayParams data);

    boolean isSupportMethod(String methodName);
}
