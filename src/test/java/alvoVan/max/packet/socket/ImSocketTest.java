/*
 * Drives ConnectionManager, SocketConnection and ReadThread against the local IM server, making
 * the same calls as the main screen. The receiver splits each broadcast from the read thread on
 * NUL, parses the frames and adds them to received; a successful ack marks the connection logged
 * in. await idles the main looper until a frame of a given type appears, then removes it. login
 * and logout mirror the screen's calls, and tearDown logs out so no read thread carries into the
 * next test. Where a test needs a peer, a raw socket logs in as the second account.
 */
package alvoVan.max.packet.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.solbevo.app.TestWait.waitFor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.packet.message.AckMessage;
import alvoVan.max.packet.message.PushMessageParser;
import alvoVan.max.packet.model.LoginPacket;
import alvoVan.max.packet.model.LogoutPacket;
import alvoVan.max.packet.model.MessagePacket;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.Selector;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import localserver.ImServer;
import localserver.LocalServers;
import localserver.Store;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The IM link as the main screen uses it, against the local IM server. */
@RunWith(RobolectricTestRunner.class)
public class ImSocketTest {

    /**
     * User ids of the two accounts registered in setUp.
     */
    private String a;
    private String b;
    /**
     * Filled by the receiver on the main looper and drained by await.
     */
    private final List<JSONObject> received = new ArrayList<JSONObject>();

