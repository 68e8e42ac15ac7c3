/*
 * Drives sharing and WeChat login for the app. showShareDialog builds a ShareActionSheet with five
 * platform entries and routes each selection either to ShareParams.shareTo, which configures a
 * ShareSdkHelper for one platform, or to extra actions: copying the link, the system share
 * chooser, and posting report or error-recovery events on EventBus. ShareParams is a fluent holder
 * for the text, url and image fields those paths read.
 */
package com.obsalia.xianshi.kl.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.event.ErrorReportEvent;
import com.obsalia.xianshi.kl.sharesdk.ShareSdkHelper;
import com.obsalia.xianshi.kl.ui.login.UserSession;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class ShareHelper {

    /**
     * Must be assigned before loginWechat runs, since it is dereferenced without a null check.
     */
    public static com.tencent.mm.opensdk.openapi.IWXAPI wxApi;

    /**
     * 使用微信登录
     */
    public static void loginWechat(String state) {
        // Without the WeChat app a toast asks the user to install it and no request is sent.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.getInstance().showById(R.string.install_wx);
            return;
        }
        com.tencent.mm.opensdk.modelmsg.SendAuth.Req req = new com.tencent.mm.opensdk.modelmsg.SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state field carries a fixed string; the caller's argument is placed in transaction
        // instead.
        req.state = "xiaojuwenzhai";
        req.transaction = state;
        wxApi.sendReq(req);
    }

    /**
     * 判断Qq是否安装
     *
     * @return true: 已安装; false: 未安装
     */
    private static boolean isQqInstalled() {
        QQ qq = new QQ();
        return qq.isClientValid();
    }

    /**
     * 携带默认值调用分享窗口
     *
     * @param params  分享参数
     */
    public static void shareWithDefaults(Context context, ShareParams params, PlatformActionListener listener) {
        // Both hide flags are passed as true.
        ShareHelper.showShareDialog(context, true, true, params, listener);
    }

    /**
     * 调用分享窗口
     *
     * @param params                 分享参数
     */
    public static void showShareDialog(Context context, boolean hideExtraItems,
                                       boolean hideCopyLink, ShareParams params
            , final PlatformActionListener listener) {

        // Labels and icons are matched by position, and positions 0 to 4 are the ids the listener
        // switches on, so reordering either array requires reordering the numbered cases too.
        ShareActionSheet.builder()
                .setLabels(new String[]{
                        context.getResources().getString(R.string.wechat_moments),
                        context.getResources().getString(R.string.wechat),
                        context.getResources().getString(R.string.sinaweibo),
                        context.getResources().getString(R.string.qq),
                        context.getResources().getString(R.string.qzone)})
                .setIcons(new int[] {
                        R.drawable.wechat_moments,
                        R.drawable.wechat,
                        R.drawable.weibo,
                        R.drawable.qq,
                        R.drawable.qzone
                })
                .setHideExtraItems(hideExtraItems)
                .setHideCopyLink(hideCopyLink)
                .setItemSelectListener(new ShareActionSheet.ItemSelectListener() {

                    @Override
                    public void onItemSelected(int id) {
                        // Resource ids of the extra entries and plain indexes share one switch;
                        // tapping the second label, index 1, shares to Wechat.NAME, and unknown
                        // ids do nothing.
                        switch (id) {
                            case R.id.copy_link:
                                copyLink(params);
                                break;
                            case R.id.sys_share:
                                systemShare(context, params);
                                break;
                            case R.id.report:
                                reportItem();
                                break;
                            case R.id.error_recovery:
                                errorRecovery();
                                break;

                            case 0:
                                params.shareTo(context, WechatMoments.NAME, listener);
                                break;
                            case 1:
                                params.shareTo(context, Wechat.NAME, listener);
                                break;
                            case 2:
                                params.shareTo(context, SinaWeibo.NAME, listener);
                                break;
                            case 3:
                                params.shareTo(context, QQ.NAME, listener);
                                break;
                            case 4:
                                params.shareTo(context, QZone.NAME, listener);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setExtraListener(new ShareActionSheet.ExtraListener() {
                })
                .show(context);
    }

    public static ShareParams newParams() {
        return new ShareParams();
    }

    public static class ShareParams {
        private String text;
        private String content;
        private String url;
        private String imagePath;
        private String imageUrl;

        public ShareParams setText(String text) {
            this.text = text;
            return this;
        }

        public ShareParams setContent(String content) {
            this.content = content;
            return this;
        }

        public ShareParams setImagePath(String imagePath) {
            this.imagePath = imagePath;
            return this;
        }

        public ShareParams setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        // 已登录时在链接后附加用户id
        public ShareParams setUrl(String url) {
            // A negative user id keeps the url unchanged; otherwise "&uid=" and the id are
            // appended, so page?id=5 with user 42 becomes page?id=5&uid=42. The url must already
            // carry a query string for the result to stay well formed, and a null url throws when
            // an id is present.
            int userId = UserSession.getUserId();
            if (userId < 0) {
                this.url = url;
            } else {
                this.url = new StringBuilder(url).append("&uid=").append(userId).toString();
            }
            return this;
        }

        public void shareTo(Context context, String platformName, PlatformActionListener listener) {
            // Only QQ is checked for an installed client; when it is missing a toast is shown and
            // nothing is shared.
            if (platformName.equals(QQ.NAME) && !ShareHelper.isQqInstalled()) {
                ToastUtil.getInstance().showById(R.string.install_qq);
                return;
            }

            ShareSdkHelper helper = new ShareSdkHelper();
            helper.setPlatform(platformName);
            helper.init();

            if (text != null) {
                helper.setText(text);
            }

            // The url is given to the helper twice, as url here and as link further down.
            if (url != null) {
                helper.setUrl(url);
            }

            if (content != null) {
                helper.setContent(content);
            }

            // A local image path wins over an image url, so at most one of them reaches the
            // helper.
            if (imagePath != null) {
                helper.setImagePath(imagePath);
            } else if (imageUrl != null) {
                helper.setImageUrl(imageUrl);
            }

            if (url != null) {
                helper.setLink(url);
            }

            helper.setActionListener(listener);
            helper.show(context);
        }
    }

    private static void copyLink(ShareParams params) {
        // Copies the url held in params, which is null when setUrl was never called.
        DensityUtil.copyToClipboard(params.url, DensityUtil.getString(R.string.copy_to_clipboard));
    }

    public static void systemShare(Context context, ShareParams params) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Picks one payload in priority order: text and url together, then content, then a local
        // image file. Text and url are concatenated with nothing between, so any separator must
        // already be in the text. If none is set the chooser still opens with an intent that has
        // no type.
        if (params.text != null && params.url != null) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, params.text + params.url);
        } else if (params.content != null) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, params.content);
        } else if (params.imagePath != null) {
            intent.setType("image/*");
            File file = new File(params.imagePath);
            Uri uri = Uri.fromFile(file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }

        context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.app_name)));
    }

    private static void reportItem() {
        // Report and error recovery are not handled here; they post an ErrorReportEvent for
        // whatever subscriber is registered on the default EventBus.
        EventBus.getDefault().post(new ErrorReportEvent(ErrorReportEvent.ErrorType.REPORT));
    }

    private static void errorRecovery() {
        EventBus.getDefault().post(new ErrorReportEvent(ErrorReportEvent.ErrorType.ERROR_RECOVERY));
    }
}
