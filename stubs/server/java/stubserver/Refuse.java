package stubserver;

/** Local stand-in for the app's backend: a refusal, answered with its reply instead of the handler's. */
public class Refuse extends RuntimeException {
    public final J reply;

    public Refuse(String info) {
        this(J.fail(info));
    }

    public Refuse(J reply) {
        super((String) reply.get("info"), null, false, false);
        this.reply = reply;
    }
}
