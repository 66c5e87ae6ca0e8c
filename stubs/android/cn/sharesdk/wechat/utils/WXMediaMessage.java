// Stand-in for ShareSDK's WeChat message: the media object a WeChat request carries.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    /** What a message carries, e.g. WXAppExtendObject. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
