// Stand-in for the HTTP library (a.b.c.d.e.http.bean): the server's answer {msg, param, data};
// msg 0 is success, param the error text, data the payload typed by the subclass.
package a.b.c.d.e.http.bean;

public class BaseResult<T> {
    public int msg;
    public String param;
    public T data;
}
