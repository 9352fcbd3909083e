// Stand-in for the unserved WeChat open SDK: WeChat is never installed here, so no request is sent and no payment is made.
package com.tencent.mm.opensdk.modelbase;

/** A request to WeChat. */
public abstract class BaseReq {
    public String transaction;

    /** The request kind (5 is a payment). */
    public abstract int getType();
}
