/*
 * Checks LinkHandler.dispatchUri's routing. route records which LinkCallback methods a link calls,
 * so each assertion proves both the callback reached and that no other was. http and https go to
 * the web callback, dapp links to the callback named by their host, and anything else calls none.
 */
package com.obsalia.xianshi.kl.util;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LinkHandlerTest {

    /** The callbacks LinkHandler.dispatchUri chose for a link. */
    static List<String> route(String link) {
        // Calls are kept in the order made; the list is final so the anonymous callback can add to
        // it.
        final List<String> calls = new ArrayList<>();
        LinkHandler.dispatchUri(Uri.parse(link), new LinkHandler.LinkCallback() {
            public void onWebLink() { calls.add("web"); }
            public void onCommentLink() { calls.add("comment"); }
            public void onTaskLink() { calls.add("task"); }
            public void onWalletLink() { calls.add("wallet"); }
            public void onGuideLink() { calls.add("guide"); }
            public void onNewsLink() { calls.add("news"); }
            public void onLogoutLink() { calls.add("logout"); }
            public void onTaskChangeLink() { calls.add("taskChange"); }
        });
        return calls;
    }

    @Test
    public void eachLinkKindReachesOnlyItsOwnCallback() {
        assertEquals(asList("web"), route("http://example.com/page"));
        assertEquals(asList("web"), route("https://example.com/page?x=1"));
        assertEquals(asList("comment"), route("dapp://comment"));
        assertEquals(asList("task"), route("dapp://task"));
        assertEquals(asList("wallet"), route("dapp://wallet"));
        assertEquals(asList("guide"), route("dapp://guide"));
        assertEquals(asList("news"), route("dapp://news?newsId=9"));
        assertEquals(asList("logout"), route("dapp://logout"));
        assertEquals(asList("taskChange"), route("dapp://taskChange?type=6&gold=10&num=3"));
    }

    @Test
    public void otherSchemesUnknownHostsAndOtherLetterCasesAreIgnored() {
        List<String> none = Collections.emptyList();
        assertEquals(none, route("market://details?id=x"));
        assertEquals(none, route("dapp://unknown"));
        // The host "Wallet" and the scheme "HTTPS" differ from known ones only in letter case, and
        // still match nothing.
        assertEquals(none, route("dapp://Wallet"));
        assertEquals(none, route("HTTPS://example.com"));
    }
}
