package com.peltero.wallet;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The ground of the discount tab's and the search's jobs: the device in Beijing's CBD, where the
 * shops of the server's seed are, and the app started logged in on the discount tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-hdpi")
public abstract class BeijingJobs {

    protected AppHost host;

    @Before
    public void inBeijing() {
        System.setProperty("location.latitude", "39.920891");
        System.setProperty("location.longitude", "116.497941");
    }

    @After
    public void backHome() {
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
    }

    /** Logged in on the discount tab, the update offer put off. */
    protected void start() {
        host = new AppHost();
        host.launchLoggedIn("13800000001");
        host.waitFor(2000);
        if (host.dialog() != null) {
            host.click("btn_cancel");
        }
    }
}
