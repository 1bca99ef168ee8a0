-- SystemConfigData.db (asset; copied to getFilesDir() by AssetDbCopier). Built from this file by tools/mkdb.py.
-- system_config: read by cache/SystemConfigDao.getConfigValue(cfgName); replaced whole after login (300008).
CREATE TABLE system_config (
  cfgId INTEGER,
  cfgName TEXT NOT NULL,
  cfgValue TEXT,
  cfgRemark TEXT,
  cfgSystem INTEGER DEFAULT 0
);
CREATE INDEX system_config_name ON system_config (cfgName);

INSERT INTO system_config (cfgId, cfgName, cfgValue, cfgRemark, cfgSystem) VALUES
(1, 'APP_CUSTOM_SERVICE_PHONE', '400-800-8800', '客服电话', 1),
(2, 'APP_IS_PAY', '1', '是否需要支付：1 是，0 否', 1),
(3, 'APP_ABOUT_ME_URL', 'http://www.example.com/about.html', '关于我们', 1),
(4, 'AGGREMENT_CAR_URL_HELP', 'http://www.example.com/agreement/help.html', '协议与帮助', 1),
(5, 'MY_WALLET_HELP', 'http://www.example.com/help/wallet.html', '钱包帮助', 1),
(6, 'SHARE_ORDERS_URL', 'http://www.example.com/invitation/shareDetail.html?carSourceId={0}&userId={1}', '订单分享链接：{0} 订单，{1} 用户', 1),
(7, 'INVITE_SMS', '我在用示例货运APP，发货找车都方便，点击下载注册：http://www.example.com/invitation/register.html?invitationCode=', '邀请短信', 1),
(8, 'ANDROID_INVITATION_DES', '推荐使用示例货运APP，发货找车都方便，赶快下载使用吧！', '邀请分享内容', 1),
(9, 'ANDROID_INVITATION_URL', 'http://www.example.com/invitation/register.html', '邀请链接', 1),
(10, 'LOAD_GOODS_MAX', '5', '装货地址最多个数', 1),
(11, 'UNLOAD_GOODS_MAX', '5', '卸货地址最多个数', 1),
(12, 'APP_RULER', '500', '地图比例尺', 1),
(13, 'APP_RULER_COUNT', '5', '比例尺刻度数', 1),
(14, 'APP_CAR_CREDIT_DESC_URL', 'http://www.example.com/help/credit.html', '车主信用说明', 1),
(15, 'MODIFY_PASS_ERROR_TIMES', '5', '每日修改密码失败次数上限', 1),
(16, 'MODIFY_PASS_SUCCESS_TIMES', '3', '每日修改密码成功次数上限', 1);
