// Stand-in for the Tencent WeChat SDK's WXWebpageObject: a web page link shared through WXMediaMessage.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
