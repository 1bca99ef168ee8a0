// Stand-in for the Baidu LBS auth listener: told the key check result (status 0 = success).
package com.baidu.lbsapi.auth;

public interface LBSAuthManagerListener {
    void onAuthResult(int status, String msg);
}
