package com.beltavo.zhyl.staff.common;

/**
 * Activity lifecycle states published by BaseActivity for bindLife.
 */
public enum LifeCycle {
    CREATE, START, RESUME, PAUSE, STOP, DESTROY
}
