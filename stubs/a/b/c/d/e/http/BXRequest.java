// Stand-in for the HTTP library of another plug-in (a.b.c.d.e.http), not served by any registry:
// one request to the platform's server. tag names the action, obj comes back as reqObj in the
// callback, paramMap is posted as the form; method and reqFlag are kept as the callers set them.
package a.b.c.d.e.http;

import java.util.Map;

public class BXRequest {
    public String tag;
    public String obj;
    public String method;
    public int reqFlag;
    public Map<String, String> paramMap;
}
