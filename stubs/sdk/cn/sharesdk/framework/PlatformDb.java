// Stand-in for ShareSDK's PlatformDb: what a Platform stores about its signed-in user. Nobody ever signs in here,
// so the user id stays null.
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;

    public String getUserId() {
        return userId;
    }
}
