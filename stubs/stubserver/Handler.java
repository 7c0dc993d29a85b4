// Stand-in for the app's API server (part of stubserver): one route's handler.
package stubserver;

/** 处理一个路径的请求：返回 Response，或任意对象（按 JSON 序列化），null 即 404。 */
public interface Handler {
    Object handle(Request r) throws Exception;
}
