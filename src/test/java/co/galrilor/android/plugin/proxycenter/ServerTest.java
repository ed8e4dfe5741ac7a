package co.galrilor.android.plugin.proxycenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Scanner;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import a.b.c.d.e.http.utils.ThreadPoolUtils;
import co.galrilor.android.test.login.LoginUtil;
import server.ProxyServer;

/**
 * Base of the screen tests: a fresh platform server stand-in on a free loopback port for each test,
 * the app pointed at it, and the seed agent in the login cache as the user plug-in leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static final String EMPTY = "{\"msg\":0,\"param\":\"\",\"data\":[]}";
    protected ProxyServer server;
    private HttpServer fake;
    private volatile String fakeAc;
    protected volatile String fakeBody;
    /** The last form the fake server got for fakeAc. */
    protected volatile String fakeForm;

    @Before
    public void startServer() throws Exception {
        server = ProxyServer.start(0);
        System.setProperty("proxycenter.server", "http://localhost:" + server.port());
        for (Map.Entry<String, String> e : server.loginCache().entrySet()) {
            LoginUtil.setCacheValue(e.getKey(), e.getValue());
        }
    }

    @After
    public void stopServer() {
        server.stop();
        if (fake != null) fake.stop(0);
    }

    /** Points the app at a server that answers body to action ac and an empty list to the rest. */
    protected void fake(String ac, String body) throws IOException {
        fakeAc = ac;
        fakeBody = body;
        if (fake == null) {
            fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            fake.createContext("/", ex -> {
                String form = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
                boolean asked = form.contains("ac=" + fakeAc);
                if (asked) fakeForm = form;
                byte[] out = (asked ? fakeBody : EMPTY).getBytes("UTF-8");
                ex.sendResponseHeaders(200, out.length);
                ex.getResponseBody().write(out);
                ex.close();
            });
            fake.start();
        }
        System.setProperty("proxycenter.server", "http://localhost:" + fake.getAddress().getPort());
    }

    protected void real() {
        System.setProperty("proxycenter.server", "http://localhost:" + server.port());
    }

    /** Points the app at a port where nothing listens: every request fails. */
    protected static void unreachable() {
        System.setProperty("proxycenter.server", "http://localhost:1");
    }

    /** Runs the main looper until the condition holds (requests answer on pool threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        while (true) {
            main.idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until no request is on its way and its answer has reached the screen. */
    protected static void settle() {
        ThreadPoolExecutor pool;
        try {
            Field f = ThreadPoolUtils.class.getDeclaredField("POOL");
            f.setAccessible(true);
            pool = (ThreadPoolExecutor) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        waitFor(() -> pool.getCompletedTaskCount() == pool.getTaskCount());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The activity the given one started last, created and shown. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        if (started == null || !type.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + started);
        }
        return open(type, started);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
