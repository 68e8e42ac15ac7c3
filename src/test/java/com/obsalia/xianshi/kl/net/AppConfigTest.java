package com.obsalia.xianshi.kl.net;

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

    @Test
    public void theKeptHostOverridesTheDefaultSurvivesResetAndServesRealRequests() throws Exception {
        new Host();
        AppConfig config = AppConfig.getInstance();
        String kept = config.readValue(DEFAULT);
        assertEquals(Host.server().baseUrl(), kept + "/");
        assertEquals(kept, config.writeValue("http://elsewhere.example"));
        config.reset();
        assertEquals(kept, config.readValue(DEFAULT));
        assertEquals(0, ApiClient.getInstance().getApiService().getServerTime().blockingFirst().getRet());

        Field path = AppConfig.class.getDeclaredField("configPath");
        path.setAccessible(true);
        File file = new File((String) path.get(config));
        assertTrue(file.delete());
        config.reset();
        assertEquals(DEFAULT, config.readValue(DEFAULT));
        assertEquals(kept, config.writeValue(kept));
        assertTrue(file.exists());
    }
}
