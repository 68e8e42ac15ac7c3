package com.obsalia.xianshi.kl.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.obsalia.xianshi.kl.event.AuthCancelEvent;
import com.obsalia.xianshi.kl.util.WeChatUtil;
import com.tencent.a.a.f.b_2;

import org.greenrobot.eventbus.EventBus;

/**
 * Entry screen that receives the WeChat result, posts it on the default EventBus and then always
 * closes itself.
 */
public class WXEntryActivity extends Activity implements b_2 {

    /**
     * Non-static inner class, so each posted event keeps a reference to the activity that created
     * it.
     */
    public class ResultEvent {
        private String action;
        private String extra;
        private String errorMessage;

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

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Passes the launching intent to the shared API with this activity as the handler, so one
        // of the a(...) callbacks below receives the result.
        WeChatUtil.api.a(this.getIntent(), this);
    }

    /**
     * Incoming requests are ignored; only responses are acted on.
     */
    @Override
    public void a(com.tencent.a.a.b.a_2 req) {
    }

    @Override
    public void a(com.tencent.a.a.b.b_2 resp) {
        // resp.a is the error code, resp.a() the response type (1 = authorization, 2 = share)
        switch (resp.a) {
            case 0: {
                if (resp.a() == 1) {
                    // Only a successful authorization carries real data: the cast response's code
                    // goes into extra. Every other event repeats its action string in extra.
                    final String code = ((com.tencent.a.a.d.c_2.b_2) resp).e;

                    ResultEvent event = new ResultEvent();
                    event.setAction("wechat_authorization_success");
                    event.setExtra(code);
                    event.setErrorMessage(resp.c);

                    EventBus.getDefault().post(event);
                } else if (resp.a() == 2) {
                    ResultEvent event = new ResultEvent();
                    event.setAction("wechat_share_success");
                    event.setExtra("wechat_share_success");
                    event.setErrorMessage(resp.c);

                    EventBus.getDefault().post(event);
                }

                break;
            }

            // user cancelled
            case -2: {
                if (resp.a() == 1) {
                    // A cancelled authorization posts AuthCancelEvent instead of a ResultEvent, so
                    // listeners for "wechat_authorization_*" actions never see it.
                    EventBus.getDefault().post(AuthCancelEvent.create());
                } else if (resp.a() == 2) {
                    ResultEvent event = new ResultEvent();
                    event.setAction("wechat_share_cancel");
                    event.setExtra("wechat_share_cancel");
                    event.setErrorMessage(resp.c);

                    EventBus.getDefault().post(event);
                }

                break;
            }

            // sending failed
            case -3: {
                if (resp.a() == 1) {
                    final ResultEvent event = new ResultEvent();
                    event.setAction("wechat_authorization_failed");
                    event.setErrorMessage(resp.c);
                    event.setExtra("wechat_authorization_failed");

                    EventBus.getDefault().post(event);
                } else if (resp.a() == 2) {
                    final ResultEvent event = new ResultEvent();
                    event.setAction("wechat_share_failed");
                    event.setExtra("wechat_share_failed");
                    event.setErrorMessage(resp.c);

                    EventBus.getDefault().post(event);
                }

                break;
            }

            // authorization denied
            case -4: {
                // Only authorization is handled here; a share response with this code posts
                // nothing.
                if (resp.a() == 1) {
                    final ResultEvent event = new ResultEvent();
                    event.setAction("wechat_authorization_denied");
                    event.setExtra("wechat_authorization_denied");
                    event.setErrorMessage(resp.c);

                    EventBus.getDefault().post(event);
                }

                break;
            }
        }

        // Runs for every code, including unlisted ones that posted no event, so the screen never
        // stays open.
        this.finish();
    }
}
