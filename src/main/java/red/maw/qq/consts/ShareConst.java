/*
 * Constants for sharing: channel codes handed to share listeners, keys under which page and
 * contact addresses are configured, the share title and text, and a preference-file name.
 */
package red.maw.qq.consts;

public class ShareConst {

    /** 分享到微信好友 */
    public final static int WX_FRIEND = 1;
    /** 分享到朋友圈 */
    public final static int WX_MOMENT = 2;
    /** 分享到QQ */
    public final static int QQ = 2;

    /** 用户协议地址的配置键 */
    public static final String CONFIG_REGIST_AGGREEMENT_URL = "REG_AGREEMENT_URL";
    /** 隐私协议地址的配置键 */
    public static final String CONFIG_SECRECY_AGGREEMENT_URL = "SECRECY_AGREEMENT_URL";
    /** 分享地址的配置键 */
    public static final String CONFIG_SHARE_URL = "SHARE_URL";
    /** 关于逗情逗趣地址的配置键 */
    public static final String CONFIG_ABOUT_DQQ = "ABOUT_DQQ";
    /** 错误界面地址的配置键 */
    public static final String CONFIG_ERROR_URL = "ERROR_URL";
    /** 联系商务地址的配置键 */
    public static final String CONFIG_BUSINESS = "BUSINESS_EMAIL";
    /** 分享标题 */
    public static final String SHARE_TITLE = "有情有趣的人都在这里";
    /** 分享内容 */
    public static final String SHARE_CONTENT = "我是有情有趣的人，我在用逗情逗趣App，快下载一起来聊情聊趣吧~";
    /** 分享APP名称 */
    public static final String SHARE_APP_NAME = "逗情逗趣";

    /**
     * Unlike the CONFIG_ keys above, this names a preferences file, qualified with the package
     * path.
     */
    public static final String SP_CONFIG = "red.maw.qq.SP_CONFIG";
}
