// Stand-in for the Tencent WeChat SDK's WXMediaMessage: the message shared to WeChat (title, description,
// thumbnail bytes and the media object, e.g. a WXWebpageObject).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
