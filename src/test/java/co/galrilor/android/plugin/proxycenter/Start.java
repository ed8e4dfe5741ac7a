package co.galrilor.android.plugin.proxycenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import co.galrilor.android.plugin.proxycenter.activity.pulgin.ProxyCenterActivity;

/**
 * Runs the plug-in the way the host does (README: mvn -B -DskipTests test-compile exec:exec@start): the
 * server stand-in with its seed, the seed agent logged in (ServerTest), the launcher, a tap into the proxy
 * center and a tap on each of its entries; saves a picture of every screen under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends ServerTest {
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void start() throws Exception {
        MainActivity main = open(MainActivity.class);
        save(main, "launcher");
        main.findViewById(R.id.click_proxy).performClick();
        ProxyCenterActivity hub = next(main, ProxyCenterActivity.class);
        save(hub, "proxy_center");
        for (int id : new int[] {R.id.tv_open_account, R.id.tv_member_manage, R.id.tv_subordinate_report,
                R.id.tv_proxy_report, R.id.tv_transaction_details, R.id.tv_transaction_record,
                R.id.tv_betting_details, R.id.tv_proxy_description, R.id.tv_friend_share}) {
            hub.findViewById(id).performClick();
            Intent started = shadowOf(hub).getNextStartedActivity();
            Activity screen = open((Class) Class.forName(started.getComponent().getClassName()), started);
            save(screen, hub.getResources().getResourceEntryName(id).substring(3));
        }
    }

    /** Lets the screen's requests answer, then draws its window to target/screens/NAME.png. */
    private static void save(Activity screen, String name) throws Exception {
        long settled = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > settled);
        View root = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(file.getAbsolutePath());
    }
}
