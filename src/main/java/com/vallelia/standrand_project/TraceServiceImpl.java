/*
 * Runs a repeating three-second RxJava interval as the work of a keep-alive service and lets that
 * work be stopped from anywhere. The static running flag and disposable are shared by every
 * instance and by stopTrace, so the state queries g and b read whatever the last start or stop
 * left behind.
 */
package com.vallelia.standrand_project;

import android.content.Intent;
import android.os.IBinder;

import com.obtevel.hellodaemon.AbsWorkService;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class TraceServiceImpl extends AbsWorkService {

    public static boolean running = false;
    public static io.reactivex.disposables.Disposable disposable;

    /**
     * 是否 任务完成, 不再需要服务运行?
     * 如果将{@link AbsWorkService#a()}交给外部进行执行,那么当任务完成时,可以给外部一个标记来代表此状态.
     *
     * @return 任务完成(任务已经结束可以更新版本了, 用作清除),任何任务中的中间状态等.
     */
    @Override
    public Boolean g(Intent intent, int flags, int startId) {
        return running;
    }


    /**
     * 任务是否正在运行
     *
     * @return 定时任务是否仍在执行?
     */
    @Override
    public Boolean b(Intent intent, int flags, int startId) {
        return disposable != null && !disposable.isDisposed();
    }

    /**
     * 要执行的工作
     */
    @Override
    public void i(Intent intent, int flags, int startId) {
        System.out.println("检查磁盘中是否有上次销毁时保存的数据");
        // Each tick calls the empty onTick; disposing this subscription triggers doOnDispose,
        // which calls releaseWork.
        disposable = Observable.interval(3, TimeUnit.SECONDS).doOnDispose(TraceServiceImpl::releaseWork).subscribe(TraceServiceImpl::onTick);
    }

    private static void onTick(Long i) throws Exception {
    }

    private static void releaseWork() throws Exception {
        AbsWorkService.a();
    }


    /**
     * 任务需要暂停时调用此方法
     */
    @Override
    public void k(Intent intent, int flags, int startId) {
        stopTrace();
    }

    public static void stopTrace() {
        running = true;//任务完成,不在需要服务运行
        // The null check covers stopTrace being called before i has ever subscribed;
        // AbsWorkService.a() still runs below, and runs twice when dispose also fires releaseWork.
        if (disposable != null) {
            disposable.dispose();
        }
        AbsWorkService.a();
    }


    @Override
    public IBinder c(Intent intent, Void aVoid) {
        return null;
    }

    /**
     * 模拟保存数据到磁盘(仅打印日志).
     */
    @Override
    public void e(Intent intent) {
        System.out.println("模拟保存数据到磁盘。");
    }

}
