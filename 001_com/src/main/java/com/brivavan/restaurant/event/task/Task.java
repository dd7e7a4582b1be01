/*
 * Runs a timed event: step() compares the current time from UserBean with finishTime and, once it
 * is reached, runs finishCallback with argument 0 and then drops the callback. getPercent() and
 * toString() report the time left.
 */
package com.brivavan.restaurant.event.task;

import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.restaurant.event.DisposableEvent;
import com.brivavan.restaurant.user.UserBean;

/**
 * 定时处理事件，到达完成时间后执行完成回调。
 */
public class Task extends DisposableEvent{
    /** 开始时间，毫秒级时间戳*/
    public long startTime;
    /** 完成时间，毫秒级时间戳 */
    public long finishTime;
    /** 完成后的回调处理，所有后续操作加到这个回调里面去 */
    public Callback finishCallback;

    public void setFinishCallback(Callback cb){
        finishCallback = cb;
    }

    @Override
    public boolean isFinished() {
        return UserBean.getCurrTimeMM() >= finishTime;
    }

    @Override
    public void step() {
        if(isFinished()){
            doAction();
            // Dropping the reference after the first run keeps the callback from firing again on
            // later steps.
            finishCallback = null;  //释放回调对象
        }
    }

    @Override
    public void doAction() {
        if(finishCallback != null)
            finishCallback.callback(0);
        else
            System.out.println("task配置错误，没有finishCallback");
    }
    public int getPercent(){
        // Gives the remaining share of the duration, not the elapsed share. For example, start 0,
        // finish 1000 and now 250 give (750*100)/1000 = 75.
        return (int) ((finishTime - UserBean.getCurrTimeMM()) * 100 / (finishTime-startTime));
    }
    @Override
    public String toString() {
        if(finishTime < UserBean.getCurrTimeMM())
            return "finished";
        return "【" + Tool.mmToTimeHHMMSS(finishTime - UserBean.getCurrTimeMM(),false)+"】";
    }
}
