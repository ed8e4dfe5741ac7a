/*
 * Checks the friend share dialog and the full-screen share screen. The QR code each one draws is
 * read back from the image file written to the cache directory and decoded with ZXing, then
 * compared with the registration link the seeded server gives for code 628401. The tests also
 * cover copying to the clipboard, saving the image to the public pictures folder, and sending the
 * link as a text/plain ACTION_SEND to a messaging app's package. They check the toasts for a body
 * that is not JSON (from the fake server) and for an unknown code.
 */
package co.galrilor.android.plugin.proxycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import co.galrilor.android.plugin.proxycenter.activity.CommonFriendShareActivity;
import co.galrilor.android.plugin.proxycenter.activity.FriendShareActivity;
import co.galrilor.android.test.login.LoginUtil;

public class ShareTest extends ServerTest {
    /**
     * The link the seeded server gives for code 628401, expected in each QR code and copy.
     */
    private static final String URL = "https://reg.lottery.example/?code=628401";

    private static Intent share(String code) {
        // The code reaches the screens as the tg_code extra.
        return new Intent(RuntimeEnvironment.getApplication(), FriendShareActivity.class).putExtra("tg_code", code);
    }

    /** Once the image view shows the QR code: the text the code (read from its cache file) carries. */
    private static String qr(Activity screen, int id) throws Exception {
        ImageView image = screen.findViewById(id);
        // The QR image is drawn only after the server has answered, so the test waits for a
        // drawable.
        waitFor(() -> image.getDrawable() != null);
        // Decodes the file the screen wrote, not the drawable itself.
        BufferedImage b = ImageIO.read(new File(screen.getCacheDir(), "proxy_share_erweima.jpg"));
        // Pixels come back as packed ARGB ints, row by row, the layout RGBLuminanceSource expects.
        int[] px = b.getRGB(0, 0, b.getWidth(), b.getHeight(), null, 0, b.getWidth());
        // The decode throws when no QR code is found, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getText().toString();
    }

    @Test
    public void dialogShowsTheQrCodeAndHandsTheLinkToQq() throws Exception {
        FriendShareActivity dialog = open(FriendShareActivity.class, share("628401"));
        assertEquals(URL, qr(dialog, R.id.share_content));
        // With activity checking on, starting an activity that nothing resolves throws, so the
        // dialog takes its not-installed path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        dialog.findViewById(R.id.share_to_qq).performClick();
        assertEquals("未安装QQ", toast());
        // Even when the app is missing, the link is still copied and the dialog finishes.
        assertEquals(URL, clipboard());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void fullScreenCopiesSavesAndSharesTheLink() throws Exception {
        // Mode "0" makes the dialog hand over to the full screen and finish at once.
        LoginUtil.setCacheValue("User-agent_mode", "0");
        FriendShareActivity dialog = open(FriendShareActivity.class, share("628401"));
        assertTrue(dialog.isFinishing());
        // The storage permission is granted before the screen opens, so saving proceeds without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CommonFriendShareActivity screen = next(dialog, CommonFriendShareActivity.class);
        assertTrue(screen.isActive());
        assertEquals(URL, qr(screen, R.id.mImgEWM));
        // The text helper needs a root view, so the window's decor view is used.
        assertEquals(URL, text(screen.getWindow().getDecorView(), R.id.mTvDownloadUrl));

        screen.findViewById(R.id.mTvCopy).performClick();
        assertEquals("复制成功!", toast());
        assertEquals(URL, clipboard());

        screen.findViewById(R.id.mLLSaveEWM).performClick();
        assertEquals("保存二维码成功", toast());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "proxy_share_erweima.jpg");
        // A non-empty file shows that the image was written.
        assertTrue(saved.length() > 0);

        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(wechat);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        // Registers an activity in that package that accepts text/plain sends, so the share intent
        // resolves even though activities are checked.
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(wechat, filter);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        screen.findViewById(R.id.mLLOpenFormWX).performClick();
        // The share button must start an activity directly; getNextStartedActivity answers it.
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals(URL, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** A body that is no JSON object shows as a failure. */
    @Test
    public void emptyAnswerShowsTheFailure() throws Exception {
        // Only this action gets the empty body; every other request gets an empty list.
        fake("GetOpeninstallUrl", "");
        open(FriendShareActivity.class, share("628401"));
        waitFor(() -> "获取数据失败".equals(toast()));
    }

    @Test
    public void unknownCodeShowsTheServersError() {
        // The seeded server knows no such code and answers with its error.
        open(FriendShareActivity.class, share("999999"));
        waitFor(() -> "推广码不存在".equals(toast()));
    }
}
