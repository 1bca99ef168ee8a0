// Stand-in for ShareSDK's Platform (QQ, QZone, SinaWeibo, ...). No platform client or account is reachable here,
// so showUser (sign-in) and share each end in the listener's onError, which the app treats as "not signed in" /
// "not shared". The last share parameters are kept in lastShare so they can be read back.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    /** What the app put into a share: setter name without "set" (e.g. "Title", "ImagePath") -> value. */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<String, Object>();

        public HashMap<String, Object> toMap() {
            return params;
        }

        public void setTitle(String title) {
            params.put("Title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("TitleUrl", titleUrl);
        }

        public void setText(String text) {
            params.put("Text", text);
        }

        public void setImagePath(String imagePath) {
            params.put("ImagePath", imagePath);
        }

        public void setSite(String site) {
            params.put("Site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("SiteUrl", siteUrl);
        }
    }

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    public ShareParams lastShare;

    protected Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        if (listener != null) {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(name + ": not signed in"));
        }
    }

    public void share(ShareParams params) {
        lastShare = params;
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, new IllegalStateException(name + ": not shared"));
        }
    }

    public PlatformDb getDb() {
        return db;
    }
}
