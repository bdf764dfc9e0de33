/*
 * Drains queued send requests on its own thread and writes each through SocketConnection. It tells
 * the request's handler, if any, the outcome, with the packet as obj: what 0 when sent, 1 when the
 * content was empty or the write threw.
 */
package alvoVan.max.packet.socket;

import android.os.Handler;
import android.text.TextUtils;

import com.solbevo.app.util.LogUtil;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WriteThread extends Thread 
{
	private List<SendRequest> queue;
	private boolean running;

	public WriteThread(){
		queue = new CopyOnWriteArrayList<SendRequest>();
	}
	
	private static boolean sendPacket(String packet) throws IOException
	{
		boolean flag;
		// Empty content is reported as not sent without touching the socket.
		if(TextUtils.isEmpty(packet))
		{
			LogUtil.info("send message is null");
			flag = false;
		}
		else
		{
			try
			{
				SocketConnection.getInstance().send(packet);
				flag = true;
			}
			catch (IOException e)
			{
				throw e;
			}
		}
		return flag;
	}
	
	public final void startLoop(){
		running=true;
		synchronized (this) {
			notify();
		}
	}
	
	public final void enqueue(SendRequest request ){
		LogUtil.info("add..." + request.getContent());
		synchronized (this) {
			queue.add(request);
			notify();
		}
	}
	
	@Override
	public final void run() {
		while(running){
			synchronized (queue) {
				// The copy-on-write list iterates a snapshot, so removing each request from the
				// live list during the loop is allowed and each one is sent once.
				for(SendRequest req : queue)
				{
					Handler handler = req.getHandler();
					queue.remove(req);
					try
					{
						boolean sent = sendPacket(req.getContent());
						if(handler != null)
						{
							handler.obtainMessage(sent ? 0 : 1, req.getPacket()).sendToTarget();
						}
					}
					catch (Exception e) {
						e.printStackTrace();
						LogUtil.info(e.toString());
						if(handler != null)
						{
							handler.obtainMessage(1, req.getPacket()).sendToTarget();
						}
					}
				}
			}
			synchronized (this) {
				try{
					// The emptiness check and enqueue's add both hold this lock, so a request
					// added after draining is never missed before waiting.
					if(queue.isEmpty()) wait();
				}catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		LogUtil.info("写线程功成身退");
	}
}
