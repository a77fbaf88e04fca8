/*
 * Callback that receives a single value of type T.
 */
package evralio.powermonitor.network;

/**
 * 通用回调
 */
public interface DataCallback<T> {
    void call(T t);
}
