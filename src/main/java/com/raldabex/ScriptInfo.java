/*
 * Holds one recorded touch as plain values: position, action, timing, pressure, size, precision,
 * device, edge flags and pointer count. It has getters and setters with no checks. These are the
 * values Android's MotionEvent exposes, so a touch can be kept without holding the MotionEvent
 * itself.
 */
package com.raldabex;

/**
 * 脚本中的一次按键
 */
public class ScriptInfo {
    private float x;
    private float y;
    /**
     * A MotionEvent action code stored as an int, such as 0 for down and 1 for up.
     */
    private int action;
    private long downTime;
    private long eventTime;
    private int metaState;
    /**
     * Stored apart from downTime and eventTime and never derived from them here.
     */
    private long time;
    private float pressure;
    private float size;
    /**
     * The getters and setters for both precisions keep a lower-case x or y after get and set;
     * renaming them changes the property name that reflection-based tools derive.
     */
    private float xPrecision;
    private float yPrecision;
    private int deviceId;
    private int edgeFlags;
    /**
     * Only the count is kept: there are no per-pointer values, so only one pointer's x and y are
     * recorded.
     */
    private int pointerCount;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public long getDownTime() {
        return downTime;
    }

    public void setDownTime(long downTime) {
        this.downTime = downTime;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public int getMetaState() {
        return metaState;
    }

    public void setMetaState(int metaState) {
        this.metaState = metaState;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getPressure() {
        return pressure;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public float getxPrecision() {
        return xPrecision;
    }

    public void setxPrecision(float xPrecision) {
        this.xPrecision = xPrecision;
    }

    public float getyPrecision() {
        return yPrecision;
    }

    public void setyPrecision(float yPrecision) {
        this.yPrecision = yPrecision;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getEdgeFlags() {
        return edgeFlags;
    }

    public void setEdgeFlags(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    public int getPointerCount() {
        return pointerCount;
    }

    public void setPointerCount(int pointerCount) {
        this.pointerCount = pointerCount;
    }
}
