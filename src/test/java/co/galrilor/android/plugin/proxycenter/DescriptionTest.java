/*
 * Tests the agent description screen: the HTML it gives its WebView once loaded, its entity
 * unescaping, isActive following finish, a toast when the server is unreachable, and the Decode
 * rules.
 */
package co.galrilor.android.plugin.proxycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;

import co.galrilor.android.plugin.proxycenter.activity.ProxyDescriptionActivity;
import co.galrilor.android.plugin.proxycenter.util.Decode;

public class DescriptionTest extends ServerTest {
    @Test
    public void descriptionShowsTheDecodedHtml() {
        ProxyDescriptionActivity screen = open(ProxyDescriptionActivity.class);
        WebView web = screen.findViewById(R.id.webview);
        // The page is loaded only after the server answers, so the last loaded data is waited for
        // first.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.startsWith("<h3>代理说明</h3><p>成为代理后"));
        assertTrue(html, html.endsWith("如有疑问请联系客服 & 您的上级代理。</p>"));
        // The named entities and &#039; each become their single character, with the text between
        // them left as it was.
        assertEquals("<a title=\"x\">it's</a>", screen.formtHtmlReplace("&lt;a title=&quot;x&quot;&gt;it&#039;s&lt;/a&gt;"));
        assertTrue(screen.isActive());
        screen.finish();
        assertFalse(screen.isActive());
    }

    @Test
    public void unreachableServerShowsTheFailure() {
        unreachable();
        open(ProxyDescriptionActivity.class);
        waitFor(() -> toast() != null);
    }

    /** Hex pairs, each byte XOR '0', read as UTF-8; anything it cannot decode comes back as it was. */
    @Test
    public void decodeRule() throws Exception {
        assertEquals("A中", Decode.decode("71d4889d"));
        assertEquals("A中", Decode.decode("71D4889D"));
        assertEquals("", Decode.decode(null));
        assertEquals("abc", Decode.decode("abc"));
        assertEquals("代理", Decode.decode("代理"));
    }
}
