// Stand-in for MobSDK tools (com.mob.tools): base of screens ShareSDK shows; nothing of it is called.
package com.mob.tools;

/**
 * Empty here, unlike the MobSDK class, which has screen methods such as show and finish.
 */
public class FakeActivity {

    public FakeActivity() {
    }
}
