package com.wellebex.gmubase.event;

/**
 * GMU页面事件接口标记
 */
public interface IGMUEvent {
}
