/*
 * Handles result callbacks from the WeChat SDK: onCreate and onNewIntent both pass the launching
 * intent to IWXAPI.handleIntent, which calls back onReq or onResp on this activity. onResp turns
 * the response error code into a toast, picking login-specific or generic text from the shared
 * ApplicationInfo login flag. When that flag was set it is reset and cacheInfo is called, and the
 * activity then finishes.
 */
package com.zx.chuaweiwlpt.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.UIUtils;

/**
 * 处理微信结果的回调类
 */
public class WXEntryActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the intent just handed to
        // handleIntent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Each branch follows the same pattern: if a login was in progress, the flag is cleared
        // and cacheInfo called before any message, so a later response is not read as a login
        // result.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:  //返回码 0　用户同意
                if (ApplicationInfo.getInstance().isLoginWeChat()) {
                    ApplicationInfo.getInstance().setIsLoginWeChat(false);
                    ApplicationInfo.getInstance().cacheInfo();
                    String code = ((SendAuth.Resp) resp).code;
                } else {
                    UIUtils.showToastRes(R.string.errcode_success);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://返回码 -2　用户取消
                if (ApplicationInfo.getInstance().isLoginWeChat()) {
                    ApplicationInfo.getInstance().setIsLoginWeChat(false);
                    ApplicationInfo.getInstance().cacheInfo();
                    UIUtils.showToastRes(R.string.errcode_cancel_login);
                } else {
                    UIUtils.showToastRes(R.string.errcode_cancel);
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED: //返回码 -4　验证被拒绝
                if (ApplicationInfo.getInstance().isLoginWeChat()) {
                    ApplicationInfo.getInstance().setIsLoginWeChat(false);
                    ApplicationInfo.getInstance().cacheInfo();
                    UIUtils.showToastRes(R.string.errcode_deny_author);
                } else {
                    UIUtils.showToastRes(R.string.errcode_deny);
                }

                break;
            // Unlike the other branches, the unknown-code toast is shown whether or not the login
            // flag was set.
            default:  //其他
                if (ApplicationInfo.getInstance().isLoginWeChat()) {
                    ApplicationInfo.getInstance().setIsLoginWeChat(false);
                    ApplicationInfo.getInstance().cacheInfo();
                }
                UIUtils.showToastRes(R.string.errcode_unknown);
                break;
        }
        // Finishing after every code, ERR_OK included, means this activity never stays on screen
        // once a response has arrived.
        finish();
    }


}
