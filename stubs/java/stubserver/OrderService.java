package stubserver;

/** Service "/http/shareb/order" (API.md §4): orders, deposit, memberships, payments. No actions yet: add them with on("/action", ...). */
public final class OrderService extends ServiceBase {

    public OrderService(State state) {
        super("/http/shareb/order", state);
    }
}
