/*
 * Checks that AppConfig reads the API host from its file, keeps that value when another is
 * written, and falls back to the given default once the file is deleted and reset is called.
 * configFile reads the private configPath field by reflection so a test can delete the file before
 * reset makes AppConfig read it again. The first test also makes a real ApiClient call to show
 * requests reach the kept host.
 */
package com.obsalia.xianshi.kl.net;

import com.obsalia.xianshi.kl.config.ShareUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** AppConfig keeps the host in its file; ApiClient's requests go there. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    private static final String DEFAULT = "https://api.service.example";

    /**
     * configPath is private, so it is reached by reflection; setAccessible must come before get.
     */
    private static File configFile(AppConfig config) throws Exception {
        Field path = AppConfig.class.getDeclaredField("configPath");
        path.setAccessible(true);
        return new File((String) path.get(config));
    }

    @Test
    public void theKeptHostOverridesTheDefaultSurvivesResetAndServesRealRequests() throws Exception {
        // The Host is built only for what it leaves behind: afterwards the kept value equals
        // Host.server's base URL without its trailing slash.
        new Host();
        AppConfig config = AppConfig.getInstance();
        String kept = config.readValue(DEFAULT);
        assertEquals(Host.server().baseUrl(), kept + "/");
        // While a host is kept, writeValue returns the kept value rather than the one passed in.
        assertEquals(kept, config.writeValue("http://elsewhere.example"));
        config.reset();
        assertEquals(kept, config.readValue(DEFAULT));
        assertEquals(0, ApiClient.getInstance().getApiService().getServerTime().blockingFirst().getRet());

        File file = configFile(config);
        assertTrue(file.delete());
        config.reset();
        // With the file gone and reset called, readValue returns the default it is handed.
        assertEquals(DEFAULT, config.readValue(DEFAULT));
        // With no file, writeValue stores and returns its argument, which creates the file again.
        assertEquals(kept, config.writeValue(kept));
        assertTrue(file.exists());
    }

    @Test
    public void theShareLinksLeaveTheHostOfTheRequestsAsItIs() throws Exception {
        AppConfig config = AppConfig.getInstance();
        // The delete result is not checked here, because the file may already be missing.
        configFile(config).delete();
        config.reset();
        assertEquals("http://s.host.example/h5/detailShare/makeMoney.html", ShareUrls.makeMoneyUrl);
        assertEquals(DEFAULT, config.readValue(DEFAULT));
    }
}
