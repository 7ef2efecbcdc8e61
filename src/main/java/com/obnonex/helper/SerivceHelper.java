/*
 * Holds a background worker thread together with a volatile running flag. stop() clears the flag,
 * waits 100 ms, then interrupts and drops the thread, and it does nothing when no worker is set.
 */
package com.obnonex.helper;

import android.content.Context;

public class SerivceHelper {
	
	final int interval=15*1000;
	Context context=null;
	Thread worker=null;
	volatile boolean running=false;
	volatile long lastTime=0;
	volatile boolean enabled=true;
	
	public SerivceHelper(Context context) {
		this.context=context;
	}
	
	public void start(){ 
	}
	
	//停止
	public void stop(){
		if(worker!=null){
			running=false;
			try {
				Thread.sleep(100);
			} catch (InterruptedException ex) {}
			
			worker.interrupt();
			worker=null;
		}
	}
	
}
