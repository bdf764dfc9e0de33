package localserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stands in for the IM chat server that alvoVan.max.packet.socket talks to (TCP 127.0.0.1:8090).
 * Frames in both directions are UTF-8 JSON objects each ended by one 0 byte.
 * - visit.login: RESP must be md5hex(md5hex(password) + NONCE) for the account with that UID in
 *   the {@link Store} shared with ApiServer; answered with {"TYPE":"ack","SEQ":..,"PARM":{"CODE":"0"}} ("1" when wrong).
 * - message.indication from a logged-in connection: relayed to the TO account as
 *   {"TYPE":"push.message","PARM":{"FROM":..,"TAG":..,"TYPE":..,"BODY":..}}, kept until it logs in
 *   when it is offline.
 * - visit.logout: the connection is closed.
 */
public final class ImServer {

	public static final int PORT = 8090;

	private final Store store;
	private ServerSocket serverSocket;
	private final Map<String, Connection> online = new HashMap<String, Connection>();
	private final Map<String, List<String>> offline = new HashMap<String, List<String>>();

	public ImServer(Store store) {
		this.store = store;
	}

	public synchronized void start() throws IOException {
		if (serverSocket != null) {
			return;
		}
		ServerSocket socket = new ServerSocket();
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT));
		serverSocket = socket;
		Thread acceptor = new Thread("ImServer") {
			@Override
			public void run() {
				accept(socket);
			}
		};
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public synchronized void stop() throws IOException {
		if (serverSocket != null) {
			serverSocket.close();
			serverSocket = null;
		}
		for (Connection c : new ArrayList<Connection>(online.values())) {
			c.close();
		}
		online.clear();
	}

	private void accept(ServerSocket socket) {
		try {
			while (true) {
				Connection c = new Connection(socket.accept());
				c.setDaemon(true);
				c.start();
			}
		} catch (IOException e) {
			// closed by stop()
		}
	}

	private synchronized void handle(Connection c, String frame) throws Exception {
		JSONObject json = new JSONObject(frame);
		String type = json.getString("TYPE");
		JSONObject parm = json.optJSONObject("PARM");
		if (parm == null) {
			parm = new JSONObject();
		}
		if ("visit.login".equals(type)) {
			String uid = parm.optString("UID");
			boolean ok = checkLogin(uid, parm.optString("NONCE"), parm.optString("RESP"));
			c.send(ack(json.optString("SEQ"), ok));
			if (ok) {
				Connection old = online.put(uid, c);
				if (old != null && old != c) {
					old.uid = null;
				}
				c.uid = uid;
				List<String> kept = offline.remove(uid);
				if (kept != null) {
					for (String push : kept) {
						c.send(push);
					}
				}
			}
		} else if ("message.indication".equals(type)) {
			if (c.uid == null) {
				return;
			}
			JSONObject p = new JSONObject();
			p.put("FROM", c.uid);
			p.put("TAG", parm.opt("TAG"));
			p.put("TYPE", parm.opt("TYPE"));
			p.put("BODY", parm.optString("BODY"));
			JSONObject push = new JSONObject();
			push.put("VER", "1.0");
			push.put("TYPE", "push.message");
			push.put("SEQ", json.optString("SEQ"));
			push.put("PARM", p);
			String to = parm.optString("TO");
			Connection target = online.get(to);
			if (target == null || !target.send(push.toString())) {
				if (target != null) {
					online.remove(to);
				}
				List<String> kept = offline.get(to);
				if (kept == null) {
					kept = new ArrayList<String>();
					offline.put(to, kept);
				}
				kept.add(push.toString());
			}
		} else if ("visit.logout".equals(type)) {
			c.close();
		}
	}

	private boolean checkLogin(String uid, String nonce, String resp) throws Exception {
		String password = store.getPassword(uid);
		return password != null && md5(md5(password) + nonce).equals(resp);
	}

	private static String ack(String seq, boolean ok) throws Exception {
		JSONObject json = new JSONObject();
		json.put("VER", "1.0");
		json.put("TYPE", "ack");
		json.put("SEQ", seq);
		json.put("PARM", new JSONObject().put("CODE", ok ? "0" : "1"));
		return json.toString();
	}

	private static String md5(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	private synchronized void closed(Connection c) {
		if (c.uid != null && online.get(c.uid) == c) {
			online.remove(c.uid);
		}
		c.uid = null;
	}

	private final class Connection extends Thread {
		private final Socket socket;
		private String uid;

		Connection(Socket socket) {
			super("ImServer-connection");
			this.socket = socket;
		}

		@Override
		public void run() {
			try {
				InputStream in = socket.getInputStream();
				ByteArrayOutputStream frame = new ByteArrayOutputStream();
				int b;
				while ((b = in.read()) != -1) {
					if (b != 0) {
						frame.write(b);
						continue;
					}
					String text = new String(frame.toByteArray(), StandardCharsets.UTF_8).trim();
					frame.reset();
					if (text.length() > 0) {
						try {
							handle(this, text);
						} catch (Exception e) {
							// not a packet: skipped
						}
					}
				}
			} catch (IOException e) {
				// connection reset or closed
			}
			closed(this);
			close();
		}

		/** Writes one frame, non-ASCII escaped as \\uXXXX, then the 0 byte. */
		synchronized boolean send(String json) {
			StringBuilder sb = new StringBuilder();
			for (char ch : json.toCharArray()) {
				if (ch < 0x80) {
					sb.append(ch);
				} else {
					sb.append(String.format("\\u%04x", (int) ch));
				}
			}
			sb.append('\0');
			try {
				OutputStream out = socket.getOutputStream();
				out.write(sb.toString().getBytes(StandardCharsets.US_ASCII));
				out.flush();
				return true;
			} catch (IOException e) {
				return false;
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}
}
