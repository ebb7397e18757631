package stubserver;

import java.util.HashMap;
import java.util.Map;

/** Local stand-in for the app's backend: maps each API path (lower case) to its handler. */
public class Router {
    public interface Handler {
        J handle(Req r);
    }

    private static final Map<String, Handler> ROUTES = new HashMap<>();

    static {
        Accounts.register(ROUTES);
        Doctors.register(ROUTES);
        Moments.register(ROUTES);
        Orders.register(ROUTES);
        Video.register(ROUTES);
        Wallet.register(ROUTES);
        Messages.register(ROUTES);
        Records.register(ROUTES);
    }

    static J dispatch(Req r) {
        Handler h = ROUTES.get(r.path);
        if (h == null) {
            return J.fail("接口不存在");
        }
        try {
            return h.handle(r);
        } catch (Refuse e) {
            return e.reply;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return J.fail("参数错误");
        }
    }
}
