package stubserver;

/**
 * One action of a service. Returns the envelope's result (a JsonElement, a Map/List, or any object
 * Gson can serialise; null is sent as {}), or throws ApiError for an error envelope.
 */
public interface ActionHandler {
    Object handle(ApiRequest request) throws ApiError;
}
