package co.galrilor.android.plugin.proxycenter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import co.galrilor.android.plugin.proxycenter.activity.pulgin.ProxyCenterActivity;

public class HubTest extends ServerTest {
    @Test
    public void launcherOpensTheProxyCenter() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.click_proxy).performClick();
        ProxyCenterActivity hub = next(main, ProxyCenterActivity.class);
        assertEquals(false, hub.isFinishing());
    }
}
