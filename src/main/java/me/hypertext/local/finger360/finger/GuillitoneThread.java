/*
 * Render loop for the guillotine view. Each pass locks the holder's canvas, has the view draw into
 * it, posts it, and then sleeps for the rest of a 50 ms frame, which gives at most about 20 frames
 * per second. setRunning(false) ends the loop after the current pass.
 */
package me.hypertext.local.finger360.finger;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

class GuillitoneThread extends Thread {
	private SurfaceHolder surfaceHolder;
	public volatile boolean isRun;
	private GuillitoneSurfaceView guillitoneSurfaceView;

	// thread
	public GuillitoneThread(SurfaceHolder surfaceHolder,
			GuillitoneSurfaceView guillitoneSurfaceView) {
		this.surfaceHolder = surfaceHolder;
		this.guillitoneSurfaceView = guillitoneSurfaceView;
		this.isRun = true;
	}

	// thread is running
	public void run() {
		while (isRun) {
			long time = System.currentTimeMillis();
			Canvas c = null;

			try {
				// The sleep happens while this thread holds the holder's lock, so other code
				// synchronizing on the holder can wait up to one frame.
				synchronized (surfaceHolder) {
					c = surfaceHolder.lockCanvas();
					// lockCanvas can return null when the surface is unavailable, and onDraw is
					// still called with that null.
					guillitoneSurfaceView.onDraw(c);

					if (c != null) {
						surfaceHolder.unlockCanvasAndPost(c);
						c = null;
					}

					// If drawing took 12 ms, the thread sleeps 38 ms. If it took 60 ms, the thread
					// sleeps only 1 ms.
					time = 50 - (System.currentTimeMillis() - time);
					if (time > 0){
						try {
							Thread.sleep(time);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}else {
						try {
							Thread.sleep(1);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				// Posts the canvas only when an exception left it locked. The normal path sets c
				// to null, so the canvas is not posted twice.
				if (c != null)
					surfaceHolder.unlockCanvasAndPost(c);
			}
		}
	}

	public void setRunning(boolean r) {
		this.isRun = r;
	}
}
