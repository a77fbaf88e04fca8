/*
 * Forwards each message to a HandlerOperate callback, but only while the Context given at
 * construction is still reachable. The context is held through a WeakReference, so a queued
 * message does not keep it alive.
 */
package evralio.powermonitor.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class BaseHandler extends Handler {
    private final WeakReference<Context> mActivity;
    private HandlerOperate handlerOperate;

    BaseHandler(Context mActivity, HandlerOperate handlerOperate) {
        this.mActivity = new WeakReference<>(mActivity);
        this.handlerOperate = handlerOperate;
    }

    @Override
    public void handleMessage(Message msg) {
        // A collected context or a null callback drops the message silently.
        Context activity = mActivity.get();
        if (activity != null){
            if (handlerOperate!=null){
                handlerOperate.handleMessage(msg);
            }
        }
    }

    interface HandlerOperate {
        void handleMessage(Message msg);
    }
}
