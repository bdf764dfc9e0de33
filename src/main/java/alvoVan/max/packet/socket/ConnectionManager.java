/*
 * Single entry point for the socket threads. Callers queue packets through send, startWorks
 * launches one reader and one writer, and restartReadWork swaps in a fresh reader while the writer
 * keeps running.
 */
package alvoVan.max.packet.socket;

import android.os.Handler;

import com.solbevo.app.util.LogUtil;

import alvoVan.max.packet.model.BasePacket;

public final class ConnectionManager 
{
	private static ConnectionManager instance = null;
	
	private ReadThread readThread;
	private WriteThread writeThread;
	
	private boolean started;
	
	public static ConnectionManager getInstance()
	{
		if(instance == null)
		{
			instance = new ConnectionManager();
		}
		return instance;
	}
	
	private ConnectionManager()
	{
		started = false;
		readThread = new ReadThread();
		writeThread=new WriteThread();
	}
	
	public final void send(BasePacket packet, Handler handler)
	{
		LogUtil.info("packet:" + packet);
		writeThread.enqueue(new SendRequest(packet, handler));
	}
	
	public final boolean isStarted()
	{
		return started;
	}
	
	/**
	 * Call this only once, because starting the same Thread twice throws
	 * IllegalThreadStateException. startLoop runs before start so the writer's loop condition is
	 * already true.
	 */
	public final void startWorks()
	{
		LogUtil.debug("startWorks()...");
		readThread.setRunning(true);
		readThread.start();
		writeThread.startLoop();
		writeThread.start();
		
		started = true;
	}
	
	/**
	 * 重启读线程
	 */
	public final void restartReadWork(){
		LogUtil.debug("startNewReadWork()...");
		readThread.setRunning(false);
		// 关闭旧连接，旧读线程随之结束，它最后的close()不会再关掉新连接
		SocketConnection.getInstance().close();
		try
		{
			// Waits for the old reader to exit. If interrupted, the new reader is still started.
			readThread.join();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		readThread=new ReadThread();
		readThread.setRunning(true);
		readThread.start();
	}
}
