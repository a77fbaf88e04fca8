/*
 * Callback that receives two values, of types A and B, in one call.
 */
package evralio.powermonitor.network;

/**
 * 两个参数的回调
 */
public interface DataCallbackT<A, B> {
    void call(A a, B b);
}
