/*
 * A WeChat callback activity that turns each SDK response into an EventBus event. onCreate hands
 * the launching intent to the shared API in ShareHelper.wxApi, which calls back onResp on this
 * same activity. onResp picks an action string from the error code and response type, posts the
 * event, and then always finishes the activity.
 */
package com.obsalia.xianshi.kl.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.obsalia.xianshi.kl.event.AuthCancelEvent;
import com.obsalia.xianshi.kl.util.ShareHelper;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Holds one outcome: the action string subscribers branch on, an extra payload, and the
     * response's transaction copied through unchanged. Being a non-static inner class, each
     * instance keeps a reference to this activity.
     */
    public class ResultEvent {
        private String action;
        private String extra;
        private String transaction;

        public void setAction(String action) {
            this.action = action;
        }

        public String getAction() {
            return action;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public String getExtra() {
            return extra;
        }

        public String getTransaction() {
            return transaction;
        }

        public void setTransaction(String transaction) {
            this.transaction = transaction;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Passes the launching intent to the shared API with this activity as the handler, so one
        // of the onReq/onResp callbacks below receives the result.
        ShareHelper.wxApi.handleIntent(this.getIntent(), this);
    }

    /**
     * Incoming requests are ignored, so only responses produce events.
     */
    @Override
    public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq req) {
    }

    /**
     * Codes without a case, and types other than 1 or 2, post nothing but still reach finish().
     * For example, errCode 0 with type 2 posts action and extra both "wechat_share_success".
     */
    @Override
    public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        // resp.errCode is the error code, resp.getType() the response type (1 = authorization, 2 = share)
        switch (resp.errCode) {
            case 0: {
                if (resp.getType() == 1) {
                    // The cast relies on type 1 being an authorization response. The returned code
                    // becomes the extra, so success is the only case whose extra differs from its
                    // action.
                    final String code = ((com.tencent.mm.opensdk.modelmsg.SendAuth.Resp) resp).code;

                    ResultEvent event = new ResultEvent();
                    event.setAction("wechat_authorization_success");
                    event.setExtra(code);
                    event.setTransaction(resp.transaction);

                    EventBus.getDefault().post(event);
                } else if (resp.getType() == 2) {
                    ResultEvent event = new ResultEvent();
                    event.setAction("wechat_share_success");
                    event.setExtra("wechat_share_success");
                    event.setTransaction(resp.transaction);

                    EventBus.getDefault().post(event);
                }

                break;
            }

            // user cancelled
            case -2: {
                if (resp.getType() == 1) {
                    // An authorization cancel posts a separate AuthCancelEvent rather than a
                    // ResultEvent, so it needs its own subscriber. It carries no transaction.
                    EventBus.getDefault().post(AuthCancelEvent.create());
                } else if (resp.getType() == 2) {
                    ResultEvent event = new ResultEvent();
                    event.setAction("wechat_share_cancel");
                    event.setExtra("wechat_share_cancel");
                    event.setTransaction(resp.transaction);

                    EventBus.getDefault().post(event);
                }

                break;
            }

            // sending failed
            case -3: {
                if (resp.getType() == 1) {
                    final ResultEvent event = new ResultEvent();
                    event.setAction("wechat_authorization_failed");
                    event.setTransaction(resp.transaction);
                    event.setExtra("wechat_authorization_failed");

                    EventBus.getDefault().post(event);
                } else if (resp.getType() == 2) {
                    final ResultEvent event = new ResultEvent();
                    event.setAction("wechat_share_failed");
                    event.setExtra("wechat_share_failed");
                    event.setTransaction(resp.transaction);

                    EventBus.getDefault().post(event);
                }

                break;
            }

            // authorization denied
            case -4: {
                // Only authorization responses are handled for this code, so a type 2 response
                // here posts nothing.
                if (resp.getType() == 1) {
                    final ResultEvent event = new ResultEvent();
                    event.setAction("wechat_authorization_denied");
                    event.setExtra("wechat_authorization_denied");
                    event.setTransaction(resp.transaction);

                    EventBus.getDefault().post(event);
                }

                break;
            }
        }

        // The activity exists only to receive this callback, so it closes once any event has been
        // posted.
        this.finish();
    }
}
