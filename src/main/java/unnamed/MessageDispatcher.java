/*
 * Process-wide singleton binder that routes each incoming SdkClient message to a registered
 * MessageHandler. Handlers sit in a static concurrent queue, so registration can run alongside
 * dispatch.
 */
package unnamed;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.concurrent.ConcurrentLinkedQueue;

import tmsdk.common.DataEntity;

public final class MessageDispatcher extends SdkClient.SdkClientStub {
    private static ConcurrentLinkedQueue<MessageHandler> handlers = new ConcurrentLinkedQueue<>();
    private static volatile MessageDispatcher instance = null;

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static MessageDispatcher getInstance() {

        if (instance == null) {
            synchronized (MessageDispatcher.class) {
                if (instance == null) {
                    instance = new MessageDispatcher();
                }
            }
        }
        return instance;
    }

    private MessageDispatcher() {

    }

    public static void registerHandler(MessageHandler handler) {
        handlers.add(handler);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public DataEntity sendMessage(DataEntity entity) throws RemoteException {
        int what = entity.what();
        DataEntity result = null;
        // Handlers are tried in registration order and only the first that accepts runs; with no
        // match the result is null.
        for (MessageHandler handler : handlers) {
            if (handler.accepts(what)) {
                result = handler.handle(entity);
                break;
            }
        }
        return result;
    }
}
