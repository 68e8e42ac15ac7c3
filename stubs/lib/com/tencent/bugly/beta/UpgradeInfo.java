/* Stand-in for Bugly's upgrade strategy (see com.tencent.bugly.Bugly): what a published new version says. */
package com.tencent.bugly.beta;

public class UpgradeInfo {
    public String title;
    public String newFeature;
}
