/*
 * Runs the receiving side of the IM link on its own thread. It connects through SocketConnection,
 * finishes the non-blocking connect and queues a login, then decodes incoming UTF-8 into
 * NUL-terminated frames that it broadcasts locally. On end of stream it reconnects unless a logout
 * is in progress. After the loop ends or an exception is caught, the connection is closed.
 */
package alvoVan.max.packet.socket;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.solbevo.app.util.LogUtil;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.packet.model.LoginPacket;
import alvoVan.max.project.im.MaxApplication;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.util.Iterator;

public final class ReadThread extends Thread 
{
	/**
	 * This is volatile because ConnectionManager clears it from another thread. It is only checked
	 * between selected keys, after select returns.
	 */
	private volatile boolean running;
	private Selector selector;
	
	static CharsetEncoder UTF8_ENCODER = Charset.forName("utf-8").newEncoder();
	
	public final void setRunning(boolean run)
	{
		this.running = run;
	}
	
	@Override
	public final void run()
	{
		try
		{
			SocketConnection.getInstance().connect();
			
			
			selector = SocketConnection.getInstance().getSelector();
			SelectionKey key;
			StringBuilder read = new StringBuilder();
			// 读取间被拆开的多字节字符：不完整的字节留在buffer里，与下次读到的一起解码
			ByteBuffer buffer = ByteBuffer.allocate(1024);
			CharsetDecoder decoder = Charset.forName("UTF-8").newDecoder();
			
			// The selector field is re-read on every pass, so after a reconnect the loop waits on
			// the new selector.
			main: while(selector.select() > 0)
			{
				Iterator<SelectionKey> keys = selector.selectedKeys().iterator();
				while(keys.hasNext())
				{
					if(!running)
					{
						break main;
					}
					key = keys.next();
					keys.remove();
					if(key.isConnectable())
					{
						LogUtil.info("已连接上");
						SocketChannel channel = (SocketChannel)key.channel();
						if(channel.isConnectionPending())
						{
							channel.finishConnect();
						}
						
						try
						{
							// Login needs both user id and password. It goes through the writer
							// queue rather than straight onto this channel.
							if(!TextUtils.isEmpty(AccountStore.userId) && !TextUtils.isEmpty(AccountStore.password))
							{
								LogUtil.info("开始写了...");
								ConnectionManager.getInstance().send(new LoginPacket(AccountStore.userId), null);
							}
						}
						catch (Exception e) 
						{
							LogUtil.info("Error");
						}
						channel.register(selector, SelectionKey.OP_READ);
						
					}
					else if(key.isReadable())
					{
						
						SocketChannel channel = (SocketChannel)key.channel();
						int len = channel.read(buffer);
						if(len == -1)
						{
							// connect opens a new channel and selector, so the inner loop is left:
							// its remaining keys belong to the closed selector.
							if(!SocketConnection.getInstance().isLoggingOut())
							{
								SocketConnection.getInstance().connect();
								
								selector = SocketConnection.getInstance().getSelector();
								
								break;
							}
							else
							{
								break main;
							}
						}
						if(len > 0)
						{
							buffer.flip();
							CharBuffer chars = CharBuffer.allocate(buffer.remaining());
							CoderResult result = decoder.decode(buffer, chars, false);
							if(result.isError())
							{
								result.throwException();
							}
							buffer.compact();
							chars.flip();
							read.append(chars.toString());
							// Everything up to the last terminator is broadcast as one string. For
							// example, "A\0B\0C" gives index 3, sends "A\0B" and leaves "C"
							// buffered.
							int index = read.lastIndexOf("\0");
							// 没有结束符时继续累积，等待后续数据
							if(index >= 0)
							{
								String packet = read.substring(0, index);
								if(!"".equals(packet.trim()))
								{
									LogUtil.debug("received a new message : " + packet);
									LogUtil.info(String.valueOf(packet.lastIndexOf("\0")>0)); 
									Intent intent = new Intent("com.bon.depressedchat.MSG_RECEIVE_ACTION");
									intent.putExtra("MSG_EXTRA", packet);
									LocalBroadcastManager.getInstance(MaxApplication.getInstance()).sendBroadcast(intent);
								}
								read.delete(0, index+1);
							}
						}
					}
					
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			LogUtil.info("真的异常了 哈哈哈哈");
		}
		// This is reached after a normal loop exit and after any caught exception.
		SocketConnection.getInstance().setStopRequested(false);
		SocketConnection.getInstance().close();
		LogUtil.info("我出来了");
	}
	
}
