/*
 * Keeps a ListView scrolling on a timer. start() stores a signed distance and posts the tick once.
 * Each tick then scrolls and reposts itself every 20 ms, adding a speed that grows over time.
 * stop() cancels the pending tick and zeroes distance and speed.
 */
package com.norvilia.withme.ui.view.scroll;

import android.os.Handler;

public class AutoScroller {
    private android.widget.ListView listView ;
    private boolean running = false ;
    private int interval = 20 ;
    private float speed = 0 ;
    private int distance ;
    /**
     * Built without a Looper argument, so ticks run on the Looper of the thread that creates the
     * scroller.
     */
    private Handler handler = new Handler() ;

    public AutoScroller(android.widget.ListView listView){
        this. listView = listView ;
    }

    public void start(int distance){
        this.distance = distance ;

        // Only the first call posts the tick; later calls just change distance, so ticks never
        // stack.
        if(!running){
            running = true ;
            handler.post(scrollTask);
        }
    }

    public void stop(){
        distance = 0 ;
        speed = 0 ;
        handler.removeCallbacks(scrollTask);
        running = false ;
    }

    Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if(listView != null){
                if(speed < 5)speed += 0.005f ;
                // Speed grows by 0.005 per tick until it reaches 5. For example, distance 3 at
                // speed 0.005 gives (int)(20*3.005) = 60 px.
                int scrollDis = (int)(20*accelerate(distance,speed));
                listView.smoothScrollBy(scrollDis,interval);
                handler.postDelayed(this,interval);
            }
        }

        // 按滚动方向叠加随时间增长的加速量
        private float accelerate(int distance , float speed){
            if(distance < 0){
                return  distance - Math.abs(speed) ;
            } else if(distance > 0){
                return  distance + Math.abs(speed) ;
            }

            return 0 ;
        }
    } ;
}
