/*
 * Holds the H5 page URLs used for sharing, built once at class load from the host
 * AppConfig.readValue returns for the given default. Constants ending in "=" expect the caller to
 * append a token, guide code or news id.
 */
package com.obsalia.xianshi.kl.config;

import com.obsalia.xianshi.kl.net.AppConfig;

public class ShareUrls {
    /**
     * Evaluated once during static initialization; a config change after the class loads does not
     * alter these URLs.
     */
    private static final String baseUrl = AppConfig.getInstance().readValue("http://s.host.example") + "/h5/detailShare";

    public static final String taskStatusUrl = baseUrl + "/taskStatus.html?token=";

    public static final String apprenticeUrl = baseUrl + "/getApprentice.html?guideCode=";

    public static final String makeMoneyUrl = baseUrl + "/makeMoney.html";

    public static final String inviteCodeUrl = baseUrl + "/inviCode.html?token=";

    public static final String commonProblemUrl = baseUrl + "/commonProblem.html";

    public static final String protocolUrl = baseUrl + "/protocol.html";

    public static final String shareUrl = baseUrl + "/share.html?newsId=";

    /**
     * Built on a different host than baseUrl.
     */
    public static final String rewardDescriptionUrl = AppConfig.getInstance().readValue("https://api.host.example") + "/img/reward_description.png";
}
