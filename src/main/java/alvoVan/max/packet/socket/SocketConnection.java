/*
 * Owns the one non-blocking channel to the IM server, its selector, and flags the threads share.
 * ReadThread connects and reads through it, WriteThread writes through send, and close resets the
 * connection state. The first getInstance call already connects, and each connect closes whatever
 * was open before.
 */
package alvoVan.max.packet.socket;

import com.solbevo.app.R;
import com.solbevo.app.util.LogUtil;

import alvoVan.max.project.im.MaxApplication;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

public final class SocketConnection 
{	
	private SocketChannel channel;
	private Selector selector;
	
	private static SocketConnection instance = null;
	
	public static synchronized SocketConnection getInstance()
	{
		if(instance == null)
		{
			instance = new SocketConnection();
		}
		return instance;
	}
	
	private boolean connected = false;
	private boolean loggingOut;
	private boolean stopRequested = false;
	private boolean loggedIn = false;
	
	
	private int retryDelay = 1000;
	
	private int retryCount=1;
	
	private SocketConnection()
	{
		try
		{
			connect();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		} 
	}
	
	/**
	 * Non-blocking writes may take only part of the buffer, so this loops until all UTF-8 bytes
	 * are written. With no channel it throws, which the writer reports as a failed send.
	 */
	public final void send(String packet) throws IOException
	{
		int r;
		ByteBuffer bb = ByteBuffer.wrap(packet.getBytes("utf-8"));
		if(channel != null)
		{
			r = 0;
			while(bb.hasRemaining())
			{
				r += channel.write(bb);
			}
			LogUtil.debug("发送字节数" + r);
		}
		else
		{
			throw new IOException();
		}
	}
	
	public final void setLoggingOut(boolean loggingOut)
	{
		this.loggingOut = loggingOut;
	}
	
	public final boolean isLoggingOut()
	{
		return loggingOut;
	}
	
	public final void setStopRequested(boolean stopRequested)
	{
		this.stopRequested = stopRequested;
	}
	
	public final boolean isStopRequested()
	{
		return stopRequested;
	}
	
	public final void setLoggedIn(boolean loggedIn)
	{
		this.loggedIn = loggedIn;
	}
	
	public final boolean isLoggedIn()
	{
		return loggedIn;
	}
	
	public final void connect() throws IOException
	{
		stopRequested = false;
		// 重连前关掉上一个连接和selector
		close();
		try
		{
			channel = SocketChannel.open();
			if(channel != null)
			{
				channel.configureBlocking(false);
				channel.socket().setKeepAlive(true);
				InetSocketAddress address = new InetSocketAddress(MaxApplication.getInstance().getString(R.string.IM_SERVER_IP), 8090);
				// This returns at once on a non-blocking channel. The OP_CONNECT registration
				// below lets ReadThread finish the handshake with finishConnect.
				channel.connect(address);
				channel.socket().setSoTimeout(15000);
				selector = Selector.open();
				channel.register(selector, SelectionKey.OP_CONNECT);
				connected = true;
			}
		}
		catch (Exception e) 
		{
			// Any setup failure releases what was opened and surfaces as a bare IOException.
			close();
			throw new IOException();
		}
	}
	
	public final synchronized Selector getSelector()
	{
		return selector;
	}
	
	/**
	 * Closing also clears connected and loggedIn. The closed channel and selector stay referenced
	 * until the next connect replaces them.
	 */
	public final void close()
	{
		try
		{
			if(channel != null)
			{
				channel.close();
			}
			if(selector != null)
			{
				selector.close();
			}
			connected = false;
			loggedIn = false;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	
}