    // what ImMessageReceiver does with the read thread's broadcast
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // One broadcast can carry several NUL-terminated frames; splitting and trimming yields
            // each JSON object.
            for (String frame : intent.getStringExtra("MSG_EXTRA").split("\0")) {
                try {
                    JSONObject json = new JSONObject(frame.trim());
                    if ("ack".equals(json.getString("TYPE")) && new AckMessage(json).isSuccess()) {
                        SocketConnection.getInstance().setLoggedIn(true);
                    }
                    received.add(json);
                } catch (Exception e) {
                    // A frame that is not valid JSON fails the test from inside the receiver.
                    throw new AssertionError(e);
                }
            }
        }
    };

    @Before
    public void setUp() throws Exception {
        LocalServers.start();
        Store.get().clear();
        a = Store.get().register("13800000001", "secretA").userId;
        b = Store.get().register("13800000002", "secretB").userId;
        // Listens on the local broadcast manager for the action the read thread broadcasts.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .registerReceiver(receiver, new IntentFilter("com.bon.depressedchat.MSG_RECEIVE_ACTION"));
    }

    @After
    public void tearDown() throws Exception {
        // Logging out first ends any read thread before the next test begins.
        logout();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(receiver);
    }

    @Test
    public void loginAckArrivesAsBroadcastAndMarksLoggedIn() throws Exception {
        login(a, "secretA");
        JSONObject ack = await("ack");
        assertTrue(new AckMessage(ack).isSuccess());
        assertTrue(SocketConnection.getInstance().isLoggedIn());
        // each login answers a fresh nonce
        Set<String> nonces = new HashSet<String>();
        for (int i = 0; i < 50; i++) {
            // Builds 50 login packets and reads the NONCE inside PARM; 50 distinct values mean no
            // nonce repeated.
            nonces.add(new JSONObject(new LoginPacket(a).toString().trim()).getJSONObject("PARM").getString("NONCE"));
        }
        assertEquals(50, nonces.size());
    }

    @Test
    public void wrongPasswordGetsNoSuccessfulAck() throws Exception {
        login(a, "wrong");
        assertFalse(new AckMessage(await("ack")).isSuccess());
        assertFalse(SocketConnection.getInstance().isLoggedIn());
    }

    @Test
    public void textAndVoiceReachTheOtherAccount() throws Exception {
        // B, on a second connection, sends a voice URL to A while A is offline
        Socket peer = new Socket("127.0.0.1", ImServer.PORT);
        // B's login packet is built after AccountStore.password is set to B's password.
        AccountStore.password = "secretB";
        write(peer, new LoginPacket(b).toString());
        assertTrue(new AckMessage(new JSONObject(read(peer))).isSuccess());
        // Sent while A is offline, this voice message must be held and pushed to A once A logs in.
        write(peer, new MessagePacket(a, "http://127.0.0.1/v/1.amr", "").toString());

        login(a, "secretA");
        PushMessageParser voice = new PushMessageParser(await("push.message"));
        assertEquals(b, voice.getSender());
        assertEquals("http://127.0.0.1/v/1.amr", voice.getVoice());

        // the next message is asked for while the write thread is still in its loop, just after the first
        Handler sendNext = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                ConnectionManager.getInstance().send(new MessagePacket(b, "", "再见"), null);
                return super.sendMessageAtTime(msg, uptimeMillis);
            }
        };
        ConnectionManager.getInstance().send(new MessagePacket(b, "", "你好 B"), sendNext);
        // read blocks until the NUL terminator, so each call returns exactly one frame.
        PushMessageParser text = new PushMessageParser(new JSONObject(read(peer)));
        assertEquals(a, text.getSender());
        assertEquals("你好 B", text.getText());
        assertEquals("", text.getVoice());
        assertEquals("再见", new PushMessageParser(new JSONObject(read(peer))).getText());
        peer.close();
    }

    @Test
    public void logoutEndsTheReadThreadWithoutReconnecting() throws Exception {
        login(a, "secretA");
        await("ack");
        logout();
        // Logout closes the selector and clears the logged-in flag; after a pause no ReadThread is
        // alive, so no reconnect started.
        assertFalse(SocketConnection.getInstance().getSelector().isOpen());
        assertFalse(SocketConnection.getInstance().isLoggedIn());
        Thread.sleep(300);
        assertFalse(readThreadAlive());
    }

    @Test
    public void reloginWhileConnectedLeavesOneLiveConnection() throws Exception {
        login(a, "secretA");
        await("ack");
        login(a, "secretA");
        await("ack");
        Thread.sleep(300);
        // A second login while connected must leave exactly one ReadThread, with its selector
        // still open.
        assertEquals(1, readThreads());
        assertTrue(SocketConnection.getInstance().getSelector().isOpen());
    }

    @Test
    public void droppedConnectionIsClosedWhenTheReadThreadConnectsAgain() throws Exception {
        login(a, "secretA");
        await("ack");
        Selector old = SocketConnection.getInstance().getSelector();
        // the server ends the link (it does so on a logout): the read thread connects and logs in again
        ConnectionManager.getInstance().send(new LogoutPacket(), null);
        await("ack");
        assertTrue(SocketConnection.getInstance().isLoggedIn());
        assertFalse(old.isOpen());
    }

    @Test
    public void textSplitInsideACharacterArrivesWhole() throws Exception {
        // a server that sends UTF-8 as it is stands in for the local one, which escapes it
        SocketConnection.getInstance();
        // The running ImServer is read from a private static field of LocalServers and stopped, so
        // this test can own its port.
        Field field = LocalServers.class.getDeclaredField("imServer");
        field.setAccessible(true);
        ImServer im = (ImServer) field.get(null);
        im.stop();
        ServerSocket[] server = new ServerSocket[1];
        // the port comes free once the stopped server's accept thread has ended
        waitFor(() -> {
            try {
                server[0] = new ServerSocket(ImServer.PORT, 1, InetAddress.getByName("127.0.0.1"));
                return true;
            } catch (BindException e) {
                return false;
            }
        });
        Socket s;
        try {
            login(a, "secretA");
            // The client's login connects here; finally restarts the local server whether or not
            // accept succeeded.
            s = server[0].accept();
        } finally {
            server[0].close();
            im.start();
        }
        // Reads and discards the client's login frame.
        read(s);
        String push = new JSONObject().put("TYPE", "push.message").put("PARM", new JSONObject().put("FROM", b)
                .put("BODY", new JSONObject().put("msgTxt", "你好").toString())).toString();
        byte[] frame = (push + "\0").getBytes(StandardCharsets.UTF_8);
        // cut is the byte length of the push up to 好, plus one, so the first write ends one byte
        // into that three-byte UTF-8 character and the read thread must keep the partial bytes.
        int cut = push.substring(0, push.indexOf('好')).getBytes(StandardCharsets.UTF_8).length + 1;
        OutputStream out = s.getOutputStream();
        out.write(frame, 0, cut);
        out.flush();
        // The pause lets the read thread receive the first part alone before the rest is written.
        Thread.sleep(300);
        out.write(frame, cut, frame.length - cut);
        assertEquals("你好", new PushMessageParser(await("push.message")).getText());
        s.close();
        // Closing this socket makes the client reconnect, now to the restarted local server, which
        // answers with an ack.
        await("ack"); // connected again, to the local server
    }

    // HBMainScreen.loginIm after the HTTP login filled AccountStore
    private static void login(String uid, String password) {
        AccountStore.userId = uid;
        AccountStore.password = password;
        // Clears the logging-out flag before connecting; restartReadWork is used when the works
        // are already running, startWorks on first use.
        SocketConnection.getInstance().setLoggingOut(false);
        if (ConnectionManager.getInstance().isStarted()) {
            ConnectionManager.getInstance().restartReadWork();
        } else {
            ConnectionManager.getInstance().startWorks();
        }
    }

    // HBMainScreen.onDestroy
    private static void logout() throws Exception {
        // There is nothing to do when no read thread runs.
        if (!readThreadAlive()) {
            return;
        }
        // Setting the flag before sending the logout keeps the read thread from reconnecting when
        // the server closes the link.
        SocketConnection.getInstance().setLoggingOut(true);
        ConnectionManager.getInstance().send(new LogoutPacket(), null);
        waitFor(() -> !readThreadAlive());
    }

    private static boolean readThreadAlive() {
        return readThreads() > 0;
    }

    private static int readThreads() {
        int n = 0;
        // Counts live ReadThread instances among every thread in the JVM.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof ReadThread && t.isAlive()) {
                n++;
            }
        }
        return n;
    }

    private JSONObject await(String type) throws Exception {
        JSONObject[] found = new JSONObject[1];
        // Each poll idles the main looper so pending broadcasts reach the receiver, then takes the
        // first frame of the type; removing it makes a later await for the same type wait for a
        // new frame.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            for (JSONObject json : received) {
                if (type.equals(json.getString("TYPE"))) {
                    found[0] = json;
                    received.remove(json);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    public static void write(Socket s, String frame) throws Exception {
        // Writes the frame as UTF-8; no terminator is added here.
        s.getOutputStream().write(frame.getBytes(StandardCharsets.UTF_8));
    }

    public static String read(Socket s) throws Exception {
        // The 5-second timeout makes a missing frame fail the test instead of hanging it.
        s.setSoTimeout(5000);
        InputStream in = s.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int c;
        // Reads byte by byte until the NUL terminator (0) or end of stream (-1); decoding only
        // after the loop keeps multi-byte characters whole.
        while ((c = in.read()) > 0) {
            out.write(c);
        }
        return out.toString("UTF-8");
    }
}
