/*
 * Gives each test a fresh portal stub and a created demo game activity. The portal is started
 * before the activity and stopped after every test.
 */
package com.game.master;

import com.game.demo.DemoGameActivity;
import com.game.demo.DemoSDK;
import com.game.master.stub.GamePortalStub;
import com.game.master.utils.AppPreference;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * 测试以示例游戏的身份运行：服务端为替身，游戏界面已创建
 */
public abstract class GameTestBase {
    protected GamePortalStub portal;
    protected DemoGameActivity activity;
    /**
     * One DemoSDK per test instance; JUnit creates a new instance for each test method.
     */
    protected final DemoSDK sdk = new DemoSDK();

    @Before
    public void startGame() throws Exception {
        portal = GamePortalStub.start();
        activity = Robolectric.buildActivity(DemoGameActivity.class).setup().get();
        // Preferences are initialised against this test's activity so later AppPreference reads in
        // the test use it.
        AppPreference.initSharePreference(activity);
    }

    @After
    public void stopPortal() {
        portal.stop();
    }
}
