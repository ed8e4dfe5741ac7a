// Stand-in for the HTTP library (a.b.c.d.e.http.utils): the pool requests run on.
package a.b.c.d.e.http.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtils {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "http-pool");
        t.setDaemon(true);
        return t;
    });

    public static void execute(Runnable task) {
        POOL.execute(task);
    }
}
