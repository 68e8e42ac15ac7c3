/*
 * Runs requests through ApiRequests into a Recorder, a BaseSubscriber that only counts onSuccess
 * calls, and checks what BaseSubscriber does on a nonzero ret. A refused login code answers 103:
 * the error_103 text is toasted, onSuccess is skipped and the session stays. A ret 102 logs out
 * and opens LoginActivity with extra_from_where 2, but does nothing while App.enabled is false.
 */
package com.obsalia.xianshi.kl.net.callback;

import android.app.Activity;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.UserEntity;
import com.obsalia.xianshi.kl.net.ApiClient;
import com.obsalia.xianshi.kl.net.ApiRequests;
import com.obsalia.xianshi.kl.ui.login.LoginActivity;
import com.obsalia.xianshi.kl.ui.login.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** BaseSubscriber on real answers of the stand-in: a refused call, and ret 102 (session gone). */
@RunWith(RobolectricTestRunner.class)
public class BaseSubscriberTest {

    private final Host host = new Host();

    /**
     * Counts only onSuccess calls, so every error path shows up as 0.
     */
    private static class Recorder extends BaseSubscriber<BaseResult<UserEntity>> {
        int successes;

        @Override
        public void onSuccess(BaseResult<UserEntity> result) {
            successes++;
        }
    }

    @Test
    public void aNonzeroRetShowsTheMessageOfItsCodeAndSkipsOnSuccess() {
        host.signIn("13600000001");
        Recorder recorder = new Recorder();
        // The test expects this code to be refused with ret 103 even though the number is signed
        // in.
        ApiRequests.loginByPhone("13600000001", "0000", "", recorder);
        Activity top = host.settle();
        assertEquals(0, recorder.successes);
        assertEquals(Host.app().getString(R.string.error_103), Host.toast());
        assertTrue(UserSession.isLoggedIn());
        // settle may return null since no activity was launched; either way LoginActivity must not
        // be on top.
        assertTrue(top == null || !(top instanceof LoginActivity));
    }

    @Test
    public void ret102LogsOutAndOpensLoginUnlessAForcedLogoutIsShowing() {
        host.signIn("13600000002");
        // Logs the token out on the server so every later getUserInfo answers 102.
        ApiClient.getInstance().getApiService().logout(UserSession.getToken()).blockingFirst();
        // With App.enabled false the 102 answer leaves the session alone and starts nothing, so
        // settle returns null.
        App.enabled = false;
        ApiRequests.subscribe(ApiClient.getInstance().getApiService().getUserInfo("", ""), new Recorder());
        assertTrue(host.settle() == null);
        assertTrue(UserSession.isLoggedIn());

        // The same call again with the app enabled; now the whole logout path runs.
        App.enabled = true;
        Recorder recorder = new Recorder();
        ApiRequests.subscribe(ApiClient.getInstance().getApiService().getUserInfo("", ""), recorder);
        Activity login = host.settle();
        assertTrue(login instanceof LoginActivity);
        assertEquals(2, login.getIntent().getIntExtra("extra_from_where", 0));
        assertFalse(UserSession.isLoggedIn());
        assertEquals(0, recorder.successes);
        assertEquals(Host.app().getString(R.string.error_102), Host.toast());
    }

}
