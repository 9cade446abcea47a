package com.peltero.base.activity.listener;

/**
 * 观察者：注册到 Subject 的页面，Subject 通知时由 update 自行关闭。
 */
public interface Observer {

    void update(Subject subject);
}
