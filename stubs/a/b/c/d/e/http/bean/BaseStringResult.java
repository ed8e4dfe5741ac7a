// Stand-in for the HTTP library (a.b.c.d.e.http.bean): an answer {msg, param, data} whose data
// the caller reads as plain JSON (whatever Gson makes of it).
package a.b.c.d.e.http.bean;

public class BaseStringResult {
    public int msg;
    public String param;
    public Object data;
}
