package localserver;

import java.io.IOException;

/**
 * Starts the local replacements of the app's servers on 127.0.0.1, all sharing one Store:
 * the HTTP API server (port 18080) and the IM server (port 8090). Tests call start(); main() is the start command.
 */
public final class LocalServers {

    private static ApiServer apiServer;
    private static ImServer imServer;

    /** Starts the servers once; later calls do nothing. Returns the shared store. */
    public static synchronized Store start() throws IOException {
        if (apiServer == null) {
            apiServer = new ApiServer(Store.get());
            apiServer.start();
        }
        if (imServer == null) {
            imServer = new ImServer(Store.get());
            imServer.start();
        }
        return Store.get();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("local servers running: http://127.0.0.1:" + ApiServer.PORT
                + ", im 127.0.0.1:" + ImServer.PORT);
    }
}
