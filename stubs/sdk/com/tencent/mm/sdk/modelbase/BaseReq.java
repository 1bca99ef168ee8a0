// Stand-in for the Tencent WeChat SDK's BaseReq: the base of every request handed to IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
