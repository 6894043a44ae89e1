/*
 * Runs the render loop for SawSurfaceView on its own thread. Each pass locks the holder's canvas,
 * lets the view draw, posts the result and pads the frame to about 50 ms, which is roughly 20
 * frames per second. The volatile isRun flag is checked once per pass, so setRunning(false) from
 * another thread ends the loop after the current frame.
 */
package me.hypertext.local.finger360.finger;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

class SawThread extends Thread {  
    private SurfaceHolder surfaceHolder;
    private SawSurfaceView sawSurfaceView;
    public volatile boolean isRun;                          // 线程运行的状态标志  
    public SawThread(SurfaceHolder surfaceHolder, SawSurfaceView surfaceViewObj) {  
        this.surfaceHolder = surfaceHolder;  
        this.sawSurfaceView = surfaceViewObj;  
        isRun = true;                              // 默认处于运行状态  
    }  
    // 运行线程  
    public void run() {  
        while (isRun) {  
            long startTime = System.currentTimeMillis();  
            Canvas canvas = null;  
            try {  
                // Locking on the holder keeps each pass exclusive with any other code that
                // synchronizes on the same holder object.
                synchronized (surfaceHolder) {  
                    // 得到画布  
                    canvas = surfaceHolder.lockCanvas();  
                    // 调用 onDraw 在画布上绘图  
                    sawSurfaceView.onDraw(canvas);  
                    if (canvas != null) {  
                        // 释放画布，提交修改  
                        surfaceHolder.unlockCanvasAndPost(canvas); 
                        // Clearing canvas keeps the finally block from posting it a second time,
                        // so finally posts only when an exception left the canvas locked.
                        canvas = null;
                    }  
                    // 补足每帧50ms的间隔再继续渲染画布  
                    long endTime = System.currentTimeMillis() - startTime;  
                    // endTime is the elapsed frame time: 20 ms of drawing leads to a 30 ms sleep,
                    // while a 60 ms frame leads to only a 1 ms sleep.
                    if (endTime < 50) {  
                        // 每50ms循环一次  
                        try {  
                            Thread.sleep(50 - endTime);  
                        } catch (InterruptedException e) {  
                            // An interrupt is only logged, and the loop keeps running until isRun
                            // is false.
                            e.printStackTrace();  
                        }  
                    } else {  
                        // 已超时则只等待1ms  
                        try {  
                            Thread.sleep(1);  
                        } catch (InterruptedException e) {  
                            e.printStackTrace();  
                        }  
                    }  
                }  
            } catch (Exception e) {  
                // Any exception from locking or drawing is logged, and the loop goes on to the
                // next frame.
                e.printStackTrace();  
            } finally {  
                if (canvas != null) {  
                    surfaceHolder.unlockCanvasAndPost(canvas);  
                }  
            }  
        }  
    }  
  
    // 设置线程的开关状态  
    public void setRunning(boolean running) {  
        isRun = running;  
    }  
}
