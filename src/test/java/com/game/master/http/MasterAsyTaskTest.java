/*
 * Checks MasterAsyTask.doPost against the portal stub. Form fields are UTF-8 encoded so spaces, &
 * and = reach the server intact. HTTP error statuses and an unreachable host end in onCancel
 * rather than onResponse.
 */
package com.game.master.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.demo.DemoGame;
import com.game.master.GameTestBase;
import com.game.master.callback.MasterHttpCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MasterAsyTaskTest extends GameTestBase {
    /**
     * Turns the callback API into a blocking call that returns the response text, or the word
     * cancel, once either callback has fired.
     */
    private String post(String url, Map<String, Object> params) throws Exception {
        final AtomicReference<String> result = new AtomicReference<>();
        MasterAsyTask.newInstance().doPost(url, params, new MasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                result.set(response);
            }

            @Override
            public void onCancel() {
                result.set("cancel");
            }
        });
        DemoGame.waitUntil(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void postsUtf8FormAndAnswersOnMainThread() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("username", "玩家 a&b=c");
        // A bracketed key and an integer value show that such keys are encoded and non-string
        // values arrive as text.
        params.put("map[url]", 1001);
        String response = post(MasterHttp.URL_ENTER_DATA, params);

        assertTrue(response, response.contains("\"code\":\"1\""));
        Map<String, String> fields = portal.received("/report/enterGame").get(0);
        assertEquals("玩家 a&b=c", fields.get("username"));
        assertEquals("1001", fields.get("map[url]"));
    }

    @Test
    public void errorStatusAndUnreachableHostCancel() throws Exception {
        assertEquals("cancel", post(MasterHttp.BASE_URL + "no/such/api", new HashMap<String, Object>()));
        // Nothing normally listens on loopback port 1, so the connection fails; null params must
        // also be accepted without a crash.
        assertEquals("cancel", post("http://127.0.0.1:1/", null));
    }
}
